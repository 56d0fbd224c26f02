package com.cydetia.view.feed.model;

import java.io.Serializable;
import java.util.List;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.view.other.model.FileBean;

/**
 * A comment handed to UploadService; comment.commentID is the comment's local ID.
 */
public class UploadCommentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String userID;
	public String communityID;
	public String atPersons;
	public MComment comment;
	public List<FileBean> fileList;
	public String from;
}
