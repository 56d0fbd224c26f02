/*
 * Converts dip to pixels by handing the call to PhoneUtil.dip2px.
 */
package com.cydetia.view.other.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dipValue) {
		return PhoneUtil.dip2px(context, dipValue);
	}
}
