/*
 * Robolectric tests for two notification views built on a plain activity. NotifyErrorView's retry
 * and back buttons must each reach only their own listener. NotifyProgressView must use the topbar
 * blue colour for both its intro label and the text its progress view draws.
 */
package com.cydetia.view.app.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.digiwin.dh.robam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifyViewsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void retryAndBackReachOnlyTheirOwnListeners() {
		NotifyErrorView view = new NotifyErrorView(activity);
		view.getRetryBT().performClick(); // no listener yet: nothing happens
		view.getBackBT().performClick();
		// Two counters, retry first and back second, show which listener each click reached.
		final int[] clicks = new int[2];
		view.setOnRetryListener(() -> clicks[0]++);
		view.setOnBackListener(() -> clicks[1]++);
		view.getRetryBT().performClick();
		assertArrayEquals(new int[] {1, 0}, clicks);
		view.getBackBT().performClick();
		assertArrayEquals(new int[] {1, 1}, clicks);
	}

	@Test
	public void progressViewTakesTheThemeColour() {
		NotifyProgressView view = new NotifyProgressView(activity);
		int blue = activity.getColor(R.color.topbar_blue); // the app has no "titleColor"
		assertEquals(blue, view.getProgressIntroView().getCurrentTextColor());
		final List<Integer> textColours = new ArrayList<>();
		// The progress view needs a size before it can draw. The canvas records the paint colour
		// of each drawText call instead of painting.
		view.getProgressView().layout(0, 0, 200, 200);
		view.getProgressView().draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				textColours.add(paint.getColor());
			}
		});
		// The first text the progress view draws uses the same blue as the intro label.
		assertEquals(blue, (int) textColours.get(0));
	}
}
