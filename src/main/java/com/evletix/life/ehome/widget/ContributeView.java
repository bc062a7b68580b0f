/*
 * A floating button that the constructor adds directly to the activity's WindowManager and then
 * hides. onTouchEvent records the raw touch position and moves the window once the finger passes a
 * third of the view's width or height. On release it either snaps the window to the left or right
 * edge or, for a short still press, calls the listener. The position lives in wmParams, and each
 * change is pushed with updateViewLayout. The view stays in the window manager until destory
 * removes it.
 */
package com.evletix.life.ehome.widget;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.evletix.life.ehome.R;

/**
 * 可拖动的捐赠（贡献）悬浮按钮，与 AwardChatView 一样放在 WindowManager 里：
 * 拖动时跟手，松手贴到较近的左右边；按下后 300 ms 内抬起且没有拖动算一次点击。
 * 建好后先隐藏，用 shown/hide 控制显示，页面销毁时必须调 destory 从窗口移除。
 */
public class ContributeView extends RelativeLayout {

	private WindowManager wm;
	private int viewWidth;
	private int viewHeight;
	private int screenWidth;
	private int screenHeight;
	private WindowManager.LayoutParams wmParams;
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	/** 按下的时间 */
	private long mDownTime;
	/** 是否正在拖动 */
	private boolean isScroll;
	private OnImageClickListener mOnImageClickListener;

	public ContributeView(Activity context) {
		super(context);
		this.setBackgroundResource(R.drawable.heart_help);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		viewWidth = dp(context, 80);
		viewHeight = dp(context, 92);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = 1;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// FLAG_NOT_FOCUSABLE keeps this window from taking key focus, so key input goes to the
		// window behind it.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = viewWidth;
		wmParams.height = viewHeight;
		// 放在抽奖按钮（离底部 265dp）上方 100dp，右边留 15dp，两个按钮不重叠
		wmParams.y = screenHeight - dp(context, 192 + 73 + 100);
		wmParams.x = screenWidth - viewWidth - dp(context, 15);
		wm.addView(this, wmParams);
		hide();
	}

	private static int dp(Context context, float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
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
		// removeViewImmediate detaches the view at once rather than on a later frame.
		wm.removeViewImmediate(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Raw coordinates are relative to the screen and drive the window position; getX/getY are
		// relative to the view and record where it was grabbed.
		x = event.getRawX();
		y = event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mTouchStartX = event.getX();
				mTouchStartY = event.getY();
				mDownTime = SystemClock.uptimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:
				// 移动超过控件宽或高的 1/3 才开始拖动，之后每次移动都跟手
				if (isScroll || Math.abs(mTouchStartX - event.getX()) > viewWidth / 3
						|| Math.abs(mTouchStartY - event.getY()) > viewHeight / 3) {
					// Example: an 80dp width at density 2 is 160 px, and 160/3 = 53 in integer
					// math, so a 54 px horizontal move starts the drag.
					updateViewPosition();
					isScroll = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isScroll) {
					stickToSide();
				} else if (SystemClock.uptimeMillis() - mDownTime < 300 && mOnImageClickListener != null) {
					mOnImageClickListener.onClick();
				}
				isScroll = false;
				mTouchStartX = mTouchStartY = 0;
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * 松手后贴到中心所在那一半的边上，高度不变。
	 */
	private void stickToSide() {
		int[] location = new int[2];
		this.getLocationOnScreen(location);
		// Comparing the left edge with half the screen minus half the view's width amounts to
		// comparing the view's centre with the screen centre. Example: on a 1080 px screen with a
		// 160 px view, a left edge below 460 snaps to x = 0, and anything else snaps to 920.
		wmParams.x = location[0] < screenWidth / 2 - this.getWidth() / 2 ? 0 : screenWidth - viewWidth;
		wm.updateViewLayout(this, wmParams);
	}

	private void updateViewPosition() {
		// 让按下的点一直在手指下；减去屏幕高 1/25 抵消状态栏
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY - screenHeight / 25);
		wm.updateViewLayout(this, wmParams);
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		mOnImageClickListener = onImageClickListener;
	}

	public interface OnImageClickListener {
		void onClick();
	}
}
