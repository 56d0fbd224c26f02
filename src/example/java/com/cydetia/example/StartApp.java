package com.cydetia.example;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.login.ui.SplashActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import standin.StandInServer;

/**
 * Starts the app under Robolectric, its host: the stand-in server on a free port as "mobile.host", the launcher
 * with the real GlobalApplication, then 20 s of the main looper. The host plays the activity manager (it opens
 * the screens the app starts and drops those that finish) and the media player (the one-second clip is prepared
 * and ends); the person swipes the guide. Each screen that opens is printed with its visible texts and saved as
 * target/start-N-Screen.png. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private final List<Intent> stack = new ArrayList<>();
	private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
	private Activity shown;
	private int screens;

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer();
		server.addUser("zhang", "123456", "P1", "C1");
		server.start(0);
		Application app = RuntimeEnvironment.getApplication();
		CacheAppData.keep(app, "mobile.host", server.url());
		System.out.println("app " + app.getClass().getName() + ", stand-in server at " + server.url());

		push(new Intent(app, SplashActivity.class));
		for (int step = 0; step < 40; step++) {
			showTop();
			Intent started;
			List<Intent> startedNow = new ArrayList<>();
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				startedNow.add(0, started); // Robolectric hands them back newest first
			}
			startedNow.forEach(this::push);
			for (int i = controllers.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = controllers.get(i);
				if (c != null && c.get().isFinishing()) {
					if (c.get() == shown) {
						c.pause().stop();
						shown = null;
					}
					c.destroy();
					controllers.remove(i);
					stack.remove(i);
				}
			}
			showTop();
			actOnTop();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		System.out.println("rests on " + (shown == null ? "no screen" : shown.getClass().getSimpleName()));
		server.stop();
	}

	private void push(Intent intent) {
		stack.add(intent);
		controllers.add(null);
	}

	/** Opens (or brings back) the top screen as the activity manager would, and prints it when it changes. */
	private void showTop() throws Exception {
		if (stack.isEmpty()) {
			return;
		}
		int top = stack.size() - 1;
		ActivityController<? extends Activity> c = controllers.get(top);
		if (c != null && c.get() == shown) {
			return;
		}
		if (shown != null) {
			lookup(shown).pause();
		}
		if (c == null) {
			Intent intent = stack.get(top);
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			c = Robolectric.buildActivity(cls, intent).setup();
			controllers.set(top, c);
		} else {
			c.restart().resume();
		}
		if (shown != null && !shown.isFinishing()) {
			lookup(shown).stop();
		}
		shown = c.get();
		shadowOf(getMainLooper()).idle();
		print(shown);
	}

	private ActivityController<? extends Activity> lookup(Activity activity) {
		for (ActivityController<? extends Activity> c : controllers) {
			if (c != null && c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	/** The host's media player prepares the clip and ends it a second later; the person swipes the guide on. */
	private void actOnTop() {
		VideoView video = shown == null ? null : shown.findViewById(com.digiwin.dh.robam.R.id.videoview);
		if (video != null && video.getTag() == null) {
			ShadowVideoView player = shadowOf(video);
			System.out.println("  media player: prepares " + player.getVideoURIString());
			player.getOnPreparedListener().onPrepared(new MediaPlayer());
			video.setTag("prepared");
			video.postDelayed(() -> player.getOnCompletionListener().onCompletion(new MediaPlayer()), 1000);
		}
		ViewPager vp = shown == null ? null : shown.findViewById(com.digiwin.dh.robam.R.id.vp);
		if (vp != null && !shown.isFinishing()) {
			System.out.println("  person: swipes the guide on from page " + (vp.getCurrentItem() + 1));
			vp.setCurrentItem(vp.getCurrentItem() + 1);
		}
	}

	private void print(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collect(decor, texts);
		screens++;
		System.out.println("screen " + screens + ": " + activity.getClass().getSimpleName() + " " + texts);
		if (decor.getWidth() > 0 && decor.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(
					"target/start-" + screens + "-" + activity.getClass().getSimpleName() + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
