/*
 * Each init call replaces the single stored instance with one holding the given context and the
 * RongIM instance current at that moment.
 */
package com.cydetia.view.im.util;

import android.content.Context;

import io.rong.imkit.RongIM;

/**
 * 即时通讯的上下文：应用上下文与融云实例
 */
public class DjIMContext {

	private static DjIMContext mDjIMContext;

	private Context mContext;
	private RongIM mRongIM;

	private DjIMContext(Context context) {
		mContext = context;
		mRongIM = RongIM.getInstance();
	}

	public static void init(Context context) {
		mDjIMContext = new DjIMContext(context);
	}
}
