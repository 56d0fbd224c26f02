package com.cydetia.view.main.model;

import java.util.ArrayList;

/**
 * Files to upload, with the CDN upload token of the server's last answer.
 */
public class UploadFileList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private CdnUploadToken cdnUploadToken;

	public CdnUploadToken getCdnUploadToken() {
		return cdnUploadToken;
	}

	public void setCdnUploadToken(CdnUploadToken cdnUploadToken) {
		this.cdnUploadToken = cdnUploadToken;
	}
}
