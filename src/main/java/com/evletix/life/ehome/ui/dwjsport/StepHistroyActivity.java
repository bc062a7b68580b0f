/*
 * Pages the run history from the remote run service into an XListView, ten records per request.
 * initControl sets up the list and loads offset 0. Pulling to load more asks, after a two-second
 * delay, for the offset equal to the adapter's list size. onSucceed replaces or appends to mData
 * depending on whether that offset was 0. A page shorter than ten turns off further loading, and
 * an empty result swaps the list for the no-data layout.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetRunRecordRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.adapter.StepHistroyAdapter;
import com.evletix.life.ehome.ui.dwjsport.service.StepService;
import com.evletix.life.ehome.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class StepHistroyActivity extends BaseActivity implements XListView.IXListViewListener, TplRequest.RemoteCallListener
{
	private LinearLayout ll_nodata;
	private XListView mListView;

	public StepHistroyActivity()
	{
		layoutResID = R.layout.activity_step_histroy;
	}

	@Override
	public void setTitle(CharSequence title)
	{
		View.OnClickListener backPress = new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		};
		findViewById(R.id.btn_top_left).setOnClickListener(backPress);
	}

	@Override
	public void initControl()
	{
		super.initControl();
		mTitle.setText("历史记录");
		mListView = (XListView) findViewById(R.id.listView);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		// Pull-to-refresh stays off until the first non-null page arrives in onSucceed.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Must exist before onRefresh or onLoadMore can post to it.
		mHandler = new Handler();
		loadData(0);
	}

	private void loadData(int position)
	{
		// Remembers the offset of the latest request so onSucceed can tell a first page from a
		// later one.
		this.position = position;
		GetRunRecordRequest pageRequest = new GetRunRecordRequest();
		pageRequest.setOffset(position);
		pageRequest.setPageSize(10);
		TpleRun tpleRun = new TpleRun();
		String todayDate = getTodayDate(new Date());
		tpleRun.setRunDay(todayDate);
		// As on the main sport screen, the request also carries today's record built from
		// StepService.CURRENT_STEP.
		tpleRun.setStepNum(StepService.CURRENT_STEP);
		double distance = StepService.CURRENT_STEP * 0.5f / 1000;
		tpleRun.setDistance(distance);
		tpleRun.setSpeed(1.1);
		// 跑步时长，步幅0.5米，速度1.1m/s
		tpleRun.setRunTime((int) (StepService.CURRENT_STEP * 0.5f / 1.1));
		pageRequest.setTpleRun(tpleRun);
		TplRequest tplRequest = new TplRequest(StepHistroyActivity.this, true, this,
				RemoteService.runService, "getRunList", pageRequest);
		tplRequest.execute();
	}
	
	/** 拿到系统时间*/
	private String getTodayDate(Date lastDate)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(lastDate);
	}

	@Override
	public void initIntent()
	{

	}

	@Override
	public void initVariable()
	{

	}

	@Override
	public void initObserver()
	{

	}
	
	@Override
	public void backBtnFunction()
	{
	
	}

	private int position=0;//当前请求的偏移量
	private List<TpleRun> mData=new ArrayList<TpleRun>();
	private StepHistroyAdapter mAdapter;

	private void onLoad()
	{
		// Runs right after the request is sent, not when its reply arrives, so the list's
		// indicators stop before the data is in.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
	}

	private Handler mHandler;
	@Override
	public void onRefresh()
	{
		// Waits two seconds, then reloads from offset 0, which replaces the list in onSucceed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				loadData(0);
				onLoad();
			}
		}, 2 * 1000);
	}

	@Override
	public void onLoadMore()
	{
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run()
			{
				// mAdapter stays null until a first page with data arrives; before then, loading
				// more does nothing.
				if(mAdapter!=null)
				{
					// The next offset is the count already shown: with 20 rows loaded, the request
					// starts at 20.
					loadData(mAdapter.getListSize());
					onLoad();
				}
			}
		}, 2 * 1000);
	}


	
	@SuppressWarnings("unchecked")
	@Override
	public void onSucceed(String method, ApiBaseResponse response)
	{
		if (method.equals("getRunList"))
		{
			PageResponse<TpleRun> tpleRunPageResponse=(PageResponse<TpleRun>)response;
			List<TpleRun> data = tpleRunPageResponse.getData();
			if (data == null)
			{
				// A null page means there is nothing more to load; an earlier, non-empty list
				// stays on screen.
				mListView.setPullLoadEnable(false);
				if (position != 0 && !mData.isEmpty())
				{
					return;
				}
				mListView.setPullRefreshEnable(false);
				ll_nodata.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}else
			{
				if (data != null)
				{
					mListView.setPullRefreshEnable(true);
					// A page of fewer than ten records is taken as the last one.
					if (data.size() < 10)
					{
						mListView.setPullLoadEnable(false);
					} else
					{
						mListView.setPullLoadEnable(true);
					}
				}
				// Offset 0 replaces the list and everything else appends. A null page leaves mData
				// as it was; only a null first page shows the empty state.
				if(position==0)
				{
					mData.clear();
				}
				mData.addAll(data);
				if(mData.size()==0)
				{
					mListView.setPullLoadEnable(false);
					mListView.setPullRefreshEnable(false);
					ll_nodata.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}else
				{
					if (position == 0)
					{
						// A first page gets a fresh adapter over mData; later pages only notify
						// the existing adapter, which shares the same list.
						mAdapter = new StepHistroyAdapter(this, mData);
						mListView.setAdapter(mAdapter);
					} else
					{
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	

	
	@Override
	public boolean onFailed(String method, ApiBaseResponse response)
	{
		// A failure only prints the response code; the list stays as it was.
		System.out.println(""+response.getRspCode());
		return false;
	}

	@Override
	public boolean onLicenseExpired()
	{
		return false;
	}

	@Override
	public boolean onNoNetworkException()
	{
		return false;
	}

	@Override
	public boolean onCanceled()
	{
		return false;
	}

	@Override
	public void saveData()
	{

	}
}
