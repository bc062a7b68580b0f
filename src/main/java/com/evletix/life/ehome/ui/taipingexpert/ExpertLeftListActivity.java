/*
 * Shows a paged list of experts for one tag in an XListView. initControl reads the tag id and name
 * from the intent and sets the title. initView enables load-more only and requests the first page
 * with loadData(0). Each loadData records its offset in position, which onSucceed uses to tell a
 * first page, which replaces the list, from a later page, which is appended to questionList.
 * Tapping a row opens ExpertDetailActivity with that expert's id and the mIsMsgAllow flag from the
 * latest reply. Refresh and load-more each wait one second through mHandler before requesting.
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
import com.evletix.life.ehome.ui.taipingexpert.adapter.ExpertLeftListAdapter;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class ExpertLeftListActivity extends BaseActivity implements XListView.IXListViewListener ,TplRequest.RemoteCallListener {
    private XListView mLv_expert;
    private Handler mHandler;
    /**
     * Latest page returned by the server, replaced on every reply.
     */
    private List<TpleTpMaster> data = new ArrayList<>();
    /**
     * All items loaded so far in display order; its size is the offset for the next load-more.
     */
    private List<TpleTpMaster> questionList = new ArrayList<>();
    private ExpertLeftListAdapter mExpertLeftListAdapter;
    /**
     * mIsMsgAllow is overwritten by each list reply and passed on unchanged to the detail screen.
     */
    private String mTagId,mTagName,mIsMsgAllow;
    /**
     * Offset of the most recent request, read by onSucceed to choose between replacing and
     * appending.
     */
    private int position;
    public ExpertLeftListActivity() {
        layoutResID = R.layout.activity_expert_left_list;

    }



    @Override
    public void initObserver() {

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
        mTagId = getIntent().getStringExtra("id");
        mTagName = getIntent().getStringExtra("tagName");
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText(mTagName);
        initView();
    }
    private void initView(){
        mLv_expert = (XListView)findViewById(R.id.lv_expert);
        // Pull-refresh starts off; onSucceed turns it on once a non-null page arrives.
        mLv_expert.setPullRefreshEnable(false);
        mLv_expert.setPullLoadEnable(true);
        mLv_expert.setXListViewListener(this);
        mHandler = new Handler();
        loadData(0);
        mLv_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position > 0) {
                    Intent intent = new Intent(ExpertLeftListActivity.this, ExpertDetailActivity.class);
                    // Example: tapping list position 3 opens questionList item 2.
                    intent.putExtra("id", questionList.get(position - 1).getTpmasterId());
                    intent.putExtra("mIsMsgAllow", mIsMsgAllow);
                    startActivity(intent);
                }

            }
        });
    }
    public void loadData(int position) {
        this.position = position;
        GetTpMasterRequest req = new GetTpMasterRequest();
        req.setTitleId(mTagId);
        // The offset counts items, not pages: after 20 items are loaded, the next request asks
        // from offset 20.
        req.setOffset(position);
        // The page size must match the size check in onSucceed, which decides whether more pages
        // exist.
        req.setPageSize(10);

        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "queryTpMasterList", req);
        tplRequest.execute();
    }
    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("queryTpMasterList")) {
            GetTpMasterListResponse getTpMasterListResponse = (GetTpMasterListResponse)response;
            mIsMsgAllow = getTpMasterListResponse.getIsMsgAllow();
            // A null first page hides the whole view; a null list keeps the earlier questionList.
            data = getTpMasterListResponse.getData();
            if(data == null){
                mLv_expert.setPullLoadEnable(false);
                mLv_expert.setPullRefreshEnable(false);
                if (position == 0) {
                    mLv_expert.setVisibility(View.GONE);
                }
            }else {
                if (data != null) {
                    mLv_expert.setPullRefreshEnable(true);
                    // A short page means the end of the list. Seven items turn load-more off,
                    // while exactly ten keep it on, even if nothing follows.
                    if(data.size() < 10){
                        mLv_expert.setPullLoadEnable(false);
                    }else{
                        mLv_expert.setPullLoadEnable(true);
                    }
                }
                // A reply for offset 0 replaces everything loaded earlier, and any other offset
                // appends.
                if (position == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);
                // The list is hidden and both gestures are disabled when nothing at all has been
                // loaded.
                if (questionList.size() == 0) {
                    mLv_expert.setPullLoadEnable(false);
                    mLv_expert.setPullRefreshEnable(false);
                    mLv_expert.setVisibility(View.GONE);
                } else {
                    if (position == 0) {
                        // The first page gets a new adapter. Later pages hand the whole
                        // accumulated list to update.
                        mExpertLeftListAdapter = new ExpertLeftListAdapter(data);
                        mLv_expert.setAdapter(mExpertLeftListAdapter);
                    } else {
                        mExpertLeftListAdapter.update(questionList);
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

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh restarts from offset 0, which clears questionList when the reply
                // arrives.
                loadData(0);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more makes a request only after a first page has built the adapter.
                if(mExpertLeftListAdapter != null){
                    // Example: with 10 items loaded, the next request uses offset 10.
                    loadData(questionList.size());
                    onLoad();
                }

            }
        }, 1000);
    }
    private void onLoad() {
        // Ends both the refresh and load-more indicators, whichever one started.
        mLv_expert.stopRefresh();
        mLv_expert.stopLoadMore();
        mLv_expert.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
}
