/*
 * Backs a list view with a List: the count and items come from mList, ids are positions, and each
 * row is drawn by the subclass's item-aware getView.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表数据适配器：getView 交给子类按数据项绘制
 */
public abstract class MDataBaseAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<?> mList;

	public MDataBaseAdapter(Context context, List<?> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are asked for.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no bounds or null check, so position must lie below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Looks the item up first, so subclasses receive it already fetched.
		return getView(getItem(position), position, convertView, parent);
	}

	public abstract View getView(Object item, int position, View convertView, ViewGroup parent);
}
