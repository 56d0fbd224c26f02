/*
 * Read-only productID that showProduct parses from the page's JSON.
 */
package com.cydetia.view.other.component.webview.model.js;

/**
 * [简要描述]:页面打开产品的参数 {"productID":"..."}
 */
public class JSProductParam {

	private String productID;

	public String getProductID() {
		return productID;
	}
}
