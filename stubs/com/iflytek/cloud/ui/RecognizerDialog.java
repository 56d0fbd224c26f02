// Stands in for the iFlytek speech SDK's RecognizerDialog (no registry serves the speech SDK; no
// cloud, no microphone): a plain dialog in which the person types the utterance, handed back as a
// recognition result in the SDK's JSON shape; an empty utterance is the SDK's "no speech" error.
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {

	private final Context mContext;
	private RecognizerDialogListener mListener;

	public RecognizerDialog(Context context, InitListener listener) {
		mContext = context;
	}

	public void setListener(RecognizerDialogListener listener) {
		mListener = listener;
	}

	public void show() {
		final EditText utterance = new EditText(mContext);
		utterance.setId(android.R.id.edit);
		new AlertDialog.Builder(mContext).setTitle("请说话（输入文字）").setView(utterance)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = utterance.getText().toString();
						if (text.trim().length() == 0) {
							mListener.onError(new SpeechError(10118, "您好像没有说话哦"));
							return;
						}
						try {
							JSONObject word = new JSONObject().put("w", text);
							JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
							String json = new JSONObject().put("sn", 1).put("ls", true)
									.put("ws", new JSONArray().put(ws)).toString();
							mListener.onResult(new RecognizerResult(json), true);
						} catch (JSONException e) {
							mListener.onError(new SpeechError(20001, e.getMessage()));
						}
					}
				}).show();
	}
}
