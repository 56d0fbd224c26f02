/*
 * Drives the three intro screens: the timed delay screen, the paged guide that hands on to the
 * video, and the video screen with its delayed skip control, back-key handling and swipe to close.
 * The main looper's clock is moved forward by hand, so delayed posts run at chosen moments and the
 * timings can be pinned.
 */
package com.cydetia.view.login.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.digiwin.dh.robam.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class IntroScreensTest {

	@Test
	public void delayScreenClosesAfterItsSecondsOrAtOnceOnSkip() {
		IntroDelayShowActivity waiting = Robolectric.setupActivity(IntroDelayShowActivity.class);
		// Idling 2.9 s and then 0.2 s more pins the close to between 2.9 and 3.1 seconds after
		// start.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(waiting.isFinishing());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(waiting.isFinishing());

		IntroDelayShowActivity skipped = Robolectric.setupActivity(IntroDelayShowActivity.class);
		// The skip closes the screen at once, with no looper time passing.
		skipped.findViewById(R.id.tbgb_skip).performClick();
		assertTrue(skipped.isFinishing());
	}

	@Test
	public void guidePagesWithDotsAndGoesOnToTheVideoPastTheLastPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class)
				.putExtra("background", new String[] { "intro_bg_1", "intro_bg_2", "intro_bg_3" })
				.putExtra("image", new String[] { "intro_logo_1", "intro_logo_2", "intro_logo_3" });
		IntroActivity guide = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
		ViewPager vp = guide.findViewById(R.id.vp);
		LinearLayout dots = guide.findViewById(R.id.dot_ll);
		assertEquals(3, dots.getChildCount());
		vp.setCurrentItem(2);
		// On the last page, index 2, intro_tv is hidden. It is looked up through the pager.
		assertEquals(View.GONE, vp.findViewById(R.id.intro_tv).getVisibility());
		assertFalse(guide.isFinishing());
		// Index 3 is one past the last page, and selecting it both finishes the guide and starts
		// the video screen.
		vp.setCurrentItem(3);
		assertTrue(guide.isFinishing());
		assertEquals(IntroVideoActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoShowsSkipAfterItsTimingSwallowsBackAndClosesOnLeftSwipe() {
		IntroVideoActivity video = Robolectric.setupActivity(IntroVideoActivity.class);
		View next = video.findViewById(R.id.intro_next);
		ShadowVideoView player = shadowOf((VideoView) video.findViewById(R.id.videoview));
		// The URI ends with the raw resource id, so the bundled media is what plays.
		assertTrue(player.getVideoURIString().endsWith("/" + R.raw.media));
		// The prepared callback is fired by hand. The skip control stays hidden until two seconds
		// of looper time have passed after it.
		player.getOnPreparedListener().onPrepared(new MediaPlayer());
		assertEquals(View.GONE, next.getVisibility());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, next.getVisibility());

		// Back returns false and does not finish the screen, so the video cannot be left that way.
		assertFalse(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(video.isFinishing());

		View whole = video.findViewById(R.id.rl_whole);
		long now = SystemClock.uptimeMillis();
		// Down at x 400 and up at x 50 on the same row is a 350 px move to the left. It closes the
		// screen without starting any other activity.
		whole.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
		whole.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100, 0));
		assertTrue(video.isFinishing());
		assertNull(shadowOf(video).getNextStartedActivity());
	}
}
