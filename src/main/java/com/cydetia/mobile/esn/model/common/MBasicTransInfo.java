package com.cydetia.mobile.esn.model.common;

import java.io.Serializable;

public class MBasicTransInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String serverName;
	private long serverTime;
	private int userCount;

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public long getServerTime() {
		return serverTime;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
}
