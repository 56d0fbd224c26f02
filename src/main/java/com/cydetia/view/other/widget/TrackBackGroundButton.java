/*
 * A Button subclass whose three constructors only pass their arguments to Button, so it behaves as
 * a plain Button wherever it is used.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TrackBackGroundButton extends Button {

	public TrackBackGroundButton(Context context) {
		super(context);
	}

	public TrackBackGroundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TrackBackGroundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
