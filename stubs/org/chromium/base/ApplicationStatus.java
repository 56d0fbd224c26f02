// Stand-in for Chromium's org.chromium.base.ApplicationStatus (part of Crosswalk, which no registry
// serves): follows the state of each of the application's activities through lifecycle callbacks.
package org.chromium.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class ApplicationStatus {

	public static final int CREATED = 1;
	public static final int STARTED = 2;
	public static final int RESUMED = 3;
	public static final int PAUSED = 4;
	public static final int STOPPED = 5;
	public static final int DESTROYED = 6;

	private static final Map<Activity, Integer> sStates = new HashMap<Activity, Integer>();

	public static void initialize(Application application) {
		synchronized (sStates) {
			sStates.clear();
		}
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				setState(activity, CREATED);
			}

			@Override
			public void onActivityStarted(Activity activity) {
				setState(activity, STARTED);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				setState(activity, RESUMED);
			}

			@Override
			public void onActivityPaused(Activity activity) {
				setState(activity, PAUSED);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				setState(activity, STOPPED);
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				setState(activity, DESTROYED);
			}
		});
	}

	/** The last state of the activity, or DESTROYED when it is gone or was never seen. */
	public static int getStateForActivity(Activity activity) {
		synchronized (sStates) {
			Integer state = sStates.get(activity);
			return state == null ? DESTROYED : state;
		}
	}

	private static void setState(Activity activity, int state) {
		synchronized (sStates) {
			if (state == DESTROYED) {
				sStates.remove(activity);
			} else {
				sStates.put(activity, state);
			}
		}
	}
}
