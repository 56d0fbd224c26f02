/*
 * Shows a circular percentage ring with a caption, inflated from the notify_progress layout.
 * Callers drive the ring and the text through the getters. refreshView recolours both with the
 * colour ThemeEngine returns for titleColor.
 */
package com.cydetia.view.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetia.view.app.widget.CirclePercentView;
import com.cydetia.view.other.component.skin.ThemeEngine;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.digiwin.dh.robam.R;

/**
 * [简要描述]:异常通知进度View
 */
public class NotifyProgressView extends MRelativeLayout {

	private CirclePercentView progressView;
	private TextView progressIntroView;

	public NotifyProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotifyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotifyProgressView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		// The layout is inflated into this view, so the findViewById calls below search its
		// children.
		View.inflate(mContext, R.layout.notify_progress, this);
		progressView = findViewById(R.id.progressView);
		progressIntroView = findViewById(R.id.progressIntroView);
	}

	@Override
	public void refreshView() {
		// setProgressColor sets both the arc colour and the ring's inner text colour and redraws
		// the ring, so only the caption needs its own setTextColor.
		progressView.setProgressColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
		progressIntroView.setTextColor(ThemeEngine.getInstance().getColor("titleColor", R.color.topbar_blue));
	}

	/******************************** getter&setter ****************************/
	public CirclePercentView getProgressView() {
		return progressView;
	}

	public TextView getProgressIntroView() {
		return progressIntroView;
	}
}
