/*
 * Writes rows of the upload table through a writable connection fetched on each call; every write
 * matches its row on the userID, uploadKey and messageType triple.
 */
package com.cydetia.view.other.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.model.database.Database;
import com.cydetia.view.feed.model.UploadBean;

/**
 * The upload table: one row per queued request (status 1 sending, 2 failed, 3 sent), found by
 * userID, uploadKey and messageType.
 */
public class UploadDao {

	private Context mContext;

	public UploadDao(Context context) {
		mContext = context;
	}

	/** Records the request, or puts its row back in the queue when it is sent again. */
	public void insertToUpload(String userID, UploadBean uploadBean, int status) {
		ContentValues values = values(uploadBean, status, 0);
		// Tries an update first, and only when no row matched adds the key columns and communityID
		// and inserts, so a resend keeps one row: e.g. a failed row goes back to the given status
		// with failType reset to 0.
		if (update(userID, uploadBean, values) == 0) {
			values.put("userID", userID);
			values.put("uploadKey", uploadBean.uploadKey);
			values.put("messageType", uploadBean.messageType);
			values.put("communityID", uploadBean.communityID);
			getConn().insert(Database.TABLE_UPLOAD, null, values);
		}
	}

	public boolean updateToUpload(String userID, UploadBean uploadBean, int status, int failType) {
		// True when at least one row matched the key triple.
		return update(userID, uploadBean, values(uploadBean, status, failType)) > 0;
	}

	private int update(String userID, UploadBean uploadBean, ContentValues values) {
		// The three keys must be non-null, since Android binds selection args as strings and
		// rejects null.
		return getConn().update(Database.TABLE_UPLOAD, values, "userID = ? AND uploadKey = ? AND messageType = ?",
				new String[] { userID, uploadBean.uploadKey, uploadBean.messageType });
	}

	private ContentValues values(UploadBean uploadBean, int status, int failType) {
		ContentValues values = new ContentValues();
		values.put("content", uploadBean.content);
		values.put("status", status);
		values.put("failType", failType);
		// Every write stamps updateTime in milliseconds.
		values.put("updateTime", System.currentTimeMillis());
		return values;
	}

	private SQLiteDatabase getConn() {
		return DBHelper.getWriteConn(mContext);
	}
}
