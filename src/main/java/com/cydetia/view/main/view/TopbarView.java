/*
 * Inflates view_topbar straight into this RelativeLayout, so the bar's children become its own
 * children.
 */
package com.cydetia.view.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.digiwin.dh.robam.R;

/**
 * The top bar: back icon, title and right-hand text (view_topbar).
 */
public class TopbarView extends RelativeLayout {

	public TopbarView(Context context) {
		// The shorter constructors chain to the three-argument one, so each path inflates the
		// layout once.
		this(context, null);
	}

	public TopbarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.view_topbar, this);
	}
}
