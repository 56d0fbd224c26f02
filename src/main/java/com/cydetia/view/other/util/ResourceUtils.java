package com.cydetia.view.other.util;

import android.content.Context;

public class ResourceUtils {

	/**
	 * The ID of the app's resource of that name and type, or def when there is none.
	 */
	public static int getResourceID(Context context, String name, String type, int def) {
		int id = context.getResources().getIdentifier(name, type, context.getPackageName());
		return id != 0 ? id : def;
	}
}
