/*
 * Serializable holder for one attached file's ID, path, name, size and type; ID and name have
 * getters, while path, size and type have setters only.
 */
package com.cydetia.mobile.esn.model.attachment;

import java.io.Serializable;

public class MAttachment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileID;
	private String filePath;
	private String fileName;
	private long fileSize;
	private int fileType;

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
