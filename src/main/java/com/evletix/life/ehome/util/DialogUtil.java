/*
 * Keeps one shared loading dialog in a static field for all callers. Each show method that goes
 * ahead builds a new ProgressDialog and stores it there; cancalProgrssDialog dismisses it and
 * clears the field, and isShowing reports on it. The two showProgrssDialog overloads replace any
 * current dialog, while the two offset variants leave a visible one in place. Every show method
 * casts the Context to Activity and opens nothing new once that activity is finishing.
 */
package com.evletix.life.ehome.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtil {

	/**
	 * Shared by every method here; null before the first show and after cancalProgrssDialog.
	 */
	private static ProgressDialog dialogProgress;

	public static ProgressDialog showProgrssDialog(Context context) {
		// A finishing activity can no longer host a new window, so the previous dialog, possibly
		// null, is returned unchanged.
		if (((Activity) context).isFinishing()) {
			return dialogProgress;
		}
		if (dialogProgress != null) {
			// Errors from dismissing the old dialog are ignored, so a new one is still created.
			try {
				dialogProgress.dismiss();
			} catch (Exception e) {
			}
		}
		dialogProgress = new ProgressDialog(context, null);

		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Volume keys are consumed while loading; every other key, back included, falls
				// through to the dialog's default handling.
				if( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
					return true;
				}
				return false;
			}
		});
		
		dialogProgress.show();
		return dialogProgress;
	}

	public static void showProgrssDialog(Context context,
			DialogInterface.OnCancelListener onCancel) {
		if (((Activity) context).isFinishing()) {
			return;
		}
		if (dialogProgress != null) {
			try {
				dialogProgress.dismiss();
			} catch (Exception e) {
			}
		}
		dialogProgress = new ProgressDialog(context, null);
		dialogProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if( keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
					return true;
				}
				return false;
			}
			
			
		});
		dialogProgress.show();
		// Fires only when the dialog is cancelled, such as by back, because ProgressDialog turns
		// off closing on outside touches.
		dialogProgress.setOnCancelListener(onCancel);
	}
	
	
	public static void cancalProgrssDialog() {
		if (dialogProgress != null && dialogProgress.isShowing()) {
			dialogProgress.dismiss();
		}

		Log.d("cancalProgrssDialog", "Close LOading dialog");

		// Cleared even when the dialog was not showing, so the next show call starts fresh.
		dialogProgress = null;
	}

	/**
	 * 加载弹框是否正在显示
	 */
	public static boolean isShowing() {
		if (dialogProgress == null) {
			return false;
		} else {
			return dialogProgress.isShowing();
		}
	}

	/**
	 * 向左偏移显示的加载弹框
	 *
	 * @param context
	 */
	public static void showPageTurnDialog(Context context) {
		if (((Activity) context).isFinishing()) {
			return;
		}

		// Unlike showProgrssDialog, an already visible dialog is kept and no second one is opened.
		if (dialogProgress != null && dialogProgress.isShowing()) {
			return;
		}

		dialogProgress = new ProgressDialog(context, null);
		Window window = dialogProgress.getWindow();
		// Fresh LayoutParams replace the window's attributes; x moves the dialog left by a quarter
		// of the screen width, e.g. -270 on a 1080 px wide screen.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		params.x = -(outMetrics.widthPixels / 4);
		window.setAttributes(params);
		dialogProgress.show();
	}

	/**
	 * 向上偏移显示的加载弹框
	 */
	public static void showReccommedToast(Context context) {
		if (((Activity) context).isFinishing()) {
			return;
		}
		if (dialogProgress != null && dialogProgress.isShowing()) {
			return;
		}

		dialogProgress = new ProgressDialog(context, null);
		Window window = dialogProgress.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		// Moves the dialog up by a quarter of the screen height, e.g. -480 on a 1920 px tall
		// screen.
		params.y = -(outMetrics.heightPixels / 4);
		window.setAttributes(params);
		dialogProgress.show();
	}

}
