// Stand-in for Crosswalk's XWalkView (no registry serves Crosswalk; it is a renderer): a layout
// that holds an android.webkit.WebView and hands the app's calls on to it. Note that the platform
// WebView exposes only methods marked with android.webkit.JavascriptInterface to a page.
package org.xwalk.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds a platform WebView filling the layout instead of a Crosswalk renderer, and reads the
 * XWalkPreferences values only once, while each view is built.
 */
public class XWalkView extends FrameLayout {

	private final WebView mWebView;

	public XWalkView(Context context) {
		this(context, null);
	}

	public XWalkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mWebView = new WebView(context);
		addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowUniversalAccessFromFileURLs(XWalkPreferences.getValue(XWalkPreferences.ALLOW_UNIVERSAL_ACCESS_FROM_FILE));
		settings.setJavaScriptCanOpenWindowsAutomatically(XWalkPreferences.getValue(XWalkPreferences.JAVASCRIPT_CAN_OPEN_WINDOW));
		settings.setSupportMultipleWindows(XWalkPreferences.getValue(XWalkPreferences.SUPPORT_MULTIPLE_WINDOWS));
		// setWebContentsDebuggingEnabled is static, so the last view built decides debugging for
		// every WebView in the process.
		WebView.setWebContentsDebuggingEnabled(XWalkPreferences.getValue(XWalkPreferences.REMOTE_DEBUGGING));
	}

	/**
	 * Loads the content when given, with url as its base, else the url itself.
	 */
	public void load(String url, String content) {
		if (content != null) {
			mWebView.loadDataWithBaseURL(url, content, "text/html", "UTF-8", null);
		} else {
			mWebView.loadUrl(url);
		}
	}

	public void clearCache(boolean includeDiskFiles) {
		mWebView.clearCache(includeDiskFiles);
	}

	public XWalkSettings getSettings() {
		return new XWalkSettings(mWebView.getSettings());
	}

	public void addJavascriptInterface(Object object, String name) {
		mWebView.addJavascriptInterface(object, name);
	}

	public void setResourceClient(final XWalkResourceClient client) {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				client.onLoadStarted(XWalkView.this, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				client.onLoadFinished(XWalkView.this, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				client.onReceivedSslError(XWalkView.this, new ValueCallback<Boolean>() {
					@Override
					public void onReceiveValue(Boolean proceed) {
						if (proceed) {
							handler.proceed();
						} else {
							handler.cancel();
						}
					}
				}, error);
			}
		});
	}
}
