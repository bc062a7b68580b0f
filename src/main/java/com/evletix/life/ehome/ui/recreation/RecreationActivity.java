/*
 * Lists activities page by page in a pull-to-refresh list and opens a detail screen for a tapped
 * row. Each loadData call sends a getMessageList request for ten items at the current offset.
 * onSucceed handles the reply: it replaces or extends the adapter's data and keeps a parallel list
 * of every row shown. It advances the offset by ten only after a full page and tells the list
 * whether more pages remain. Only scroll-to-load is enabled, so after the first load every further
 * page comes from onPullUpToRefresh.
 */
package com.evletix.life.ehome.ui.recreation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.RecreationAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.Recreation;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RecreationActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	private ImageView buttonRight;

	private PullToRefreshListView lvActivity;

	private ListView mListView;

	private RecreationAdapter adapter;
	/**
	 * True until the first successful reply; it decides whether a reply replaces the list or is
	 * appended to it.
	 */
	private boolean isStart = true;
	/**
	 * Offset of the next page to request; it grows only in steps of 10.
	 */
	private int offset;

	private List<Recreation> recreations;

	/**
	 * Mirrors the adapter's rows so a click position maps to its item.
	 */
	private List<Recreation> loadedRecreations = new ArrayList<Recreation>();

	public RecreationActivity() {
		layoutResID = R.layout.tp_recreation_layout;
	}

	@Override
	public void initIntent() {
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("文体活动");
	}

	@Override
	public void initControl() {
		super.initControl();
		lvActivity = (PullToRefreshListView) findViewById(R.id.lv_tple_recreation);

		buttonRight = (ImageView) findViewById(R.id.btn_top_right);
		buttonRight.setImageResource(R.drawable.wdhdxq);

		findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
		buttonRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		adapter = new RecreationAdapter(this);
		initListView();
		offset = 0; //设置数据开始取值
		loadData();
	}

	private void initListView() {
		mListView = lvActivity.getRefreshableView();
		mListView.setDivider(null);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setDividerHeight((int) DisplayUtil.px2dip(RecreationActivity.this, 0));
		mListView.setScrollingCacheEnabled(false);
		mListView.setAdapter(adapter);

		lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 重置起始条数
				offset = 0;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
		lvActivity.setScrollLoadEnabled(true);
		// With pull-down off, the onPullDownToRefresh handler above does not run.
		lvActivity.setPullRefreshEnabled(false);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// This reads every page loaded so far, in the same order as the adapter.
				Recreation recreaction = loadedRecreations.get(position);
				Intent intent = new Intent(RecreationActivity.this, RecreationDetailActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen reads this under the same "recreation" key, so the two must
				// match.
				bundle.putSerializable("recreation", recreaction);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		GetMessageListRequest request = new GetMessageListRequest();
		// This page size must stay equal to the 10 used in onSucceed to spot a short, final page.
		request.setPageSize(10);
		request.setMessageType("1");
		request.setOffset(offset);
		TplRequest baseRequest = new TplRequest(this, true, this,
				RemoteService.appUserService,"getMessageList", request);
		baseRequest.execute();
	}

	@Override
	public void onSucceed(String invokeType, ApiBaseResponse result) {
		// Replies are routed by invoke type, which matches the method name given in loadData.
		if ("getMessageList".equals(invokeType)) {
			recreations = Recreation.testData();
			List<Recreation> msgNotices = recreations;
			boolean hasMoreData = true;
			if (isStart)
				loadedRecreations.clear();
			loadedRecreations.addAll(msgNotices);
			if (isStart) {
				// 初始化加载数据
				if (msgNotices.size() > 0) {
					// Worked case: a first reply of 10 items moves offset from 0 to 10 and keeps
					// hasMoreData true. A first reply of 4 leaves offset at 0 and marks the list
					// finished.
					if (msgNotices.size() < 10)
						hasMoreData = false;
					else
						offset = offset + 10;
					adapter.setMessageData(msgNotices);
				} else {
					this.ToastShow("暂无数据");
				}
				isStart = false;
			} else {
				// 加载更多内容
				if (msgNotices.size() <= 0) {
					this.ToastShow("暂无数据");
					hasMoreData = false;
				} else if (msgNotices.size() > 0 && msgNotices.size() < 10) {
					adapter.loadMore(msgNotices);
					hasMoreData = false;
				} else {
					adapter.loadMore(msgNotices);
					offset = offset + 10;
				}
				// The pull-up loading indicator is reset here; the first load never shows it.
				lvActivity.onPullUpRefreshComplete();
			}
			// Updates the list footer only after isStart has been cleared, so the next scroll-load
			// takes the append branch.
			lvActivity.setHasMoreData(hasMoreData);
			lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
		}

	}

	@Override
	public boolean onFailed(String invokeType, ApiBaseResponse result) {
		Toast.makeText(this, result.getRspMessage(), Toast.LENGTH_LONG).show();
		// Clears the loading footer only for pages after the first, matching onSucceed.
		if ("getMessageList".equals(invokeType) && !isStart) lvActivity.onPullUpRefreshComplete();
		return true;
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
	public void backBtnFunction() {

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

}
