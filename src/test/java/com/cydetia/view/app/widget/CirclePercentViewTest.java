/*
 * Robolectric tests for CirclePercentView.setProgress(all, part, loadType). In dynamic mode the
 * percent counts up from zero on a timer and stops when the view is detached; it is clamped at
 * 100, and negative counts throw. One test also checks where the ring is drawn. drawn() calls
 * onDraw on a canvas that records texts instead of painting them, so tests read the percent label
 * and the "part/all" label as strings.
 */
package com.cydetia.view.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.cydetia.view.other.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CirclePercentViewTest {
	private final CirclePercentView view = new CirclePercentView(
			Robolectric.buildActivity(Activity.class).setup().get());

	/** The texts onDraw writes: the percent, then the "part/all" label. */
	private List<String> drawn() {
		// Returned in drawing order: the percent at index 0, then the part/all label.
		final List<String> texts = new ArrayList<>();
		view.onDraw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void dynamicProgressCountsUpFromZeroOnTheTimer() throws Exception {
		// Gives the view a size and draws once before any progress is set.
		view.layout(0, 0, 200, 200);
		drawn();
		// 3 of 8 is 37.5 percent, which shows as 37%, so the .5 is dropped.
		view.setProgress(8, 3, Constants.CIRCLE_PERCENT_DYNAMIC);
		List<String> first = drawn(); // the ring's timer may already have counted a step or two
		assertEquals("3/8", first.get(1));
		// Dynamic mode starts from zero, so the first frame is still below the target of 37.
		assertTrue(first.get(0), Integer.parseInt(first.get(0).replace("%", "")) < 37);
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to ten seconds, idling the main looper between short sleeps so the timer's
		// posted steps are applied.
		while (!drawn().get(0).equals("37%") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After a further pause the value is still 37%, so counting stops at the target.
		Thread.sleep(100);
		assertEquals(Arrays.asList("37%", "3/8"), drawn());
	}

	@Test
	public void detachedRingStopsCounting() throws Exception {
		((Activity) view.getContext()).setContentView(view);
		((ViewGroup) view.getParent()).removeView(view);
		// Progress set after the view was removed from its parent never moves off 0%.
		view.setProgress(8, 3, Constants.CIRCLE_PERCENT_DYNAMIC);
		Thread.sleep(200);
		assertEquals("0%", drawn().get(0));
	}

	@Test
	public void arcIsCentredWithTheRingInATallView() {
		// In a 200x300 view the circle and the arc share the vertical centre 150, halfway down the
		// height.
		view.layout(0, 0, 200, 300);
		final List<Float> centres = new ArrayList<>();
		view.onDraw(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				centres.add(cy);
			}

			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				centres.add(oval.centerY());
			}
		});
		assertEquals(Arrays.asList(150f, 150f), centres);
	}

	@Test
	public void progressIsClampedAndNegativeCountsThrow() {
		int staticLoad = Constants.CIRCLE_PERCENT_DYNAMIC + 1; // any other load type shows the value at once
		// With all set to 0, the view shows 0%.
		view.setProgress(0, 5, staticLoad);
		assertEquals("0%", drawn().get(0));
		view.setProgress(2, 5, staticLoad);
		// Part 5 of all 2 would be 250%; it is clamped to 100%, while the label still reads 5/2.
		assertEquals(Arrays.asList("100%", "5/2"), drawn());
		// A negative all or a negative part throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> view.setProgress(-1, 0, staticLoad));
		assertThrows(IllegalArgumentException.class, () -> view.setProgress(1, -1, staticLoad));
	}
}
