/*
 * Builds the app's folder paths under its internal files directory, and moves or copies file data.
 * Every folder path is derived from getAppFolder, so initAppFolder creates the picture, download
 * and log folders under that one base. moveFile streams data through copy whenever a plain rename
 * is not possible.
 */
package com.cydetia.mobile.android.tools.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.cydetia.mobile.android.base.cache.BaseApplication;

public class FileUtil {

	public static void initAppFolder() {
		new File(getPictureFolder()).mkdirs();
		new File(getDownloadFolder()).mkdirs();
		new File(getLogFolder()).mkdirs();
	}

	public static String getAppFolder() {
		return new File(BaseApplication.getAppContext().getFilesDir(), "robam").getAbsolutePath();
	}

	public static String getPictureFolder() {
		return getAppFolder() + File.separator + "pictures";
	}

	public static String getDownloadFolder() {
		return getAppFolder() + File.separator + "download";
	}

	public static String getLogFolder() {
		return getAppFolder() + File.separator + "log";
	}

	public static void moveFile(String from, String to) throws IOException {
		File source = new File(from);
		File target = new File(to);
		File parent = target.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// A rename is tried first; when it fails, for example across file systems, the bytes are
		// copied and the source is deleted.
		if (source.renameTo(target)) {
			return;
		}
		OutputStream out = new FileOutputStream(target);
		try {
			copy(new FileInputStream(source), out);
		} finally {
			// The output is closed even if copying throws; copy itself closes the input stream.
			out.close();
		}
		source.delete();
	}

	/**
	 * Writes all of in to out, then closes in.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	public static String findDownloadPictureOrig(String fileID) {
		// For example, fileID "abc" gives <pictures folder>/orig_abc.
		return getPictureFolder() + File.separator + "orig_" + fileID;
	}
}
