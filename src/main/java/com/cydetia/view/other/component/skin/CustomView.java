package com.cydetia.view.other.component.skin;

import android.view.View;
import android.widget.TextView;

/**
 * A view that takes a theme colour; type 1 sets a TextView's text colour.
 */
public class CustomView {

	private View mView;
	private int mType;
	private int mColor;

	public CustomView(View view, int type, int color) {
		mView = view;
		mType = type;
		mColor = color;
	}

	public void apply() {
		if (mType == 1 && mView instanceof TextView) {
			((TextView) mView).setTextColor(mColor);
		}
	}
}
