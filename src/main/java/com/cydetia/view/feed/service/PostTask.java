/*
 * Opens a POST to the configured web host plus the path and sends the body as UTF-8 JSON, with the
 * cached token in a Bearer header. It reads the reply as UTF-8 text. A status below 400 is parsed
 * into MReturnObject. Otherwise the error body's message, or "HTTP <code>", becomes an
 * AppException, as does any I/O failure. onPostExecute sends a recorded error to onError and
 * everything else to the base class.
 */
package com.cydetia.view.feed.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON body to the server in the background and hands its MReturnObject to the handler, or
 * an AppException to its onError when the server can't be reached or refuses, on the main thread.
 */
class PostTask extends MAsyncTask<Void, Void, MReturnObject> {

	private Context mContext;
	private String mPath;
	private Object mBody;
	/**
	 * Kept alongside the handler given to super so onPostExecute can call onError directly.
	 */
	private DataCallbackHandler<Void, Void, MReturnObject> mHandler;

	PostTask(Context context, String path, Object body, DataCallbackHandler<Void, Void, MReturnObject> handler) {
		super(handler);
		mContext = context;
		mPath = path;
		mBody = body;
		mHandler = handler;
	}

	@Override
	protected MReturnObject doBackground(Void... params) throws AppException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(Configuration.getWebHost(mContext) + mPath).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("Authorization", "Bearer " + DJCacheUtil.readToken());
			OutputStream out = conn.getOutputStream();
			out.write(JSONUtil.toJSON(mBody).getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			// For error statuses HttpURLConnection gives the body through getErrorStream, which
			// can be null; read then returns null.
			String answer = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
			conn.disconnect();
			if (code >= 400) {
				MError error = JSONUtil.parseJSON(answer, MError.class);
				// When parsing yields no MError, a 404 gives the message "HTTP 404".
				throw new AppException(error != null ? error.getErrorMessage() : "HTTP " + code);
			}
			return JSONUtil.parseJSON(answer, MReturnObject.class);
		} catch (IOException e) {
			throw new AppException(e);
		}
	}

	@Override
	protected void onPostExecute(MReturnObject result) {
		if (getError() != null && mHandler != null) {
			mHandler.onError(getError());
		} else {
			super.onPostExecute(result);
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copy reads the stream to its end and closes it.
		FileUtil.copy(in, out);
		return out.toString("UTF-8");
	}
}
