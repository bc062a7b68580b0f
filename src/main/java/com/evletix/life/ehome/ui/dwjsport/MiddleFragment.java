/*
 * Shows the same kind of day, week and month step leaderboard, but asks for org type 1 rows and
 * uses a header layout that adds the user's organization name. The first view creation and each
 * tab click reset to offset 0 through loadDayData. loadDayData stores the cycle and offset, then
 * sends getRankingList with today's step data. onSucceed rebuilds the header and fills mData,
 * replacing or appending rows based on the stored offset. Pull-down and load-more are delayed by
 * one second through a Handler, and both reuse the stored cycle.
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

public class MiddleFragment extends Fragment implements TplRequest.RemoteCallListener, XListView.IXListViewListener {
    private TextView mTv_day;
    private TextView mTv_week;
    private TextView mTv_moth;
    private View mView;
    private Context mContext;
    private XListView mListView;
    /**
     * Fixed cycle value used only by loadMyData; the tabs never change it.
     */
    private int computingCycles = 1;
    /**
     * List that backs the adapter; it is cleared and appended in place and never replaced, so the
     * adapter created from it once stays attached.
     */
    List<TpleEmployeeNormalStep> mData = new ArrayList<>();
    private Handler mHandler;
    /**
     * Holds a SportRightAdapter even though the field name says Left; load-more reads its list
     * size as the next offset.
     */
    private SportRightAdapter mSportLeftAdapter;
    private LinearLayout ll_nodata;
    /**
     * Starts at 1, but onCreateView sets it again through loadDayData(1,0) before any gesture can
     * read it.
     */
    private int position = 1;
    /**
     * Offset of the most recent request, read back by onSucceed to tell a first page from a
     * follow-on page.
     */
    private int offset;
    /**
     * Header view currently added to the list, removed again when the next response arrives.
     */
    private View mInflate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getContext()).inflate(R.layout.rank_left_fragment, container, false);
        mContext = getContext();
        initView();
        initListView();
        // The views are looked up before this request because the response handler uses the list
        // and the no-data layout.
        loadDayData(1,0);
        return mView;
    }

    private void initView() {
        mTv_day = (TextView) mView.findViewById(R.id.tv_day);
        mTv_week = (TextView) mView.findViewById(R.id.tv_week);
        mTv_moth = (TextView) mView.findViewById(R.id.tv_moth);

        // Each tab requests the first page of its cycle (1 day, 2 week, 3 month) and then restyles
        // all three labels, so exactly one label shows the chosen color and the larger size.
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

    //加载月周日排名
    private void loadDayData(int position,int offset) {
        // Stored first so onSucceed and later refresh or load-more runs use the cycle and offset
        // of this request.
        this.position = position;
        this.offset = offset;

        GetRankingListRequest getDayRankingRequest = new GetRankingListRequest();
        getDayRankingRequest.setPageSize(10);
        getDayRankingRequest.setOffset(offset);
        // Org type 1 here sets this list apart from the sibling fragment, which sends 2.
        getDayRankingRequest.setOrgType(1);
        getDayRankingRequest.setComputingCycles(position);
        TpleRun tpleRun = new TpleRun();
        String today = getTodayDate(new Date());
        tpleRun.setRunDay(today);
        tpleRun.setStepNum(StepService.CURRENT_STEP);
        // Example: 4400 steps gives 4400*0.5/1000 = 2.2 for distance and (int)(4400*0.5/1.1) =
        // 2000 for run time; speed stays at the fixed 1.1.
        double distance = StepService.CURRENT_STEP* 0.5f/1000;
        tpleRun.setDistance(distance);
        tpleRun.setSpeed(1.1);
        tpleRun.setRunTime((int) (StepService.CURRENT_STEP* 0.5f/1.1));

        getDayRankingRequest.setTpleRun(tpleRun);
        // The result returns to this fragment under the method name "getRankingList"; a page size
        // of 10 was set so onSucceed can spot a short last page.
        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.runService, "getRankingList", getDayRankingRequest);
        tplRequest.execute();
    }

    private String getTodayDate(Date lastDate) {
        // A new formatter on each call gives a dash-joined four-digit year, two-digit month and
        // two-digit day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(lastDate);
    }

    //加载我得排名情况
    private void loadMyData() {
        // Requests "getMyRanking" with computingCycles; the response handler below reacts only to
        // getRankingList.
        GetMyRankingRequest req = new GetMyRankingRequest();
        req.setComputingCycles(computingCycles);
        TplRequest request = new TplRequest(this.mContext, true, this, RemoteService.runService, "getMyRanking", req);
        request.execute();
    }

    private void initListView() {
        mListView = (XListView) mView.findViewById(R.id.listView);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);

        // Pull-down stays disabled until a non-null page has been shown; load-more is enabled from
        // the start.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        // Delayed refresh and load-more work is posted here, so it runs on the thread that created
        // the Handler.
        mHandler = new Handler();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse object) {
        // The header is rebuilt from each getRankingList response before its row list is checked
        // for null.
        if(method.equals("getRankingList")) {
            GetRankingListResponse getRankingListResponse = (GetRankingListResponse) object;
            initHeaderView(getRankingListResponse);
            List<TpleEmployeeNormalStep> data = getRankingListResponse.getData();

            // A null list turns off load-more. At offset 0 it also hides the list and turns off
            // pull-down, and a tab click is needed to request again.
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
                    // For example, 10 rows keep load-more on for another page, while 3 rows mark
                    // the end and turn it off.
                    if(data.size()<10) {
                        mListView.setPullLoadEnable(false);
                    } else {
                        mListView.setPullLoadEnable(true);
                    }
                }
                // An offset of 0 replaces the rows, while a nonzero offset, for example 10 from
                // load-more, appends the new page after them.
                if(offset == 0) {
                    mData.clear();
                }
                mData.addAll(data);
                // The adapter is created and attached on the first page only; after that,
                // notifyDataSetChanged redraws from the same mData.
                if (mSportLeftAdapter == null) {
                    mSportLeftAdapter = new SportRightAdapter(mData);
                    mListView.setAdapter(mSportLeftAdapter);
                } else {
                    mSportLeftAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initHeaderView(GetRankingListResponse myRankingResponse) {
        // The previous header is removed before the new one is added, so the list never holds two,
        // and each rebuild starts from a freshly inflated layout.
        if(mInflate != null) {
            mListView.removeHeaderView(mInflate);
        }
        int ravking = myRankingResponse.getRank();
        TpleEmployeeNormalStep dayEmployee = myRankingResponse.getDayEmployee();
        TpleEmployee employee = dayEmployee.getEmployee();

        mInflate = LayoutInflater.from(mContext).inflate(R.layout.header_my_ranking_right, null, false);
        TextView tv_organization = (TextView) mInflate.findViewById(R.id.tv_organization);
        // This header also shows the employee's organization name, which the other fragment's
        // header does not have.
        tv_organization.setText(employee.getOrganName());

        RelativeLayout rl_ranking_item = (RelativeLayout) mInflate.findViewById(R.id.rl_ranking_item);
        TextView tv_rank = (TextView) mInflate.findViewById(R.id.tv_rank);
        TextView tv_ranking_name = (TextView) mInflate.findViewById(R.id.tv_ranking_name);
        TextView tv_step_num = (TextView) mInflate.findViewById(R.id.tv_step_num);
        ImageView iv_personal_icon = (ImageView) mInflate.findViewById(R.id.iv_personal_icon);

        // Ranks 1, 2 and 3 get their own background drawables with the number hidden, and ranks 4
        // to 10 show the number on the round drawable; any other rank, such as 11 or -1, shows the
        // number with a set text color on a white background.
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
        // Glide loads the picture through the application context, crops it to a circle, falls
        // back to the default head drawable and cross-fades over 1000 ms.
        Glide.with(mContext.getApplicationContext())
                .load(headPortrait)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.drawable.user_head)
                .crossFade(1000)
                .into(iv_personal_icon);

        String name = employee.getName();
        tv_ranking_name.setText(name);

        Integer stepNumber = dayEmployee.getStepNumber();
        // The step count is followed by the "步" suffix; a null Integer would print as the text
        // "null".
        tv_step_num.setText(stepNumber+"步");

        mListView.addHeaderView(mInflate);
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse error) {
        // Only the response code is printed; every listener callback here returns false.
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
        // Ends both list animations and shows the current date and time as the last refresh.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    /**
     * 刷新 下拉
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs one second after the pull: it reloads the current cycle from offset 0 and
                // stops the indicators as soon as the request is started, not when its response
                // arrives.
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
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more does nothing until the first page has created the adapter; after that
                // it asks for the page starting at the adapter's reported list size.
                if(mSportLeftAdapter != null) {
                    loadDayData(position,mSportLeftAdapter.getListSize());
                    onLoad();
                }
            }
        },1000);
    }
}
