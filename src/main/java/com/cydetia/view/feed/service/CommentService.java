/*
 * Builds a request body for one comment and posts it in the background via PostTask; the handler
 * receives the server's MReturnObject or an error.
 */
package com.cydetia.view.feed.service;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MReturnObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts comments to the server.
 */
public class CommentService {

	private Context mContext;

	public CommentService(Context context) {
		mContext = context;
	}

	public void insertComment(String communityID, String atPersons, MComment comment,
			DataCallbackHandler<Void, Void, MReturnObject> handler) {
		// LinkedHashMap keeps the keys in the order they are put.
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("communityID", communityID);
		body.put("atPersons", atPersons);
		body.put("comment", comment);
		new PostTask(mContext, "/web/comment/insert", body, handler).execute();
	}
}
