/*
 * Shows a paged list of ideas fetched from the idea service ten at a time. It links to the user's
 * own ideas, to posting a new idea and, by tapping a row, to that idea's details. loadData records
 * the requested offset in a field before sending, and onSucceed reads that field to decide whether
 * the reply replaces the list at offset 0 or is appended to it. Load-more asks for the next page
 * at an offset equal to the number of ideas already held, and it is switched off once a page comes
 * back shorter than ten.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleIdea;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 金点子
 * 
 */
public class GoldIdeaActivity extends BaseActivity implements TplRequest.RemoteCallListener, XListView.IXListViewListener {

	private GoldIdeaAdapter mGoldIdeaAdapter;

	/**
	 * Holds every idea loaded so far across pages, and its size is the offset of the next page.
	 */
	private List<TpleIdea> questionList = new ArrayList<>();
	private XListView goldIdea_listview;
	private Handler mHandler;
	/**
	 * Offset of the most recent request, read back in onSucceed to tell a first page from a later
	 * one.
	 */
	private int offset = 0;
	private LinearLayout ll_nodata;
	/**
	 * Passed unchanged as the adapter's second constructor argument.
	 */
	private int fromWhere = 0;
	/**
	 * Sent unchanged to the detail screen as the "statues" extra.
	 */
	private int statues = 1;

	public GoldIdeaActivity() {
		super();
	
		layoutResID = R.layout.activity_gold_diea;
	}

	@Override
	public void initControl() {
		super.initControl();
		mTitle.setText("金点子");
		ImageView imageView = (ImageView) findViewById(R.id.iv_right_two);
		imageView.setImageResource(R.drawable.i_released);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GoldIdeaActivity.this, MyIdeaActivity.class));
			}
		});

		LinearLayout ll_push = (LinearLayout) findViewById(R.id.ll_idea_push);
		ll_push.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GoldIdeaActivity.this, ReleaseActivity.class));
			}
		});

		initListview();
		// The first page is requested with the boolean true, while refresh and load-more pass
		// false.
		loadData(0, true);

	}

	private void initListview() {
		goldIdea_listview = (XListView) findViewById(R.id.goldIdea_listview);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		// 停用下拉刷新
		goldIdea_listview.setPullRefreshEnable(false);
		// 设置上拉加载更多
		goldIdea_listview.setPullLoadEnable(true);
		goldIdea_listview.setXListViewListener(this);
		mHandler = new Handler();
		goldIdea_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("itemclick",position+"");
				// XListView places a header row before the data rows, so position 1 is the first
				// idea and index position - 1 is used.
				String ideaId = questionList.get(position - 1).getIdeaId();
				Intent intent = new Intent(GoldIdeaActivity.this,IdeaDetailActivity.class);
				intent.putExtra("ideaId", ideaId);
				intent.putExtra("statues", statues);
				startActivity(intent);
			}
		});

	}

	/**
	 * 加载金点子列表数据
	 * 
	 */
	private void loadData(int offset, boolean isShow) {
		// Stored before the request goes out so the reply can be matched to its page in onSucceed.
		this.offset = offset;
		PageRequest pageRequest = new PageRequest();
		pageRequest.setOffset(offset);
		// This page size must agree with the size check in onSucceed that turns load-more off.
		pageRequest.setPageSize(10);
		TplRequest tplRequest = new TplRequest(this, isShow, this, RemoteService.ideaService, "getIdeaList",
				pageRequest);
		tplRequest.execute();
	}

	@Override
	public void initIntent() {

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
	public void onSucceed(String method, ApiBaseResponse response) {
		if (method.equals("getIdeaList")) {
			PageResponse<TpleIdea> questionResponse = (PageResponse<TpleIdea>) response;
			List<TpleIdea> data = questionResponse.getData();
			// A null data list on a later page is taken as an empty last page.
			if (data == null && offset != 0) {
				data = new ArrayList<>();
			}
			// A null data list on a fresh load is treated as having no ideas at all. Paging is
			// switched off and the empty view is shown in place of the list.
			if (data == null) {
				goldIdea_listview.setPullLoadEnable(false);
				goldIdea_listview.setPullRefreshEnable(false);
				ll_nodata.setVisibility(View.VISIBLE);
				goldIdea_listview.setVisibility(View.GONE);

			} else {
				if (data != null) {
					goldIdea_listview.setPullRefreshEnable(true);
					// A short page marks the end. With 25 ideas, the pages at offsets 0 and 10
					// return 10 each and the page at offset 20 returns 5, which turns load-more
					// off.
					if (data.size() < 10) {
						goldIdea_listview.setPullLoadEnable(false);
					} else {
						goldIdea_listview.setPullLoadEnable(true);
					}
				}
				// A first-page reply, including one from a refresh, drops the earlier rows before
				// appending.
				if (offset == 0) {
					questionList.clear();
				}
				questionList.addAll(data);
				// If the list is still empty after merging, as with an empty list at offset 0, the
				// no-data view replaces the list.
				if (questionList.size() == 0) {
					goldIdea_listview.setPullLoadEnable(false);
					goldIdea_listview.setPullRefreshEnable(false);
					ll_nodata.setVisibility(View.VISIBLE);
					goldIdea_listview.setVisibility(View.GONE);
				} else if (offset == 0) {
					// On a first page the adapter is rebuilt around the page's own list object,
					// and later pages refill that list from questionList through update.
					mGoldIdeaAdapter = new GoldIdeaAdapter(data, fromWhere);
					goldIdea_listview.setAdapter(mGoldIdeaAdapter);
				} else {
					mGoldIdeaAdapter.update(questionList);
				}
			}

		}
	}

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

	@Override
	public void onRefresh() {
		// Runs after a one-second delay. onLoad then stops the indicators right after the request
		// is issued, without waiting for the reply.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadData(0, false);
				onLoad();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Requires a first page with ideas to have built the adapter; before that, a
				// load-more does nothing.
				if (mGoldIdeaAdapter != null) {
					loadData(questionList.size(), false);
					onLoad();
				}
			}
		}, 1000);
	}

	private void onLoad() {
		goldIdea_listview.stopRefresh();
		goldIdea_listview.stopLoadMore();
		// Stamps the list with the current time as its last refresh time.
		goldIdea_listview.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
	}

	// 左上角返回按钮关闭页面
	@Override
	public void setTitle(CharSequence title) {
		// Ignores the title argument and instead wires the top-left button to close the screen.
		findViewById(R.id.btn_top_left).findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
