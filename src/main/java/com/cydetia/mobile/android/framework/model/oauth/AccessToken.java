/*
 * Sign-in token parsed from the server's JSON. Gson fills access_token and refresh_token by field
 * name, so the field names must match the response keys.
 */
package com.cydetia.mobile.android.framework.model.oauth;

import java.io.Serializable;

public class AccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String access_token;
	private String refresh_token;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}
}
