/*
 * Draws a background ring, an arc starting at the top, and a centre label. The arc fraction and
 * the text come from getSweepFraction and getCenterText, which subclasses override to change their
 * meaning without touching onDraw. The setters clamp their input and request a redraw from any
 * thread. The getters and setters for max and progress are synchronized on the view.
 */
package com.evletix.life.ehome.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（默认满值 100）：底环上从正上方顺时针画出 进度/最大值 的弧，中间写进度值（例如竞赛得分）。
 */
public class RoundProgressBar extends View {
	private int max = 100;
	private int progress;
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6 * density);
		ringPaint.setColor(0xFFE5E5E5);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(6 * density);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setColor(0xFFFDC109);
		textPaint.setColor(0xFFFDC109);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(22 * density);
	}

	public synchronized int getMax() {
		return max;
	}

	/**
	 * 设置满值（小于 1 时按 1）。
	 */
	public synchronized void setMax(int max) {
		this.max = Math.max(1, max);
		refresh();
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度（小于 0 时按 0）；弧长不超过满圈，中间的数字照写。
	 */
	public synchronized void setProgress(int progress) {
		this.progress = Math.max(0, progress);
		refresh();
	}

	private void refresh() {
		if (CommentUtil.isUIThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/**
	 * 弧占满圈的比例（0~1）。
	 */
	protected float getSweepFraction() {
		// Float division avoids integer truncation. Example: progress 33 of max 100 gives 0.33, a
		// 118.8° sweep. max is at least 1, so this never divides by zero.
		return Math.min(1f, progress / (float) max);
	}

	/**
	 * 圆环中间的文字。
	 */
	protected String getCenterText() {
		return String.valueOf(progress);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both paints use a 6dp stroke, so the ring geometry derived from the progress stroke also
		// fits the background ring.
		float stroke = progressPaint.getStrokeWidth();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float size = Math.min(w, h);
		// When the area is too small to hold the stroke, nothing is drawn.
		if (size <= stroke) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = (size - stroke) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawOval(oval, ringPaint);
		float sweep = 360f * getSweepFraction();
		if (sweep > 0) {
			canvas.drawArc(oval, -90, sweep, false, progressPaint);
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Shifting the baseline by half of ascent+descent centres the text on cy.
		canvas.drawText(getCenterText(), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
