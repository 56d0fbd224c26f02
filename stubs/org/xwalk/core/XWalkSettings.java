// Stand-in for Crosswalk's XWalkSettings (no registry serves Crosswalk): hands each call on to
// the WebSettings of the android.webkit.WebView inside XWalkView.
package org.xwalk.core;

import android.webkit.WebSettings;

public class XWalkSettings {

	private final WebSettings mSettings;

	XWalkSettings(WebSettings settings) {
		mSettings = settings;
	}

	public void setSupportZoom(boolean support) {
		mSettings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		mSettings.setBuiltInZoomControls(enabled);
	}

	public void setUseWideViewPort(boolean use) {
		mSettings.setUseWideViewPort(use);
	}

	public String getUserAgentString() {
		return mSettings.getUserAgentString();
	}

	public void setUserAgentString(String ua) {
		mSettings.setUserAgentString(ua);
	}
}
