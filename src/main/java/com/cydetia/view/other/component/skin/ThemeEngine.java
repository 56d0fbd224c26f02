package com.cydetia.view.other.component.skin;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.BaseApplication;

public class ThemeEngine {

	private static final ThemeEngine mInstance = new ThemeEngine();

	public static ThemeEngine getInstance() {
		return mInstance;
	}

	/**
	 * The app's colour resource called name when there is one, else the default resource's colour.
	 */
	public int getColor(String name, int defaultColorRes) {
		Context context = BaseApplication.getAppContext();
		int id = context.getResources().getIdentifier(name, "color", context.getPackageName());
		return context.getResources().getColor(id != 0 ? id : defaultColorRes);
	}
}
