package com.cydetia.view.main.callback;

import com.cydetia.view.main.model.UploadFileList;
import com.cydetia.view.other.model.FileBean;

/**
 * Outcome of FileUploadService.uploadFile, called on the main thread.
 */
public interface IFileUploadCallback {

	void onSuccess(UploadFileList<FileBean> list, boolean allUploaded);

	/** vo is the Exception thrown or the server's MError. */
	void onUploadError(UploadFileList<FileBean> list, Object vo, boolean allUploaded);

	void onNoNetwork(UploadFileList<FileBean> list, String msg, boolean allUploaded);

	void onLocaleError(UploadFileList<FileBean> list, String msg, boolean allUploaded);
}
