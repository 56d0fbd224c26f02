// Stand-in for Chromium's org.chromium.base.ApplicationStatus (part of Crosswalk, which no registry
// serves). The real one follows the activities for the renderer; the web view stand-in needs none of
// that, so this keeps only the application it is given.
package org.chromium.base;

import android.app.Application;

public class ApplicationStatus {

	private static Application sApplication;

	public static void initialize(Application application) {
		sApplication = application;
	}
}
