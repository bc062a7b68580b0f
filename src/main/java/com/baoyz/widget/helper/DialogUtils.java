/*
 * Builds a spinner-style progress dialog with a fixed waiting message that the user cannot cancel;
 * callers show and dismiss it.
 */
package com.baoyz.widget.helper;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

	public static ProgressDialog createProgrssDialog(Context context) {
		ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage("请稍候...");
		progress.setCancelable(false);
		return progress;
	}

}
