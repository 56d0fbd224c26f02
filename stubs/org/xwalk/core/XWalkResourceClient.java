// Stand-in for Crosswalk's XWalkResourceClient (no registry serves Crosswalk): XWalkView calls
// these from the WebViewClient of the android.webkit.WebView that it hands on to.
package org.xwalk.core;

import android.net.http.SslError;
import android.webkit.ValueCallback;

public class XWalkResourceClient {

	public XWalkResourceClient(XWalkView view) {
	}

	public void onLoadStarted(XWalkView view, String url) {
	}

	public void onLoadFinished(XWalkView view, String url) {
	}

	public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
	}

	/**
	 * Refuses the certificate, as a browser does unless told otherwise.
	 */
	public void onReceivedSslError(XWalkView view, ValueCallback<Boolean> callback, SslError error) {
		callback.onReceiveValue(false);
	}
}
