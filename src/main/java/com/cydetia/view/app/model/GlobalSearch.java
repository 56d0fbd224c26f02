/*
 * Row of the search table used by GlobalSearchDBProviderImpl; id is a boxed Integer so that null,
 * like any null field, leaves that column out of that class's where clause.
 */
package com.cydetia.view.app.model;

/**
 * [简要描述]:全局搜索历史记录
 */
public class GlobalSearch {

	private Integer id;
	private String uid;// 用户ID
	private String cID;// 社区ID
	private String sName;// 搜索内容

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getcID() {
		return cID;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}
}
