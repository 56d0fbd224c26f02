// Stands in for the iFlytek speech SDK's UserWords (no registry serves the speech SDK): the hot
// words as the SDK's lexicon text, {"userword":[{"name":"default","words":[...]}]}.
package com.iflytek.cloud.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserWords {

	private final JSONArray mWords = new JSONArray();

	public void putWord(String word) {
		mWords.put(word);
	}

	@Override
	public String toString() {
		try {
			JSONObject group = new JSONObject().put("name", "default").put("words", mWords);
			return new JSONObject().put("userword", new JSONArray().put(group)).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
