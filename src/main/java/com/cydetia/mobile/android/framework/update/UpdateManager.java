/*
 * Compares the server's latest version with the installed one and, when it is newer, asks the
 * user, downloads the package and hands it to the system installer. Control runs from
 * checkAppUpdate to showUpdateDialog to download. Each network step runs in the background and
 * continues on the main thread. Outcomes are reported through onFinish or onInstall.
 */
package com.cydetia.mobile.android.framework.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.digiwin.dh.robam.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：向服务器 (mobile.host + /web/app/version) 询问最新版本，比已安装的新时提示下载安装
 */
public class UpdateManager {

	public interface OnOperateListener {
		/** 安装包已交给系统安装 */
		void onInstall();

		/** 无需升级、检查失败或用户取消 */
		void onFinish();
	}

	private static final String TAG = "UpdateManager";

	private OnOperateListener mListener;
	/** 提示框是否可以取消（false 时只能升级） */
	private boolean mCancelable;

	public UpdateManager(OnOperateListener listener, boolean cancelable) {
		mListener = listener;
		mCancelable = cancelable;
	}

	/**
	 * @param showMessage 已是最新版本或检查失败时是否提示
	 */
	public void checkAppUpdate(final Context context, final boolean showMessage) {
		final String url = CacheAppData.read(context, "mobile.host") + "/web/app/version";
		// With a null handler the task is never vetoed and the base class delivers nothing; all
		// reporting happens in the override below.
		new MAsyncTask<Void, Void, AppVersion>(null) {
			@Override
			protected AppVersion doBackground(Void... params) throws AppException {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				fetch(url, out);
				try {
					return JSONUtil.parseJSON(new String(out.toByteArray(), "UTF-8"), AppVersion.class);
				} catch (Exception e) {
					throw new AppException("版本信息解析失败", e);
				}
			}

			@Override
			protected void onPostExecute(AppVersion result) {
				// Three cases end the check: an error, a null result, or a server versionCode not
				// above the installed one. For example, server 12 against installed 12 finishes,
				// while 13 against 12 opens the dialog.
				if (getError() != null || result == null
						|| result.versionCode <= PhoneUtil.getAppVersionCode(context)) {
					if (getError() != null) {
						Logger.E(TAG, getError());
					}
					if (showMessage) {
						// Only an error selects the failure text; a null result counts as already
						// up to date.
						ToastUtil.showMessage(context, context.getString(getError() != null
								? R.string.update_check_failed : R.string.update_latest));
					}
					mListener.onFinish();
					return;
				}
				showUpdateDialog(context, result);
			}
		}.execute();
	}

	private void showUpdateDialog(final Context context, final AppVersion version) {
		// With mCancelable false the negative text is null, so DialogUtil leaves out the cancel
		// button and the dialog can only be closed by choosing to upgrade.
		DialogUtil.showAlert(context, context.getString(R.string.update_found, version.versionName),
				mCancelable ? context.getString(R.string.update_cancel) : null,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mListener.onFinish();
					}
				}, context.getString(R.string.update_now), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download(context, version);
					}
				}, mCancelable);
	}

	private void download(final Context context, final AppVersion version) {
		// The progress dialog cannot be cancelled, so it stays until onPostExecute hides it.
		ProgressLoading.progressShow(context, context.getString(R.string.update_downloading), false);
		new MAsyncTask<Void, Void, File>(null) {
			@Override
			protected File doBackground(Void... params) throws AppException {
				// The name carries the version code, for example update_13.apk for versionCode 13;
				// mkdirs creates the download folder if it is missing.
				File file = new File(FileUtil.getDownloadFolder(), "update_" + version.versionCode + ".apk");
				file.getParentFile().mkdirs();
				try {
					OutputStream out = new FileOutputStream(file);
					// The inner finally closes the file even when fetch throws; fetch's
					// AppException is not an IOException, so it passes the outer catch untouched.
					try {
						fetch(version.downloadUrl, out);
					} finally {
						out.close();
					}
				} catch (IOException e) {
					throw new AppException("安装包保存失败", e);
				}
				return file;
			}

			@Override
			protected void onPostExecute(File file) {
				// Hidden first so the dialog goes away on both success and failure.
				ProgressLoading.progressHide();
				if (getError() != null) {
					Logger.E(TAG, getError());
					ToastUtil.showMessage(context, context.getString(R.string.update_download_failed));
					mListener.onFinish();
					return;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK lets the install screen start from a context that is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				mListener.onInstall();
			}
		}.execute();
	}

	private static void fetch(String url, OutputStream out) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A status of 400 or above fails before the body is read; otherwise the whole body is
			// copied into out, which the caller owns and closes.
			if (conn.getResponseCode() >= 400) {
				throw new AppException("服务器返回错误 " + conn.getResponseCode() + "：" + url);
			}
			FileUtil.copy(conn.getInputStream(), out);
		} catch (IOException e) {
			throw new AppException("无法连接服务器：" + url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 服务器返回的版本信息 */
	private static class AppVersion {
		/**
		 * Filled by Gson from the version reply by field name; downloadUrl is later fetched as
		 * given.
		 */
		int versionCode;
		String versionName;
		String downloadUrl;
	}
}
