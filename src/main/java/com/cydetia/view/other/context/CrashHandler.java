/*
 * Process-wide crash logger, installed as the default uncaught exception handler, that hands each
 * exception on to the handler that was set before it.
 */
package com.cydetia.view.other.context;

import android.content.Context;

import com.cydetia.mobile.android.tools.log.Logger;

/**
 * 全局未捕获异常处理：记录崩溃日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	/**
	 * Created eagerly, so getInstance never returns null, but mContext stays null until init.
	 */
	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// A second init only replaces the context.
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// 已经安装过时不再把自己当作原处理器，以免循环
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Logger.E(TAG, "uncaught exception in thread " + thread.getName() + " of " + mContext.getPackageName(), ex);
		// With no earlier handler, logging is all that happens.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
