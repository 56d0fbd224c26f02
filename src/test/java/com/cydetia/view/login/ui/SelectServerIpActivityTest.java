/*
 * Exercises the server list screen end to end. The list is kept as JSON under the "ip" cache key,
 * and its first entry is the system server, which follows the bundled host. Adding a server, or
 * editing and deleting one through EditIpActivity, rewrites that stored list. Ticking a row and
 * pressing the footer button contacts that address: a reachable StandInServer becomes the stored
 * mobile.host, an unreachable one brings a retry-or-quit dialog, and a stale database is reset
 * before an update prompt closes the screen. Work off the main thread is awaited by polling while
 * idling the main looper.
 */
package com.cydetia.view.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.cache.SynchBasicKeeper;
import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.model.database.Database;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;
import com.cydetia.view.login.model.ServerBean;
import com.digiwin.dh.robam.R;
import com.google.gson.reflect.TypeToken;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SelectServerIpActivityTest {
	/**
	 * This is the application context that every cache read and write in the tests goes through.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@After
	public void tearDown() {
		// Only tests that started a server set this field, so the other tests have nothing to
		// stop.
		if (server != null) server.stop();
	}

	private SelectServerIpActivity open() {
		return Robolectric.buildActivity(SelectServerIpActivity.class).setup().get();
	}

	private ArrayList<ServerBean> saved() {
		// Parses whatever the screen last stored under "ip" back into beans, so each assertion
		// sees the saved state rather than the views.
		return JSONUtil.parseJSON(CacheAppData.read(ctx, "ip"), new TypeToken<ArrayList<ServerBean>>() {}.getType());
	}

	/**
	 * Seeds a two-entry list before the screen opens. Entry 0 is the system server on 8080, and
	 * entry 1, which is unchecked, is the server under test.
	 */
	private void keepList(String systemIp, String ip, String port) {
		ServerBean b = new ServerBean();
		b.setIp(ip);
		b.setPort(port);
		ArrayList<ServerBean> list = new ArrayList<ServerBean>();
		list.add(new ServerBean());
		list.add(b);
		list.get(0).setIp(systemIp);
		list.get(0).setPort("8080");
		list.get(0).setIsSystem(true);
		CacheAppData.keep(ctx, "ip", JSONUtil.toJSON(list));
	}

	private static View row(SelectServerIpActivity a, int position) {
		ListView lv = a.findViewById(R.id.lv_service_list);
		// Builds a fresh row from the adapter instead of reading an on-screen child, so it works
		// even when the list has not been laid out.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// Polls at most 400 times with 25 ms sleeps, about ten seconds in all. The sleep lets
		// background threads move on, and idling lets their posted results run. The test fails if
		// the condition never holds.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** ticks row 1 and presses the footer button */
	private static void checkRow1(SelectServerIpActivity a) {
		row(a, 1).findViewById(R.id.cb_service_ip).performClick();
		ListView lv = a.findViewById(R.id.lv_service_list);
		// The footer is the adapter's last item, at count minus 1, and its button confirms the
		// ticked row.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).findViewById(R.id.bt_add_server_ip).performClick();
	}

	@Test
	public void firstOpenBuildsListFromCurrentServer() {
		SelectServerIpActivity a = open();
		ArrayList<ServerBean> list = saved();
		assertEquals(1, list.size());
		// With nothing stored, the list is built from the current server as one entry: the local
		// address on 8080, checked and marked as system.
		assertEquals("http://127.0.0.1", list.get(0).getIp());
		assertEquals("8080", list.get(0).getPort());
		assertTrue(list.get(0).getChecked() && list.get(0).getIsSystem());
		View row = row(a, 0);
		assertEquals("http://127.0.0.1:8080", ((TextView) row.findViewById(R.id.tv_ip)).getText().toString());
		// The system row hides its arrow, while an added row shows it (see the last test of
		// adding).
		assertEquals(View.GONE, row.findViewById(R.id.arrowRight).getVisibility());
	}

	@Test
	public void systemEntryFollowsBundledHost() {
		// Both the system entry and the host point at an old address. After opening, both follow
		// the bundled host instead.
		keepList("http://old.test", "http://other.test", "81");
		CacheAppData.keep(ctx, "mobile.host", "http://old.test:8080");
		open();
		assertEquals("http://127.0.0.1", saved().get(0).getIp());
		assertEquals("http://127.0.0.1:8080", CacheAppData.read(ctx, "mobile.host"));
	}

	@Test
	public void addsServerAndRefusesPortAndRemarkOverLimits() {
		SelectServerIpActivity a = open();
		// topRightTV reveals the add panel, the same button that saves on the edit screen.
		a.findViewById(R.id.topRightTV).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add_ip).getVisibility());
		((TextView) a.findViewById(R.id.et_server_ip)).setText("  ");
		a.findViewById(R.id.bt_add).performClick();
		// A blank address is refused and the stored list keeps its single entry.
		assertEquals(a.getString(R.string.ip_please_add), ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved().size());
		((TextView) a.findViewById(R.id.et_server_ip)).setText("HTTPS://host.test");
		((TextView) a.findViewById(R.id.et_port)).setText("65536");
		a.findViewById(R.id.bt_add).performClick();
		assertEquals(a.getString(R.string.ip_port_over), ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_port)).setText("8080");
		((TextView) a.findViewById(R.id.et_remark)).setText("1234567890123456");
		a.findViewById(R.id.bt_add).performClick();
		assertEquals(a.getString(R.string.ip_des_limit), ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_port)).setText("99999999999");
		a.findViewById(R.id.bt_add).performClick();
		assertEquals(a.getString(R.string.ip_port_over), ShadowToast.getTextOfLatestToast());
		assertEquals(1, saved().size());
		((TextView) a.findViewById(R.id.et_port)).setText("8080");

		((TextView) a.findViewById(R.id.et_remark)).setText("测试");
		a.findViewById(R.id.bt_add).performClick();
		ArrayList<ServerBean> list = saved();
		assertEquals(2, list.size());
		// The upper-case scheme was stored in lower case.
		assertEquals("https://host.test", list.get(1).getIp());
		assertEquals("8080", list.get(1).getPort());
		assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.arrowRight).getVisibility());
	}

	@Test
	public void editsThenDeletesServerThroughEditScreen() {
		keepList("http://127.0.0.1", "http://host.test", "81");
		SelectServerIpActivity a = open();

		row(a, 1).performClick();
		// The row starts EditIpActivity for a result. That intent, which carries the row's values,
		// is reused to build the edit screen.
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		EditIpActivity e = Robolectric.buildActivity(EditIpActivity.class, edit).setup().get();
		assertEquals("81", ((TextView) e.findViewById(R.id.et_port)).getText().toString());
		((TextView) e.findViewById(R.id.et_port)).setText("8443");
		e.findViewById(R.id.topRightTV).performClick();
		assertTrue(e.isFinishing());
		// The edit screen's result is handed to the list by hand, since the two activities were
		// built apart.
		shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
		assertEquals("8443", saved().get(1).getPort());

		row(a, 1).performClick();
		edit = shadowOf(a).getNextStartedActivityForResult().intent;
		e = Robolectric.buildActivity(EditIpActivity.class, edit).setup().get();
		e.findViewById(R.id.bt_delete).performClick();
		// Result code 2 marks a delete, and the list drops the row when it receives it.
		assertEquals(2, shadowOf(e).getResultCode());
		shadowOf(a).receiveResult(edit, 2, shadowOf(e).getResultIntent());
		assertEquals(1, saved().size());
	}

	@Test
	public void checkedServerBecomesCurrentHost() throws Exception {
		server = new StandInServer();
		// start(0) returns the port the server took, and that port goes into row 1.
		int port = server.start(0);
		keepList("http://127.0.0.1", "http://127.0.0.1", String.valueOf(port));
		SelectServerIpActivity a = open();
		checkRow1(a);
		// Once the host equals the server's URL, the basic synch info must exist and row 1 must be
		// marked checked.
		runUntil(() -> server.url().equals(CacheAppData.read(ctx, "mobile.host")));
		assertTrue(SynchBasicKeeper.exist(ctx));
		assertTrue(saved().get(1).getChecked());
		// Three more seconds of looper time let the confirming toast appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(a.getString(R.string.ip_set_ok) + server.url(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongAddressOffersQuitOrTryAgain() throws Exception {
		server = new StandInServer();
		server.start(0);
		CacheAppData.keep(ctx, "mobile.host", server.url()); // the working server in use
		// Binding port 0 and closing it at once yields a port that nothing listens on, so
		// connecting to it fails.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		keepList("http://127.0.0.1", "http://127.0.0.1", String.valueOf(port));
		SelectServerIpActivity a = open();
		checkRow1(a);
		BooleanSupplier checked = () -> {
			// Each poll moves the looper on three seconds. Polling ends when the latest dialog is
			// no longer the progress dialog.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			return !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		};
		runUntil(checked);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.ip_error), shadowOf(d).getMessage().toString());
		// After the retry fails again, the same error dialog returns and the host is still the
		// working server.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // try again: the closed port once more
		runUntil(checked);
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.ip_error), shadowOf(d).getMessage().toString());
		assertEquals(server.url(), CacheAppData.read(ctx, "mobile.host"));
		// Quitting shows a toast naming the address and port that failed, and leaves the host
		// unchanged.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.Server_Address_Not_Correct) + "http://127.0.0.1:" + port,
				ShadowToast.getTextOfLatestToast());
		assertEquals(server.url(), CacheAppData.read(ctx, "mobile.host"));
	}

	@Test
	public void staleDatabaseIsResetThenUpdateCheckClosesScreen() throws Exception {
		server = new StandInServer();
		server.setAppVersion(1, "1.0");
		int port = server.start(0);
		keepList("http://127.0.0.1", "http://127.0.0.1", String.valueOf(port));
		// Stored synch info together with a version-1 robam.db that holds only a feed table makes
		// the database stale.
		SynchBasicKeeper.keep(ctx, new MBasicTransInfo());
		DBHelper.deleteDatabase(ctx);
		SQLiteDatabase stale = ctx.openOrCreateDatabase("robam.db", 0, null);
		stale.execSQL("CREATE TABLE feed(feedID TEXT PRIMARY KEY)");
		stale.setVersion(1);
		stale.close();

		SelectServerIpActivity a = open();
		checkRow1(a);
		// alertDialog is read straight from the activity. Its positive button accepts the update
		// prompt, which closes the screen.
		runUntil(() -> a.alertDialog != null && a.alertDialog.isShowing());
		((AlertDialog) a.alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runUntil(a::isFinishing);
		// After the reset, Database.size() is 3.
		assertEquals(3, Database.size());
	}
}
