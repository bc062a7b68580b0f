/*
 * Full-screen popup that lists TpleTag entries and lets the user pick one and confirm a phone
 * number for it. setData appends tags to the list the adapter shows. Tapping a row's join label
 * stores the tag, fills the phone field with the cached user's mobile and swaps the list for the
 * input panel. Confirm passes the phone text and the tag id to the OnSureListener, Cancel swaps
 * back, and Close or the backdrop dismisses. The context must be an Activity because show casts
 * it.
 */
package com.evletix.life.ehome.ui.popWin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.util.net.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框 -- 更多
 *
 */
public class PopWin_PullUp implements View.OnClickListener,BaseRecycleAdapter.OnItemClickListener{

	private Context context;
	private PopupWindow popupWindow;
	
	private View popupView;
	private View ll_Content;
	private TextView tv_Title;
	private TextView et_Phone;
	private Adapter_PullUp adapter;
	private RecyclerView recyclerView;
	private List<TpleTag> list;
	/**
	 * Tag chosen by the last row tap; it stays null until then, and confirm does nothing while it
	 * is null.
	 */
	private TpleTag data ;
	
	
	public PopWin_PullUp(Context context) {
		this.context = context;
		popupView =  LayoutInflater.from(context).inflate(R.layout.pop_pull_up, null);
		popupWindow = new PopupWindow(popupView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle( R.style.PopAnimationSilideTop );  
		// 需要设置一个有颜色的背景，outside 才能有效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		popupWindow.setFocusable(true);
		// 防止弹出键盘挡住popupwindow
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		initView();
	}
	
	private void initView() {
		popupView.setOnClickListener(this);
		popupView.findViewById(R.id.ll_Item).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Close).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Confirm).setOnClickListener(this);
		popupView.findViewById(R.id.tv_Cancle).setOnClickListener(this);

		tv_Title = (TextView) popupView.findViewById(R.id.tv_Title);
		et_Phone = (TextView) popupView.findViewById(R.id.et_Phone);
		recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);
		ll_Content  = popupView.findViewById(R.id.ll_Content);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter is built on the same list instance this popup keeps, so setData and
		// onItemClick index exactly the rows shown.
		recyclerView.setAdapter(adapter = new Adapter_PullUp(context, list = new ArrayList<TpleTag>()));
		adapter.setOnItemClickListener(this);
	}

	/**
	 * Appends rather than replaces, so calling it twice with the same tags lists them twice.
	 */
	public void setData(List<TpleTag> listData){
		list.addAll(listData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(BaseRecycleAdapter adapter, View v, int position) {
		// The phone comes from the global data cache, so the user, employee and mobile must all be
		// loaded before a row is tapped.
		data = list.get(position);
		et_Phone.setText(TpDataCache.getDataCache().getUser().getEmployee().getMobile());
		tv_Title.setText(list.get(position).getTagName());
		ll_Content.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.GONE);
	}

	public OnSureListener onSureListener;

	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}

	public interface OnSureListener {
		void onSure(PopWin_PullUp popWin,String phone,String forumId);
	}

	/**
	 * Leaves data set, so the previously picked tag is still remembered after going back to the
	 * list.
	 */
	public void cancleInput(){
		ll_Content.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_Confirm:
			if(onSureListener != null && data != null){
				onSureListener.onSure(this,et_Phone.getText().toString().trim(),data.getTagId());
			}
			break;
		case R.id.tv_Cancle:
			cancleInput();
			break;
		// Taps inside the panel land here and do nothing, so they don't fall through to the
		// default case, which dismisses.
		case R.id.ll_Item:
			break;
		case R.id.tv_Close:
			dismiss();
			break;
		// The backdrop (popupView itself) falls here, so a tap outside the panel closes the popup.
		default:
			dismiss();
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
	public void showAndMiss() {
		if(!isShow()){
			show();
		}else{
			dismiss();
		}
	}
}
