/*
 * Application base that publishes itself as a static context for code that has none, and tracks
 * live activities so exitApp can finish them together.
 */
package com.cydetia.mobile.android.base.cache;

import java.util.ArrayList;
import java.util.LinkedList;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class BaseApplication extends Application {

	private static Context mAppContext;

	/**
	 * Holds each activity from its created callback until its destroyed callback, in creation
	 * order.
	 */
	protected LinkedList<Activity> aList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = this;
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				aList.add(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				aList.remove(activity);
			}
		});
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public void exitApp() {
		// Iterates over a copy so that a destroyed callback removing from aList during the loop
		// cannot break the iteration; clear then drops entries whose destroy has not arrived yet.
		for (Activity activity : new ArrayList<Activity>(aList)) {
			activity.finish();
		}
		aList.clear();
	}
}
