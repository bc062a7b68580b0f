/*
 * Lists the user's history in two tabs, run records (position 0) and action history (any other
 * position), loaded ten at a time from runService with getRunRecords or getActionHistoryRecord.
 * changePosition switches the tab underline, resets offset and isStart, and requests the first
 * page; pull-up scroll loading requests later pages at the current offset. onSucceed sets the list
 * on a first page and appends afterwards, advancing offset on non-empty pages and turning off
 * load-more on an empty later page. Tapping a run record opens SportsTraceActivity with that
 * record.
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
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SportsRecodesActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, TplRequest.RemoteCallListener, View.OnClickListener {

    private SportsRecordAdapter adapter;
    private PullToRefreshListView lvActivity;
    private ListView mListView;
    /**
     * Offset of the next page to request: reset to 0 by changePosition and raised by 10 after each
     * non-empty page.
     */
    private int offset;
    /**
     * True while the next reply is the first page of a tab; that reply then replaces the list
     * instead of being appended, and no pull-up refresh has to be completed.
     */
    private boolean isStart = true;

    private LinearLayout iPointView, iRecordView;
    private View iPointLine, iRecordLine;

    // 0: run records, otherwise action history
    private int position;

    public SportsRecodesActivity(){
        layoutResID = R.layout.activity_my_activities;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    /**
     * Initial backing list for the adapter; onSucceed swaps in the first page's list, and the tab
     * clicks clear whichever list this field then points to.
     */
    private List<TpleRunRecords> recordsList = new ArrayList<TpleRunRecords>();

    @Override
    public void initControl() {
        super.initControl();

        lvActivity = (PullToRefreshListView) findViewById(R.id.lv_activity);
        adapter = new SportsRecordAdapter(this, recordsList, 3);

        initListView();

        // position is still 0 at this point, so the screen opens on the run-records tab.
        changePosition(position);
    }

    private void initListView() {
        mListView = lvActivity.getRefreshableView();
        mListView.setDivider(getResources().getDrawable(R.color.color_ececec));
        mListView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        mListView.setDividerHeight((int) DisplayUtil.px2dip(this, 15));
        mListView.setSelector(R.drawable.common_list_selector);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
        // Pull-down refresh is disabled below, so only the pull-up callback does work: it asks for
        // the next page at the current offset.
        lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        lvActivity.setScrollLoadEnabled(true);
        lvActivity.setPullRefreshEnabled(false);

        iPointView = (LinearLayout) findViewById(R.id.point_view);
        iPointLine = findViewById(R.id.point_line);

        iRecordView = (LinearLayout) findViewById(R.id.record_view);
        iRecordLine = findViewById(R.id.record_line);


        iPointView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // changePosition runs before the clear, so the adapter already receives position 1
                // in setData here.
                changePosition(1);


                if(recordsList != null){
                    recordsList.clear();
                    adapter.setData(recordsList, position);
                }
            }
        });

        iRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Here the clear runs first, so setData gets the previous position before
                // changePosition(0) switches tabs and reloads.
                if(recordsList != null){
                    recordsList.clear();
                    adapter.setData(recordsList, position);
                }

                changePosition(0);
            }
        });
    }

    private void loadData() {
        // Both branches send the same page request of size 10 at the current offset; only the
        // method name differs, and it decides which onSucceed branch handles the reply.
        if(position == 0){
            PageRequest req = new PageRequest();
            req.setPageSize(10);
            req.setOffset(offset);

            TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getRunRecords", req);
            request.execute();
        }
        else{
            PageRequest req = new PageRequest();
            req.setPageSize(10);
            req.setOffset(offset);

            TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getActionHistoryRecord", req);
            request.execute();
        }
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("历史记录");
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the run-records tab opens a trace; in the action-history tab a tap does nothing.
        // The parameter position is the tapped row, while this.position is the tab.
        if(this.position == 0){
            Intent intent = new Intent(this, SportsTraceActivity.class);
            TpleRunRecords records = (TpleRunRecords)parent.getAdapter().getItem(position);
            intent.putExtra("tpleRunRecords", records);
            startActivity(intent);
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getRunRecords".equals(method)) {
            PageResponse<TpleRunRecords> listResponse = (PageResponse) response;
            boolean hasMoreData = true;

            // First page after a tab switch: an empty page shows a toast but leaves hasMoreData
            // true, so scroll loading stays on.
            if (isStart) {
                recordsList = listResponse.getData();

                if (listResponse.getData().size() > 0) {
                    // Every page moves the offset by 10, matching the page size of 10. For
                    // example, the pages start at offsets 0, 10, 20 and so on.
                    offset += 10;
                    adapter.setData(recordsList, position);
                } else {
                    ToastShow("暂无历史记录");
                }
                isStart = false;
            } else {
                // Later pages: an empty page turns load-more off. For example, after two full
                // pages offset is 20; an empty third page leaves it at 20 and stops further loads.
                if (listResponse.getData().size() > 0) {
                    offset += 10;
                    adapter.loadMore(listResponse.getData());
                } else {
                    hasMoreData = false;
                    ToastShow("暂无历史记录");
                }
                // The refresh is completed only in this branch because only later pages are
                // started by a pull-up.
                lvActivity.onPullUpRefreshComplete();
            }

            lvActivity.setHasMoreData(hasMoreData);
            lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));


        }else if ("getActionHistoryRecord".equals(method)) {
            // This branch mirrors the run-records branch step for step, including the 10-record
            // offset steps.
            PageResponse<TpleRunRecords> listResponse = (PageResponse) response;
            boolean hasMoreData = true;

            if (isStart) {
                recordsList = listResponse.getData();

                if (listResponse.getData().size() > 0) {
                    offset += 10;
                    adapter.setData(recordsList  , position);
                } else {
                    ToastShow("暂无历史记录");
                }
                isStart = false;
            } else {
                if (listResponse.getData().size() > 0) {
                    offset += 10;
                    adapter.loadMore(listResponse.getData());
                } else {
                    hasMoreData = false;
                    ToastShow("暂无历史记录");
                }
                lvActivity.onPullUpRefreshComplete();
            }

            lvActivity.setHasMoreData(hasMoreData);
            lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
        // Load-more stays off after a failure until a later successful reply sets hasMoreData
        // again.
        lvActivity.setHasMoreData(false);
        // The first page was not started by a pull-up, so there is nothing to complete in that
        // case.
        if (!isStart) lvActivity.onPullUpRefreshComplete();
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

    /**
     * Hides both underlines and then shows the chosen one. It also resets the paging state before
     * loading, so the new tab starts at offset 0 and its first reply replaces the list rather than
     * being appended.
     */
    private void changePosition(int position){
        iRecordLine.setVisibility(View.GONE);
        iPointLine.setVisibility(View.GONE);

        if (position == 0) {
            iRecordLine.setVisibility(View.VISIBLE);
        } else {
            iPointLine.setVisibility(View.VISIBLE);
        }

        this.position = position;

        isStart = true;
        offset = 0;
        loadData();
    }

}
