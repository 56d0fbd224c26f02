/*
 * Appends log lines to app.log in the log folder through one shared writer. begin opens the writer
 * once and returns early on later calls. write does nothing before that or after opening failed,
 * and it flushes every line so the line reaches the file at once.
 */
package com.cydetia.mobile.android.tools.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import android.content.Context;

import com.cydetia.mobile.android.tools.file.FileUtil;

public class MLogger {

	private static Writer mWriter;

	public static synchronized void begin(Context context) {
		if (mWriter != null) {
			return;
		}
		try {
			File folder = new File(FileUtil.getLogFolder());
			folder.mkdirs();
			mWriter = new FileWriter(new File(folder, "app.log"), true);
		} catch (IOException e) {
			mWriter = null;
		}
	}

	public static synchronized void write(String line) {
		if (mWriter == null) {
			return;
		}
		try {
			mWriter.write(line + "\n");
			mWriter.flush();
		} catch (IOException e) {
		}
	}
}
