/*
 * Runs a small draggable button in its own window, added to the WindowManager in the constructor
 * and left hidden until show is called. While the finger moves it stays a tap candidate; once it
 * passes a threshold the button follows the finger, and on release it snaps to the nearer left or
 * right screen edge. A release within 300 ms without a drag counts as a tap and calls the
 * listener. destory hides the button and removes it from the window manager.
 */
package com.evletix.life.ehome.widget;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.DensityUtil;

public class ChatView extends RelativeLayout{
	
	/**
	 * autoView passes only LEFT or RIGHT; TOP and BUTTOM are handled by updateViewPosition but not
	 * requested in this class.
	 */
	private static final int BUTTOM = 4;
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	private static final int TOP = 3;
	
	private OnImageClickListener mOnImageClickListener;
	public void setOnImageClickListener(OnImageClickListener onImageClickListener){
		mOnImageClickListener = onImageClickListener;
	}

	public interface OnImageClickListener{
		public void onClick();
	}
	
	
	
	private WindowManager.LayoutParams wmParams;
	private WindowManager wm;
	/**屏幕高度*/
	private int screenHeight;
	/**屏幕宽度*/
	private int screenWidth;
	/**
	 * Raw screen coordinates of the latest touch event, set at the start of every onTouchEvent
	 * call.
	 */
	private float x;
	private float y;
	/**
	 * Touch point inside the view at ACTION_DOWN; subtracting it keeps the same spot of the button
	 * under the finger while dragging.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	
	private int dpi_width ;
	private int dpi_height;
	private final Scroller mScroller;
	/**是否滑动*/
	private boolean isScroll;
	/**
	 * Uptime at ACTION_DOWN, compared on ACTION_UP to tell a tap from a long press.
	 */
	private long mDownTime; 

	public ChatView(Activity context) {
		super(context);
		
		mScroller = new Scroller(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_chat, this);
        setBackgroundResource(R.drawable.xuanfu_button);
        wm = (WindowManager) context.getSystemService("window");
        
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        

        // Window size is 86 x 127 dp in this constructor; the drag threshold and the right-edge
        // snap both use these values.
        dpi_width = DensityUtil.dip2px(context, 86);
        dpi_height = DensityUtil.dip2px(context, 127);
        
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = dpi_width;
		wmParams.height = dpi_height;
		// Starts near the bottom-right corner. On a 1080 px wide screen at density 3 the width is
		// 258 px, so x = 1080 - 258 - 60 = 762.
		wmParams.y = screenHeight - dpi_height - DensityUtil.dip2px(context, 180);
		wmParams.x = screenWidth - dpi_width - DensityUtil.dip2px(context, 20);
		
		// The window is added at construction and then hidden; it stays attached until destory
		// removes it.
		wm.addView(this, wmParams);
		hide();
	}
	
	/**
	 * Takes the background drawable from the caller and uses a smaller 67 x 72 dp window placed
	 * 170 dp above the bottom.
	 */
	public ChatView(Activity context, int id) {
		super(context);
		mScroller = new Scroller(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_chat, this);
        setBackgroundResource(id);
        wm = (WindowManager) context.getSystemService("window");
        
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
        

        dpi_width = DensityUtil.dip2px(context, 67);
        dpi_height = DensityUtil.dip2px(context, 72);
        
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
        wmParams = new WindowManager.LayoutParams();
        
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.width = dpi_width;
		wmParams.height = dpi_height;
		wmParams.y = screenHeight - dpi_height - DensityUtil.dip2px(context, 170);
		wmParams.x = screenWidth - dpi_width - DensityUtil.dip2px(context, 20);
		
		wm.addView(this, wmParams);
		hide();
	}
	
	private int dpi(int i) {
		if(i<=120){
			return 0x24;
		}else if(i <= 160){
			return 0x30;
		}else if(i <= 240){
			return 0x48;
		}else if(i <= 320){
			return 0x60;
		}else{
			return 0x6c;
		}
	}

	public void show(){
		if(!this.isShown()){
			this.setVisibility(View.VISIBLE);
		}
	}
	
	public void hide(){
		this.setVisibility(View.GONE);
	}
	
	public void destory(){
		hide();
		// removeViewImmediate detaches the window synchronously.
		wm.removeViewImmediate(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		x = ev.getRawX();
		y = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchStartX = ev.getX();
			mTouchStartY = ev.getY();

			mDownTime = SystemClock.uptimeMillis();
			
			break;
		case MotionEvent.ACTION_UP:
			if(isScroll){
				autoView();
			}else{
				long upTime = SystemClock.uptimeMillis();
				// Only a release without a drag and under 300 ms after the press fires the
				// listener.
				if(upTime - mDownTime < 300){
					if(mOnImageClickListener != null){
						mOnImageClickListener.onClick();
					}
				}
			}
			// Clearing the drag state here makes the next gesture start again in tap-candidate
			// mode.
			isScroll = false;
			mTouchStartY = 0;
			mTouchStartX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if(isScroll){
				updateViewPosition();
			}else if((Math.abs(mTouchStartX - ev.getX())>dpi_width/3) || (Math.abs(mTouchStartY - ev.getY())>dpi_height/3)){
				updateViewPosition();
				isScroll = true;
			}
			break;
		default:
			break;
		}
		super.onTouchEvent(ev);
		// Always returning true keeps the whole gesture, including MOVE and UP, coming to this
		// view.
		return true;
	}
	
	/** 松手后贴靠到较近的屏幕左右边缘 */
	private void autoView() {
		int[] location = new int[2];
		getLocationOnScreen(location);
		// Compares the left edge with screen centre minus half the view width, which is the same
		// as comparing the two centres. With a 1080 px screen and a 258 px view the cut-off is 540
		// - 129 = 411, so a left edge at 400 snaps left.
		if(location[0] < screenWidth/2-getWidth()/2){
			updateViewPosition(LEFT, location);
		}else{
			updateViewPosition(RIGHT, location);
		}
	}
	
	/**
	 * Changes only one axis per call; for LEFT and RIGHT, y keeps its dragged value.
	 */
	private void updateViewPosition(int type, int[] location) {
		switch (type) {
		case LEFT:
			wmParams.x = 0;
			break;
		case RIGHT:
			wmParams.x = screenWidth -  dpi_width;
			break;
			case TOP:
				wmParams.y = 0;
				break;
		case BUTTOM:
			wmParams.y = screenHeight -  dpi_height;
			break;
		default:
			break;
		}
		
		wm.updateViewLayout(this, wmParams);
	}

	private void updateViewPosition(){
		wmParams.x=(int) (x-mTouchStartX);
		// The vertical offset subtracts one twenty-fifth of the screen height, 76 px on a 1920 px
		// screen.
		wmParams.y=(int) (y-mTouchStartY-screenHeight/25);
		wm.updateViewLayout(this, wmParams);
	}
	
}
