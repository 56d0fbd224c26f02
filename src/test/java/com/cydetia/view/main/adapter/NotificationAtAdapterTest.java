/*
 * Checks how NotificationAtAdapter turns notifications into rows and clicks into pages. The title
 * comes from the type and sub-type. The content is either shown as given or taken from a JSON
 * "content" field, and a default row is shown when there is nothing to show. Clicking a sub-type
 * 70 row opens WebActivity with its URL extended by version, locale and, for the app's web host
 * only, the access token.
 */
package com.cydetia.view.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.digiwin.dh.robam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationAtAdapterTest {
	/**
	 * A bare set-up Activity hosts the list and records the activities that clicks start.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * Time and person are fixed, so only type, sub-type and content differ between rows.
	 */
	private static MNotification notification(Integer type, Integer subType, String content) {
		MNotification n = new MNotification();
		n.setNotificationType(type);
		n.setSubNotificationType(subType);
		n.setNotificationTime("2024-05-01 10:00");
		n.setNotificationContent(content);
		n.setPersonID("P7");
		return n;
	}

	/**
	 * Renders a row as title and content joined by "|", so one string comparison checks both.
	 */
	private String row(View row) {
		return ((TextView) row.findViewById(R.id.notificationTitleTV)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.notificationContentTV)).getText();
	}

	private String kind(int res) {
		return activity.getString(res) + "|";
	}

	@Test
	public void listShowsEachKindAndThePushRowOpensItsPage() {
		AccessToken token = new AccessToken();
		token.setAccess_token("T1");
		AccessTokenKeeper.keep(token);
		// The token T1 kept above and this locale are what the clicked URLs get appended. The web
		// host is read after both are stored.
		CacheAppData.keep(activity, "language", "zh_CN");
		String host = Configuration.getWebHost(activity);
		List<MNotification> list = Arrays.asList(notification(1, null, "服务器维护"),
				notification(1, 27, "{\"content\":\"已受理\"}"),
				notification(1, 70, "{\"content\":\"新活动\",\"url\":\"" + host + "/page?id=1\"}"),
				notification(1, 70, "{\"content\":\"旧活动\",\"url\":\"" + host + "/p?access_token=X\"}"),
				notification(2, null, null));
		// The adapter sits in a ListView set as content, and the looper is idled, so the rows
		// exist as laid-out children that can be clicked.
		ListView listView = new ListView(activity);
		listView.setAdapter(new NotificationAtAdapter(activity, list));
		activity.setContentView(listView);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(list.size(), listView.getChildCount());
		// With no sub-type, the content shows as given. Sub-types 27 and 70 show the JSON
		// "content" field. Type 2 with null content gets the default title and text.
		assertEquals(kind(R.string.notification_system) + "服务器维护", row(listView.getChildAt(0)));
		assertEquals(kind(R.string.notification_service_receipts) + "已受理", row(listView.getChildAt(1)));
		assertEquals(kind(R.string.notification_push_open) + "新活动", row(listView.getChildAt(2)));
		assertEquals(kind(R.string.notification_default) + activity.getString(R.string.notification_default_content),
				row(listView.getChildAt(4)));

		listView.getChildAt(2).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// A URL on the app's web host gets version, then the kept token, then the locale appended,
		// in that order.
		assertEquals(host + "/page?id=1&version=1.0&access_token=T1&locale=zh_CN", page.getStringExtra("web_url"));
		listView.getChildAt(3).performClick();
		// A URL that already carries access_token keeps its own and gets no second one.
		assertEquals(host + "/p?access_token=X&version=1.0&locale=zh_CN",
				shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));
		new NotificationAtAdapter(activity, Arrays.asList(notification(1, 70,
				"{\"content\":\"外站\",\"url\":\"http://other.example/a\"}"))).getView(0, null, listView).performClick();
		assertEquals("http://other.example/a?version=1.0&locale=zh_CN",
				shadowOf(activity).getNextStartedActivity().getStringExtra("web_url"));
	}

	@Test
	public void blankReceiptsAndNoTypeShowTheDefaultRowAndSubType67TakesTheContentAsIs() {
		// Blank content under sub-types 27 and 35, and a null type, all fall back to the default
		// row. Sub-type 70 with empty content shows an empty text. Sub-type 67 shows its content
		// as given under the receipts heading.
		NotificationAtAdapter adapter = new NotificationAtAdapter(activity, Arrays.asList(
				notification(1, 27, " "), notification(1, 35, ""), notification(null, null, "x"),
				notification(1, 70, ""), notification(1, 67, "请完善个人资料")));
		ListView listView = new ListView(activity);
		String standard = kind(R.string.notification_default) + activity.getString(R.string.notification_default_content);
		// Row 4 is built first and its view is passed back for row 0, so the check proves that a
		// recycled row is fully rewritten.
		View recycled = adapter.getView(4, null, listView);
		assertEquals(kind(R.string.notification_receipts_head) + "请完善个人资料", row(recycled));
		assertEquals(standard, row(adapter.getView(0, recycled, listView)));
		assertEquals(standard, row(adapter.getView(1, null, listView)));
		assertEquals(standard, row(adapter.getView(2, null, listView)));
		assertEquals(kind(R.string.notification_push_open), row(adapter.getView(3, null, listView)));
	}
}
