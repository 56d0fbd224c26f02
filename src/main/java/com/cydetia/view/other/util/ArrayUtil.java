/*
 * Makes a new UploadFileList and calls addAll on it with the given list.
 */
package com.cydetia.view.other.util;

import java.util.List;

import com.cydetia.view.main.model.UploadFileList;

public class ArrayUtil {

	public static <T> UploadFileList<T> copy(List<T> list) {
		UploadFileList<T> copy = new UploadFileList<T>();
		copy.addAll(list);
		return copy;
	}
}
