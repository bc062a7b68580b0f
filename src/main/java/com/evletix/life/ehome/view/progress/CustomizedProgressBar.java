/*
 * Draws a pill-shaped horizontal bar: a grey full-width background, a filled part sized by
 * progress out of 100, and the percentage inside the filled end when it fits. setProgressAndColors
 * clamps the value and requests a redraw from any thread. onMeasure supplies a 16dp default height
 * plus padding.
 */
package com.evletix.life.ehome.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向圆角进度条（满值 100）：灰色底条上画出进度部分，进度部分按给定颜色从左到右渐变，
 * 进度部分末端写百分数。
 */
public class CustomizedProgressBar extends View {
	private static final int MAX = 100;
	private int progress;
	private int[] colors;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public CustomizedProgressBar(Context context) {
		this(context, null);
	}

	public CustomizedProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		bgPaint.setColor(0xFFE5E5E5);
		barPaint.setColor(0xFF0956AC);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(11 * density);
	}

	/**
	 * 设置进度（0~100，越界取端点）和进度部分的渐变颜色（一个颜色时为单色）。
	 */
	public void setProgressAndColors(int progress, int[] colors) {
		this.progress = Math.max(0, Math.min(MAX, progress));
		this.colors = colors;
		if (CommentUtil.isUIThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize lets an EXACTLY or AT_MOST height spec override the default. The width comes
		// from getDefaultSize, so it takes what the parent offers.
		int defaultHeight = (int) (16 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (right <= left || bottom <= top) {
			return;
		}
		// A corner radius of half the height makes both ends fully round.
		float radius = (bottom - top) / 2f;
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, bgPaint);
		if (progress <= 0) {
			return;
		}
		// Example: left 10, inner width 200 and progress 30 give end = 10 + 200*30/100 = 70.
		float end = left + (right - left) * progress / MAX;
		if (colors != null && colors.length >= 2) {
			// The gradient spans only the filled part, so every given color shows at any progress.
			// CLAMP extends the last color past end.
			barPaint.setShader(new LinearGradient(left, 0, end, 0, colors, null, Shader.TileMode.CLAMP));
		} else {
			barPaint.setShader(null);
			if (colors != null && colors.length == 1) {
				barPaint.setColor(colors[0]);
			}
		}
		// The filled shape is at least 2*radius wide, so small progress still draws a full rounded
		// cap instead of a squashed one.
		rect.set(left, top, Math.max(end, left + 2 * radius), bottom);
		canvas.drawRoundRect(rect, radius, radius, barPaint);
		String text = progress + "%";
		// The label is drawn only when its width plus radius fits inside the filled length.
		// Right-aligning it at end - radius/2 keeps it off the rounded cap.
		if (textPaint.measureText(text) + radius < end - left) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			canvas.drawText(text, end - radius / 2, (top + bottom) / 2 - (fm.ascent + fm.descent) / 2, textPaint);
		}
	}
}
