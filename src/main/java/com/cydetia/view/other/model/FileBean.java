package com.cydetia.view.other.model;

import java.io.Serializable;

/**
 * A local file attached to a feed or a comment: fileType 1 picture, 2 sound, 3 other file.
 * fileID and isSuccess are set once the file is uploaded.
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int fileType;
	public String fileID;
	public String filePath;
	public int subFileType;
	public String occupyKey;
	public boolean isSuccess;
}
