/*
 * Stores the sign-in AccessToken as JSON under one app-data key and reads it back. All three calls
 * take their context from BaseApplication, so that application must already have been created.
 */
package com.cydetia.mobile.android.base.cache;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;

public class AccessTokenKeeper {

	private static final String KEY = "access_token";

	public static AccessToken read() {
		String json = CacheAppData.read(BaseApplication.getAppContext(), KEY);
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		return JSONUtil.parseJSON(json, AccessToken.class);
	}

	public static void keep(AccessToken token) {
		CacheAppData.keep(BaseApplication.getAppContext(), KEY, JSONUtil.toJSON(token));
	}

	public static void clear() {
		CacheAppData.remove(BaseApplication.getAppContext(), KEY);
	}
}
