/*
 * Sends feeds and document shares through PostTask, both built from the same feedBody map; a feed
 * insert adds categories, topic, pictures, smsID and the sendWeixin flag. Each post uses an
 * anonymous PostTask whose background step writes a local feed row after the server answers. This
 * happens before the handler sees the result. updateFeedCommentCount adjusts a stored feed's
 * counter in place.
 */
package com.cydetia.view.feed.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.model.database.Database;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.feed.MFeed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts feeds and document shares to the server and keeps each one it accepted in the local feed table.
 */
public class FeedService {

	private Context mContext;

	public FeedService(Context context) {
		mContext = context;
	}

	public void insertFeed(String smsID, boolean sendWeixin, MFeed feed, String communityID, String atPersons,
			String persons, String groups, String categories, String topicPresetID, Map<String, String> pics,
			boolean sendNotice, DataCallbackHandler<Void, Void, MReturnObject> handler) {
		Map<String, Object> body = feedBody(feed, communityID, atPersons, persons, groups, sendNotice);
		body.put("categories", categories);
		body.put("topicPresetID", topicPresetID);
		body.put("pics", pics);
		body.put("smsID", smsID);
		body.put("sendWeixin", sendWeixin);
		post("/web/feed/insert", body, feed, communityID, handler);
	}

	public void shareDocument(MFeed feed, String communityID, String atPersons, String persons, String groups,
			boolean sendNotice, DataCallbackHandler<Void, Void, MReturnObject> handler) {
		post("/web/feed/shareDocument", feedBody(feed, communityID, atPersons, persons, groups, sendNotice), feed,
				communityID, handler);
	}

	public void updateFeedCommentCount(String communityID, String feedID, int delta) {
		// The change is applied in SQL, so no read is needed; delta may be negative, e.g. -1 turns
		// a count of 5 into 4, and matching no row changes nothing.
		DBHelper.getWriteConn(mContext).execSQL("UPDATE " + Database.TABLE_FEED
				+ " SET commentCount = commentCount + ? WHERE communityID = ? AND feedID = ?",
				new Object[] { delta, communityID, feedID });
	}

	private Map<String, Object> feedBody(MFeed feed, String communityID, String atPersons, String persons,
			String groups, boolean sendNotice) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("communityID", communityID);
		body.put("feed", feed);
		body.put("atPersons", atPersons);
		body.put("persons", persons);
		body.put("groups", groups);
		body.put("sendNotice", sendNotice);
		return body;
	}

	private void post(String path, Map<String, Object> body, final MFeed feed, final String communityID,
			DataCallbackHandler<Void, Void, MReturnObject> handler) {
		// feed and communityID are final so the anonymous task can read them on the background
		// thread.
		new PostTask(mContext, path, body, handler) {

			@Override
			protected MReturnObject doBackground(Void... params) throws AppException {
				MReturnObject result = super.doBackground(params);
				// failType 0: the server stored the feed, and message is its new feedID.
				if (result != null && result.getFailType() == 0) {
					// Runs on the background thread before the result is handed on, so the local
					// row exists by the time the caller sees success.
					ContentValues values = new ContentValues();
					values.put("feedID", result.getMessage());
					values.put("communityID", communityID);
					values.put("content", feed.getContent());
					// CONFLICT_REPLACE overwrites a row that clashes on a unique key instead of
					// failing; only feedID, communityID and content are stored.
					DBHelper.getWriteConn(mContext).insertWithOnConflict(Database.TABLE_FEED, null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				}
				return result;
			}
		}.execute();
	}
}
