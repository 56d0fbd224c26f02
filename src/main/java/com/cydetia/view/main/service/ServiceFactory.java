/*
 * Builds a new FeedService or CommentService on every call, each bound to the given Context, so
 * callers never share an instance.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.view.feed.service.CommentService;
import com.cydetia.view.feed.service.FeedService;

public class ServiceFactory {

	public static FeedService getFeedService(Context context) {
		return new FeedService(context);
	}

	public static CommentService getCommentService(Context context) {
		return new CommentService(context);
	}
}
