/*
 * Shows a full-screen popup with a tag name and the current user's mobile number, and passes both
 * to a listener on confirm. The constructor builds the PopupWindow and wires the clicks. setData
 * fills the title and number from the shared user cache, and confirm does nothing until it has
 * run. Confirm never closes the popup itself; the listener receives the popup so it can call
 * dismiss.
 */
package com.evletix.life.ehome.ui.popWin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.util.net.AppUtil;

public class Pop_PullUp implements View.OnClickListener {
	private Context context;
	private View popupView;
	private PopupWindow popupWindow;
	
	/**
	 * The tag passed to setData; while it is null, confirm is ignored.
	 */
	private TpleTag data;
	private TextView tv_Title;
	private TextView et_Phone;
	
	public OnSureListener onSureListener;

	/**
	 * 声明一个接口
	 */
	public interface OnSureListener {
		void onSure(Pop_PullUp dialog, String phone, String tagId);
	}

	public Pop_PullUp(Context context) {
		this.context = context;
		popupView = LayoutInflater.from(context).inflate(
				R.layout.pop_pullup, null);
		popupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopAnimationSilideTop);
		// A non-null background lets outside touches and the back key close the popup on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		initView();
	}

	private void initView() {
		// The root view fills the screen, so a tap outside the content reaches the default branch
		// and dismisses. ll_Item consumes taps on the content so they don't fall through to the
		// root.
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.ll_Item).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Close).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Confirm).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Cancle).setOnClickListener(this);
		
		tv_Title = (TextView)popupView.findViewById(R.id.tv_Title);
		et_Phone = (TextView)popupView.findViewById(R.id.et_Phone);
	}
	
	public void setData(TpleTag tag) {
		this.data = tag;
		// Needs a cached user with an employee record; a null anywhere in this chain throws
		// NullPointerException.
		et_Phone.setText(TpDataCache.getDataCache().getUser().getEmployee().getMobile());//显示手机号
		tv_Title.setText(tag.getTagName());
	}

	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_Confirm:
			// Sends the trimmed number, so an edited value with stray spaces reaches the listener
			// without them.
			if (onSureListener != null && data != null)
				onSureListener.onSure(this, et_Phone.getText().toString().trim(), data.getTagId());
			break;
		case R.id.tv_Cancle:
			dismiss();
			break;
		case R.id.ll_Item:
			break;
		case R.id.tv_Close:
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}

	public boolean isShow() {
		return popupWindow.isShowing();
	}

	public void show() {
		if (!isShow()) {
			// context must be an Activity, or this cast throws ClassCastException.
			popupWindow.showAtLocation(AppUtil.getRootView((Activity) context),
					Gravity.CENTER, 0, 0);
		}
	}

	public void dismiss() {
		if (isShow()) {
			popupWindow.dismiss();
		}
	}

	public void showAndMiss() {
		if (!isShow()) {
			show();
		} else {
			dismiss();
		}
	}
}
