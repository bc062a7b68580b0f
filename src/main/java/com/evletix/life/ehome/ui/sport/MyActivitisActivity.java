/*
 * Lists the current user's run activities by sending "getMyRunActivityList" to runService with a
 * bare ApiBaseRequest. initControl builds the adapter around recordsList, styles the list, and
 * loads the data once. Both pull gestures are turned off at the end of initListView. Tapping a row
 * either opens SportsTraceActivity with that record or hands the record to the adapter's
 * modifyRunActivityByStart. Each reply replaces recordsList and passes it to the adapter, and an
 * empty result shows a "暂无数据" toast.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsRecordAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyActivitisActivity extends BaseActivity implements AdapterView.OnItemClickListener, TplRequest.RemoteCallListener, View.OnClickListener {

	/**
	 * The adapter is given this initial instance; the first reply replaces the reference and
	 * passes the new list to setData.
	 */
	private List<TpleRunRecords> recordsList = new ArrayList<TpleRunRecords>();// 我的活动列表
	private PullToRefreshListView lvActivity;
	private ListView mListView;
	private SportsRecordAdapter adapter;

	private LinearLayout titlelayout;

	public MyActivitisActivity() {
		layoutResID = R.layout.activity_my_activities;
	}

	@Override
	public void initIntent() {
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initControl() {
		super.initControl();

		lvActivity = (PullToRefreshListView) findViewById(R.id.lv_activity);
		// The adapter is built before initListView because initListView attaches it to the list
		// view.
		adapter = new SportsRecordAdapter(this, recordsList, 2);
		initListView();

		loadData();// 第一次载入数据
	}

	private void initListView() {

		titlelayout = (LinearLayout) findViewById(R.id.title);
		// The layout's title row is hidden on this screen.
		titlelayout.setVisibility(View.GONE);

		mListView = lvActivity.getRefreshableView();
		mListView.setDivider(getResources().getDrawable(R.color.color_ececec));
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
		mListView.setDividerHeight((int) DisplayUtil.px2dip(this, 15));
		mListView.setSelector(R.drawable.common_list_selector);
		mListView.setScrollingCacheEnabled(false);

		// Row taps go to this activity's onItemClick.
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(adapter);

		lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The request carries no paging, so this would reload the full list rather than
				// fetch a next page.
				loadData();
			}
		});

		// The "last updated" label is set to the time the screen was set up.
		lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
		// Both pulls are switched off after the listener is installed, so neither listener method
		// runs unless something turns them back on.
		lvActivity.setPullLoadEnabled(false);
		lvActivity.setPullRefreshEnabled(false);
	}

	private void loadData() {
		ApiBaseRequest req = new ApiBaseRequest();
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getMyRunActivityList", req);
		request.execute();
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("我的活动");
	}

	@Override
	public void initObserver() {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The record is taken from the adapter attached to the clicked list, at the tapped
		// position.
		TpleRunRecords records = (TpleRunRecords) arg0.getAdapter().getItem(arg2);
		// State 3 means finished and opens the trace; any other row starts the activity run.
		if (records.getRunState() == 3) {// 完成
			Intent intent = new Intent(this, SportsTraceActivity.class);
			intent.putExtra("tpleRunRecords", records);
			startActivity(intent);
		} else {
			// The start request is left to the adapter; this activity's onSucceed acts only on
			// "getMyRunActivityList".
			adapter.modifyRunActivityByStart(records);
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {

		if ("getMyRunActivityList".equals(method)) {
			ListResponse<TpleRunRecords> listResponse = (ListResponse<TpleRunRecords>) response;
			// Replaces the list reference with the server data; a null list becomes an empty
			// one.
			recordsList = listResponse.getData();
			if (recordsList == null) {
				recordsList = new ArrayList<TpleRunRecords>();
			}
			adapter.setData(this.recordsList, 0);
			// Example: a null reply becomes an empty list, the adapter is cleared, and the toast
			// appears.
			if (recordsList.size() <= 0) {
				ToastShow("暂无数据");
			}
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Any failed call shows the server's response message as a long toast.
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
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}
}
