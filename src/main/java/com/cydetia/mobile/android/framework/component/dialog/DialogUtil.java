/*
 * Builds an AlertDialog, shows it, and returns it in one call; the shorter overload is the same
 * dialog without a title.
 */
package com.cydetia.mobile.android.framework.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	public static AlertDialog showAlert(Context context, String title, String message, String negText,
			DialogInterface.OnClickListener negL, String posText, DialogInterface.OnClickListener posL,
			boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// A null button text leaves that button out and its listener unused; for example, a null
		// negText gives a dialog with only the positive button.
		if (negText != null) {
			builder.setNegativeButton(negText, negL);
		}
		if (posText != null) {
			builder.setPositiveButton(posText, posL);
		}
		builder.setCancelable(cancelable);
		// show both creates and displays the dialog, so callers get one already on screen.
		return builder.show();
	}

	public static AlertDialog showAlert(Context context, String message, String negText,
			DialogInterface.OnClickListener negL, String posText, DialogInterface.OnClickListener posL,
			boolean cancelable) {
		return showAlert(context, null, message, negText, negL, posText, posL, cancelable);
	}
}
