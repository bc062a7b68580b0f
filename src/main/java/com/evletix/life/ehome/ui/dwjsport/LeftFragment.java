/*
 * Shows a paged step-count leaderboard with day, week and month tabs, fetching rows for org type 2
 * and putting a personal-rank header above them. The first view creation and each tab click call
 * loadDayData with offset 0. loadDayData stores the cycle and offset in fields, then sends a
 * getRankingList request that carries today's step data. onSucceed rebuilds the header and, based
 * on the stored offset, either replaces or extends the rows in mData. Pull-down and load-more
 * gestures go through a Handler, which waits one second and then calls loadDayData again with the
 * stored cycle.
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
import com.evletix.life.ehome.ui.dwjsport.adapter.SportLeftAdapter;
import com.evletix.life.ehome.ui.dwjsport.service.StepService;
import com.evletix.life.ehome.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import me.maxwin.view.XListView;

public class LeftFragment extends Fragment implements TplRequest.RemoteCallListener, XListView.IXListViewListener {
    private TextView mTv_day;
    private TextView mTv_week;
    private TextView mTv_moth;
    private View mView;
    private Context mContext;
    private XListView mListView;
    /**
     * Cycle value that loadMyData sends, fixed at 1; it is kept apart from position, which the
     * tabs change.
     */
    private int computingCycles = 1;
    /**
     * Rows behind the list; onSucceed only clears and appends to this list and never reassigns it,
     * while the adapter is built from it just once.
     */
    List<TpleEmployeeNormalStep> mData = new ArrayList<>();
    private Handler mHandler;
    private SportLeftAdapter mSportLeftAdapter;
    private LinearLayout ll_nodata;
    /**
     * Cycle of the latest request: 1 from the day tab, 2 from the week tab, 3 from the month tab;
     * refresh and load-more send it again.
     */
    private int position = 0;
    /**
     * Offset of the latest request; onSucceed reads it to decide between replacing the rows (0)
     * and appending to them.
     */
    private int offset ;
    /**
     * Header currently attached to the list, kept so the next response can remove it before adding
     * its own.
     */
    private View mInflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.rank_left_fragment, container, false);
        mContext = getContext();
        initView();
        initListView();
        // initView and initListView must run before this first request, because the response
        // handler writes to mListView and ll_nodata.
        loadDayData(1,0);
        return mView;
    }

    private void initView() {
        mTv_day = (TextView) mView.findViewById(R.id.tv_day);
        mTv_week = (TextView) mView.findViewById(R.id.tv_week);
        mTv_moth = (TextView) mView.findViewById(R.id.tv_moth);

        // Each tab marks itself as chosen with its own color and a text size one point larger than
        // the other two, then requests the first page (offset 0) of its cycle.
        mTv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTv_day.setTextColor(Color.parseColor("#333333"));
                mTv_week.setTextColor(Color.parseColor("#999999"));
                mTv_moth.setTextColor(Color.parseColor("#999999"));

                mTv_day.setTextSize(15);
                mTv_week.setTextSize(14);
                mTv_moth.setTextSize(14);
                loadDayData(1,0);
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

    //加载月周日排名
    private void loadDayData(int position,int offset) {
        // Both values are saved before sending, so the response handler and later refresh or
        // load-more calls see the same cycle and offset.
        this.position = position;
        this.offset = offset;

        GetRankingListRequest getDayRankingRequest = new GetRankingListRequest();
        // Page size 10 matches the test in onSucceed, where a page shorter than 10 turns load-more
        // off.
        getDayRankingRequest.setPageSize(10);
        getDayRankingRequest.setOffset(offset);
        getDayRankingRequest.setOrgType(2);
        getDayRankingRequest.setComputingCycles(position);
        TpleRun tpleRun = new TpleRun();
        String today = getTodayDate(new Date());
        tpleRun.setRunDay(today);
        // The request also carries StepService's current step total and figures derived from it.
        tpleRun.setStepNum(StepService.CURRENT_STEP);
        // Worked example: 2000 steps gives 2000*0.5/1000 = 1.0 for distance and
        // (int)(2000*0.5/1.1) = 909 for run time, the cast dropping .09; speed is the same fixed
        // 1.1 used as the divisor.
        double distance = StepService.CURRENT_STEP* 0.5f/1000;
        tpleRun.setDistance(distance);
        tpleRun.setSpeed(1.1);
        tpleRun.setRunTime((int) (StepService.CURRENT_STEP* 0.5f/1.1));

        getDayRankingRequest.setTpleRun(tpleRun);
        // The result comes back to this fragment's onSucceed or onFailed, tagged with the method
        // name "getRankingList".
        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.runService, "getRankingList", getDayRankingRequest);
        tplRequest.execute();
    }

    private String getTodayDate(Date lastDate) {
        // Formats in the default time zone as a four-digit year, then month and day, each padded
        // to two digits and joined by dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(lastDate);
    }

    //加载我得排名情况
    private void loadMyData() {
        // Sends "getMyRanking" with the fixed computingCycles; onSucceed acts on no method except
        // getRankingList.
        GetMyRankingRequest req = new GetMyRankingRequest();
        req.setComputingCycles(computingCycles);
        TplRequest request = new TplRequest(this.mContext, true, this, RemoteService.runService, "getMyRanking", req);
        request.execute();
    }

    private void initListView() {
        mListView = (XListView) mView.findViewById(R.id.listView);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);

        // Pull-down starts disabled and is enabled only once a non-null page arrives; load-more
        // starts enabled.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        // This Handler is created on the thread running the fragment's view setup, and onRefresh
        // and onLoadMore post their delayed work to it.
        mHandler = new Handler();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse object) {
        // Every getRankingList response rebuilds the header first, whether or not it carries any
        // rows.
        if(method.equals("getRankingList")) {
            GetRankingListResponse getRankingListResponse = (GetRankingListResponse) object;
            initHeaderView(getRankingListResponse);
            List<TpleEmployeeNormalStep> data = getRankingListResponse.getData();

            // A null list turns off load-more. On a fresh query (offset 0) it also hides the whole
            // list and turns off pull-down; only a later tab click can then bring it back.
            if(data == null) {
                mListView.setPullLoadEnable(false);
                if(offset == 0) {
                    mListView.setPullRefreshEnable(false);
                    ll_nodata.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            } else {
                if(data != null) {
                    ll_nodata.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setPullRefreshEnable(true);
                    // For example, a full page of 10 keeps load-more on so another page can be
                    // asked for, while a page of 7 turns it off as the last one.
                    if(data.size()<10) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                } 
                // Offset 0 comes from a tab click, a refresh or the first load, so old rows are
                // dropped; any other offset appends the page after them.
                if(offset == 0) {
                    mData.clear();
                }
                mData.addAll(data);
                // The first page creates and attaches the adapter; later pages only notify it,
                // because it was built from mData.
                if (mSportLeftAdapter == null) {
                    mSportLeftAdapter = new SportLeftAdapter(mData);
                    mListView.setAdapter(mSportLeftAdapter);
                } else {
                    mSportLeftAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initHeaderView(GetRankingListResponse myRankingResponse) {
        // Removing the old header first keeps exactly one header in the list; a new layout is
        // inflated each time, so no styling from an earlier rank carries over.
        if(mInflate != null) {
            mListView.removeHeaderView(mInflate);
        }
        int ravking = myRankingResponse.getRank();
        TpleEmployeeNormalStep dayEmployee = myRankingResponse.getDayEmployee();
        TpleEmployee employee = dayEmployee.getEmployee();

        mInflate = LayoutInflater.from(mContext).inflate(R.layout.header_my_ranking, null, false);

        RelativeLayout rl_ranking_item = (RelativeLayout) mInflate.findViewById(R.id.rl_ranking_item);
        TextView tv_rank = (TextView) mInflate.findViewById(R.id.tv_rank);
        TextView tv_ranking_name = (TextView) mInflate.findViewById(R.id.tv_ranking_name);
        TextView tv_step_num = (TextView) mInflate.findViewById(R.id.tv_step_num);
        ImageView iv_personal_icon = (ImageView) mInflate.findViewById(R.id.iv_personal_icon);

        // Ranks 1 to 3 use their own background drawables and hide the number, and ranks 4 to 10
        // show the number on the round drawable; any other value, such as 25 or 0, shows the
        // number in a set text color on a white background.
        if(ravking == 1) {
            rl_ranking_item.setBackgroundResource(R.drawable.rank_1);
            tv_rank.setVisibility(View.GONE);
        } else if(ravking == 2) {
            rl_ranking_item.setBackgroundResource(R.drawable.rank_2);
            tv_rank.setVisibility(View.GONE);
        } else if(ravking == 3) {
            tv_rank.setVisibility(View.GONE);
            rl_ranking_item.setBackgroundResource(R.drawable.rank_3);
        } else if(ravking>=4 && ravking <= 10) {
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(""+ ravking);
            rl_ranking_item.setBackgroundResource(R.drawable.round);
        } else {
            tv_rank.setVisibility(View.VISIBLE);
            tv_rank.setText(""+ ravking);
            tv_rank.setTextColor(Color.parseColor("#237dcb"));
            rl_ranking_item.setBackgroundColor(Color.WHITE);
        }
        String headPortrait = employee.getHeadPortrait();
        // Glide loads the picture through the application context, crops it to a circle, uses the
        // default head drawable on error and cross-fades over 1000 ms.
        Glide.with(mContext.getApplicationContext())
                .load(headPortrait)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.drawable.user_head)
                .crossFade(1000)
                .into(iv_personal_icon);

        String name = employee.getName();
        tv_ranking_name.setText(name);

        Integer stepNumber = dayEmployee.getStepNumber();
        // The step count is shown with the "步" suffix; a null Integer would print as the text
        // "null".
        tv_step_num.setText(stepNumber+"步");

        mListView.addHeaderView(mInflate);
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse error) {
        // A failure only prints the response code; this callback returns false, as do the three
        // after it.
        int rspCode = error.getRspCode();
        System.out.println(""+ rspCode);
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

    private void onLoad() {
        // Stops both the pull-down and load-more indicators and sets the shown refresh time to the
        // current date and time.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    /**
     * 刷新 下拉
     */
    @Override
    public void onRefresh() {
        // After one second, reloads the current cycle from offset 0, then calls onLoad in the same
        // run, right after the request is started rather than when its response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDayData(position,0);
                onLoad();
            }
        },1000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The next page starts at the list size the adapter reports, for example 10 after one full
        // page; nothing is sent until the first page has created the adapter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mSportLeftAdapter != null) {
                    loadDayData(position,mSportLeftAdapter.getListSize());
                    onLoad();
                }
            }
        },1000);
    }
}
