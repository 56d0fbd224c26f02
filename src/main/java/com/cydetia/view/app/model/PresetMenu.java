/*
 * Name, ID and icon of a preset menu entry, exposed through getters only.
 */
package com.cydetia.view.app.model;

/**
 * 预置菜单（标签）
 */
public class PresetMenu {

	private String mName;
	private String mID;
	private String icon;

	public String getmName() {
		return mName;
	}

	public String getmID() {
		return mID;
	}

	public String getIcon() {
		return icon;
	}
}
