// Stand-in for iFlytek's speech SDK entry point (com.iflytek.cloud.SpeechUtility), which no registry
// serves: createUtility keeps the parameters ("appid=...") that the speech classes are started with.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility sUtility;

	final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		sUtility = new SpeechUtility(params);
		return sUtility;
	}
}
