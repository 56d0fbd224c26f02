/*
 * The IM logout runs first, guarded by the im_switch setting and a non-null RongIM instance, so
 * logout still works with IM off. exitApp then clears with the USER type, and the splash screen is
 * started from the given activity last.
 */
package com.cydetia.view.im.util;

import android.app.Activity;
import android.content.Intent;

import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.digiwin.dh.robam.R;

import io.rong.imkit.RongIM;

public class NormalUtils {

	/**
	 * 注销：清除令牌与用户数据，断开即时通讯，关闭所有界面；toSplash 为 true 时重新打开启动页
	 */
	public static void doLogout(Activity activity, GlobalApplication application, boolean toSplash) {
		if (Configuration.isSupport(application, R.string.im_switch) && RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
		}
		application.exitApp(DJCacheUtil.ClearType.USER);
		if (toSplash) {
			activity.startActivity(new Intent(activity, SplashActivity.class));
		}
	}
}
