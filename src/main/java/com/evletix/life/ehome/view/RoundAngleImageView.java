/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view, using a corner
 * radius of 8dp converted to pixels at construction.
 */
package com.evletix.life.ehome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 四角为圆角的 ImageView（默认圆角半径 8dp），图片按圆角矩形裁剪后绘制。
 */
public class RoundAngleImageView extends ImageView {
	private float radius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
		init(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// For example, at a density of 2, 8dp becomes a 16-pixel radius.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// A zero radius or a view that is not yet laid out draws without clipping.
		if (radius > 0 && getWidth() > 0 && getHeight() > 0) {
			clipPath.reset();
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
			// Saving and restoring limits the clip to this image's drawing and leaves the canvas
			// as it was for later drawing.
			int save = canvas.save();
			canvas.clipPath(clipPath);
			super.onDraw(canvas);
			canvas.restoreToCount(save);
		} else {
			super.onDraw(canvas);
		}
	}
}
