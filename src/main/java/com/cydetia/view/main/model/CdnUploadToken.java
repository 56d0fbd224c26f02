package com.cydetia.view.main.model;

import java.io.Serializable;

/**
 * The CDN upload token the server hands back with an uploaded file.
 */
public class CdnUploadToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cdnGateway;

	public String getCdnGateway() {
		return cdnGateway;
	}

	public void setCdnGateway(String cdnGateway) {
		this.cdnGateway = cdnGateway;
	}
}
