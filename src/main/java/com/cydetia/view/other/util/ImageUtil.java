/*
 * Decodes a raw image resource into a Drawable in RGB_565, which stores two bytes per pixel
 * instead of the four of ARGB_8888 and so halves a large image's memory.
 */
package com.cydetia.view.other.util;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

	/**
	 * 以节省内存的方式（RGB_565）读取大图资源
	 */
	public static Drawable openBigDrawable(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
			return new BitmapDrawable(context.getResources(), bitmap);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
}
