package com.cydetia.view.feed.model;

import java.io.Serializable;
import java.util.List;

import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.other.model.FileBean;

/**
 * A feed post or document share handed to UploadService; feedID is the feed's local ID.
 */
public class UploadFeedBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String userID;
	public String feedID;
	public String smsID;
	public boolean sendWeixin;
	public MFeed feed;
	public String communityID;
	public String atPersons;
	public String persons;
	public String groups;
	public String categories;
	public String topicPresetID;
	public boolean sendNotice;
	public List<FileBean> fileList;
	public String from;
}
