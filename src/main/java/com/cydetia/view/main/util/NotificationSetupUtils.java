/*
 * Fills one reusable notification row for each kind of notification. Each public method picks the
 * title string for its kind, works out a time and the content text, and hands them to setupRow,
 * which inflates or reuses the row and sets its three text views. Only setupSystemPushOpen makes
 * the row clickable, by attaching its listener after setupRow has cleared any earlier one.
 */
package com.cydetia.view.main.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.view.feed.model.ServiceReceipt;
import com.cydetia.view.main.adapter.NotificationRecentAdapter.NotificationClickListener;
import com.digiwin.dh.robam.R;

/**
 * [简要描述]:按通知类型填充通知行（标题为通知类型，时间，内容）
 */
public class NotificationSetupUtils {
	private Context mContext;

	public NotificationSetupUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * time and content are shown as given; a null value leaves its text view empty.
	 */
	public View setupSystem(View convertView, Integer subType, String time, String content) {
		return setupRow(convertView, R.string.notification_system, time, content);
	}

	public View setupSystem1(View convertView, Integer type, Integer subType, String time, String content) {
		return setupRow(convertView, R.string.notification_system1, time, content);
	}

	public View setupServiceReceipts(View convertView, ServiceReceipt receipt, MNotification notification,
			NotificationClickListener listener) {
		// The time is read from the notification, so notification must be non-null; a null receipt
		// only leaves the content empty.
		return setupRow(convertView, R.string.notification_service_receipts, notification.getNotificationTime(),
				receiptContent(receipt));
	}

	public View setupSystemReceiptsLouder(View convertView, ServiceReceipt receipt, MNotification notification,
			NotificationClickListener listener) {
		return setupRow(convertView, R.string.notification_receipts_louder, notification.getNotificationTime(),
				receiptContent(receipt));
	}

	public View setupServiceReceiptsHead(View convertView, ServiceReceipt receipt, MNotification notification,
			NotificationClickListener listener) {
		return setupRow(convertView, R.string.notification_receipts_head, notification.getNotificationTime(),
				receiptContent(receipt));
	}

	public View setupSystemReceipts(View convertView, String content, MNotification notification,
			NotificationClickListener listener) {
		// The content is the given string as is, not text taken from a receipt.
		return setupRow(convertView, R.string.notification_system_receipts, notification.getNotificationTime(),
				content);
	}

	public View setupServiceReceiptsPayment(View convertView, ServiceReceipt receipt, MNotification notification,
			NotificationClickListener listener) {
		return setupRow(convertView, R.string.notification_receipts_payment, notification.getNotificationTime(),
				receiptContent(receipt));
	}

	public View setupSystemPushOpen(View convertView, Integer subType, String time, ServiceReceipt receipt,
			final NotificationClickListener listener) {
		View row = setupRow(convertView, R.string.notification_push_open, time, receiptContent(receipt));
		// Set after setupRow, which clears listeners, and setOnClickListener makes the row
		// clickable again; with a null listener the row stays inert.
		if (listener != null) {
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onNotificationClick();
				}
			});
		}
		return row;
	}

	public View setupSystemDefault(View convertView, NotificationClickListener listener) {
		// Time and content are fixed here: the null time shows empty, and the content is the
		// default text resource.
		return setupRow(convertView, R.string.notification_default, null,
				mContext.getString(R.string.notification_default_content));
	}

	public View setupNotificationComment(View convertView, MComment comment) {
		// comment must be non-null; its content is shown with no time.
		return setupRow(convertView, R.string.notification_comment, null, comment.getContent());
	}

	public View setupFollow(View convertView, String time, String personID) {
		// personID is passed as the format argument of notification_follow_content.
		return setupRow(convertView, R.string.notification_follow, time,
				mContext.getString(R.string.notification_follow_content, personID));
	}

	public View setupServicePush(View convertView, MFeed feed, NotificationClickListener listener) {
		// feed must be non-null; only its content is shown, with no time.
		return setupRow(convertView, R.string.notification_service_push, null, feed.getContent());
	}

	public View setupAt(View convertView, MFeed feed) {
		return setupRow(convertView, R.string.notification_at, null, feed.getContent());
	}

	public View setupCommentAt(View convertView, MComment comment) {
		// comment must be non-null; like setupNotificationComment, but with the comment-at title.
		return setupRow(convertView, R.string.notification_comment_at, null, comment.getContent());
	}

	private String receiptContent(ServiceReceipt receipt) {
		// Accepts null so the receipt-based rows can take a missing receipt.
		return receipt == null ? null : receipt.getContent();
	}

	/**
	 * [简要描述]:填充通知行，有convertView时复用
	 */
	private View setupRow(View convertView, int titleRes, String time, String content) {
		if (convertView == null) {
			// Inflated with no parent, so the layout root's own layout params are not applied.
			convertView = View.inflate(mContext, R.layout.notification_item, null);
		}
		// 复用的行不保留上一条通知的点击
		convertView.setOnClickListener(null);
		convertView.setClickable(false);
		((TextView) convertView.findViewById(R.id.notificationTitleTV)).setText(titleRes);
		((TextView) convertView.findViewById(R.id.notificationTimeTV)).setText(time);
		((TextView) convertView.findViewById(R.id.notificationContentTV)).setText(content);
		return convertView;
	}
}
