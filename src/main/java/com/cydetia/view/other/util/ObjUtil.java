/*
 * Wraps feed and comment beans as UploadBean records: the key is the feed ID or the comment's own
 * ID, the message type is "0" for a feed and "1" for a comment, the community ID is carried over,
 * and the content is the whole bean as JSON.
 */
package com.cydetia.view.other.util;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.view.feed.model.UploadBean;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.model.UploadFeedBean;

public class ObjUtil {

	public static UploadBean convertFeedToUpload(UploadFeedBean feedBean) {
		UploadBean uploadBean = new UploadBean();
		uploadBean.uploadKey = feedBean.feedID;
		uploadBean.messageType = "0";
		uploadBean.communityID = feedBean.communityID;
		uploadBean.content = JSONUtil.toJSON(feedBean);
		return uploadBean;
	}

	public static UploadBean convertCommentToUpload(UploadCommentBean commentBean) {
		UploadBean uploadBean = new UploadBean();
		// The key is the comment's ID, not the ID of the feed it belongs to.
		uploadBean.uploadKey = commentBean.comment.getCommentID();
		uploadBean.messageType = "1";
		uploadBean.communityID = commentBean.communityID;
		uploadBean.content = JSONUtil.toJSON(commentBean);
		return uploadBean;
	}
}
