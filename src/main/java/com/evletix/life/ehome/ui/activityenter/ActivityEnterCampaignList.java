/*
 * Lists the user's enrolment applications in a pull-to-refresh XListView, fetched in pages of ten
 * by a TplRequest to the vote service's getEnrolmentInfo with status 1. initControl loads offset
 * 0. Pull-down reloads from 0 and pull-up requests from the adapter's size, both after a
 * two-second delay. onSucceed receives each page, toggles load-more, swaps the list for an
 * empty-state image when the first page is empty, and rebuilds the adapter. Tapping a row opens
 * either the contribution editor or the enrolment result screen, depending on the enrolment's
 * contribute flag.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentInfoRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePageAlter;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class ActivityEnterCampaignList extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener, TplRequest.RemoteCallListener {
	private XListView activity_enter_campaignlist_xl;
	private Handler mHandler;
	private ActivityEnterMainAdapter adapter;
	/**
	 * Offset of the most recent request; onSucceed reads it to tell a first page (0) from an
	 * appended one.
	 */
	private int mOffset = 0;
	private ImageView entercamplist_iv;
	/**
	 * Holds only the most recently received page; onItemClick indexes into it.
	 */
	private List<TpleEnrolmentApply> datas;
	/**
	 * Accumulates every page received since the last offset-0 load.
	 */
	private List<TpleEnrolmentApply> newdatas = new ArrayList<TpleEnrolmentApply>();

	public ActivityEnterCampaignList() {
		super();
		this.layoutResID = R.layout.activity_enter_campaignlist;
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
		mHandler = new Handler();
		activity_enter_campaignlist_xl = (XListView) findViewById(R.id.activity_enter_campaignlist_xl);
		activity_enter_campaignlist_xl.setOnItemClickListener(this);
		activity_enter_campaignlist_xl.setXListViewListener(this);
		entercamplist_iv = (ImageView) findViewById(R.id.activity_entercamplist_iv);
		LoadListData(mOffset);
	}

	private void LoadListData(int offset) {
		GetEnrolmentInfoRequest req = new GetEnrolmentInfoRequest();
		// Stored before sending because onSucceed gets no offset back and needs it to place the
		// response.
		this.mOffset = offset;
		req.setOffset(offset);
		req.setPageSize(10);
		req.setStatus(1);
		TplRequest request = new TplRequest(this, true, this,
				RemoteService.voteService, "getEnrolmentInfo", req);
		request.execute();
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

	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("我参加的活动");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// XListView keeps its refresh header at position 0, so row position 1 is datas index 0. An
		// isContribute of "1" opens the contribution page for the apply id; any other value, null
		// included, opens the results screen.
		if ("1".equals(datas.get(position - 1).getEnrolment().getIsContribute()))
		{
			Activity_ContributePageAlter.open(this,
					""+datas.get(position - 1).getApplyId());
		} else {
			Intent intent = new Intent(this, EnrollmentResultsActivity.class);
			intent.putExtra("infoID", datas.get(position - 1).getApplyId());
			intent.putExtra("camlist_enter", true);
			startActivity(intent);
		}
	}

	/** 下拉刷新 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Reloading from 0 makes onSucceed clear newdatas and set a fresh adapter. onLoad
				// runs right away, so the indicator stops before the response arrives.
				LoadListData(0);
				onLoad();
			}
		}, 2000);
	}

	/** 上拉加载更多 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Before any page has arrived, adapter is null and nothing is requested, but the
				// load-more indicator is still stopped.
				if (adapter != null)
					LoadListData(adapter.getAdapterSize());
				onLoad();
			}
		}, 2000);
	}

	/** 停止刷新 */
	private void onLoad() {
		activity_enter_campaignlist_xl.stopRefresh();
		activity_enter_campaignlist_xl.stopLoadMore();

		activity_enter_campaignlist_xl.setRefreshTime(TimeUtils
				.toDateAndTimeString(new Date()));
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if (method.equals("getEnrolmentInfo")) {
			if (method.equals("getEnrolmentInfo")) {
				PageResponse<TpleEnrolmentApply> data = (PageResponse<TpleEnrolmentApply>) response;
				datas = data.getData();
				if (datas == null) {
					datas = new ArrayList<TpleEnrolmentApply>();
				}
				// An empty or null page turns off load more; a null page is treated as empty.
				if (datas == null || datas.size() <= 0) {
					activity_enter_campaignlist_xl.setPullLoadEnable(false);
				} else {
					activity_enter_campaignlist_xl.setVisibility(View.VISIBLE);
					entercamplist_iv.setVisibility(View.GONE);
					// Pages hold at most 10 rows. A count that is not a multiple of 10, such as 7,
					// marks the last page and turns load more off. Exactly 10 keeps it on, so a
					// final full page costs one more request, which comes back empty.
					if (datas.size() % 10 != 0) {
						activity_enter_campaignlist_xl.setPullLoadEnable(false);
					} else {
						activity_enter_campaignlist_xl.setPullRefreshEnable(true);
						activity_enter_campaignlist_xl.setPullLoadEnable(true);
					}
				}

				// The empty-state image is shown only for an empty first page; an empty later page
				// leaves the list visible.
				if (mOffset == 0 && datas.size() == 0) {
					activity_enter_campaignlist_xl.setVisibility(View.GONE);
					entercamplist_iv.setVisibility(View.VISIBLE);
				}
				if (mOffset == 0) {
					newdatas.clear();
				}
				newdatas.addAll(datas);
				// A new adapter is built from the current page on every response. For later pages,
				// updateSize is given all accumulated rows and the list scrolls to position
				// mOffset.
				adapter = new ActivityEnterMainAdapter(datas, this);
				adapter.setEnterCode(1);
				if (mOffset == 0) {
					activity_enter_campaignlist_xl.setAdapter(adapter);
				} else {
					if (adapter != null) {
						adapter.updateSize(newdatas);
						activity_enter_campaignlist_xl.setAdapter(adapter);
						activity_enter_campaignlist_xl.setSelection(mOffset);
					}
				}
			}
		}
	}

	/**
	 * Failure, no network, cancellation and licence expiry change nothing on screen; the list
	 * keeps its current contents.
	 */
	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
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
	public boolean onLicenseExpired() {
		return false;
	}

}
