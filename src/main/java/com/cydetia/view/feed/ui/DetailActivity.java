/*
 * Rewrites its own intent before the WebActivity setup runs, turning the feedID extra into a
 * web_url extra before the parent onCreate is called.
 */
package com.cydetia.view.feed.ui;

import android.os.Bundle;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.digiwin.dh.robam.R;

/**
 * [简要描述]:动态详情：服务器的动态详情页 (feed_detail_path?feedID=)，同 WebActivity 显示
 */
public class DetailActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A missing feedID extra appends the text null to the URL.
		String feedID = getIntent().getStringExtra("feedID");
		getIntent().putExtra("web_url", Configuration.getWebUrl(this, R.string.feed_detail_path) + "?feedID=" + feedID);
		super.onCreate(savedInstanceState);
	}
}
