/*
 * Plain bean for one server entry: ip and port held as strings, a description, whether it is the
 * checked choice and whether it is a system entry, with only getters and setters and no checks on
 * any value.
 */
package com.cydetia.view.login.model;

/**
 * 服务器地址（列表 "ip" 以 JSON 保存）
 */
public class ServerBean {
	private String ip;
	private String port;
	private String des;
	private boolean checked;
	private boolean isSystem;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean getIsSystem() {
		return isSystem;
	}

	public void setIsSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}
}
