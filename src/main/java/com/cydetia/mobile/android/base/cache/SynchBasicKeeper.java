/*
 * Keeps the synchronised basic data as JSON in app data. exist reports whether a non-empty value
 * is readable, and a configured default under the same key would also satisfy it.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

public class SynchBasicKeeper {

	private static final String KEY = "synch.basic";

	public static boolean exist(Context context) {
		return StringUtil.isNotEmpty(CacheAppData.read(context, KEY));
	}

	public static void keep(Context context, MBasicTransInfo info) {
		CacheAppData.keep(context, KEY, JSONUtil.toJSON(info));
	}
}
