/*
 * BaseAdapter base that keeps the Context passed in for subclasses.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * [简要描述]:Adapter基类
 */
public abstract class MBaseAdapter extends BaseAdapter {
	protected Context mContext;

	public MBaseAdapter(Context context) {
		this.mContext = context;
	}
}
