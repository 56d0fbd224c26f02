/*
 * Hands out a new SynchService on each call; nothing is cached between calls.
 */
package com.cydetia.mobile.android.framework.service;

import android.content.Context;

/**
 * 框架服务入口
 */
public class BaseServiceFactory {

	public static SynchService getSynchService(Context context) {
		return new SynchService(context);
	}
}
