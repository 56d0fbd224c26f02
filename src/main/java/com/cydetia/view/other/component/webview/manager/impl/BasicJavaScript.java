package com.cydetia.view.other.component.webview.manager.impl;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.xwalk.core.JavascriptInterface;

/**
 * [简要描述]:the "injs" bridge: the page tells the app that one of its inputs took focus.
 */
public class BasicJavaScript {

	protected Activity mActivity;

	public BasicJavaScript(Activity activity, Object webView) {
		mActivity = activity;
	}

	/**
	 * Opens the soft keyboard for the focused input.
	 */
	@JavascriptInterface
	@android.webkit.JavascriptInterface
	public void onInputFoucs(String inputID, String type, String inputValue) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View focus = mActivity.getCurrentFocus();
				if (focus != null) {
					InputMethodManager inputManager = (InputMethodManager) mActivity
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
}
