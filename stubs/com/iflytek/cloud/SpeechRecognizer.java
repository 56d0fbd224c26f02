// Stands in for the iFlytek speech SDK's SpeechRecognizer (no registry serves the speech SDK; there
// is no cloud here): it keeps the lexicons it is given, as the recognizer's hot words.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

	private static SpeechRecognizer sRecognizer;

	private final Map<String, String> mLexicons = new HashMap<String, String>();

	public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		if (sRecognizer == null) {
			sRecognizer = new SpeechRecognizer();
		}
		return sRecognizer;
	}

	public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
		mLexicons.put(lexiconName, lexiconContent);
		listener.onLexiconUpdated(lexiconName, null);
		return 0;
	}
}
