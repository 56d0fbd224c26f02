/*
 * Checks application-wide behaviour against a StandInServer that holds one user and is stored as
 * the host before each test. It covers the crash handler being installed and passing crashes on,
 * the web view's file-URL setting, the chain of screens the splash starts, and the token check
 * when MainActivity opens. An unchanged token brings no prompt, while a revoked one prompts, and
 * confirming signs out. A wrong password makes the OAuth call throw.
 */
package com.cydetia.view.other.context;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.webkit.WebView;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.base.cache.AccessTokenKeeper;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.login.ui.IntroDelayShowActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.xwalk.core.XWalkView;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

	private StandInServer server;
	private GlobalApplication app;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer();
		// The user's person ID, P1, matches the personID that signIn stores.
		server.addUser("zhang", "secret", "P1", "C1");
		server.start(0);
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		// The host is pointed at this server before every test, so the providers and screens talk
		// to it.
		CacheAppData.keep(app, "mobile.host", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startUpInstallsCrashHandlerAndLauncherStacksIntroScreensOverHome() {
		// The application has already made CrashHandler the default handler by the time a test
		// runs.
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		Throwable[] handedOn = new Throwable[1];
		// A recorder replaces the default handler and init runs again, so the crash below must be
		// passed on to whichever handler was the default when init ran.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		CrashHandler.getInstance().init(app);
		RuntimeException crash = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);
		// a file page in the app's web views reads no other file or origin
		assertFalse(((WebView) new XWalkView(app).getChildAt(0)).getSettings().getAllowUniversalAccessFromFileURLs());

		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		// The splash finishes at once after starting the screens checked below.
		assertTrue(splash.isFinishing());
		// one stack, the top first: the delay screen, then the guide, then the home screen
		ShadowApplication shadow = shadowOf(app);
		assertEquals(IntroDelayShowActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		Intent guide = shadow.getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), guide.getComponent().getClassName());
		// The guide gets three backgrounds and three logos, the same shape IntroScreensTest passes
		// in.
		assertEquals(3, guide.getStringArrayExtra("background").length);
		assertEquals(3, guide.getStringArrayExtra("image").length);
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unchangedTokenGetsNoPrompt() throws Exception {
		signIn();
		Robolectric.setupActivity(MainActivity.class);
		finishTasks();
		// With the token still valid, no dialog appears and the token stays stored.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNotNull(AccessTokenKeeper.read());
	}

	@Test
	public void revokedTokenPromptsAndOkSignsOut() throws Exception {
		signIn();
		// Revoking on the server side is what makes the check during MainActivity's start fail.
		server.revokeTokens("zhang");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		finishTasks();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		// Confirming clears the token and person ID, finishes the main screen, and starts the
		// splash again.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertNull(AccessTokenKeeper.read());
		assertNull(DJCacheUtil.readPersonID());
		assertTrue(main.isFinishing());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test(expected = AppException.class)
	public void wrongPasswordIsRefused() throws Exception {
		// The OAuth call throws AppException for a wrong password.
		ProviderFactory.getOauthProvider(app).oauth("zhang", "wrong", server.url());
	}

	private void signIn() throws Exception {
		// Signs in for real against the server, then stores the same credentials and person ID
		// that MainActivity's token check relies on.
		AccessTokenKeeper.keep(ProviderFactory.getOauthProvider(app).oauth("zhang", "secret", server.url()));
		CacheAppData.keep(app, "Username", "zhang");
		CacheAppData.keep(app, "Password", "secret");
		CacheAppData.keep(app, "personID", "P1");
	}

	/** Waits for the AsyncTasks started so far, then runs their results on the main looper. */
	private void finishTasks() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs one task at a time in order, so this latch task runs only after
		// every task queued before it. Ten seconds bounds the wait.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		shadowOf(getMainLooper()).idle();
	}
}
