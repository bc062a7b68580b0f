/*
 * Holds view helpers: resource lookup by name through reflection on the generated R classes,
 * display metrics, an activity background image scaled to screen width, collecting views whose tag
 * contains a string, and setting margins. The by-name setActivityBackground resolves the drawable
 * through getResId, decodes it and hands the bitmap to the bitmap overload, which reads the screen
 * size through getMetrics.
 */
package com.evletix.life.ehome.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evletix.life.ehome.R;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;

public class UiUtils {
	/**
	 * Loads the nested class such as <package>.R$drawable and reads the static int named idname; a
	 * null or unknown name, or any other failure, returns 0 instead of throwing.
	 */
	public static int getResId(Context ac, String type, String idname) {
		Class<?> cls = null;
		Field field = null;
		int resId = 0;
		try {
			cls = Class.forName(ac.getPackageName() + ".R$" + type);
			field = cls.getDeclaredField(idname.trim());
			if (field != null) {
				resId = field.getInt(null);
			}

		} catch (Exception ex) {
		}
		return resId;
	}

	public static int getId(Context ac, String idname) {
		return getResId(ac, "id", idname);
	}

	public static DisplayMetrics getMetrics(Activity ac) {
		WindowManager m = ac.getWindowManager();
		Display d = m.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		d.getMetrics(outMetrics);
		return outMetrics;
	}

	public static void setActivityBackground(Activity activity,
			String drawableId) {
		int id = getResId(activity, "drawable", drawableId);
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(),
				id);
		setActivityBackground(activity, bitmap);
	}

	public static void setActivityBackground(Activity activity, Bitmap bitmap) {
		// Needs a view with id background_img in the window, with MarginLayoutParams, or the casts
		// throw.
		ImageView img = (ImageView) activity.getWindow().getDecorView()
				.findViewById(R.id.background_img);

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();

		DisplayMetrics metrics = getMetrics(activity);
		// Scales only when the bitmap's width differs from the screen width.
		if (metrics.widthPixels != bw) {

			int w = metrics.widthPixels;// 屏幕宽度
			// Keeps the aspect ratio: a 720x1280 bitmap on a 1080 px wide screen gives 1280 / (720
			// / 1080) = 1920.
			int h = (int) (bh / (bw / 1d / w));// 按宽度等比缩放后的高度

			Bitmap newBm = ThumbnailUtils.extractThumbnail(bitmap, w, h);
			// When scaling happens the caller's bitmap is recycled, so the caller must not use it
			// afterwards.
			bitmap.recycle();
			bitmap = newBm;

		}
		bh = bitmap.getHeight();
		int mTop = 0;
		if (bitmap.getHeight() - bh > 0) {
			mTop = -(bitmap.getHeight() - bh) / 2;
		}
		Drawable background = new BitmapDrawable(bitmap);

		img.setBackgroundDrawable(background);
		ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
		param.topMargin = mTop;

	}

	public static void setBackground(View v, Drawable drawable) {

		v.setBackgroundDrawable(drawable);

	}

	/**
	 * 在View中找到所有tag值包含给定tag的View（含自身）
	 * 
	 * @param view
	 * @param tag
	 */
	public static LinkedHashSet<View> findViewWithTag(View view, String tag) {
		// Walks depth first: descendants are added before the view itself, and LinkedHashSet keeps
		// that order and drops duplicates.
		LinkedHashSet<View> validatesView = new LinkedHashSet<View>();
		// A null tag returns an empty set.
		if (tag != null) {
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				final int count = group.getChildCount();
				for (int i = 0; i < count; ++i) {
					validatesView
							.addAll(findViewWithTag(group.getChildAt(i), tag));
				}
			}
			// String.valueOf turns a missing tag into "null", so searching for e.g. "ul" also
			// matches untagged views.
			if (String.valueOf(view.getTag()).contains(tag)) {
				validatesView.add(view);
			}
		}
		return validatesView;
	}

	public static void setMargins(View v, int l, int t, int r, int b) {
		// Does nothing when the view's params carry no margins, including when it has no layout
		// params yet.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

}
