// Stand-in for Crosswalk's XWalkPreferences (no registry serves Crosswalk): keeps the values
// that the app sets; XWalkView applies them to the android.webkit.WebView it hands on to.
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {

	public static final String REMOTE_DEBUGGING = "remote-debugging";
	public static final String ANIMATABLE_XWALK_VIEW = "animatable-xwalk-view";
	public static final String ALLOW_UNIVERSAL_ACCESS_FROM_FILE = "allow-universal-access-from-file";
	public static final String JAVASCRIPT_CAN_OPEN_WINDOW = "javascript-can-open-window";
	public static final String SUPPORT_MULTIPLE_WINDOWS = "support-multiple-windows";

	private static final Map<String, Boolean> sValues = new HashMap<String, Boolean>();

	public static synchronized void setValue(String key, boolean enabled) {
		sValues.put(key, enabled);
	}

	public static synchronized boolean getValue(String key) {
		Boolean value = sValues.get(key);
		return value != null && value;
	}
}
