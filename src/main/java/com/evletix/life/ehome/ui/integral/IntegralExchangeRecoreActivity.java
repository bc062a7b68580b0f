/*
 * Lists the user's exchange records ten at a time in a list that loads more on scroll or pull-up.
 * initControl builds the adapter and list, then makes the first request. mIsStart separates the
 * first reply, which replaces the adapter data, from later replies, which are appended. offset
 * moves forward by 10 only after a full page. For example, a first reply of 10 rows sets offset to
 * 10, and a second reply of 4 rows is appended, leaves offset at 10 and turns off further loading.
 * Tapping a record opens the success screen in list mode.
 */
package com.evletix.life.ehome.ui.integral;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.IntegralExchangeRecordAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleExchangeRecord;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpleExchangeRecordRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

/**
 * 兑换记录
 */
public class IntegralExchangeRecoreActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,TplRequest.RemoteCallListener {

	private PullToRefreshListView pListView;
	private IntegralExchangeRecordAdapter adapter;
	private ListView mListView;


	/** 标记是否第一次进入页面  **/
	private boolean mIsStart = true;

	/** 偏移量  ,每次加载10条   **/
	private int offset;
	
	{
	/** 填充布局文件    **/
	layoutResID = R.layout.integral_exchange_record_layout;
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initControl() {
		super.initControl();
		
		/** 初始化下拉刷新组件view   **/
		pListView = (PullToRefreshListView) findViewById(R.id.lv_integral_record); 

		/** 设置适配器  **/
		adapter = new IntegralExchangeRecordAdapter(this);
		// The list and adapter are wired before the first request, so the first reply always has
		// an adapter to fill.
		initHistoryData();
		loadData();
	}

	private void loadData() {
		GetTpleExchangeRecordRequest req=new GetTpleExchangeRecordRequest();
		req.setPageSize(10);
		// The offset is unchanged since the last short page, so a later load asks for that same
		// range again.
		req.setOffset(offset);
		TplRequest request=new TplRequest(this, true, this, RemoteService.itemsService, "getTpleExchangeRecord", req);
		request.execute();
	}

	@Override
	public void initVariable() {

	}

	@Override
	public void initObserver() {

	}
	
	@Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("兑换记录");
    }

	@Override
	public void saveData() {

	}

	@Override
	public void backBtnFunction() {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置历史记录ListView数据
	 */
	private void initHistoryData() {
		mListView = pListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setVerticalScrollBarEnabled(false);
		mListView.setSelector(R.drawable.common_list_selector);
		mListView.setScrollingCacheEnabled(false);
		mListView.setOnItemClickListener(this);

		

		mListView.setAdapter(adapter);
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		pListView.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
		pListView.setScrollLoadEnabled(true);
		// Only pull-up and scroll loading fetch pages; the whole list is never reloaded from the
		// top.
		pListView.setPullRefreshEnabled(false);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		intent.setClass(this,IntegralExchangeSucActivity.class);
		// Sends the record's item and its virtual detail under the same keys that the success
		// screen reads.
		intent.putExtra("tpleItem", ((TpleExchangeRecord)parent.getAdapter().getItem(position)).getItems());
		intent.putExtra("virtualItems", ((TpleExchangeRecord)parent.getAdapter().getItem(position)).getItemsDetail());
		// Any non-empty "from" value makes the success screen hide its success heading.
		intent.putExtra("from","list");
		startActivity(intent);
	}
	
	/**
     * 接口获取成功回调
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getTpleExchangeRecord".equals(method)) {

            PageResponse<TpleExchangeRecord> responseRecord = (PageResponse<TpleExchangeRecord>) response;
            if(mIsStart){
                if(responseRecord.getData().size() > 0){
                    if(responseRecord.getData().size() >= 10)
                        offset += 10;
                    // When the first response returns 10 or more rows, offset grows by 10.
                    adapter.setData(responseRecord.getData());
                }else{
                	ToastShow("暂无兑换记录");
                }
                mIsStart = false;
            }else{

                // An empty later page shows the same toast as an empty first page.
                if(responseRecord.getData().size() <= 0){
                	ToastShow("暂无兑换记录");
                }else if(responseRecord.getData().size() > 0 &&responseRecord.getData().size() < 10){
                	adapter.loadMore(responseRecord.getData());
                }else{
                	offset += 10;
                    adapter.loadMore(responseRecord.getData());
                }
                // Ends the pull-up indicator only on later loads, because the first load was not
                // started by a pull.
                pListView.onPullUpRefreshComplete();
            }

            // A full page of 10 may be followed by more, so scroll loading stays on after it.
            boolean hasMoreData = responseRecord.getData().size() >= 10;
            pListView.setHasMoreData(hasMoreData);
            pListView.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        }

    }

    /**
     * 接口调用失败，回调
     */
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        ToastShow(response.getRspMessage());
        // Ends the pull-down indicator on every failure; the pull-up indicator ends only after the
        // first load has been handled.
        pListView.onPullDownRefreshComplete();
        if (!mIsStart) pListView.onPullUpRefreshComplete();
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
