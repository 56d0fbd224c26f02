/*
 * Shows one hint panel in two forms. The empty form uses the icon and text set by
 * setBlankIconAndText and hides the reload button. The network-error form uses a fixed icon and
 * text and shows a reload button that calls the set ReloadListener. The icon is an IconView, a
 * TextView, so icons are given as string resource IDs. hide() sets the whole panel to GONE.
 */
package com.cydetia.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.other.listener.ReloadListener;
import com.cydetia.view.other.widget.IconView;
import com.digiwin.dh.robam.R;

/**
 * [简要描述]:空数据、网络异常提示View
 */
public class HintView extends LinearLayout {

	private IconView hintIconIV;
	private TextView hintTextTV;
	private Button reloadBT;
	/**
	 * Stays 0 until setBlankIconAndText runs; showEmptyMessage passes it on as a string resource
	 * ID.
	 */
	private int blankIconRes;
	private String blankText;
	private ReloadListener reloadListener;

	public HintView(Context context) {
		this(context, null);
	}

	public HintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, R.layout.view_hint, this);
		hintIconIV = findViewById(R.id.hint_iconIV);
		hintTextTV = findViewById(R.id.hint_textTV);
		reloadBT = findViewById(R.id.hint_reloadBT);
		reloadBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before setReloadListener has been called does nothing.
				if (reloadListener != null) {
					reloadListener.reloadData();
				}
			}
		});
	}

	/**
	 * 设置无数据时的图标和文字
	 */
	public void setBlankIconAndText(int iconRes, String text) {
		blankIconRes = iconRes;
		blankText = text;
	}

	public void showEmptyMessage() {
		show(blankIconRes, blankText, false);
	}

	public void showNetError() {
		show(R.string.icon_net_error, getContext().getString(R.string.hint_net_error), true);
	}

	public void setReloadListener(ReloadListener listener) {
		reloadListener = listener;
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private void show(int iconRes, String text, boolean canReload) {
		hintIconIV.setText(iconRes);
		hintTextTV.setText(text);
		// Only the network-error form passes canReload as true.
		reloadBT.setVisibility(canReload ? View.VISIBLE : View.GONE);
		setVisibility(View.VISIBLE);
	}
}
