/*
 * Serializable notification with a type and a subtype, time and content strings, a person ID, and
 * an optional comment and feed. Both types are boxed Integers, so null means not set. feed has a
 * getter but no setter, while comment has both.
 */
package com.cydetia.mobile.esn.model.notification;

import java.io.Serializable;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;

public class MNotification implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer notificationType;
	private Integer subNotificationType;
	private String notificationTime;
	private String notificationContent;
	private String personID;
	private MComment comment;
	private MFeed feed;

	/**
	 * Returns null when no type was set; comparing the result with an int unboxes it and throws on
	 * null.
	 */
	public Integer getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}

	public Integer getSubNotificationType() {
		return subNotificationType;
	}

	public void setSubNotificationType(Integer subNotificationType) {
		this.subNotificationType = subNotificationType;
	}

	public String getNotificationTime() {
		return notificationTime;
	}

	public void setNotificationTime(String notificationTime) {
		this.notificationTime = notificationTime;
	}

	public String getNotificationContent() {
		return notificationContent;
	}

	public void setNotificationContent(String notificationContent) {
		this.notificationContent = notificationContent;
	}

	public String getPersonID() {
		return personID;
	}

	public void setPersonID(String personID) {
		this.personID = personID;
	}

	public MComment getComment() {
		return comment;
	}

	public void setComment(MComment comment) {
		this.comment = comment;
	}

	public MFeed getFeed() {
		return feed;
	}
}
