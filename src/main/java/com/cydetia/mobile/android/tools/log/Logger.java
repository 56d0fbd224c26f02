/*
 * Sends each error both to the Android log and, as one line starting with the tag, to the MLogger
 * file; when a throwable is given, its stack trace is appended as text.
 */
package com.cydetia.mobile.android.tools.log;

import android.util.Log;

public class Logger {

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		MLogger.write(tag + ": " + msg);
	}

	public static void E(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
		MLogger.write(tag + ": " + msg + " " + Log.getStackTraceString(t));
	}

	public static void E(String tag, Exception e) {
		Log.e(tag, String.valueOf(e), e);
		MLogger.write(tag + ": " + Log.getStackTraceString(e));
	}
}
