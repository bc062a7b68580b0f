/*
 * Draws a ring whose arc covers progress over maxStepNumber, capped at a full circle, with the
 * rounded progress value in the middle. update starts a ValueAnimator that writes in-between
 * values into progress and requests a redraw on every frame; onDraw reads that field, so the arc
 * and the number move together. Every change goes through refresh, which picks invalidate or
 * postInvalidate by thread. The running animator is cancelled when a new one starts and when the
 * view leaves its window.
 */
package com.evletix.life.ehome.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色底环上从正上方顺时针画出 进度/最大步数 的弧，弧用 setShaderColor 给的颜色做渐变，
 * 中间写当前进度值。update 让进度在给定时长内从当前值动画到新值。
 */
public class CircleProgress extends View {
	private int maxStepNumber = 100;
	/** 当前显示的进度（动画中途的值） */
	private float progress;
	private int[] shaderColors;
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private ValueAnimator animator;

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setStrokeWidth(8 * density);
		bgPaint.setColor(0xFFE5E5E5);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(8 * density);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(0xFF0956AC);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20 * density);
	}

	/**
	 * 设置满圈对应的步数（小于 1 时按 1）。
	 */
	public void setMaxstepnumber(int maxStepNumber) {
		this.maxStepNumber = Math.max(1, maxStepNumber);
		refresh();
	}

	/**
	 * 用 time 毫秒把进度从当前值动画到 stepNumber。
	 */
	public void update(int stepNumber, int time) {
		// Cancelling the previous animation stops two animators from writing progress in turn.
		if (animator != null) {
			animator.cancel();
		}
		// Starting from the shown value rather than the last target keeps the motion continuous
		// when update is called mid-animation.
		animator = ValueAnimator.ofFloat(progress, stepNumber);
		// A negative time becomes 0, so the animator goes straight to stepNumber.
		animator.setDuration(Math.max(0, time));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progress = (Float) animation.getAnimatedValue();
				refresh();
			}
		});
		animator.start();
	}

	/**
	 * 进度弧的渐变颜色（沿圆周）；null 或不足两个颜色时用单色。
	 */
	public void setShaderColor(int[] colors) {
		this.shaderColors = colors;
		refresh();
	}

	private void refresh() {
		// invalidate must be called on the UI thread, while postInvalidate may be called from any
		// thread and schedules the redraw on the UI thread.
		if (CommentUtil.isUIThread()) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancelling stops further progress writes and redraw requests once the view is no longer
		// attached.
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = arcPaint.getStrokeWidth();
		// The ring fits the smaller padded side. Example: 200x150 content with an 8 px stroke
		// gives a radius of (150-8)/2 = 71, which keeps the whole stroke inside the view.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= stroke) {
			return;
		}
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = (size - stroke) / 2f;
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		canvas.drawOval(oval, bgPaint);

		// The shader is rebuilt on each draw because its centre depends on the current size.
		if (shaderColors != null && shaderColors.length >= 2) {
			SweepGradient gradient = new SweepGradient(cx, cy, shaderColors, null);
			// 渐变从正上方开始
			Matrix matrix = new Matrix();
			matrix.setRotate(-90, cx, cy);
			gradient.setLocalMatrix(matrix);
			arcPaint.setShader(gradient);
		} else {
			// Without a gradient the paint keeps its last solid color: a single color replaces it,
			// while null keeps the default or an earlier single color.
			arcPaint.setShader(null);
			if (shaderColors != null && shaderColors.length == 1) {
				arcPaint.setColor(shaderColors[0]);
			}
		}
		// Progress above max draws a full circle, and negative values draw no arc. Example: max
		// 100 and progress 25 give a 90° sweep from -90, that is, from top to right.
		float sweep = 360f * Math.min(progress, maxStepNumber) / maxStepNumber;
		if (sweep > 0) {
			canvas.drawArc(oval, -90, sweep, false, arcPaint);
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		// Subtracting half of ascent+descent centres the text vertically on cy. The number is not
		// capped, so it can exceed max.
		canvas.drawText(String.valueOf(Math.round(progress)), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
	}
}
