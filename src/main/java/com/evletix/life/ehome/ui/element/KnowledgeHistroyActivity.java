/*
 * Shows a paged list of knowledge records fetched from the remote knowledgeService through
 * getKnowledgeRecordList, ten records per page. loadData stores the requested offset in a field,
 * and onSucceed reads it back to decide whether a page replaces the list (offset 0) or is appended
 * to it. Pulling to load more requests the next page, starting from the number of records already
 * held. Tapping a row opens KnowledgeDetailActivity, and a 102 result from that screen removes the
 * row locally.
 */
package com.evletix.life.ehome.ui.element;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleKnowledge;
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

public class KnowledgeHistroyActivity extends BaseActivity implements XListView.IXListViewListener, TplRequest.RemoteCallListener, AdapterView.OnItemClickListener {
    private Handler mHandler;

    private XListView mListView;

    /**
     * Records from every page loaded so far; row taps index into it, so it must stay in the same
     * order as the adapter's rows.
     */
    private List<TpleKnowledge> knowledgeList = new ArrayList<>();

    private KnowledgeAdapter questionpaperAdapter;

    /**
     * Offset of the latest request; onSucceed depends on it, so it is set before the request is
     * sent.
     */
    private int offset;

    /**
     * Index in knowledgeList of the row last opened, kept so onActivityResult removes that same
     * row.
     */
    private int mItemPosition;

    {
        // An instance initializer runs before any constructor body, so layoutResID is already set
        // when the activity is created.
        layoutResID = R.layout.activity_knowledge_histroy;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only wires the top-left button to close the activity; no title text is set here.
        View backBtn = (View) findViewById(R.id.btn_top_left).findViewById(R.id.btn_top_left);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("百科知识园");
        initViews();
        // The first load uses offset 0, which makes onSucceed build a fresh adapter.
        loadData(0);


    }

    private void loadData(int offset) {

        this.offset = offset;
        PageRequest req = new PageRequest();
        req.setOffset(offset);
        req.setPageSize(10);
        // The page size 10 must match the less-than-10 check in onSucceed that decides whether
        // another page exists.
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.knowledgeService, "getKnowledgeRecordList", req);
        tplRequest.execute();
    }


    private void initViews() {
        mListView = (XListView) findViewById(R.id.lv_listView);
        // Only load-more is enabled at start; pull-refresh is switched on once a non-null page
        // arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        mHandler = new Handler();
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    ;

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
    public void onRefresh() {
        // After a one-second delay, reloads from the first page and resets the list's header and
        // footer state.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                // Load-more is skipped until the first page has created the adapter. The next
                // offset is the count already held, so 20 loaded records request records from 20
                // onward.
                if (questionpaperAdapter != null) {
                    loadData(knowledgeList.size());
                    onLoad();
                }
            }
        }, 1000);

    }

    /**
     * Ends both the refresh and load-more animations and stamps the current time as the last
     * refresh.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getKnowledgeRecordList")) {
            PageResponse<TpleKnowledge> pageResponse = (PageResponse) response;
            List<TpleKnowledge> data = pageResponse.getData();
            // A null page hides the list and turns off both gestures.
            if (data == null) {
                mListView.setPullLoadEnable(false);
                mListView.setPullRefreshEnable(false);
                mListView.setVisibility(View.GONE);

            } else {

                // 返回不足一页时，隐藏加载更多
                if (data != null) {
                    mListView.setPullRefreshEnable(true);
                    // Fewer than 10 records, for example 7, means no further page exists, so
                    // load-more is turned off.
                    if (data.size() < 10) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                }

                // A first-page response replaces the held records instead of appending to them.
                if (offset == 0) {
                    knowledgeList.clear();
                }


                knowledgeList.addAll(data);
                // If nothing is held after merging, for example offset 0 with zero records, the
                // list is hidden.
                if (knowledgeList.size() == 0) {
                    mListView.setPullLoadEnable(false);
                    mListView.setPullRefreshEnable(false);
                    mListView.setVisibility(View.GONE);
                } else if (offset == 0) {
                    // At offset 0 the cleared list holds exactly this page, so the adapter is
                    // built from the page itself.
                    questionpaperAdapter = new KnowledgeAdapter(data);
                    mListView.setAdapter(questionpaperAdapter);
                } else {
                    // Later pages hand the whole accumulated list to the existing adapter.
                    questionpaperAdapter.update(knowledgeList);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        Intent intent = new Intent(this, KnowledgeDetailActivity.class);
        // XListView puts a header row at position 0, so one is subtracted to get the knowledgeList
        // index.
        mItemPosition = position - 1;

        String knowledgeId = knowledgeList.get(mItemPosition).getKnowledgeId();

        intent.putExtra("contentId", knowledgeId);
        startActivityForResult(intent, 101);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 102 result drops the opened row; the request code is not checked.
        if (resultCode == 102) {
            knowledgeList.remove(mItemPosition);
            questionpaperAdapter.update(knowledgeList);
        }


    }
}
