/*
 * Callbacks used by MAsyncTask: onPreExecute returning false cancels the task, onSuccess receives
 * the result, and onError logs by default.
 */
package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.tools.log.Logger;

public class DataCallbackHandler<P, Pr, R> {

	public boolean onPreExecute() {
		return true;
	}

	public void onSuccess(R result) {
	}

	public void onError(AppException e) {
		Logger.E(getClass().getSimpleName(), e);
	}
}
