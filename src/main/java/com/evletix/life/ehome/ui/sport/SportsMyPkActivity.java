/*
 * Lists the user's PK run records. initControl attaches an adapter over an empty list, then
 * requests getMyRunPkList. onSucceed gives the returned list to the adapter and shows a toast when
 * it is empty. Tapping a record with run state 3 opens the trace screen with that record as an
 * extra.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsMyPKAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsMyPkActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener, AdapterView.OnItemClickListener{

	private ListView lvMyPk;
	private SportsMyPKAdapter adapter;
	/**
	 * Starts empty so the adapter has a list before the first reply; onSucceed replaces it with
	 * the server list.
	 */
	private List<TpleRunRecords> myPkList = new ArrayList<TpleRunRecords>();
	
	public SportsMyPkActivity() {
		super();
		layoutResID = R.layout.fragment_pk_my_layout;
	}

	@Override
	public void initIntent() {

	}
	
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("我的PK");
	}

	@Override
	public void initControl() {
		super.initControl();
		
		lvMyPk = (ListView) this.findViewById(R.id.lv_my_pk);
		
		adapter = new SportsMyPKAdapter(this, myPkList);
		lvMyPk.setAdapter(adapter);
		lvMyPk.setOnItemClickListener(this);
		
		loadData();
	}
	
	private void loadData(){
		// The request carries only the base request fields, and the method name "getMyRunPkList"
		// is how onSucceed recognizes the reply.
		ApiBaseRequest req = new ApiBaseRequest();
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getMyRunPkList", req);
		request.execute();
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if("getMyRunPkList".equals(method)) {
			ListResponse<TpleRunRecords> listResponse = (ListResponse<TpleRunRecords>) response;
			myPkList = listResponse.getData();
			adapter.setData(myPkList);
			// A non-empty result needs no further step; an empty one shows a "no data" toast.
			if(myPkList.size() > 0){
				
			}else{
				this.ToastShow("暂无数据");
			}
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item comes from the adapter, so it belongs to the list that setData last supplied.
		// Records in any other run state are ignored on tap, and state 3 records are passed whole
		// under the key "tpleRunRecords".
		TpleRunRecords records = (TpleRunRecords) parent.getAdapter().getItem(position);
		if(records.getRunState().intValue() == 3){
			Intent intent = new Intent(this, SportsTraceActivity.class);
			intent.putExtra("tpleRunRecords", records);
			this.startActivity(intent);
		}
	}
	

}
