/*
 * Shows a paged step ranking with the current user's own rank in a list header, for a day, week or
 * month cycle chosen by three tabs. loadDayData stores the cycle and offset in fields and sends a
 * getRankingList request with this fragment as the callback. onSucceed rebuilds the header, then
 * either replaces the rows or appends them, depending on whether the stored offset is 0.
 * Pull-to-refresh and load-more repeat the stored cycle after a one-second delay, with load-more
 * taking its offset from the adapter's current list size.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetRankingListRequest;
import com.evletix.life.ehome.service.api.pkg.GetRankingListResponse;
import com.evletix.life.ehome.ui.dwjsport.adapter.SportRightAdapter;
import com.evletix.life.ehome.ui.dwjsport.service.StepService;
import com.evletix.life.ehome.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import me.maxwin.view.XListView;

public class RightFragment extends Fragment implements TplRequest.RemoteCallListener,XListView.IXListViewListener {

    private View mView;
    private TextView mTv_day;
    private TextView mTv_week;
    private TextView mTv_moth;
    /**
     * Read only by loadMyData and never changed, so that request always asks for cycle 1.
     */
    private int computingCycles = 1;
    private Context mContext;
    private XListView mListView;
    /**
     * Backs the adapter directly, so changes to this list reach the screen through
     * notifyDataSetChanged.
     */
    List<TpleEmployeeNormalStep> mData = new ArrayList<>();
    private SportRightAdapter mSportLeftAdapter;
    /**
     * The header now attached to the list, kept so that initHeaderView can remove it before adding
     * a new one and only one header ever shows.
     */
    private View mInflate;
    private LinearLayout ll_nodata;
    private Handler mHandler;
    /**
     * Overwritten by every loadDayData call. onSucceed reads it to decide between replacing and
     * appending rows, so it always reflects the most recent request sent.
     */
    private int offset;
    private int position=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initListView must run before the first request so that mListView and ll_nodata exist
        // when onSucceed handles the response.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.rank_left_fragment, container, false);
        mContext = getContext();
        initView();
        initListView();
        loadDayData(1,0);

        return mView;
    }

    private void initView() {
        mTv_day = (TextView) mView.findViewById(R.id.tv_day);
        mTv_week = (TextView) mView.findViewById(R.id.tv_week);
        mTv_moth = (TextView) mView.findViewById(R.id.tv_moth);
        // Each tab restarts at offset 0. Day sends cycle 1, week sends 2 and month sends 3, and
        // the selected label is drawn dark at size 15 while the others are grey at 14.
        mTv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDayData(1,0);
                mTv_day.setTextColor(Color.parseColor("#333333"));
                mTv_week.setTextColor(Color.parseColor("#999999"));
                mTv_moth.setTextColor(Color.parseColor("#999999"));
                mTv_day.setTextSize(15);
                mTv_week.setTextSize(14);
                mTv_moth.setTextSize(14);
            }
        });
        mTv_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDayData(2,0);
                mTv_day.setTextColor(Color.parseColor("#999999"));
                mTv_week.setTextColor(Color.parseColor("#333333"));
                mTv_moth.setTextColor(Color.parseColor("#999999"));
                mTv_day.setTextSize(14);
                mTv_week.setTextSize(15);
                mTv_moth.setTextSize(14);
            }
        });
        mTv_moth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDayData(3,0);
                mTv_day.setTextColor(Color.parseColor("#999999"));
                mTv_week.setTextColor(Color.parseColor("#999999"));
                mTv_moth.setTextColor(Color.parseColor("#333333"));
                mTv_day.setTextSize(14);
                mTv_week.setTextSize(14);
                mTv_moth.setTextSize(15);

            }
        });
    }

    /**
     * Requests pages of 10 rows with org type 3, and also sends today's locally counted step total
     * as a TpleRun.
     */
    private void loadDayData(int position,int offset) {
        this.offset = offset;
        this.position = position;
        GetRankingListRequest getDayRankingRequest = new GetRankingListRequest();
        getDayRankingRequest.setPageSize(10);
        getDayRankingRequest.setOffset(offset);
        getDayRankingRequest.setOrgType(3);
        getDayRankingRequest.setComputingCycles(position);
        TpleRun tpleRun = new TpleRun();
        String todayDate = getTodayDate(new Date());
        tpleRun.setRunDay(todayDate);
        tpleRun.setStepNum(StepService.CURRENT_STEP);
        // Derived from the live step counter. For example, 2000 steps gives a distance of 2000 ×
        // 0.5 / 1000 = 1.0 and a run time of (int)(2000 × 0.5 / 1.1) = 909, the divisor being the
        // same 1.1 sent as the speed.
        double distance = StepService.CURRENT_STEP * 0.5F / 1000;
        tpleRun.setDistance(distance);
        tpleRun.setSpeed(1.1);
        tpleRun.setRunTime(((int) (StepService.CURRENT_STEP * 0.5F / 1.1)));
        getDayRankingRequest.setTpleRun(tpleRun);
        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.runService, "getRankingList", getDayRankingRequest);
        tplRequest.execute();
    }

    /**
     * Formats the given date as year-month-day with zero-padded month and day, in the device's
     * default time zone.
     */
    private String getTodayDate(Date lastDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(lastDate);
    }

    private void loadMyData() {
        GetMyRankingRequest req = new GetMyRankingRequest();
        req.setComputingCycles(computingCycles);
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.runService, "getMyRanking", req);
        request.execute();
    }

    /**
     * Pull-down starts disabled and load-more enabled. onSucceed later toggles both according to
     * what each page returns.
     */
    private void initListView() {
        mListView = (XListView) mView.findViewById(R.id.listView);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Responses for other methods are ignored here.
        if (method.equals("getRankingList")) {
            GetRankingListResponse getRankingListResponse = (GetRankingListResponse) response;
            initHeaderView(getRankingListResponse);
            List<TpleEmployeeNormalStep> data = getRankingListResponse.getData();
            // A null list turns off load-more; at offset 0 it also shows the empty-data view and
            // turns off pull-down. An empty, non-null list falls through and renders zero rows.
            if (data == null) {
                mListView.setPullLoadEnable(false);
                if (offset == 0) {
                    mListView.setPullRefreshEnable(false);
                    ll_nodata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                if (data != null) {
                    ll_nodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setPullRefreshEnable(true);
                    // A short page is taken as the last one. For example, 7 rows turns load-more
                    // off, while exactly 10 rows leaves it on, even if the following page turns
                    // out empty.
                    if (data.size() < 10) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                }
                // Offset 0 comes from a tab click or a refresh, so the old rows are dropped. Any
                // other offset appends the page after the rows already shown.
                if (offset == 0){
                    mData.clear();
                }
                mData.addAll(data);
                // The adapter is created on the first non-null page and afterwards only notified,
                // because it holds a reference to mData.
                if (mSportLeftAdapter == null) {
                    mSportLeftAdapter = new SportRightAdapter(mData);
                    mListView.setAdapter(mSportLeftAdapter);
                }else {
                    mSportLeftAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs on every getRankingList success, including load-more pages, so the header is rebuilt
     * from each response's rank and day employee.
     */
    private void initHeaderView(GetRankingListResponse myRankingResponse) {
        if (mInflate != null){
            mListView.removeHeaderView(mInflate);
        }
        int ravking = myRankingResponse.getRank();
        TpleEmployeeNormalStep dayEmployee = myRankingResponse.getDayEmployee();
        TpleEmployee employee = dayEmployee.getEmployee();
        mInflate = LayoutInflater.from(mContext).inflate(R.layout.header_my_ranking_right, null, false);
        TextView tv_organization = (TextView) mInflate.findViewById(R.id.tv_organization);
        tv_organization.setText(employee.getOrganName());
        RelativeLayout rl_ranking_item = (RelativeLayout) mInflate.findViewById(R.id.rl_ranking_item);
        TextView tv_rank = (TextView) mInflate.findViewById(R.id.tv_rank);
        TextView tv_ranking_name = (TextView) mInflate.findViewById(R.id.tv_ranking_name);
        TextView tv_step_num = (TextView) mInflate.findViewById(R.id.tv_step_num);
        ImageView iv_personal_icon = (ImageView) mInflate.findViewById(R.id.iv_personal_icon);
        // Ranks 1 to 3 use a dedicated background and hide the number. Ranks 4 to 10 show the
        // number on the round background. Any other value, including 0 or negative, shows the
        // number in blue on white.
        if (ravking == 1) {
            rl_ranking_item.setBackgroundResource(R.drawable.rank_1);
            tv_rank.setVisibility(View.GONE);
        } else if (ravking == 2) {
            rl_ranking_item.setBackgroundResource(R.drawable.rank_2);
            tv_rank.setVisibility(View.GONE);
        } else if (ravking == 3) {
            tv_rank.setVisibility(View.GONE);
            rl_ranking_item.setBackgroundResource(R.drawable.rank_3);
        } else if (ravking >= 4 && ravking <= 10) {
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(ravking + "");
            rl_ranking_item.setBackgroundResource(R.drawable.round);
        } else {
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(ravking + "");
            tv_rank.setTextColor(Color.parseColor("#237dcb"));
            rl_ranking_item.setBackgroundColor(Color.WHITE);
        }
        String headPortrait = employee.getHeadPortrait();
        // Loads the avatar cropped to a circle, falling back to user_head on error, with a 1000 ms
        // cross-fade.
        Glide
                .with(mContext.getApplicationContext())
                .load(headPortrait)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.drawable.user_head)
                .crossFade(1000)
                .into(iv_personal_icon);
        String name = employee.getName();
        tv_ranking_name.setText(name);
        Integer stepNumber = dayEmployee.getStepNumber();
        // A null step count prints as "null" followed by the suffix.
        tv_step_num.setText(stepNumber + "步");
        mListView.addHeaderView(mInflate);
    }

    /**
     * Only prints the response code to standard output and returns false. No list or header state
     * changes.
     */
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        int rspCode = response.getRspCode();
        System.out.println(rspCode + "");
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

    /**
     * Stops both the refresh and the load-more indicators and stamps the refresh time with the
     * current date and time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onRefresh() {

        // After the delay, the last cycle is reloaded from offset 0. onLoad then stops the
        // indicators as soon as the request is sent, not when its response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDayData(position,0);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Before the first page arrives the adapter is null, so load-more sends nothing
                // and its indicator is not stopped. Otherwise the offset equals the rows held, for
                // example 20 after two full pages.
                if (mSportLeftAdapter != null){
                    loadDayData(position,mSportLeftAdapter.getListSize());
                    onLoad();
                }
            }
        }, 1000);
    }
}
