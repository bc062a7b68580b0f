/*
 * Lists enrolment activities in pages of 10 from getEnrolmentInfo and opens either the detail
 * screen or the results screen for a tapped row. The offset is stored in mOffset before each
 * request, so onSucceed can tell a first page, which resets the accumulated newdatas list, from a
 * later page, which is appended to it. Pull-to-refresh and load-more wait one second and then
 * re-request from offset 0 or from the adapter's size. An EventBus subscription also triggers a
 * refresh whenever a TpleEnrolmentApply event is posted, between registration in initControl and
 * removal in onDestroy.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentInfoRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActivityEnterMainActivity extends BaseActivity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener,
        TplRequest.RemoteCallListener {
    /**
     * Offset of the page most recently requested; onSucceed reads it to decide between replacing
     * and appending.
     */
    private int mOffset = 0;
    private XListView activity_enter_main_xl;
    /**
     * Holds only the most recently received page, while newdatas holds every page loaded since the
     * last refresh.
     */
    private List<TpleEnrolmentApply> datas;
    private List<TpleEnrolmentApply> newdatas = new ArrayList<TpleEnrolmentApply>();
    private ActivityEnterMainAdapter adapter;
    private ImageView activity_enterlist_iv;
    private Handler mHandler;

    public ActivityEnterMainActivity() {
        layoutResID = R.layout.activity_entermain_activity;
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
    public void initControl() {
        super.initControl();
        // Registers here and unregisters in onDestroy, so events reach ResultBackPage only while
        // the screen exists.
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        activity_enter_main_xl = (XListView) findViewById(R.id.activity_enter_main_xl);
        activity_enterlist_iv = (ImageView) findViewById(R.id.activity_enterlist_iv);
        ImageView iv_right_two = (ImageView) findViewById(R.id.iv_right_two);
        iv_right_two.setImageDrawable(getResources().getDrawable(R.drawable.activity_enter_my_campaign));
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityEnterMainActivity.this, ActivityEnterCampaignList.class);
                startActivity(intent);
            }
        });
        activity_enter_main_xl.setXListViewListener(this);
        activity_enter_main_xl.setOnItemClickListener(this);

        LoadListData(mOffset);
    }

    @Subscribe
    public void ResultBackPage(TpleEnrolmentApply info) {
        onRefresh();
    }


    private void LoadListData(int offset) {
        GetEnrolmentInfoRequest req = new GetEnrolmentInfoRequest();
        mOffset = offset;
        req.setOffset(offset); // 起始
        // Page size 10 must match the modulo in onSucceed that decides whether more pages may
        // exist.
        req.setPageSize(10); // 长度
        req.setStatus(0); // 报名
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService,
                "getEnrolmentInfo", req);
        request.execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("活动报名");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (datas != null) {
            // The click position is one higher than the index in datas, so position 1 maps to
            // index 0. Lookups use datas, which is the last page received.
            if (datas.get(position - 1).getApplyStatus() == 0) {

                try {
                    long getDatetamp = TimeUtils.dateToStamp(datas.get(position - 1).getEnrolment().getApplyStartTime());
                    String applyStartTime;
                    // Status 0 rows open the detail screen only once the apply start time has
                    // passed. Earlier, a toast shows the start time with leading zeros stripped.
                    // If the time cannot be parsed, the row does nothing.
                    if (!TextUtils.isEmpty(datas.get(position - 1).getEnrolment().getApplyStartTime()) && new Date(System.currentTimeMillis()).getTime() < getDatetamp) {

                        applyStartTime = datas.get(position - 1).getEnrolment().getApplyStartTime().replace("年0", "年").replace("月0", "月");
                        Toast.makeText(ActivityEnterMainActivity.this, "报名时间为" + applyStartTime, Toast.LENGTH_SHORT).show();

                    } else {
                        Intent intent = new Intent(ActivityEnterMainActivity.this, ActivityEnterDetailActivity.class);
                        intent.putExtra("infoID", datas.get(position - 1).getApplyId());
                        startActivity(intent);

                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            } else {

                Intent intent = new Intent(ActivityEnterMainActivity.this, EnrollmentResultsActivity.class);
                intent.putExtra("infoID", datas.get(position - 1).getApplyId());
                startActivity(intent);
            }

        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getEnrolmentInfo")) {
            PageResponse<TpleEnrolmentApply> data = (PageResponse<TpleEnrolmentApply>) response;
            // A null page is treated as an empty list, so later size checks are always safe.
            datas = data.getData() != null ? data.getData() : new ArrayList<TpleEnrolmentApply>();

            if (datas != null && datas.size() > 0) {
                activity_enter_main_xl.setVisibility(View.VISIBLE);
                activity_enterlist_iv.setVisibility(View.GONE);
                // A page smaller than 10 means the server has run out, so load-more is turned off.
                // For example, 7 rows gives 7 and disables it, while 10 rows gives 0 and enables
                // it.
                int size = datas.size() % 10;
                if (size != 0) {

                    activity_enter_main_xl.setPullLoadEnable(false);
                } else {
                    // 上拉更多
                    activity_enter_main_xl.setPullRefreshEnable(true);
                    activity_enter_main_xl.setPullLoadEnable(true);
                }


            } else {
                activity_enter_main_xl.setPullLoadEnable(false);

            }

            // Only an empty first page switches to the empty-state image; an empty later page
            // leaves the current list shown.
            if (mOffset == 0 && datas.size() == 0) {
                activity_enter_main_xl.setVisibility(View.GONE);
                activity_enterlist_iv.setVisibility(View.VISIBLE);
            }


            if (mOffset == 0) {
                newdatas.clear();
            }

            newdatas.addAll(datas);

            // A new adapter is built from the current page each time. On later pages it is given
            // the accumulated list through updateSize and scrolled to mOffset, the first newly
            // loaded row.
            adapter = new ActivityEnterMainAdapter(datas, ActivityEnterMainActivity.this);
            if (mOffset == 0) {
                activity_enter_main_xl.setAdapter(adapter);
            } else if (adapter != null) {
                adapter.updateSize(newdatas);
                activity_enter_main_xl.setAdapter(adapter);
                activity_enter_main_xl.setSelection(mOffset);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {

        return false;
    }

    @Override
    public void onRefresh() {
        // The reload starts after a one-second delay; onLoad stops the header and footer
        // indicators right after the request is sent, not when its response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mOffset = 0;
                LoadListData(mOffset);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    // The next page starts at the adapter's current size; with no adapter yet, no
                    // request is sent and only the indicators are stopped.
                    mOffset = adapter.getAdapterSize();
                    LoadListData(mOffset);
                }
                onLoad();

            }
        }, 1000);
    }

    private void onLoad() {
        activity_enter_main_xl.stopRefresh();
        activity_enter_main_xl.stopLoadMore();
        // Stamps the refresh header with the current date and time.
        activity_enter_main_xl.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
