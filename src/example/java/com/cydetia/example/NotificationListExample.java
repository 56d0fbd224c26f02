/*
 * Builds five sample notifications, binds them to a ListView through NotificationAtAdapter inside
 * a Robolectric activity, and prints each rendered row as title, time and content. The
 * notification helper fills the fields every entry shares, and text reads one TextView of a row
 * back as a String.
 */
package com.cydetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.view.main.adapter.NotificationAtAdapter;
import com.digiwin.dh.robam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** README example: a ListView with NotificationAtAdapter filled with a few notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListExample {

	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<MNotification> list = new ArrayList<>();
		// The three type-1 entries differ only in subtype (null, 27, 70) and content: plain text
		// for the first, a JSON object for the other two.
		list.add(notification(1, null, "今晚22:00系统维护"));
		list.add(notification(1, 27, "{\"content\":\"您的报修已受理\"}"));
		list.add(notification(1, 70, "{\"content\":\"新品上市\",\"url\":\"http://127.0.0.1:8080/promo\"}"));
		// This type-5 entry has no content of its own; its text is in the MComment attached below.
		MNotification comment = notification(5, null, null);
		MComment c = new MComment();
		c.setContent("这道菜做得真好");
		comment.setComment(c);
		list.add(comment);
		list.add(notification(6, null, null));

		ListView listView = new ListView(activity);
		listView.setAdapter(new NotificationAtAdapter(activity, list));
		activity.setContentView(listView);
		// Until the main looper is drained the ListView has not laid out, and getChildCount stays
		// zero.
		shadowOf(Looper.getMainLooper()).idle();
		// Only rows the ListView has created as children are printed, which can be fewer than the
		// five entries.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			System.out.println(text(row, R.id.notificationTitleTV) + " | " + text(row, R.id.notificationTimeTV)
					+ " | " + text(row, R.id.notificationContentTV));
		}
	}

	private static MNotification notification(Integer type, Integer subType, String content) {
		MNotification n = new MNotification();
		n.setNotificationType(type);
		n.setSubNotificationType(subType);
		n.setNotificationTime("2024-05-01 10:00");
		n.setNotificationContent(content);
		n.setPersonID("chef01");
		return n;
	}

	private static String text(View row, int id) {
		return String.valueOf(((TextView) row.findViewById(id)).getText());
	}
}
