/*
 * Reads app settings: feature switches and the intro order come from string resources, the server
 * host from the app cache.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.digiwin.dh.robam.R;

public class Configuration {

	public static boolean isSupport(Context context, int switchRes) {
		// Only the exact text "true" turns a switch on, so "TRUE" or "1" read as off.
		return "true".equals(context.getString(switchRes));
	}

	public static String getAuthHost(Context context) {
		return CacheAppData.read(context, "mobile.host");
	}

	public static String getWebHost(Context context) {
		return CacheAppData.read(context, "mobile.host");
	}

	public static String getWebUrl(Context context, int pathRes) {
		// Joins host and path with no separator, so one of them must carry the slash.
		return getWebHost(context) + context.getString(pathRes);
	}

	public static String getIntroSort(Context context) {
		return context.getString(R.string.intro_sort);
	}
}
