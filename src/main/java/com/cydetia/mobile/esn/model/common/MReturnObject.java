/*
 * Serializable server reply that PostTask parses successful responses into; FeedService treats a
 * failType of 0 as success and message as the new feedID.
 */
package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

public class MReturnObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private int failType;
	private String message;

	public int getFailType() {
		return failType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
