/*
 * Horizontal scroller that drives the selected point of a StudyGraphView child with id
 * study_graph. On gaining window focus it reads the graph's x spacing and points and scrolls to
 * the right end. Each later scroll turns the offset into a point index, rounded to the nearest
 * spacing, and redraws the graph at that index plus 3. After the finger lifts, a Handler polls the
 * scroll position every 5 ms and reports it to the listener once it stops changing.
 */
package com.evletix.life.ehome.ui.dwjsport.mychart;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

import com.evletix.life.ehome.R;

import java.util.ArrayList;

/**
 * Android支持滚动Item时，Item上的文字不会随着滚动而滚动，而只是图片及其他产生滚动效果；
 * 实现了文字能够跟滚动后的位置重画
 */

public class MyHorizontalScrollView extends HorizontalScrollView {
    /**
     * 坐标点
     */
    public ArrayList<PointF> graphPoints;
    /**
     * 左边距
     */
    private float marginLeft;

    public float marginRight;
    private boolean isStart = false;
    private int endX;
    private StudyGraphView studyGraphView;
    private int mStartx;
    /**
     * 最终的index
     */
    private int mEndIndex;

    private int mDx;
    private float mCenterPoint;
    private int lastX;
    private int touchEventId = -9983761;
    private float screenWidth;
    private float showTextX;


    private float scrollSpacing;
    private int mMoveX;
    private OnSrollViewEndListener mOnSrollViewEndListener;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mScroller = new Scroller(getContext());
    }

    private Scroller mScroller;

    /**
     * Built with the no-arg constructor, so it runs on the looper of the thread that creates the
     * view.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MotionEvent event = (MotionEvent) msg.obj;
            if (msg.what == touchEventId) {
                // Dropping queued messages first keeps at most one poll pending, even after
                // repeated ACTION_UP events.
                mHandler.removeCallbacksAndMessages(null);
                // An unchanged offset between two polls 5 ms apart counts as the end of the fling.
                if (lastX == getScrollX()) {
                    if (mOnSrollViewEndListener != null) {
                        //获取onTouch事件结束时的位置
                        mOnSrollViewEndListener.setOnScrollViewEnd(lastX);
                    }
                } else {
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(touchEventId, event), 5);
                    lastX = getScrollX();
                }
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            studyGraphView = (StudyGraphView) findViewById(R.id.study_graph);
            //获取caption间距
            scrollSpacing = studyGraphView.getSpacingOfX();

            marginRight = scrollSpacing;
            marginLeft = scrollSpacing;
            graphPoints = studyGraphView.getPoints();
            showTextX = screenWidth - marginRight;
            // With both margins equal to the spacing this is 3.5 spacings, e.g. 350 for a spacing
            // of 100.
            mCenterPoint = marginRight * 3 + marginLeft / 2;

            // HorizontalScrollView clamps this to its maximum scroll, so the view starts at the
            // far right.
            scrollTo(studyGraphView.getWidth(), 0);
        }
    }

    //接口
    public interface OnSrollViewEndListener {
        public void setOnScrollViewEnd(int end);
    }

    public void setOnSrollViewEndListener(OnSrollViewEndListener listener) {
        mOnSrollViewEndListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Polling starts at ACTION_UP so that momentum scrolling after release is waited
                // out.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(touchEventId, ev), 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int ml;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipped when the previous offset was 0. studyGraphView and marginRight come from
        // onWindowFocusChanged and must be set before this runs.
        if (oldl != 0) {
            this.ml = l;
            this.mCenterPoint = mCenterPoint + l;
            // With a spacing of 100, offset 250 leaves a remainder of 50, which is not above 50,
            // so the index is 2; offset 260 leaves 60 and rounds up to 3.
            mEndIndex = (int) (l / marginRight);
            mDx = l % (int) marginRight;
            //解决每次滑动时，由于小数点丢失造成数字位置偏移量。
            if (mDx > marginRight / 2) {
                mEndIndex += 1;
            }
            studyGraphView.setCurrentIndex(mEndIndex + 3);
            studyGraphView.invalidate();
        }
    }
}
