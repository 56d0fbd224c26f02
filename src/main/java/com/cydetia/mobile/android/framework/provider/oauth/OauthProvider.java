/*
 * Exchanges a user name and password for an AccessToken by posting a form body and parsing a 200
 * reply. Every failure surfaces as AppException. A non-200 status carries the server's error body.
 * A reply without an access_token is rejected. I/O errors are wrapped together with the host.
 */
package com.cydetia.mobile.android.framework.provider.oauth;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.android.tools.file.FileUtil;

/**
 * Signs in at the server: POST <authHost>/oauth/token with the password grant.
 */
public class OauthProvider {

	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	public AccessToken oauth(String userName, String password, String authHost) throws AppException {
		HttpURLConnection conn = null;
		try {
			// Both values are URL-encoded as UTF-8; String.valueOf turns a null argument into the
			// text null instead of failing.
			String form = "grant_type=password&username=" + URLEncoder.encode(String.valueOf(userName), "UTF-8")
					+ "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8");
			conn = (HttpURLConnection) new URL(authHost + "/oauth/token").openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new AppException("sign-in refused (" + code + "): " + read(conn.getErrorStream()));
			}
			AccessToken token = JSONUtil.parseJSON(read(conn.getInputStream()), AccessToken.class);
			if (token == null || token.getAccess_token() == null) {
				throw new AppException("sign-in answered no token");
			}
			return token;
		} catch (IOException e) {
			throw new AppException("sign-in failed at " + authHost, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		// getErrorStream can be null when the server sent no body, and the error message then ends
		// with an empty string.
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FileUtil.copy(in, out);
		return out.toString("UTF-8");
	}
}
