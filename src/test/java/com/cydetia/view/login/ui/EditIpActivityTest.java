/*
 * Checks that the server edit screen refuses three actions with a toast and stays open: deleting
 * the server that is currently stored as the host, saving an over-long port, and saving a blank
 * address.
 */
package com.cydetia.view.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.digiwin.dh.robam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditIpActivityTest {

	@Test
	public void refusesDeletingServerInUseAndSavingPortOverLimit() {
		// The stored host is the same address and port as the extras, so this entry is the server
		// in use, and that is why the delete below is refused.
		CacheAppData.keep(RuntimeEnvironment.getApplication(), "mobile.host", "http://host.test:81");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditIpActivity.class)
				.putExtra("ip", "http://host.test").putExtra("port", "81").putExtra("des", "")
				.putExtra("position", 1).putExtra("isChecked", false);
		// setup() takes the screen through create, start and resume, so its views can be found and
		// clicked.
		EditIpActivity e = Robolectric.buildActivity(EditIpActivity.class, intent).setup().get();

		e.findViewById(R.id.bt_delete).performClick();
		assertEquals(e.getString(R.string.ip_press_error), ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());

		((TextView) e.findViewById(R.id.et_port)).setText("99999999999");
		e.findViewById(R.id.topRightTV).performClick();
		assertEquals(e.getString(R.string.ip_port_over), ShadowToast.getTextOfLatestToast());
		assertFalse(e.isFinishing());

		((TextView) e.findViewById(R.id.et_port)).setText("81");
		((TextView) e.findViewById(R.id.et_server_ip)).setText(" ");
		e.findViewById(R.id.topRightTV).performClick();
		assertEquals(e.getString(R.string.ip_please_add), ShadowToast.getTextOfLatestToast());
		// RESULT_CANCELED shows that the refused save set no result for the caller.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
		assertFalse(e.isFinishing());
	}
}
