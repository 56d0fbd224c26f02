/*
 * Turns each notification in a list into a row view by choosing a NotificationSetupUtils builder
 * from the notification type and, for system notifications, the subtype. Each builder receives the
 * recycled convertView and returns the view to show, so view reuse is left to those builders.
 * Several subtypes carry JSON content that is parsed into a ServiceReceipt first. Subtype 70 also
 * gets a click handler that opens the receipt's link in WebActivity after adding version, token
 * and locale query parameters. Unknown types, unknown subtypes and notifications without a type
 * all fall back to the default system row.
 */
package com.cydetia.view.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.CacheUserData;
import com.cydetia.mobile.android.tools.PhoneUtil;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.view.feed.model.ServiceReceipt;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.main.util.NotificationSetupUtils;
import com.cydetia.view.other.component.webview.ui.WebActivity;

import java.util.List;

public class NotificationAtAdapter extends MBaseAdapter{
	/**
	 * getCount, getItem and getView all read this list directly, so it must be non-null, and rows
	 * follow its order.
	 */
	private List<MNotification> notificationList;

	public NotificationAtAdapter(Context context,
			List<MNotification> notificationList) {
		super(context);
		this.notificationList = notificationList;
	}

	@Override
	public int getCount() {
		return notificationList.size();
	}

	@Override
	public Object getItem(int position) {
		return notificationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so an item's id changes whenever the list is
		// reordered or items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MNotification notification = notificationList.get(position);
		// A new builder is created for each row request and is bound to the adapter's context.
		NotificationSetupUtils notificationFactory = new NotificationSetupUtils(
				mContext);
		// The type is a reference value. It is checked for null before any comparison with an int
		// literal, because that comparison unboxes it.
		if (notification.getNotificationType() != null) {
			if (notification.getNotificationType() == 1) {

				// A null subtype is matched first and goes to setupSystem together with subtypes
				// 26 and 30. Each later == comparison unboxes the subtype, and those comparisons
				// are reached only when the subtype is non-null.
				if (notification.getSubNotificationType() == null
						|| notification.getSubNotificationType() == 26
						|| notification.getSubNotificationType() == 30) {
					convertView = notificationFactory.setupSystem(convertView,
							notification.getSubNotificationType(),
							notification.getNotificationTime(),
							notification.getNotificationContent());
				} else if (notification.getSubNotificationType() == 27
						|| notification.getSubNotificationType() == 28
						|| notification.getSubNotificationType() == 29
						|| notification.getSubNotificationType() == 31
						|| notification.getSubNotificationType() == 32) {
					// Blank content has nothing to parse, so these subtypes fall back to the
					// default row.
					if (!StringUtil.isBlank(notification
							.getNotificationContent())) {
						ServiceReceipt receipt = JSONUtil.parseJSON(
								notification.getNotificationContent(),
								ServiceReceipt.class);
						convertView = notificationFactory
								.setupServiceReceipts(convertView, receipt,
										notification, null);
					} else {
						convertView = notificationFactory.setupSystemDefault(convertView, null);
					}

				} else if (notification.getSubNotificationType() == 33) {
					// Subtype 33 parses the content with no blank check and uses the louder
					// receipt layout.
					ServiceReceipt receipt = JSONUtil.parseJSON(
							notification.getNotificationContent(),
							ServiceReceipt.class);
					convertView = notificationFactory
							.setupSystemReceiptsLouder(convertView, receipt,
									notification,  null);

				} else if (notification.getSubNotificationType() == 34
						|| notification.getSubNotificationType() == 65
						|| notification.getSubNotificationType() == 66
						|| notification.getSubNotificationType() == 67
						|| notification.getSubNotificationType() == 69) {
					// Subtype 67 carries plain text, so the text is wrapped as the receipt content
					// instead of being parsed as JSON. The other subtypes in this group are
					// parsed.
					if(notification.getSubNotificationType() == 67){
						ServiceReceipt receipt = new ServiceReceipt();
						receipt.setContent(notification.getNotificationContent());
						convertView = notificationFactory
								.setupServiceReceiptsHead(convertView, receipt,
										notification, null);
					}else{
						ServiceReceipt receipt = JSONUtil.parseJSON(
								notification.getNotificationContent(),
								ServiceReceipt.class);
						convertView = notificationFactory
								.setupServiceReceiptsHead(convertView, receipt,
										notification,  null);
					}
					
				} else if (notification.getSubNotificationType() == 35
						|| notification.getSubNotificationType() == 36
						|| notification.getSubNotificationType() == 68) {
					if (!StringUtil.isBlank(notification
							.getNotificationContent())) {
						// These subtypes pass the raw content string to the builder rather than a
						// parsed receipt.
						convertView = notificationFactory.setupSystemReceipts(
								convertView,
								notification.getNotificationContent(),
								notification,  null);
					} else {
						convertView = notificationFactory.setupSystemDefault(convertView, null);
					}

				} else if (notification.getSubNotificationType() == 60
						|| notification.getSubNotificationType() == 61
						|| notification.getSubNotificationType() == 62
						|| notification.getSubNotificationType() == 63
						|| notification.getSubNotificationType() == 64) {
					// Subtypes 60 to 64 use the payment receipt layout.
					ServiceReceipt receipt = JSONUtil.parseJSON(
							notification.getNotificationContent(),
							ServiceReceipt.class);
					convertView = notificationFactory
							.setupServiceReceiptsPayment(convertView, receipt,
									notification,  null);
				} else if (notification.getSubNotificationType() == 70) {
					final ServiceReceipt receipt = JSONUtil.parseJSON(
							notification.getNotificationContent(),
							ServiceReceipt.class);
					NotificationRecentAdapter.NotificationClickListener listener = null;
					// A click handler is attached only when parsing produced a receipt with a
					// non-blank URL. Otherwise the builder receives a null listener.
					if (receipt != null && StringUtil.isNotBlank(receipt.getUrl())) {
						listener =  new NotificationRecentAdapter.NotificationClickListener() {

							@Override
							public void onNotificationClick() {
								Intent mIntent = new Intent(mContext,
										WebActivity.class);
								String url = receipt.getUrl();
								StringBuilder sb = new StringBuilder(url);
								// The version is joined with ? or &, depending on whether the URL
								// already has a query. For example, a path /p becomes
								// /p?version=V, while /p?a=1 becomes /p?a=1&version=V.
								if (url.indexOf("?") != -1) {
									sb.append("&version=");
								} else {
									sb.append("?version=");
								}
								sb.append(PhoneUtil.getAppVersion(mContext));
								// 令牌只附加到本服务器地址的链接
								if (sb.indexOf("access_token") == -1 && String.valueOf(Uri.parse(url).getAuthority())
										.equalsIgnoreCase(Uri.parse(Configuration.getWebHost(mContext)).getAuthority())) {
									// Authorities are compared case-insensitively. String.valueOf
									// turns a missing authority into the text "null", so the
									// comparison does not throw. The token is skipped when the URL
									// already contains access_token or when the cached token is
									// empty.
									String accessToken = CacheUserData
											.getInstance().readToken();
									if (!StringUtil.isEmpty(accessToken)) {
										sb.append("&").append("access_token")
												.append("=").append(accessToken);
									}
								}
								// The locale comes from the cached language setting and is added
								// only when the URL has no locale text yet and the setting is not
								// blank. Like the token, it is always joined with &, because
								// version has already started a query.
								if (sb.indexOf("locale") == -1) {
									String locale = CacheAppData.read(mContext,
											"language");
									if (StringUtil.isNotBlank(locale)) {
										sb.append("&")
										.append("locale")
										.append("=")
										.append(locale);
									}
								}
								mIntent.putExtra("web_url",sb.toString());
								mContext.startActivity(mIntent);
								
							}
					};
						
					}
					
					// The builder receives the subtype, the time, the parsed receipt, which may be
					// null, and the listener, which may also be null.
					convertView = notificationFactory.setupSystemPushOpen(
							convertView, notification.getSubNotificationType(),
							notification.getNotificationTime(), receipt,listener
							);
				}else{
					convertView = notificationFactory.setupSystemDefault(convertView, null);
				}

			} else if (notification.getNotificationType() == 5) {
				// Type 5 rows are built from the comment attached to the notification.
				MComment comment = notification.getComment();
				convertView = notificationFactory.setupNotificationComment(
						convertView, comment);

			} else if (notification.getNotificationType() == 6) {
				convertView = notificationFactory.setupFollow(convertView,
						notification.getNotificationTime(),
						notification.getPersonID());
			} else if (notification.getNotificationType() == 9) {
				MFeed feed = notification.getFeed();
				// Feeds with info type "13" use the service push layout. Any other feed, including
				// one whose info type is null, uses the mention layout.
				if ("13".equals(feed.getInfoType())) {
					convertView = notificationFactory.setupServicePush(convertView, feed, null);
				}
				else {
					convertView = notificationFactory.setupAt(convertView, feed);
				}

			} else if (notification.getNotificationType() == 10) {
				// Type 10 also builds its row from the attached comment, but with the comment
				// mention layout.
				MComment comment = notification.getComment();
				convertView = notificationFactory
						.setupCommentAt(convertView, comment);

			} else if (notification.getNotificationType() == 11
					|| notification.getNotificationType() == 13
					 || notification.getNotificationType() == 12) {
				// Types 11, 12 and 13 share one builder that receives both the type and the
				// subtype, and the subtype may be null here.
				convertView = notificationFactory.setupSystem1(convertView,notification.getNotificationType(),notification.getSubNotificationType(),
						notification.getNotificationTime(), notification.getNotificationContent());

			} 
			else {
				convertView = notificationFactory.setupSystemDefault(convertView, null);
			}
		} else {
			// A notification without a type gets the default row.
			convertView = notificationFactory.setupSystemDefault(convertView, null);
		}
		return convertView;
	}
}
