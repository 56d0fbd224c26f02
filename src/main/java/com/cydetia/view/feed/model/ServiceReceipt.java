/*
 * Serializable receipt holding content and a page URL; url has a getter but no setter, while
 * content can also be set.
 */
package com.cydetia.view.feed.model;

import java.io.Serializable;

/**
 * [简要描述]:服务回执（通知内容的JSON）
 */
public class ServiceReceipt implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 回执内容
	 */
	private String content;
	/**
	 * 点击打开的页面
	 */
	private String url;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}
}
