/*
 * Serializable feed post holding text content, an info type, an author, a CDN gateway, optional
 * sound, file and picture IDs, picture attachments and a nested MFeedText. feedID has a getter but
 * no setter. FeedService sends the whole object in request bodies and copies its content into the
 * local feed table.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;
import java.util.List;

import com.cydetia.mobile.esn.model.attachment.MAttachment;

public class MFeed implements Serializable {

	private static final long serialVersionUID = 1L;

	private String feedID;
	private String infoType;
	private String content;
	private String personID;
	private String cdnGateway;
	private String soundID;
	private String fileID;
	private String picID;
	private List<MAttachment> pics;
	/**
	 * Nested text block with its own CDN gateway and attachment list, kept apart from the fields
	 * above.
	 */
	private MFeedText text;

	public String getFeedID() {
		return feedID;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public String getCdnGateway() {
		return cdnGateway;
	}

	public void setCdnGateway(String cdnGateway) {
		this.cdnGateway = cdnGateway;
	}

	public String getSoundID() {
		return soundID;
	}

	public void setSoundID(String soundID) {
		this.soundID = soundID;
	}

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getPicID() {
		return picID;
	}

	public void setPicID(String picID) {
		this.picID = picID;
	}

	public List<MAttachment> getPics() {
		return pics;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void setPics(List<MAttachment> pics) {
		this.pics = pics;
	}

	public MFeedText getText() {
		return text;
	}

	public void setText(MFeedText text) {
		this.text = text;
	}
}
