/*
 * Serializable comment tied to objID, holding its text, author and optional sound, file and
 * picture references, plus a list of picture attachments. Every field has a getter and a setter
 * except soundName, which has only a setter.
 */
package com.cydetia.mobile.esn.model.comment;

import java.io.Serializable;
import java.util.List;

import com.cydetia.mobile.esn.model.attachment.MAttachment;

public class MComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commentID;
	private String objID;
	private String content;
	private String personID;
	private String soundID;
	private String soundName;
	private String fileID;
	private String fileName;
	private String picID;
	private List<MAttachment> pics;

	public String getCommentID() {
		return commentID;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getObjID() {
		return objID;
	}

	public void setObjID(String objID) {
		this.objID = objID;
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

	public String getSoundID() {
		return soundID;
	}

	public void setSoundID(String soundID) {
		this.soundID = soundID;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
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
	 * The list is stored by reference, not copied, so later changes to the caller's list show up
	 * here.
	 */
	public void setPics(List<MAttachment> pics) {
		this.pics = pics;
	}
}
