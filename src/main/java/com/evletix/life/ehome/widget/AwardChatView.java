/*
 * Floats a draggable image button in its own application window: the constructor adds it to the
 * WindowManager near the lower right and hides it until shown is called. Touches move the window
 * by rewriting the shared wmParams and calling updateViewLayout. A press that moves far enough
 * becomes a drag, which on release snaps to the left or right screen edge; a short press without
 * dragging reports a tap to the listener. destory removes the window.
 */
package com.evletix.life.ehome.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.util.DisplayUtil;

/**
 * 拖动控件
 */
public class AwardChatView extends RelativeLayout {

    /**
     * Edge codes for updateViewPosition(int, int[]); autoView only passes LEFT or RIGHT.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 3;
    private static final int BUTTOM = 4;

    private final Scroller mScroller;
    private WindowManager wm;
    private int dpi_width;
    private int dpi_height;
    /**
     * Read once in the constructor and used for snapping and the drag offset.
     */
    private int screenWidth;
    private int screenHeight;
    private WindowManager.LayoutParams wmParams;
    /**
     * Touch point inside the view at ACTION_DOWN, reset to 0 after each release.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;
    //记录按下的时间
    private long mDownTime;

    //是否正在拖动
    private boolean isScroll;

    /**
     * Needs an Activity to read display metrics through getWindowManager.
     */
    public AwardChatView(Activity context) {
        super(context);
        mScroller = new Scroller(context);
        LayoutInflater.from(context).inflate(R.layout.view_chat, this);
        this.setBackgroundResource(R.drawable.choujiang_icon2x);
        //获取WindowManager
        wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置控件大小
        dpi_width = DensityUtil.dip2px(context, 80);
        dpi_height = DensityUtil.dip2px(context, 92);

        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wmParams.format = 1;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;//指定Gravity对应的组件的左上角位于屏幕左上角
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //指定WindowManager不需获得焦点也接收事件
        //指定了窗口的布局位置
        wmParams.width = dpi_width;
        wmParams.height = dpi_height;
        // Start position: right edge 15 dp in from the screen's right edge, top 265 dp above the
        // height from DisplayUtil.getDisplayHight.
        wmParams.y = DisplayUtil.getDisplayHight(context) - DensityUtil.dip2px(context, 192 + 73);
        wmParams.x = screenWidth - dpi_width - DensityUtil.dip2px(context, 15);
        //将control加入到WindowManager中
        wm.addView(this, wmParams);
        hide();
    }

    private int dpi(int densityDpi) {
        if (densityDpi <= 120) {
            return 36;
        } else if (densityDpi <= 160) {
            return 48;
        } else if (densityDpi <= 240) {
            return 72;
        } else if (densityDpi <= 320) {
            return 96;
        } else {
            return 108;
        }
    }

    public void shown() {
        if (!isShown()) {
            this.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    public void destory() {
        hide();
        // Until this runs the window stays attached to the WindowManager, even while hidden.
        wm.removeViewImmediate(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //移动时更新图片位置
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mDownTime = SystemClock.uptimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isScroll) {
                    updateViewPosition();
                } else {
                    // Movement must exceed a third of the button's width or height, e.g. 80 px for
                    // a 240 px wide button; smaller jitter leaves the window still and the press a
                    // possible tap.
                    if (Math.abs(mTouchStartX - event.getX()) > dpi_width / 3
                            || Math.abs(mTouchStartY - event.getY()) > dpi_height / 3) {
                        updateViewPosition();
                    } else
                        break;
                }
                // Once set, later MOVE events follow the finger without the threshold check.
                isScroll = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isScroll) {
                    autoView();
                } else {
                    long clickTime = SystemClock.uptimeMillis();
                    // A tap needs no drag and under 300 ms from DOWN to UP.
                    if (clickTime - mDownTime < 300 && mOnImageClickListener != null) {
                        mOnImageClickListener.onClick();
                    }
                }
                isScroll = false;
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        // The event is always consumed, so the later MOVE and UP events come to this view.
        super.onTouchEvent(event);
        return true;
    }

    private void autoView() {
        int location[] = new int[2];
        this.getLocationOnScreen(location);
        // Left edge against screenWidth/2 - width/2 tests whether the button's centre is left of
        // the screen's centre: on a 1080 px screen with a 240 px button the cut is 420, so 400
        // snaps to x = 0 and 500 to x = 840.
        if (location[0] < screenWidth / 2 - this.getWidth() / 2) {//贴靠左边
            updateViewPosition(LEFT, location);
        } else {//贴靠右边
            updateViewPosition(RIGHT, location);
        }
    }

    private void updateViewPosition(int which, int[] location) {
        switch (which) {
            case LEFT:
                wmParams.x = 0;
                break;
            case RIGHT:
                wmParams.x = screenWidth - dpi_width;
                break;
            case TOP:
                wmParams.y = 0;
                break;
            case BUTTOM:
                wmParams.y = screenHeight - dpi_height;
                break;
        }
        // Only the chosen coordinate changes; the other keeps its dragged value.
        wm.updateViewLayout(this, wmParams);  //刷新显示
    }

    private void updateViewPosition() {
        // Subtracting the grab point keeps the same spot of the button under the finger; y is
        // lifted a further screenHeight/25, e.g. 76 px on a 1920 px tall screen.
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
        wm.updateViewLayout(this, wmParams);  //刷新显示
    }

    /**
     * May stay null, in which case taps are ignored.
     */
    private OnImageClickListener mOnImageClickListener;

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        mOnImageClickListener = onImageClickListener;
    }

    public interface OnImageClickListener {
        void onClick();
    }
}
