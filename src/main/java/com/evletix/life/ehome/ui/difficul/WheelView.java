/*
 * Scrolling picker that stacks one TextView per item inside a vertical LinearLayout, with offset
 * blank rows above and below. It sizes itself to show offset*2+1 rows, so the selected item sits
 * in the middle row. While scrolling, rows are recoloured as the view moves. After the finger
 * lifts, a delayed task polls scrollY every 50 ms until it stops, rounds to the nearest row and
 * snaps there through select, which fires the listener. Tapping a real row goes through the same
 * select. itemHeight, measured once from the first row, drives all scroll-to-index arithmetic.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：一列文字，中间一行为选中项，上下各显示 offset 行。
 * 滚动停下时对齐到最近的一行并回调 {@link OnWheelViewListener#onSelected}；点击某一行也会选中它。
 * {@link #setSeletion(int)} 只设置初始位置，不回调。
 */
public class WheelView extends ScrollView {

    /** 选中项改变的回调；selectedIndex 为 items 中的下标。 */
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#237dcb");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");

    private LinearLayout views;
    /** 真实的条目 */
    private final List<String> items = new ArrayList<>();
    /** 上下各留的空行数 */
    private int offset = 1;
    /** 选中项在 items 中的下标 */
    private int selectedIndex = 0;
    /**
     * Stays 0 until the first buildViews with at least one row. While it is 0, the snap task and
     * onScrollChanged do nothing, and setSeletion scrolls to 0.
     */
    private int itemHeight = 0;
    private OnWheelViewListener onWheelViewListener;

    /**
     * The scrollY seen at the previous poll; two equal readings 50 ms apart mean scrolling has
     * stopped.
     */
    private int initialY;
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            if (initialY != newY) {
                // 还在滚动，稍后再看
                initialY = newY;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Item k's row starts at (k+offset)*itemHeight, so scrollY k*itemHeight puts it offset
            // rows below the top, in the middle row. Example: itemHeight 60 and scrollY 130 give
            // round(2.17) = 2.
            int index = Math.round((float) newY / itemHeight);
            select(index, true);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        // Negative values become 0. Rows are rebuilt only when items exist; otherwise the next
        // setItems picks up the new offset.
        this.offset = Math.max(0, offset);
        if (!items.isEmpty()) {
            buildViews();
        }
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> list) {
        // The list is copied into items, so later changes to the caller's list have no effect, and
        // null gives an empty wheel. A selectedIndex past the new end falls back to 0.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        buildViews();
    }

    /**
     * 设置初始选中项（不回调）；超出范围的下标（例如 indexOf 得到的 -1）被忽略。
     */
    public void setSeletion(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        selectedIndex = position;
        refreshItemViews();
        // The scroll is posted so it runs after pending layout. The posted code reads
        // selectedIndex when it runs, so a select made before then wins.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, selectedIndex * itemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        // Null only for an empty wheel. Otherwise selectedIndex is in range, because setItems,
        // setSeletion and select each keep it there.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    private void buildViews() {
        views.removeAllViews();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            shown.add("");
        }
        shown.addAll(items);
        for (int i = 0; i < offset; i++) {
            shown.add("");
        }
        for (int i = 0; i < shown.size(); i++) {
            TextView tv = createView(shown.get(i));
            // Converts the row position to an item position by removing the leading pads. Blank
            // pad rows get no click listener.
            final int index = i - offset;
            if (index >= 0 && index < items.size()) {
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index, true);
                    }
                });
            }
            views.addView(tv);
        }
        // Measured with UNSPECIFIED specs before any layout pass, so the height is the text height
        // plus the 12dp padding. Later rebuilds keep this first value.
        if (itemHeight == 0 && views.getChildCount() > 0) {
            View first = views.getChildAt(0);
            first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = first.getMeasuredHeight();
        }
        // 显示 offset*2+1 行
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Example: offset 1 and itemHeight 60 give a view 180 px tall, three rows.
        int height = itemHeight * (offset * 2 + 1);
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        refreshItemViews();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    /** 选中项高亮，其余置灰。 */
    private void refreshItemViews() {
        colorItems(selectedIndex);
    }

    private void colorItems(int highlighted) {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Child i shows item i - offset, so pad rows never match and stay grey.
            tv.setTextColor(i - offset == highlighted ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void select(int index, boolean notify) {
        if (items.isEmpty()) {
            return;
        }
        // Clamped to 0..size-1, so overscrolling past either end snaps to the first or last item.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshItemViews();
        smoothScrollTo(0, selectedIndex * itemHeight);
        if (notify && onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0 && !items.isEmpty()) {
            // 滚动过程中只改高亮，停下时才回调
            int index = Math.max(0, Math.min(Math.round((float) t / itemHeight), items.size() - 1));
            colorItems(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            // Polling starts only once the finger lifts, so a following fling is tracked until it
            // settles.
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // 减慢惯性滚动，便于停在某一行
        super.fling(velocityY / 3);
    }
}
