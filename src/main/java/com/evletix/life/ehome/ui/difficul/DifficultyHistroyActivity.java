/*
 * Shows the user's past help requests in a pull-to-load list, fetched from the trouble-rescue
 * remote service ten rows at a time. initControl sets the title and calls initListView, which
 * wires the list and asks for offset 0. onSucceed merges each page into questionList and chooses
 * between the list and the empty hint. Load-more asks for the offset equal to the rows already
 * held. Tapping a row opens one of two screens depending on its status, and a return with result
 * 102 reloads from the start.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTroubleRescue;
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
 * 疑难求助历史记录
 */
public class DifficultyHistroyActivity extends BaseActivity implements
        XListView.IXListViewListener, TplRequest.RemoteCallListener {
    /**
     * Pull-to-refresh starts off and is turned on only after a successful non-null page.
     */
    private XListView lv_difficult;
    /***无数据提示*/
    private LinearLayout ll_nodata;
    private DifficultHistroyAdapter mDifficultHistroyAdapter;

    /**
     * Offset of the most recent request; onSucceed reads it to tell the first page (0) from later
     * pages, so it must be set before the request is sent.
     */
    private int position;
    @Override
    public void setTitle(CharSequence title) {
        this.findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DifficultyHistroyActivity.this.finish();
            }
        });
    }

    public DifficultyHistroyActivity() {
        layoutResID = R.layout.activity_difficulty_histroy;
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
        mTitle.setText("历史记录");
        initListView();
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

    private Handler mHandler;
    /**
     * Rows shown so far, in server order; a list tap at position i reads entry i-1.
     */
    private List<TpleTroubleRescue> questionList = new ArrayList<TpleTroubleRescue>();

    private void initListView() {
        lv_difficult = (XListView) findViewById(R.id.lv_difficult);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

        lv_difficult.setPullRefreshEnable(false);
        lv_difficult.setPullLoadEnable(true);
        lv_difficult.setXListViewListener(this);
        mHandler = new Handler();

        loadData(0);
        lv_difficult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is skipped, so row positions in the list run one ahead of
                // questionList indexes.
                if (i == 0) {
                    return;
                }
                TpleTroubleRescue tpleTroubleRescue = questionList.get(i - 1);
                String status = tpleTroubleRescue.getStatus();
                String troubleRescueId = tpleTroubleRescue.getTroubleRescueId();
                // A null or empty status does nothing on tap.
                if(!TextUtils.isEmpty(status))
                {
                    // Status "-1" opens the first-step screen with only the id and expects no
                    // result; any other status opens the detail screen with status and id under
                    // request code 101.
                    if ("-1".equals(status))
                    {
                        Intent intent = new Intent(DifficultyHistroyActivity.this, DifficultyFirstActivity.class);
                        intent.putExtra("id",troubleRescueId);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(DifficultyHistroyActivity.this, DifficultyDetailActivity.class);
                        intent.putExtra("status", status);
                        intent.putExtra("id", troubleRescueId);
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code 102 reloads from offset 0, whatever the request code, which clears
        // questionList in onSucceed.
        if(resultCode ==102)
        {
            loadData(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void loadData(int position) {
        this.position =position;
        PageRequest pageRequest = new PageRequest();
        pageRequest.setOffset(position);
        pageRequest.setPageSize(10);
        // The method name "getRecored" is also the key that onSucceed matches, so the two must
        // stay identical.
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.troubleRescueService, "getRecored", pageRequest);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String s, ApiBaseResponse apiBaseResponse) {
        if(s.equals("getRecored"))
        {
            PageResponse<TpleTroubleRescue> pageResponse = (PageResponse)apiBaseResponse;
            List<TpleTroubleRescue> data = pageResponse.getData();
            // A null first page hides the list and shows the empty hint; a null later page only
            // ends load-more. Unlike the empty-list branch below, questionList keeps its rows.
            if(data ==null)
            {
                lv_difficult
                        .setPullLoadEnable(false);
                if (position != 0 && !questionList.isEmpty())
                {
                    return;
                }
                lv_difficult.setPullRefreshEnable(false);
                ll_nodata.setVisibility(View.VISIBLE);
                lv_difficult.setVisibility(View.GONE);
            }else
            {
                if(data!=null)
                {
                    lv_difficult.setPullRefreshEnable(true);
                    // A short page marks the end: 7 rows turns load-more off, while exactly 10
                    // leaves it on, and the next request may then return nothing.
                    if(data.size()<10)
                    {
                        lv_difficult
                                .setPullLoadEnable(false);
                    }else{
                        lv_difficult
                                .setPullLoadEnable(true);
                    }
                }
                // Only a first page replaces the rows; later pages are appended.
                if (position == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);
                // Reached when a first page comes back empty, or a later empty page finds no rows
                // held.
                if (questionList.size() == 0) {
                    lv_difficult
                            .setPullLoadEnable(false);
                    lv_difficult.setPullRefreshEnable(false);
                    ll_nodata.setVisibility(View.VISIBLE);
                    lv_difficult.setVisibility(View.GONE);
                } else {
                    if (position == 0)
                    {
                        // The first page builds a new adapter from that page's list; later pages
                        // push the whole questionList, e.g. 10 then 4 rows gives an update with
                        // 14.
                        mDifficultHistroyAdapter = new DifficultHistroyAdapter(data);
                        lv_difficult.setAdapter(mDifficultHistroyAdapter);
                    } else
                    {
                        mDifficultHistroyAdapter.update(questionList);
                    }
                }
            }
        }
    }

    @Override
    public boolean onFailed(String s, ApiBaseResponse apiBaseResponse) {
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
        // The reload fires one second later, and onLoad stops the indicators right after the
        // request is sent, not when its answer arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重置列表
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
                // Load-more is ignored until a first page has created the adapter; the offset is
                // the count held, e.g. 20 rows asks for offset 20.
                if (mDifficultHistroyAdapter != null) {
                    loadData(questionList.size());
                    onLoad();
                }
            }
        }, 1000);
    }

    private void onLoad() {
        lv_difficult.stopRefresh();
        lv_difficult.stopLoadMore();
        // The refresh label shows the time the indicators were stopped.
        lv_difficult.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
}
