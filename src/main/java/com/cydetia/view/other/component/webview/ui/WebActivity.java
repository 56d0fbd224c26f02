/*
 * Screen that loads one web page in an XWalkView and closes when the top-left icon is tapped.
 */
package com.cydetia.view.other.component.webview.ui;

import android.view.View;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.other.widget.IconView;
import com.digiwin.dh.robam.R;

import org.xwalk.core.XWalkView;

/**
 * Shows the page of the "web_url" extra; "category" is carried along unused.
 */
public class WebActivity extends CydetiaBaseActivity {

	private IconView mTopLeftIC;
	private XWalkView mWebView;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	protected void findView() {
		mTopLeftIC = findViewById(R.id.topLeftIC);
		mWebView = findViewById(R.id.web_view);
	}

	@Override
	protected void setListener() {
		// Works because findView ran just before, in the base onCreate order.
		mTopLeftIC.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		// The page is requested during onCreate, from the extra of the starting intent.
		mWebView.load(getIntent().getStringExtra("web_url"), null);
	}

	@Override
	protected void onClickEvent(View view) {
		// Clicks arrive through the base onClick; only the top-left icon does anything.
		if (view.getId() == R.id.topLeftIC) {
			finish();
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
