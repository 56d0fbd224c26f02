/*
 * Fetches the basic data on a background task, parses it with Gson, stores it through
 * SynchBasicKeeper, and reports to the handler on the main thread. The address comes from app
 * data, so a kept value overrides the configured one.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.SynchBasicKeeper;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基础数据同步：向 "mobile.synch.basic" 所指地址取服务器基础数据
 */
public class SynchService {
	private Context mContext;

	public SynchService(Context context) {
		// The application context lets the task outlive the caller's activity without holding on
		// to it.
		mContext = context.getApplicationContext();
	}

	public void basic(final DataCallbackHandler<Void, Void, MBasicTransInfo> handler) {
		new MAsyncTask<Void, Void, MBasicTransInfo>(handler) {
			@Override
			protected MBasicTransInfo doBackground(Void... params) throws AppException {
				String url = CacheAppData.read(mContext, "mobile.synch.basic");
				MBasicTransInfo info;
				try {
					// Gson's parse errors are runtime exceptions, so they are caught here and
					// become AppException; an empty body parses to null and is rejected below.
					info = JSONUtil.parseJSON(fetch(url), MBasicTransInfo.class);
				} catch (RuntimeException e) {
					throw new AppException("基础数据解析失败", e);
				}
				if (info == null) {
					throw new AppException("基础数据为空");
				}
				// Stored before returning, so SynchBasicKeeper.exist is already true when
				// onSuccess runs.
				SynchBasicKeeper.keep(mContext, info);
				return info;
			}

			@Override
			protected void onPostExecute(MBasicTransInfo result) {
				// Sends a stored error to handler.onError, which the base onPostExecute never
				// does; on success the call falls through to onSuccess.
				if (getError() != null) {
					if (handler != null) {
						handler.onError(getError());
					}
				} else {
					super.onPostExecute(result);
				}
			}
		}.execute();
	}

	private static String fetch(String url) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			int code = conn.getResponseCode();
			// A status of 400 or above is an error; lower ones are read as the body.
			if (code >= 400) {
				throw new AppException("服务器返回错误 " + code + "：" + url);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileUtil.copy(conn.getInputStream(), out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new AppException("无法连接服务器：" + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
