/*
 * Registers itself with RongIM as the connection status listener and logs each change with the
 * package name; each init call builds and registers a new listener.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.util.Log;

import io.rong.imkit.RongIM;

/**
 * 融云事件监听：连接状态变化
 */
public class RongCloudEvent implements RongIM.ConnectionStatusListener {

	private static final String TAG = "RongCloudEvent";

	private static RongCloudEvent mRongCloudInstance;

	private Context mContext;

	private RongCloudEvent(Context context) {
		mContext = context;
		// Registering in the constructor means RongIM.getInstance must return an instance before
		// init is called.
		RongIM.getInstance().setConnectionStatusListener(this);
	}

	public static void init(Context context) {
		mRongCloudInstance = new RongCloudEvent(context);
	}

	@Override
	public void onChanged(boolean connected) {
		Log.i(TAG, mContext.getPackageName() + " IM connected: " + connected);
	}
}
