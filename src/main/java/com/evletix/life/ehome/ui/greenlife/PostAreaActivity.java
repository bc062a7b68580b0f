/*
 * Lets the user choose several organizations as the range for posting goods. Each `onStart` shows
 * a progress dialog and asks `shopService` for `getOrganList`. `onSucceed` stores the returned
 * maps in `areas` and seeds `checkedAreas`: every entry when the "all" intent extra is "全部",
 * otherwise a copy of `TpDataCache`'s `checked_Areas`. Row taps, select-all and invert edit
 * `checkedAreas`, keyed by list position, then hand both collections to `PostAreaAdapter`. The
 * confirm button writes the selection to the cache and returns result code 300.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.helper.DialogUtils;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostAreaActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	private ListView iAreaGrid;
	private PostAreaAdapter adapter;
	private LinearLayout iInverseView;
	private LinearLayout iAllView;
	@ViewInject(R.id.iv_selectall)
	ImageView iv_selectall;
	@ViewInject(R.id.iv_reverseall)
	ImageView iv_reverseall;
	@ViewInject(R.id.tv_selectall)
	TextView tv_selectall;
	@ViewInject(R.id.tv_reverseall)
	TextView tv_reverseall;
	
	/**
	 * Area maps in server order. Their list positions are the keys used in `checkedAreas`.
	 */
	private List<Map<String,String>> areas = new ArrayList<Map<String,String>>();
	/**
	 * The selection keyed by position in `areas`. It only matches the right entries while `areas`
	 * keeps the same order.
	 */
	private Map<Integer,Map<String, String>> checkedAreas = new HashMap<Integer, Map<String,String>>();
	/**
	 * The "all" extra from the caller. Only the value "全部" has an effect, in `onSucceed`.
	 */
	private String allChecked;
	private ProgressDialog dialog;
	
	public PostAreaActivity() {
		layoutResID = R.layout.activity_gl_post_area;
	}

	@Override
	public void initIntent() {
		allChecked = getIntent().getStringExtra("all");
	}

	@Override
	public void initControl() {
		super.initControl();
		dialog = DialogUtils.createProgrssDialog(this);
		iAreaGrid = (ListView) findViewById(R.id.iAreaGrid);
		adapter = new PostAreaAdapter(this);
		iAreaGrid.setAdapter(adapter);
		((Button)findViewById(R.id.iv_right_three)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.iv_right_three)).setText("确定");
		((Button)findViewById(R.id.iv_right_three)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				Bundle b = new Bundle();
				// With nothing selected, a toast is shown and the screen stays open.
				if (checkedAreas.size() == 0) {
					ToastShow("请选择商品发布范围");
				} else {
					// When every area is chosen, the "all" extra is added to the result. In both
					// branches the cache is given this activity's own map instance, not a copy.
					if (checkedAreas.size() == areas.size()) {
						b.putString("all", "全部");
						TpDataCache.getDataCache().checked_Areas = checkedAreas;
						i.putExtras(b);
						setResult(300, i);
					} else {
						TpDataCache.getDataCache().checked_Areas = checkedAreas;
						i.putExtras(b);
						setResult(300, i);
					}
					finish();
				}
			}
		});
		iInverseView = (LinearLayout) findViewById(R.id.iInverseView);
		iAllView = (LinearLayout) findViewById(R.id.iAllView);
		iInverseView.setClickable(true);
		iInverseView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Inverting flips each position. For example, with 5 areas and {0, 2} checked, the
				// result is {1, 3, 4}.
				resetBottomView(1);
				for (int i = 0; i < areas.size(); i++) {
					if (checkedAreas.containsKey(i)) {
						checkedAreas.remove(i);
					} else {
						checkedAreas.put(i,areas.get(i));
					}
				}
				adapter.update(areas, checkedAreas);
			}
		});
		iAllView.setClickable(true);
		iAllView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				resetBottomView(0);
				// Select-all puts every position. Entries that are already present are simply
				// overwritten.
				for (int i = 0; i < areas.size(); i++) {
					checkedAreas.put(i,areas.get(i));
				}
				adapter.update(areas, checkedAreas);
			}
		});
		iAreaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// A row tap toggles that position. The adapter receives the same map, so the
				// redraw shows the new state.
				if (checkedAreas.containsKey(arg2)) {
					checkedAreas.remove(arg2);
				} else {
					checkedAreas.put(arg2, areas.get(arg2));
				}
				adapter.update(areas, checkedAreas);
				
			}
		});
		
	}
	
	/**
	 * 底部全选与反选重置
	 * @param selected 0:全选  1：反选
	 */
	private void resetBottomView(Integer selected){
		// `selected` is unboxed here. Any value other than 0 highlights the invert control.
		if(selected == 0){
			iv_selectall.setSelected(true);
			iv_reverseall.setSelected(false);
			tv_selectall.setTextColor(getResources().getColor(R.color.color_237dcb));
			tv_reverseall.setTextColor(getResources().getColor(R.color.gl_light_text));
		}else{
			iv_selectall.setSelected(false);
			iv_reverseall.setSelected(true);
			tv_reverseall.setTextColor(getResources().getColor(R.color.color_237dcb));
			tv_selectall.setTextColor(getResources().getColor(R.color.gl_light_text));
		}
	}
	@Override
	public void initVariable() {
		
	}

	@Override
	public void initObserver() {
		
	}

	@Override
	public void saveData() {
		
	}

	@Override
	public void backBtnFunction() {
		
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("选择区域");
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		dialog.show();
		StringRequest req = new StringRequest();
		req.setParam("100");
		// The response arrives later in `onSucceed` or `onFailed`, both of which dismiss the
		// dialog shown above.
		TplRequest request = new TplRequest(this, true, this,  RemoteService.shopService, "getOrganList", req);
		request.execute();
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		dialog.dismiss();
		if (method.equals("getOrganList")) {
			ListResponse<Map<String,String>> resp = (ListResponse<Map<String,String>>) response;
			// The server list replaces `areas`, so positions from a previous load no longer apply.
			areas = resp.getData();
			// When the caller passed "全部", every area is checked. Otherwise a copy of the cached
			// selection is used, or an empty map when none is cached.
			if(!TextUtils.isEmpty(allChecked) && allChecked.equals("全部")){
				for(int i = 0; i < areas.size() ; i++){
					checkedAreas.put(i, areas.get(i));
				}
				// Only the select-all control is highlighted here. The invert control keeps its
				// current state.
				iv_selectall.setSelected(true);
				tv_selectall.setTextColor(getResources().getColor(R.color.color_237dcb));
			}else{
				// This copies the cached map, so toggles reach the cache only when the user
				// confirms.
				checkedAreas = TpDataCache.getDataCache().checked_Areas != null
						? new HashMap<Integer, Map<String,String>>(TpDataCache.getDataCache().checked_Areas)
						: new HashMap<Integer, Map<String,String>>();
			}
			adapter.update(areas, checkedAreas);
			dialog.dismiss();
			
		}
		
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		dialog.dismiss();
		// A failed call closes the dialog and shows the server's response message.
		ToastShow(response.getRspMessage());
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}

}
