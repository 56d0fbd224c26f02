/*
 * Base for the page-to-app bridge: each method the page can call checks a whitelist of method
 * names, parses its JSON argument and posts the subclass handler to the UI thread. Subclasses fill
 * the whitelist in setupSupportMethod and do the work in showFeedDetailIn and showProductIn.
 */
package com.cydetia.view.other.component.webview.manager.def;

import android.app.Activity;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.other.component.webview.model.js.JSFeedParam;
import com.cydetia.view.other.component.webview.model.js.JSProductParam;

import org.xwalk.core.JavascriptInterface;
import org.xwalk.core.XWalkView;

import java.util.HashSet;
import java.util.Set;

/**
 * [简要描述]:the "dj" bridge: the page calls the entry points with a JSON param; each is handed
 * on, on the UI thread, only when the screen lists it in setupSupportMethod().
 */
public abstract class DJJavascriptImpl {

	protected Activity mActivity;
	protected XWalkView mWebView;
	private Set<String> mSupportMethods = new HashSet<String>();

	public DJJavascriptImpl(Activity activity, XWalkView webView) {
		mActivity = activity;
		mWebView = webView;
		// Runs inside the super constructor, before subclass fields are initialised, so
		// implementations may rely only on mActivity, mWebView and addSupportMethods.
		setupSupportMethod();
	}

	public abstract void setupSupportMethod();

	public abstract void showFeedDetailIn(JSFeedParam param);

	public abstract void showProductIn(JSProductParam param);

	public void addSupportMethods(Set<String> methods) {
		// A set, so names added twice are kept once.
		mSupportMethods.addAll(methods);
	}

	@JavascriptInterface
	@android.webkit.JavascriptInterface
	public void showFeedDetail(String json) {
		// Names are matched exactly; an unlisted call returns without parsing the JSON.
		if (mSupportMethods.contains("showFeedDetail")) {
			final JSFeedParam param = JSONUtil.parseJSON(json, JSFeedParam.class);
			// The JSON is parsed on the calling thread, then the handler is posted so it runs on
			// the UI thread whatever thread the bridge calls on.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showFeedDetailIn(param);
				}
			});
		}
	}

	@JavascriptInterface
	@android.webkit.JavascriptInterface
	public void showProduct(String json) {
		if (mSupportMethods.contains("showProduct")) {
			final JSProductParam param = JSONUtil.parseJSON(json, JSProductParam.class);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showProductIn(param);
				}
			});
		}
	}
}
