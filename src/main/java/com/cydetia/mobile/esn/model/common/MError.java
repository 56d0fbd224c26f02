/*
 * Serializable error body with a code and a message, read-only here; PostTask parses failed
 * responses into it.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

public class MError implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errorCode;
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
