/*
 * Draws a horizontal scale under a fixed centre marker and turns drags and flings into a position
 * measured in minor ticks, held in ticks. Every change goes through setTicks, which clamps the
 * value, redraws and reports major tick, minor tick and fraction to the handler. While dragging,
 * onTouchEvent moves the scale directly. On release it either starts a Scroller fling or snaps.
 * computeScroll then feeds the scroller's pixel position back through setTicks until the fling
 * ends and a snap follows. onDraw paints only the ticks that fit around the centre.
 */
package com.evletix.life.ehome.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * 横向刻度尺：中间一条固定的标记线，手指左右拖动或甩动刻度。每大格 10 小格，大格上标数字
 * （从 LABEL_START 开始，即刻度 0 标 20）。松手后对齐到最近的小格。
 * 标记线下的读数变化时通过 RulerHandler.markScrollto(大格, 小格, 小格内比例) 报告。
 */
public class Ruler extends View {
	/** 刻度 0 处标的数字 */
	private static final int LABEL_START = 20;
	/** 大格数（刻度范围 0~MAX_UNITS） */
	private static final int MAX_UNITS = 200;

	/**
	 * Pixel distance between neighbouring minor ticks (10 dp), used to convert between pixels and
	 * ticks.
	 */
	private final float tickSpacing;
	private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Works in pixels; a position equals ticks times tickSpacing.
	 */
	private final Scroller scroller;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	/**
	 * Obtained on the first touch event and recycled on up or cancel, so each gesture gets its own
	 * tracker.
	 */
	private VelocityTracker velocityTracker;
	private RulerHandler rulerHandler;

	/** 标记线下的位置，以小格为单位 */
	private float ticks;
	/**
	 * X of the previous touch event, so each move applies only the change since then.
	 */
	private float lastX;

	public Ruler(Context context) {
		this(context, null);
	}

	public Ruler(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		tickSpacing = 10 * density;
		tickPaint.setColor(0xFF999999);
		tickPaint.setStrokeWidth(1 * density);
		markPaint.setColor(0xFFFDC109);
		markPaint.setStrokeWidth(3 * density);
		textPaint.setColor(0xFF666666);
		textPaint.setTextSize(12 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setRulerHandler(RulerHandler rulerHandler) {
		this.rulerHandler = rulerHandler;
	}

	/**
	 * 把读数 max + (min + val) / 10 移到标记线下，并报告。
	 */
	public void scrollTo(int max, int min, float val) {
		scroller.forceFinished(true);
		// Example: scrollTo(3, 4, 0.5f) gives 34.5 ticks, which the scale shows as label 23 plus
		// 4.5 minor ticks.
		setTicks(max * 10 + min + val);
	}

	private void setTicks(float newTicks) {
		// Clamps to 0..2000 ticks; for example -3 becomes 0 and is reported as (0, 0, 0).
		float clamped = Math.max(0, Math.min(MAX_UNITS * 10, newTicks));
		ticks = clamped;
		invalidate();
		if (rulerHandler != null) {
			// The report uses the clamped value: 34.5 gives whole 34, so major 3, minor 4 and
			// fraction 0.5.
			int whole = (int) Math.floor(clamped);
			rulerHandler.markScrollto(whole / 10, whole % 10, clamped - whole);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 70 dp unless the measure spec dictates otherwise; width follows the
		// spec.
		int defaultHeight = (int) (70 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(defaultHeight, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				scroller.forceFinished(true);
				lastX = event.getX();
				if (getParent() != null) {
					// Keeps parent views from taking over the horizontal drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// With 20 px spacing, a 40 px move changes the reading by 2 ticks.
				float dx = event.getX() - lastX;
				lastX = event.getX();
				// 手指向左拖，刻度向左走，读数变大
				setTicks(ticks - dx / tickSpacing);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Velocity is in pixels per second, capped at the system maximum.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				float velocity = velocityTracker.getXVelocity();
				// Released here so the next gesture obtains a fresh tracker.
				velocityTracker.recycle();
				velocityTracker = null;
				if (Math.abs(velocity) > minFlingVelocity) {
					int start = (int) (ticks * tickSpacing);
					// The velocity is negated because the scroller's X grows with ticks while the
					// finger moves the other way; the bounds span the same 0..2000 ticks,
					// expressed in pixels.
					scroller.fling(start, 0, (int) -velocity, 0, 0, (int) (MAX_UNITS * 10 * tickSpacing), 0, 0);
					// Requests a frame so computeScroll starts stepping the fling.
					postInvalidateOnAnimation();
				} else {
					// A release slower than the fling minimum snaps at once.
					snap();
				}
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 对齐到最近的小格。
	 */
	private void snap() {
		// Rounds half up: 34.5 goes to 35 and 34.4 to 34.
		float target = Math.round(ticks);
		// Already aligned positions are not reported again.
		if (target != ticks) {
			setTicks(target);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame converts the scroller's pixel X back into ticks.
			setTicks(scroller.getCurrX() / tickSpacing);
			if (scroller.isFinished()) {
				// When the fling ends, the position is aligned to the nearest tick.
				snap();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		float center = width / 2f;
		float top = getPaddingTop();
		float shortTick = height * 0.2f;
		float midTick = height * 0.3f;
		float longTick = height * 0.45f;
		// Draws only the ticks within half the width on each side of the marker, plus one spare
		// each way, clamped to the scale's range.
		int first = (int) Math.floor(ticks - center / tickSpacing) - 1;
		int last = (int) Math.ceil(ticks + center / tickSpacing) + 1;
		first = Math.max(0, first);
		last = Math.min(MAX_UNITS * 10, last);
		for (int i = first; i <= last; i++) {
			// Example: a tick 2.5 ticks past the reading lies 2.5 spacings to the right of the
			// centre.
			float x = center + (i - ticks) * tickSpacing;
			// Every tenth tick is long, every fifth is medium and the rest are short.
			float length = i % 10 == 0 ? longTick : (i % 5 == 0 ? midTick : shortTick);
			canvas.drawLine(x, top, x, top + length, tickPaint);
			if (i % 10 == 0) {
				// Labels are offset by LABEL_START, so tick 30 (major 3) reads 23.
				canvas.drawText(String.valueOf(i / 10 + LABEL_START), x, top + longTick + textPaint.getTextSize() * 1.2f,
						textPaint);
			}
		}
		canvas.drawLine(0, top, width, top, tickPaint);
		canvas.drawLine(center, top, center, top + height * 0.55f, markPaint);
	}
}
