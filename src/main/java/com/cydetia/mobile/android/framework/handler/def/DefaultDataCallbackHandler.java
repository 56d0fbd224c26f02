/*
 * Logs under a fixed tag, since getSimpleName returns an empty string for an anonymous subclass.
 */
package com.cydetia.mobile.android.framework.handler.def;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.tools.log.Logger;

public class DefaultDataCallbackHandler<P, Pr, R> extends DataCallbackHandler<P, Pr, R> {

	@Override
	public void onError(AppException e) {
		Logger.E("DefaultDataCallbackHandler", e);
	}
}
