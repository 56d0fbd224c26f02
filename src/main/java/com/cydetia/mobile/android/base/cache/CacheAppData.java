/*
 * Key-value store over one private SharedPreferences file, using the properties resource as a
 * read-only fallback.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.base.BaseConfiguration;

public class CacheAppData {

	private static final String PREFS_NAME = "cache_app_data";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String read(Context context, String key) {
		// A stored value wins. Only a key never kept, or one since removed, falls back to
		// BaseConfiguration, so remove reverts to the configured default rather than to null.
		String value = getPrefs(context).getString(key, null);
		if (value == null) {
			value = BaseConfiguration.getProperty(key);
		}
		return value;
	}

	public static void keep(Context context, String key, String value) {
		// commit writes synchronously, so the value is saved when keep returns.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		getPrefs(context).edit().remove(key).commit();
	}

	public static void clear(Context context) {
		getPrefs(context).edit().clear().commit();
	}
}
