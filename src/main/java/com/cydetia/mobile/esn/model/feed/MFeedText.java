/*
 * Serializable extra part of a feed holding a cover picture ID, a CDN gateway and an attachment
 * list; only the gateway can be read back here.
 */
package com.cydetia.mobile.esn.model.feed;

import java.io.Serializable;
import java.util.List;

import com.cydetia.mobile.esn.model.attachment.MAttachment;

public class MFeedText implements Serializable {

	private static final long serialVersionUID = 1L;
	private String coverPicID;
	private String cdnGateway;
	private List<MAttachment> attList;

	public void setCoverPicID(String coverPicID) {
		this.coverPicID = coverPicID;
	}

	public String getCdnGateway() {
		return cdnGateway;
	}

	public void setCdnGateway(String cdnGateway) {
		this.cdnGateway = cdnGateway;
	}

	public void setAttList(List<MAttachment> attList) {
		this.attList = attList;
	}
}
