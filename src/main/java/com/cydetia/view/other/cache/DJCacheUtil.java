/*
 * Static front over the user and app caches: it reads the signed-in user's token, community ID and
 * person ID, and clears the caches.
 */
package com.cydetia.view.other.cache;

import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;

public class DJCacheUtil {

	public enum ClearType {
		USER, ALL
	}

	/**
	 * The caches are SharedPreferences, read when asked for: nothing has to be loaded ahead.
	 */
	public static void init() {
	}

	public static void clear(ClearType clearType) {
		// User data is cleared for both types; ALL also wipes the app-wide cache.
		CacheUserData.getInstance().clear();
		if (clearType == ClearType.ALL) {
			// Uses the application context, so callers need no Context of their own.
			CacheAppData.clear(BaseApplication.getAppContext());
		}
	}

	public static String readToken() {
		return CacheUserData.getInstance().readToken();
	}

	public static String readCommunityID() {
		return CacheUserData.getInstance().readCommunityID();
	}

	public static String readPersonID() {
		return CacheUserData.getInstance().readPersonID();
	}
}
