package com.cydetia.view.other.component.webview.model;

import android.content.Context;

import com.cydetia.mobile.android.tools.PhoneUtil;

/**
 * [简要描述]:the app's part of the web view's user agent, " <package>/<versionName>"
 */
public class WebViewUserAgent {

	private String mAgent;

	public WebViewUserAgent(Context context) {
		mAgent = " " + context.getPackageName() + "/" + PhoneUtil.getAppVersion(context);
	}

	@Override
	public String toString() {
		return mAgent;
	}
}
