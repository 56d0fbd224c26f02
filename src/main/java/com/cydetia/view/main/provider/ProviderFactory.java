/*
 * Hands out a new OauthProvider on each call instead of sharing one instance.
 */
package com.cydetia.view.main.provider;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.oauth.OauthProvider;

public class ProviderFactory {

	/**
	 * 登录认证服务（HTTP）
	 */
	public static OauthProvider getOauthProvider(Context context) {
		return new OauthProvider();
	}
}
