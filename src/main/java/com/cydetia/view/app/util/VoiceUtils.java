/*
 * Wraps the speech SDK for two jobs. The first shows a recognition dialog whose partial JSON
 * results are joined into one text for a listener. The second uploads a word list from resources
 * as a user lexicon. One shared instance holds the application context, while the dialog path
 * needs an Activity passed in.
 */
package com.cydetia.view.app.util;

import android.app.Activity;
import android.content.Context;

import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.digiwin.dh.robam.R;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.cloud.util.UserWords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [简要描述]:语音识别工具（讯飞语音）
 */
public class VoiceUtils {

	private static final String TAG = "VoiceUtils";
	/**
	 * Created on the first getInstance call and reused afterwards; contexts passed on later calls
	 * are ignored.
	 */
	private static VoiceUtils mInstance;

	private Context mContext;

	private VoiceUtils(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * voiceName is the read-out voice (发音人); recognition does not use it.
	 */
	public static synchronized VoiceUtils getInstance(Context context, String voiceName) {
		if (mInstance == null) {
			mInstance = new VoiceUtils(context);
		}
		return mInstance;
	}

	/**
	 * Shows the recognizer dialog; the whole recognised text goes to the listener.
	 */
	public void voiceToText(final Activity activity, final GetVoiceTextListener listener) {
		RecognizerDialog dialog = new RecognizerDialog(activity, null);
		dialog.setListener(new RecognizerDialogListener() {
			// Accumulates across the callbacks of this one dialog; each voiceToText call gets a
			// fresh builder.
			private StringBuilder mText = new StringBuilder();

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				mText.append(parseResult(results.getResultString()));
				// Only the last result delivers, so the listener gets the complete text once;
				// onError only shows a toast and does not call the listener.
				if (isLast) {
					listener.getVoiceText(mText.toString());
				}
			}

			@Override
			public void onError(SpeechError error) {
				ToastUtil.showMessage(activity, error.getErrorDescription());
			}
		});
		dialog.show();
	}

	/**
	 * 提交热词 (R.array.voice_user_words) to the recognizer.
	 */
	public void submitUserWords() {
		UserWords userWords = new UserWords();
		for (String word : mContext.getResources().getStringArray(R.array.voice_user_words)) {
			userWords.putWord(word);
		}
		SpeechRecognizer recognizer = SpeechRecognizer.createRecognizer(mContext, null);
		// Failures are only logged, and nothing reports success or failure back to the caller.
		recognizer.updateLexicon("userword", userWords.toString(), new LexiconListener() {
			@Override
			public void onLexiconUpdated(String lexiconId, SpeechError error) {
				if (error != null) {
					Logger.E(TAG, error.getErrorDescription());
				}
			}
		});
	}

	// 结果 {"ws":[{"cw":[{"w":"..."}]}]}: the first candidate of each word
	private String parseResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				// Example: {"ws":[{"cw":[{"w":"he"}]},{"cw":[{"w":"llo"}]}]} gives hello. On a
				// malformed result the error is logged and whatever was appended before it is
				// returned.
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			Logger.E(TAG, e);
		}
		return text.toString();
	}

	public interface GetVoiceTextListener {
		String getVoiceText(String voiceText);
	}
}
