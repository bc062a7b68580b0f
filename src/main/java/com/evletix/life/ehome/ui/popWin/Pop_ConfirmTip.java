/*
 * Full-screen tip popup with a confirm button; confirm or a tap on the root layout closes it,
 * while taps on the title and on other views are ignored. Show, dismiss and showAndMiss check
 * isShowing first, so a second show or dismiss does nothing. Show casts the context to Activity to
 * find the root view it centres on.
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

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.net.AppUtil;

public class Pop_ConfirmTip implements View.OnClickListener{

	private Context context;
	private PopupWindow popupWindow;
	
	private View popupView;
	
	/**
	 * Builds and configures the popup at once; nothing is displayed until show is called.
	 */
	public Pop_ConfirmTip(Context context) {
		this.context = context;
		popupView =  LayoutInflater.from(context).inflate(R.layout.pop_confirm_tip, null);
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle( R.style.PopAnimation );  
		// 需要设置一个有颜色的背景，outside 才能有效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setFocusable(true);
		// 防止弹出键盘挡住popupwindow
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		initView();
	}
	
	private void initView() {
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.rt_Root).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Title).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_Confirm:
			dismiss();
			break;
		case R.id.rt_Root:
			dismiss();
			break;
		// Title taps, and any view without its own case, do nothing here.
		default:
			break;
		}
	}
	
	public boolean isShow() {
		return popupWindow.isShowing();
	}
	public void show() {
		if(!isShow()){
			popupWindow.showAtLocation(AppUtil.getRootView((Activity) context), Gravity.CENTER, 0, 0);    
		}
	}
	public void dismiss(){
		if(isShow()){
			popupWindow.dismiss();
		}
	}
	/**
	 * Toggles: one call shows a hidden popup, the next call hides it.
	 */
	public void showAndMiss() {
		if(!isShow()){
			show();
		}else{
			dismiss();
		}
	}
	

}
