// Stands in for the iFlytek speech SDK's LexiconListener (no registry serves the speech SDK).
package com.iflytek.cloud;

public interface LexiconListener {

	void onLexiconUpdated(String lexiconId, SpeechError error);
}
