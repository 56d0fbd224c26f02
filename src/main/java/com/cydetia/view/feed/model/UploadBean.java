package com.cydetia.view.feed.model;

/**
 * One row of the upload table: uploadKey and messageType ("0" feed, "1" comment, "2" document share)
 * find the row again, content holds the request as JSON.
 */
public class UploadBean {

	public String uploadKey;
	public String messageType;
	public String communityID;
	public String content;
}
