/*
 * Shows the user's own published ideas as a paged list, fetched 10 at a time through a TplRequest
 * that calls "getIdeaRecord" on the idea service. Each response comes back through onSucceed,
 * which either replaces or appends to questionList depending on the offset recorded by loadData,
 * and switches between the list and the empty view. onResume loads the first page,
 * pull-to-load-more asks for the next page after a one-second delay, and tapping a row opens the
 * idea's detail screen.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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

public class MyIdeaActivity extends BaseActivity implements TplRequest.RemoteCallListener, XListView.IXListViewListener {
    private XListView goldIdea_listview;
    private LinearLayout ll_nodata;

    private Handler mHandler;
    private GoldIdeaAdapter mGoldIdeaAdapter;
    /**
     * Offset of the most recent request; onSucceed reads it to choose between replacing the list
     * (0) and appending to it.
     */
    private int offset = 0;
    private List<TpleIdea> questionList = new ArrayList<TpleIdea>();
    private int fromWhere = 0;
    private int statues = 2;
    /**
     * True only until the first onResume, so only that first load passes true as TplRequest's show
     * flag.
     */
    private boolean isFirst = true;

    public MyIdeaActivity() {
        layoutResID = R.layout.activity_my_idea;
    }

    /**
     * Ignores the given title and makes the top-left button close the screen.
     */
    @Override
    public void setTitle(CharSequence title) {
        View titleView = findViewById(R.id.btn_top_left);
        View titleName1 = titleView.findViewById(R.id.btn_top_left);
        titleName1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("我发布的");
        initListview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reloads the first page and
        // rebuilds the list.
        loadData(0, isFirst);
        isFirst = false;
    }

    private void initListview() {
        goldIdea_listview = (XListView) findViewById(R.id.goldIdea_listview);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // Pull-to-refresh stays off until a non-null page turns it on in onSucceed.
        goldIdea_listview.setPullRefreshEnable(false);
        goldIdea_listview.setPullLoadEnable(true);
        goldIdea_listview.setXListViewListener(this);
        mHandler = new Handler();


        goldIdea_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("itemclick", position + "");
                // Subtracts one to map the list position to questionList, so position 1 opens the
                // first idea.
                String ideaId = questionList.get(position - 1).getIdeaId();
                Intent intent = new Intent(MyIdeaActivity.this, IdeaDetailActivity.class);
                intent.putExtra("ideaId", ideaId);
                // The fixed value of statues is passed through unchanged.
                intent.putExtra("statues", statues);
                startActivity(intent);
            }
        });
    }

    /**
     * Records the offset before sending, because onSucceed relies on this field and the response
     * does not carry it.
     */
    private void loadData(int offset, boolean isShow) {
        this.offset = offset;
        PageRequest pageRequest = new PageRequest();
        pageRequest.setOffset(offset);
        pageRequest.setPageSize(10);
        TplRequest tplRequest = new TplRequest(this, isShow, MyIdeaActivity.this, RemoteService.ideaService, "getIdeaRecord", pageRequest);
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
        if (method.equals("getIdeaRecord")) {
            PageResponse<TpleIdea> questionResponse = (PageResponse<TpleIdea>) response;
            List<TpleIdea> data = questionResponse.getData();
            // A null data list on a later page is taken as an empty last page.
            if (data == null && offset != 0) {
                data = new ArrayList<TpleIdea>();
            }
            // A null first page hides the list and shows the empty view without touching
            // questionList.
            if (data == null) {
                goldIdea_listview.setPullLoadEnable(false);
                goldIdea_listview.setPullRefreshEnable(false);
                ll_nodata.setVisibility(View.VISIBLE);
                goldIdea_listview.setVisibility(View.GONE);
            } else {
                if (data != null) {
                    goldIdea_listview.setPullRefreshEnable(true);
                    // A page shorter than the page size of 10 is treated as the last one. For
                    // example, 7 items turns load-more off, while exactly 10 keeps it on.
                    if (data.size() < 10) {
                        goldIdea_listview.setPullLoadEnable(false);
                    } else {
                        goldIdea_listview.setPullLoadEnable(true);
                    }
                }

                // An offset of 0 means a fresh load, so earlier pages are dropped before the new
                // items are added.
                if (offset == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);
                if (questionList.size() == 0) {
                    goldIdea_listview.setPullLoadEnable(false);
                    goldIdea_listview.setPullRefreshEnable(false);
                    ll_nodata.setVisibility(View.VISIBLE);
                    goldIdea_listview.setVisibility(View.GONE);
                } else if (offset == 0) {
                    ll_nodata.setVisibility(View.GONE);
                    goldIdea_listview.setVisibility(View.VISIBLE);
                    // The adapter is built from this first page alone. Later pages reach it
                    // through update with the whole accumulated list.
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
        // Waits 1000 ms, then requests page 0 and stops the indicators at once without waiting for
        // the response.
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
                // The adapter exists only after a non-empty first page. Using the current count as
                // the offset means 20 loaded ideas request items from offset 20 onward.
                if (mGoldIdeaAdapter != null) {
                    loadData(questionList.size(), false);
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Stops both the refresh and the load-more animations, then stamps the current time as the
     * last refresh time.
     */
    private void onLoad() {
        goldIdea_listview.stopRefresh();
        goldIdea_listview.stopLoadMore();
        goldIdea_listview.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
}
