/*
 * Checks first that the network is up and every listed file exists, then uploads the files in list
 * order on a background task, one raw POST each. Each success stores the server's fileID on its
 * FileBean and may set the list's CDN upload token, and the first failure ends the run. The
 * outcome is reported through one callback method.
 */
package com.cydetia.view.other.component.attach.provider;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MError;
import com.cydetia.view.main.callback.IFileUploadCallback;
import com.cydetia.view.main.model.CdnUploadToken;
import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.NetUtil;
import com.cydetia.view.other.model.FileBean;
import com.digiwin.dh.robam.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads local files to the server one by one in the background, setting each one's fileID and isSuccess.
 */
public class FileUploadService {

	private Context mContext;

	public FileUploadService(Context context) {
		mContext = context;
	}

	public void uploadFile(String userID, String communityID, String from, final UploadFileList<FileBean> list,
			final IFileUploadCallback callback) {
		// Both checks run on the caller's thread before anything is sent, and both pass
		// allUploaded as false.
		if (!NetUtil.hasNetwork(mContext)) {
			callback.onNoNetwork(list, mContext.getString(R.string.upload_no_network), false);
			return;
		}
		for (FileBean fileBean : list) {
			if (!new File(fileBean.filePath).isFile()) {
				// One missing path stops the whole list, and that path is appended to the message.
				callback.onLocaleError(list, mContext.getString(R.string.upload_file_missing) + fileBean.filePath, false);
				return;
			}
		}
		new AsyncTask<Void, Void, Object>() {

			// Returns null when every file is up, else the Exception or the server's MError.
			@Override
			protected Object doInBackground(Void... params) {
				try {
					for (FileBean fileBean : list) {
						Object result = upload(fileBean);
						// An MError or Exception ends the loop: earlier files keep their fileID
						// and isSuccess, later ones stay as they were; e.g. if the second of three
						// fails, only the first is marked.
						if (!(result instanceof UploadAnswer)) {
							return result;
						}
						UploadAnswer answer = (UploadAnswer) result;
						fileBean.fileID = answer.fileID;
						fileBean.isSuccess = true;
						if (answer.cdnUploadToken != null) {
							// A later answer's token replaces an earlier one; a null token leaves
							// the current one.
							list.setCdnUploadToken(answer.cdnUploadToken);
						}
					}
					return null;
				} catch (IOException e) {
					// Returned, not thrown, so onPostExecute reports it through onUploadError.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object vo) {
				if (vo == null) {
					callback.onSuccess(list, true);
				} else {
					callback.onUploadError(list, vo, false);
				}
			}
		}.execute();
	}

	/** Sends one file: the server's UploadAnswer, or its MError when it refuses. */
	private Object upload(FileBean fileBean) throws IOException {
		File file = new File(fileBean.filePath);
		String url = Configuration.getWebHost(mContext) + "/web/file/upload?fileName="
				+ URLEncoder.encode(file.getName(), "UTF-8") + "&fileType=" + fileBean.fileType;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(60000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The body is the raw file bytes, not a multipart form.
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		conn.setRequestProperty("Authorization", "Bearer " + DJCacheUtil.readToken());
		OutputStream out = conn.getOutputStream();
		InputStream in = new FileInputStream(file);
		FileUtil.copy(in, out);
		out.close();
		int code = conn.getResponseCode();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Status 400 and above reads the error stream, which can be null and leaves the body
		// empty.
		InputStream reply = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (reply != null) {
			FileUtil.copy(reply, body);
		}
		conn.disconnect();
		if (code >= 400) {
			MError error = JSONUtil.parseJSON(body.toString("UTF-8"), MError.class);
			// An error body that does not parse still counts as a failure, as an IOException
			// carrying the status.
			return error != null ? error : new IOException("HTTP " + code);
		}
		return JSONUtil.parseJSON(body.toString("UTF-8"), UploadAnswer.class);
	}

	private static class UploadAnswer {
		/**
		 * Fields of a successful reply; cdnUploadToken may be null.
		 */
		String fileID;
		CdnUploadToken cdnUploadToken;
	}
}
