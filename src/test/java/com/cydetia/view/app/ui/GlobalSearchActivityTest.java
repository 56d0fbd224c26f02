/*
 * Robolectric tests drive GlobalSearchActivity through its search box, history chips, hint panel,
 * embedded web page with its JavaScript bridges, voice dialog and QR scan. setUp starts a local
 * HTTP server and points the app host at it. It wipes the database, makes AsyncTasks run inline,
 * and stores user P1 in community C1 with token T1 before starting the activity. The helpers write
 * and read history rows directly through GlobalSearchDBProviderImpl. idle() drains the main looper
 * after UI actions so that posted work is done before each assertion.
 */
package com.cydetia.view.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.database.DBHelper;
import com.cydetia.mobile.android.framework.model.oauth.AccessToken;
import com.cydetia.view.app.model.GlobalSearch;
import com.cydetia.view.app.provider.impl.GlobalSearchDBProviderImpl;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.qrcode.ui.QrcodeScanActivity;
import com.cydetia.view.other.component.webview.manager.def.DJJavascriptImpl;
import com.cydetia.view.other.component.webview.manager.impl.BasicJavaScript;
import com.digiwin.dh.robam.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.core.XWalkView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalSearchActivityTest {

	private GlobalSearchActivity activity;
	private WebView webView;
	private EditText box;
	private GlobalSearchDBProviderImpl db;
	private StandInServer server = new StandInServer();

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the app's server (its re-sign-in runs when the screen starts with a token kept)
		server.start(0);
		CacheAppData.keep(app, "mobile.host", server.url());
		// Drops the database so history rows from an earlier test cannot show up.
		DBHelper.deleteDatabase(app);
		// Runs each AsyncTask on the calling thread, so database work the activity starts is
		// finished when the call returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		CacheAppData.keep(app, "personID", "P1");
		CacheAppData.keep(app, "communityID", "C1");
		AccessToken token = new AccessToken();
		token.setAccess_token("T1");
		AccessTokenKeeper.keep(token);
		db = new GlobalSearchDBProviderImpl(app);
		activity = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
		// The page lives in an XWalkView whose first child is the Android WebView; its shadow
		// records loaded URLs and the installed clients.
		webView = (WebView) ((XWalkView) activity.findViewById(R.id.global_webView)).getChildAt(0);
		box = activity.findViewById(R.id.global_searchContentET);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void focusListsNewestTenOfTheUserAndClearEmptiesThem() {
		// Twelve rows for P1 plus one for P2: the chips show only P1's ten newest, k12 first down
		// to k3, which leaves out k1, k2 and P2's row.
		for (int i = 1; i <= 12; i++) {
			db.save(row("P1", "k" + i));
		}
		db.save(row("P2", "other"));
		box.requestFocus();
		idle();
		assertEquals(10, chips().getChildCount());
		assertEquals("k12", chip(0));
		assertEquals("k3", chip(9));
		assertTrue(shown(R.id.ll_global_search_history));
		// Clearing deletes only the current user's rows and then shows the empty-list hint in
		// place of the history.
		activity.findViewById(R.id.ll_global_clear).performClick();
		idle();
		assertTrue(rows("P1").isEmpty());
		assertEquals(1, rows("P2").size());
		assertTrue(shown(R.id.global_hintView));
		assertEquals(activity.getString(R.string.global_search_empty), text(R.id.hint_textTV));
	}

	@Test
	public void searchWaitsForThePageSavesOnceAndChipsSearchAgain() {
		// The page has not finished loading yet, so the search waits behind a loading dialog.
		// Finishing the page sends constructSearchEnter with the term and closes the dialog.
		search("abc");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "page");
		idle();
		assertEquals("javascript:constructSearchEnter('abc')", shadowOf(webView).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "page"); // a later load repeats no search
		// Each page finish also loads the da.check script with msg ok, which is now the last URL.
		assertEquals("javascript:if(da){da.check('{\"msg\":\"ok\"}')}", shadowOf(webView).getLastLoadedUrl());
		// Searching the same term again adds no second history row.
		search("abc");
		assertEquals(1, rows("P1").size());
		// A term made only of spaces shows the R.string.text toast.
		search("  ");
		assertEquals(activity.getString(R.string.text), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.global_searchClearContentIV).performClick();
		idle();
		// A blank load first proves that the chip click below is what sends the search.
		webView.loadUrl("about:blank");
		// The page has already finished, so tapping a chip searches its term straight away.
		chips().getChildAt(0).performClick();
		assertEquals("javascript:constructSearchEnter('abc')", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkTheErrorHintsReloadSearchesAgain() {
		// The page must be finished first, or the search would wait for the page instead of
		// checking the network.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "page");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the search shows the error hint and saves no history row.
		shadowOf(cm).setActiveNetworkInfo(null);
		search("abc");
		assertTrue(shown(R.id.global_hintView));
		assertTrue(rows("P1").isEmpty());
		// Restoring the saved NetworkInfo lets the reload button's search go through, hide the
		// hint and save the term once.
		shadowOf(cm).setActiveNetworkInfo(network);
		activity.findViewById(R.id.hint_reloadBT).performClick();
		idle();
		assertFalse(shown(R.id.global_hintView));
		assertEquals("javascript:constructSearchEnter('abc')", shadowOf(webView).getLastLoadedUrl());
		assertEquals(1, rows("P1").size());
	}

	@Test
	public void pageLoadsWithTheAppAgentTellsCheckAndShowsLoadErrors() {
		// The page URL carries C1 and P1 from setUp as companyID and personID.
		assertEquals(Configuration.getWebHost(activity) + "/web/search/global.html?companyID=C1&personID=P1",
				shadowOf(webView).getLastLoadedUrl());
		// The app package and version 1.0 are appended after a space to the WebView's user agent.
		assertTrue(webView.getSettings().getUserAgentString().endsWith(" com.digiwin.dh.robam/1.0"));
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "page");
		assertEquals("javascript:if(da){da.check('{\"msg\":\"ok\"}')}", shadowOf(webView).getLastLoadedUrl());
		// A load error brings up the network-error form of HintView, the only form with a visible
		// reload button.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", "page");
		assertTrue(shown(R.id.global_hintView));
		assertTrue(shown(R.id.hint_reloadBT));
	}

	@Test
	public void bridgesOpenFeedDetailAndProductAndIgnoreInputFocus() {
		String host = Configuration.getWebHost(activity);
		((DJJavascriptImpl) shadowOf(webView).getJavascriptInterface("dj")).showFeedDetail("{\"feedID\":\"F1\"}");
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("F1", detail.getStringExtra("feedID"));
		// Starts the detail screen from that intent to check that it loads the feed page for F1.
		DetailActivity page = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
		WebView pageView = (WebView) ((XWalkView) page.findViewById(R.id.web_view)).getChildAt(0);
		assertEquals(host + "/web/feed/detail.html?feedID=F1", shadowOf(pageView).getLastLoadedUrl());
		((DJJavascriptImpl) shadowOf(webView).getJavascriptInterface("dj")).showProduct("{\"productID\":\"PR1\"}");
		Intent product = shadowOf(activity).getNextStartedActivity();
		// The product page URL gets the community from setUp and the kept access token T1.
		assertEquals(host + "/web/product/detail.html?productId=PR1&companyID=C1&access_token=T1",
				product.getStringExtra("web_url"));
		((BasicJavaScript) shadowOf(webView).getJavascriptInterface("injs")).onInputFoucs("in", "text", "v");
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void voiceInputFillsTheBoxSearchesAndSaves() {
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "page");
		// With the box empty, this icon opens a dialog with an edit field. Filling it and pressing
		// OK puts the words in the box, searches them and saves them.
		activity.findViewById(R.id.global_searchClearContentIV).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(android.R.id.edit)).setText("语音词");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("语音词", box.getText().toString());
		assertEquals("javascript:constructSearchEnter('语音词')", shadowOf(webView).getLastLoadedUrl());
		assertEquals("语音词", rows("P1").get(0).getsName());
	}

	@Test
	public void scannedQrTextFillsTheBoxAndListsHistory() throws Exception {
		db.save(row("P1", "old"));
		// The scan button starts the scanner for a result with needReturn set to directReturn, so
		// the decoded text comes straight back.
		activity.findViewById(R.id.global_scanInput).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("directReturn", scan.getStringExtra("needReturn"));
		QrcodeScanActivity scanner = Robolectric.buildActivity(QrcodeScanActivity.class, scan).setup().get();
		// The scanner asks the camera for a photo and gives the target file as EXTRA_OUTPUT.
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Draws a real 200x200 QR code for qr-term pixel by pixel, black where the matrix is set
		// and white elsewhere, so the scanner has a readable image.
		BitMatrix matrix = new QRCodeWriter().encode("qr-term", BarcodeFormat.QR_CODE, 200, 200);
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
			}
		}
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);// file_paths: <cache>/qrcode as "qrcode"
		// The URI path is resolved under the cache directory, which puts the PNG where the scanner
		// will look for the photo.
		try (OutputStream stream = new FileOutputStream(new File(scanner.getCacheDir(), out.getPath()))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		// Returning the camera result makes the scanner decode the picture and finish with
		// RESULT_OK; its result intent is then handed to the search screen.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		idle();
		// The decoded text fills the box and the box takes focus. Focus lists the history, so the
		// saved row "old" is the first chip.
		assertEquals("qr-term", box.getText().toString());
		assertTrue(box.hasFocus());
		assertEquals("old", chip(0));
	}

	/**
	 * Builds a history row for the given user in community C1.
	 */
	private GlobalSearch row(String uid, String name) {
		GlobalSearch row = new GlobalSearch();
		row.setUid(uid);
		row.setcID("C1");
		row.setsName(name);
		return row;
	}

	/**
	 * A GlobalSearch with only uid set is used as the filter for db.find.
	 */
	private List<GlobalSearch> rows(String uid) {
		GlobalSearch filter = new GlobalSearch();
		filter.setUid(uid);
		return db.find(filter);
	}

	/**
	 * Sets the text and fires the keyboard's search action, as pressing search on the keyboard
	 * would.
	 */
	private void search(String term) {
		box.setText(term);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	private ViewGroup chips() {
		return activity.findViewById(R.id.warpContent);
	}

	/**
	 * The chips are TextViews inside the warpContent layout, in display order.
	 */
	private String chip(int index) {
		return ((TextView) chips().getChildAt(index)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
