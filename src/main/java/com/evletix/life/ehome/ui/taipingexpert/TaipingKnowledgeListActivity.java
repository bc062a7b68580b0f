/*
 * Shows a paged list of knowledge items for the title id passed in the intent. initView sets up
 * the XListView and requests the first page, and onSucceed either replaces or extends
 * questionList, turning pull-to-load off once a page comes back with fewer than ten items.
 * Pull-to-load asks for the next page using the current item count as the offset. Tapping a row
 * opens KnowledgeDetailActivity with that item's id and the message flag from the latest response.
 * The position field holds the offset of the last request, so onSucceed can tell the first page
 * from later ones.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTpMaster;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.taipingexpert.adapter.TaipingKnowledgeAdapter;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 干货知识列表
 * 
 */
public class TaipingKnowledgeListActivity extends BaseActivity implements
		XListView.IXListViewListener, TplRequest.RemoteCallListener {

	private List<TpleTpMaster> data = new ArrayList<TpleTpMaster>();
	private List<TpleTpMaster> questionList = new ArrayList<TpleTpMaster>();
	private XListView mLv_expert;
	/**
	 * Offset of the most recent request; zero means the list is being rebuilt.
	 */
	private int position;
	private Handler mHandler;
	private String mTitleId;
	private String mIsMsgAllow;
	private TaipingKnowledgeAdapter mTaipingKnowledgeAdapter;

	public TaipingKnowledgeListActivity() {
		layoutResID = R.layout.activity_taiping_knowledge_list;
	}

	@Override
	public void initControl() {
		super.initControl();
		mTitleId = getIntent().getStringExtra("titleId");
		String titleName = getIntent().getStringExtra("titleName");
		
		findViewById(R.id.btn_top_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TaipingKnowledgeListActivity.this.finish();
					}
				});
		mTitle.setText(titleName);
		initView();
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initVariable() {

	}

	private void initView() {
		mLv_expert = (XListView) findViewById(R.id.lv_expert);
		// Pull refresh stays off until a first non-null page arrives.
		mLv_expert.setPullRefreshEnable(false);
		mLv_expert.setPullLoadEnable(true);
		mLv_expert.setXListViewListener(this);
		mHandler = new Handler();

		// 加载数据
		loadData(0);
		mLv_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's header row, so item n sits at position n + 1.
				if (position > 0) {
					Intent intent = new Intent(TaipingKnowledgeListActivity.this,
							KnowledgeDetailActivity.class);
					intent.putExtra("id", questionList.get(position - 1).getTpmasterId());
					intent.putExtra("mIsMsgAllow", mIsMsgAllow);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initObserver() {
	}

	@Override
	public void saveData() {
	}

	/**
	 * The offset counts items, not pages, and the page size of 10 must match the 10 checked in
	 * onSucceed.
	 */
	public void loadData(int position) {
		this.position = position;
		GetTpMasterRequest req = new GetTpMasterRequest();
		req.setOffset(position);
		req.setPageSize(10);
		req.setTitleId(mTitleId);
		TplRequest tplRequest = new TplRequest(this, true, this,
				RemoteService.tpMasterService, "queryTpMasterByTitleId", req);
		tplRequest.execute();
	}

	@Override
	public void backBtnFunction() {

	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if (method.equals("queryTpMasterByTitleId")) {
			GetTpMasterListResponse getTpMasterListResponse = (GetTpMasterListResponse) response;
			
			mIsMsgAllow = getTpMasterListResponse.getIsMsgAllow();
				data = getTpMasterListResponse.getData();
				// A null page ends paging, and the list is hidden only if it was the first
				// request.
				if (data == null) {
					mLv_expert.setPullLoadEnable(false);
					mLv_expert.setPullRefreshEnable(false);
					if (position == 0) {
						mLv_expert.setVisibility(View.GONE);
					}
				} else {
					if (data != null) {
						mLv_expert.setPullRefreshEnable(true);
						// A short page is the last one. For 23 items the pages hold 10, 10 and 3,
						// and the third page turns loading off.
						if (data.size() < 10) {
							mLv_expert.setPullLoadEnable(false);
						} else {
							mLv_expert.setPullLoadEnable(true);
						}
					}
					if (position == 0) {
						questionList.clear();
					}
					questionList.addAll(data);
					// 当前是否访问到数据
					if (questionList.size() == 0) {
						mLv_expert.setPullLoadEnable(false);
						mLv_expert.setPullRefreshEnable(false);
						mLv_expert.setVisibility(View.GONE);
					} else {
						if (position == 0) {
							// questionList was just cleared and filled from data, so on the first
							// page both hold the same items.
							mTaipingKnowledgeAdapter = new TaipingKnowledgeAdapter(data);
							mLv_expert.setAdapter(mTaipingKnowledgeAdapter);
						} else {
							// Later pages pass the whole accumulated list, not just the new page.
							mTaipingKnowledgeAdapter.update(questionList);
						}
					}
				}
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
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

	// 下拉刷新
	@Override
	public void onRefresh() {
		// onLoad runs right after the request is sent, so the refresh indicator stops before the
		// response arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				loadData(0);
				onLoad();
			}
		}, 1000);
	}

	// 上拉加载
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Loading more waits until the first page has built the adapter. After two full
				// pages the offset is 20.
				if (mTaipingKnowledgeAdapter != null) {
					loadData(questionList.size());
					onLoad();
				}
			}
		}, 1000);
	}

	private void onLoad() {
		mLv_expert.stopRefresh();
		mLv_expert.stopLoadMore();
		// The refresh time shown is when the request was sent, not when data arrived.
		mLv_expert.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
	}
}
