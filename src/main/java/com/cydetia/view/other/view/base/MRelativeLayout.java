/*
 * Base class for RelativeLayouts that build their children in initView and then fill them in
 * refreshView. Every constructor calls both methods in that order. refreshView is public so it can
 * be called again later. Both calls run inside this constructor, so a subclass's own field
 * initializers have not run yet when they do.
 */
package com.cydetia.view.other.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * [简要描述]:自定义RelativeLayout基类，构造时初始化View并刷新一次
 */
public abstract class MRelativeLayout extends RelativeLayout {

	protected Context mContext;

	public MRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
		refreshView();
	}

	public MRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
		refreshView();
	}

	public MRelativeLayout(Context context) {
		super(context);
		mContext = context;
		initView();
		refreshView();
	}

	/**
	 * [简要描述]:初始化View
	 */
	protected abstract void initView();

	/**
	 * [简要描述]:刷新View（如换肤后）
	 */
	public abstract void refreshView();
}
