/*
 * Puts a NotifyErrorView and a NotifyProgressView in a Robolectric activity and prints the error
 * view's texts. It then clicks the retry and back buttons so their listeners print. Finally it
 * reads what the progress ring draws before setProgress, right after it, and after a pause. drawn
 * captures the ring's texts by giving draw a Canvas that collects drawText calls instead of
 * painting.
 */
package com.cydetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.LinearLayout;

import com.cydetia.view.app.view.NotifyErrorView;
import com.cydetia.view.app.view.NotifyProgressView;
import com.cydetia.view.app.widget.CirclePercentView;
import com.cydetia.view.other.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** README example: the notify views in an activity. */
@RunWith(RobolectricTestRunner.class)
public class NotifyViewsExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		NotifyErrorView error = new NotifyErrorView(activity);
		NotifyProgressView progress = new NotifyProgressView(activity);
		root.addView(error);
		root.addView(progress);
		activity.setContentView(root);

		error.setOnRetryListener(() -> System.out.println("retry clicked"));
		error.setOnBackListener(() -> System.out.println("back clicked"));
		System.out.println("error view: " + error.getErrorIV().getText() + " " + error.getErrorIntroTV().getText()
				+ " [" + error.getRetryBT().getText() + "] [" + error.getBackBT().getText() + "]");
		// performClick runs the listeners set just above, so the two click lines print in this
		// order.
		error.getRetryBT().performClick();
		error.getBackBT().performClick();

		CirclePercentView ring = progress.getProgressView();
		System.out.println("ring before any progress: " + drawn(ring));
		ring.setProgress(8, 3, Constants.CIRCLE_PERCENT_DYNAMIC);
		System.out.println("ring right after setProgress(8, 3, dynamic): " + drawn(ring));
		Thread.sleep(1500); // the ring's timer counts the shown value up
		// idle runs the tasks already queued on the main looper, so work the ring has posted by
		// now takes effect before the last read.
		shadowOf(Looper.getMainLooper()).idle();
		// Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so a colour
		// 0xFF0A0B0C prints as #0A0B0C.
		System.out.println("ring after 1.5 s: " + drawn(ring) + ", intro: " + progress.getProgressIntroView().getText()
				+ String.format(" (colour #%06X)", progress.getProgressIntroView().getCurrentTextColor() & 0xFFFFFF));
	}

	/** The texts the ring draws: the percent and the "part/all" label. */
	private static String drawn(CirclePercentView ring) {
		final StringBuilder sb = new StringBuilder();
		ring.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Texts are joined with single spaces, with none before the first; only calls to
				// this drawText overload are recorded.
				sb.append(sb.length() == 0 ? "" : " ").append(text);
			}
		});
		return sb.toString();
	}
}
