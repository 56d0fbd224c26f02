/*
 * AsyncTask whose background work may throw AppException; the exception is stored and the result
 * becomes null.
 */
package com.cydetia.mobile.android.framework.handler;

import com.cydetia.android.base.exception.AppException;

public abstract class MAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

	private DataCallbackHandler<P, Pr, R> mHandler;

	private AppException mError;

	public MAsyncTask(DataCallbackHandler<P, Pr, R> handler) {
		mHandler = handler;
	}

	protected abstract R doBackground(P... params) throws AppException;

	@Override
	protected R doInBackground(P... params) {
		try {
			return doBackground(params);
		} catch (AppException e) {
			setError(e);
			return null;
		}
	}

	protected void setError(AppException e) {
		mError = e;
	}

	protected AppException getError() {
		return mError;
	}

	@Override
	protected void onPreExecute() {
		if (mHandler != null && !mHandler.onPreExecute()) {
			// The platform then skips onPostExecute and calls onCancelled instead.
			cancel(true);
		}
	}

	@Override
	protected void onPostExecute(R result) {
		// Errors are not passed to the handler here; subclasses read getError in their own
		// onPostExecute to report them.
		if (mError == null && mHandler != null) {
			mHandler.onSuccess(result);
		}
	}
}
