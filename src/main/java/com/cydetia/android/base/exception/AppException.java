/*
 * Checked exception the app's services throw for failures, built from a message, a wrapped cause,
 * or both.
 */
package com.cydetia.android.base.exception;

public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String msg) {
		super(msg);
	}

	public AppException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public AppException(Throwable cause) {
		super(cause);
	}
}
