// Stand-in for weigan's LoopView: a vertical wheel of strings. Dragging moves the items; on release
// the wheel settles on the item nearest the centre (a tap above or below the centre moves to that
// item) and reports its index to the OnItemSelectedListener.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {

    /** 行高与字号之比 */
    private static final float LINE_SPACING = 2.0f;

    private final List<String> items = new ArrayList<String>();
    private boolean loop = true;
    private int selectedIndex;
    private int initPosition;
    private int visibleCount = 7;
    private float textSize;
    private int centerTextColor = 0xFF313131;
    private int outerTextColor = 0xFFAFAFAF;
    private int dividerColor = 0xFFD5D5D5;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    /** Drag offset in px; positive moves towards later items. */
    private float scrollOffset;
    private float downY;
    private float lastY;
    private boolean dragged;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    /** 不循环滚动 */
    public void setNotLoop() {
        loop = false;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectedIndex = normalize(initPosition);
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setInitPosition(int position) {
        initPosition = position;
        selectedIndex = normalize(position);
        scrollOffset = 0;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    /** 字号 (sp) */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
            requestLayout();
            invalidate();
        }
    }

    /** 可见行数, 取奇数 */
    public void setItemsVisibleCount(int count) {
        if (count < 1) {
            return;
        }
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Row height: the view height split into the visible rows once laid out, else from the text size. */
    private float itemHeight() {
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        if (content > 0) {
            return Math.max(1f, content / (float) visibleCount);
        }
        return Math.max(1f, textSize * LINE_SPACING);
    }

    /** Wraps (loop) or clamps (no loop) an index into the item range. */
    private int normalize(int index) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        if (loop) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) Math.ceil(textSize * LINE_SPACING * visibleCount) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Rows are drawn flat and evenly spaced in two colours, unlike weigan's LoopView, which draws
     * the items as if on a turning drum, shrinking and squeezing those away from the centre.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        dividerPaint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, dividerPaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, dividerPaint);
        if (items.isEmpty()) {
            return;
        }
        int shift = (int) Math.floor(scrollOffset / h);
        float rest = scrollOffset - shift * h;
        int half = visibleCount / 2 + 1;
        textPaint.setTextSize(textSize);
        for (int i = -half; i <= half + 1; i++) {
            int raw = selectedIndex + shift + i;
            if (!loop && (raw < 0 || raw >= items.size())) {
                continue;
            }
            String text = items.get(normalize(raw));
            float y = centerY + i * h - rest;
            boolean center = Math.abs(y - centerY) < h / 2;
            textPaint.setColor(center ? centerTextColor : outerTextColor);
            canvas.drawText(text, centerX, y + textSize / 3, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (Math.abs(y - downY) > touchSlop) {
                    dragged = true;
                }
                scrollOffset += lastY - y;
                lastY = y;
                clampOffset();
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int steps;
                if (dragged) {
                    steps = Math.round(scrollOffset / itemHeight());
                } else {
                    // A tap: move the tapped row to the centre.
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                }
                settle(steps);
                performClick();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                settle(Math.round(scrollOffset / itemHeight()));
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void clampOffset() {
        if (loop) {
            return;
        }
        float h = itemHeight();
        float min = -selectedIndex * h;
        float max = (items.size() - 1 - selectedIndex) * h;
        if (scrollOffset < min) {
            scrollOffset = min;
        }
        if (scrollOffset > max) {
            scrollOffset = max;
        }
    }

    /**
     * The wheel jumps straight to the chosen row and calls the listener at once from the touch
     * handler, whereas weigan's LoopView flings and eases the scroll first and reports the
     * selection only after the wheel has stopped.
     */
    private void settle(int steps) {
        selectedIndex = normalize(selectedIndex + steps);
        scrollOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }
}
