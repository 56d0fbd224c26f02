/*
 * Holds only the callback that a tapped notification row fires.
 */
package com.cydetia.view.main.adapter;

public class NotificationRecentAdapter {

	/**
	 * [简要描述]:通知点击回调
	 */
	public interface NotificationClickListener {
		void onNotificationClick();
	}
}
