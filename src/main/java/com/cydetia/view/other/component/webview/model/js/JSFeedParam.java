/*
 * Read-only feedID that showFeedDetail parses from the page's JSON.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * [简要描述]:页面打开动态详情的参数 {"feedID":"..."}
 */
public class JSFeedParam {

	private String feedID;

	public String getFeedID() {
		return feedID;
	}
}
