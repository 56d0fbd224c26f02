// Stands in for the iFlytek speech SDK's RecognizerResult (no registry serves the speech SDK): the
// result text in the SDK's JSON shape, {"ws":[{"cw":[{"w":"..."}]}]}.
package com.iflytek.cloud;

public class RecognizerResult {

	private final String mResultString;

	public RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
