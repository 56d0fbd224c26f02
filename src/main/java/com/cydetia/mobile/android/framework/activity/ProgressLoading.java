/*
 * Tracks at most one progress dialog at a time: progressShow dismisses the previous one first, and
 * progressHide does nothing when none is held.
 */
package com.cydetia.mobile.android.framework.activity;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressLoading {

	private static ProgressDialog mDialog;

	public static void progressShow(Context context, String msg, boolean cancelable) {
		progressHide();
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(msg);
		mDialog.setCancelable(cancelable);
		mDialog.show();
	}

	public static void progressHide() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}
