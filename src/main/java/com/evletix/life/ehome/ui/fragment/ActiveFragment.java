/*
 * Home-page module that lists enrolment applications with status 0 from getEnrolmentInfo, in pages
 * of 10, on an XListView with pull-to-refresh and load-more. When the first page is empty, a
 * placeholder image replaces the list, and tapping it retries with isShow set. The fragment
 * subscribes to EventBus between onCreateView and onDestroy, and an EventFlashList of type 3
 * triggers a refresh. A click on a row opens a contribute page, the apply detail, a start-time
 * toast or the results screen, depending on the item's contribute flag, apply status and start
 * time.
 */
package com.evletix.life.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentInfoRequest;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterCampaignList;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterDetailActivity;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterMainAdapter;
import com.evletix.life.ehome.ui.activityenter.EnrollmentResultsActivity;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePage;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePageAlter;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.util.event.EventFlashList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页中 活动报名模块
 */
public class ActiveFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, TplRequest.RemoteCallListener {

    private View mView;
    private TpleMainActivity mContext;
    private XListView activity_enter_main_xl;
    private ActivityEnterMainAdapter adapter;

    private Handler mHandler;
    /**
     * Accumulates all loaded pages and is passed to the adapter on load-more. datas holds only the
     * most recent response's items.
     */
    private List<TpleEnrolmentApply> newdatas = new ArrayList<>();

    private List<TpleEnrolmentApply> datas;
    //点击空白布局时的请求
    private ImageView activity_enterlist_iv;
    /**
     * Offset of the latest request. onSucceed reads it to choose between replacing and appending,
     * and to decide whether to show the empty state.
     */
    private int mOffset = 0;
    private TextView mTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registration is paired with unregister in onDestroy, so events are still delivered while
        // the view is gone but the fragment exists.
        EventBus.getDefault().register(this);

        // The host activity must be a TpleMainActivity. The cast fails otherwise, and mContext is
        // later used for its ToastShow.
        mContext = (TpleMainActivity) getContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_entermain_activity, null, false);

        initTitle();
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        // Both the back button and the whole title bar are hidden, so the title text set below is
        // not visible.
        mView.findViewById(R.id.btn_top_left).setVisibility(View.GONE);

        View toolbar = mView.findViewById(R.id.rl_title);
        toolbar.setVisibility(View.GONE);

        mTitle = (TextView) mView.findViewById(R.id.txt_top_title);
        mTitle.setText("活动报名");
    }


    private void initView() {
        mHandler = new Handler();
        activity_enter_main_xl = (XListView) mView.findViewById(R.id.activity_enter_main_xl);
        activity_enterlist_iv = (ImageView) mView.findViewById(R.id.activity_enterlist_iv);

        // The right-hand icon opens the full campaign list.
        ImageView iv_right_two = (ImageView) mView.findViewById(R.id.iv_right_two);
        iv_right_two.setImageDrawable(getResources().getDrawable(R.drawable.activity_aitive));
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ActivityEnterCampaignList.class);
                startActivity(intent);

            }
        });
        activity_enter_main_xl.setXListViewListener(this);
        activity_enter_main_xl.setOnItemClickListener(this);
        // The first page is requested at offset 0, with isShow false.
        LoadListData(mOffset,false);

    }

    /**
     * Asks for up to 10 applications with status 0, starting at Offset. isShow is passed straight
     * to TplRequest, and it is true only for the empty-state retry.
     */
    private void LoadListData(int Offset,boolean isShow) {
        GetEnrolmentInfoRequest req = new GetEnrolmentInfoRequest();
        mOffset = Offset;
        req.setOffset(Offset);
        req.setPageSize(10);

        req.setStatus(0);
        TplRequest request = new TplRequest(getContext(), isShow, this, RemoteService.voteService, "getEnrolmentInfo", req);
        request.execute();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(EventFlashList event){
        // Only type 3 events trigger a refresh; other types are ignored.
        if (event != null && event.getType() == 3) {

            onRefresh();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Clicks are ignored before the first response, because datas is still null.
        if (datas != null) {
            // Position 0 is XListView's pull header, so position - 1 is the item index. Putting
            // the "1" literal first keeps a null contribute flag from throwing.
            if ("1".equals(datas.get(position - 1).getEnrolment().getIsContribute())) {
                if (datas.get(position - 1).getApplyStatus() == 0) {
                    // The apply id is turned into a String by concatenating it with an empty
                    // string.
                    Activity_ContributePage.open(getContext(), "" + datas.get(position - 1).getApplyId());
                } else {
                    Activity_ContributePageAlter.open(getContext(), "" + datas.get(position - 1).getApplyId());
                }
            } else {
                //判断是否已经在活动中
                if (datas.get(position - 1).getApplyStatus() == 0) {
                    try {
                        // If the start time cannot be parsed, the ParseException is only printed
                        // and nothing opens.
                        long date = TimeUtils.dateToStamp(datas.get(position - 1).getEnrolment().getApplyStartTime());
                        if (!TextUtils.isEmpty(datas.get(position - 1).getEnrolment().getApplyStartTime()) && new Date(System.currentTimeMillis()).getTime() < date) {
                            // Removes a zero right after 年 or 月 so that, for example, a day
                            // written 05 reads as 5 in the toast.
                            String applyStartTime = datas.get(position - 1).getEnrolment().getApplyStartTime().replace("年0", "年").replace("月0", "月");
                            mContext.ToastShow("报名时间为" + applyStartTime);
                        } else {
                            Intent intent = new Intent(getContext(), ActivityEnterDetailActivity.class);
                            intent.putExtra("infoID", datas.get(position - 1).getApplyId());
                            startActivity(intent);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any non-zero status means the user has already applied, so the results
                    // screen opens.
                    Intent intent = new Intent(getContext(), EnrollmentResultsActivity.class);
                    intent.putExtra("infoID", datas.get(position - 1).getApplyId());
                    startActivity(intent);
                }
            }


        }

    }

    @Override
    public void onSucceed(String apiName, ApiBaseResponse response) {
        if (apiName.equals("getEnrolmentInfo")) {
            // The response is cast without a check to a page of TpleEnrolmentApply.
            PageResponse<TpleEnrolmentApply> resp = (PageResponse<TpleEnrolmentApply>) response;
            datas = resp.getData();
            // A null data list becomes an empty one, so the size checks below never see null.
            if (datas == null)
                datas = new ArrayList<>();

            if (datas != null && datas.size() > 0) {

                activity_enter_main_xl.setVisibility(View.VISIBLE);
                activity_enterlist_iv.setVisibility(View.GONE);
                //判断还需不需要分页加载(总数是不是10的倍数)
                if (datas.size() % 10 != 0) {
                    activity_enter_main_xl.setPullLoadEnable(false);//不需要分页加载
                } else {
                    activity_enter_main_xl.setPullRefreshEnable(true);
                    activity_enter_main_xl.setPullLoadEnable(true);//需要分页加载
                }
            } else {
                activity_enter_main_xl.setPullLoadEnable(false);
            }


//监听点击空白区域
            if (mOffset == 0 && datas.size() == 0) {
                activity_enter_main_xl.setVisibility(View.GONE);
                activity_enterlist_iv.setVisibility(View.VISIBLE);
                activity_enterlist_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoadListData(mOffset,true);

                    }
                });
            }

            // Offset 0 drops earlier pages, and any other offset appends this page.
            if (mOffset == 0)
                newdatas.clear();
            newdatas.addAll(datas);
            // A new adapter is built from this page for every response. On load-more it is then
            // given the accumulated list through updateSize.
            adapter = new ActivityEnterMainAdapter(datas, getContext());
            if (mOffset == 0) {    //更新
                activity_enter_main_xl.setAdapter(adapter);
            } else {    //重新分页加载
                if (adapter != null) {
                    adapter.updateSize(newdatas);
                    activity_enter_main_xl.setAdapter(adapter);
                    // Scrolls to position mOffset. With one header row ahead, offset 10 lands on
                    // data item 9, the last row of the previous page.
                    activity_enter_main_xl.setSelection(mOffset);
                }
            }
        }
    }

    @Override
    public boolean onFailed(String apiName, ApiBaseResponse response) {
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
        //refresh data here
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadListData(0,false);

                onLoad();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The adapter's current item count becomes the offset of the next page.
                if (adapter != null)
                    LoadListData(adapter.getAdapterSize(),false);
                onLoad();
            }
        }, 1000);
    }

    /**
     * Stops both pull animations and updates the shown refresh time to now.
     */
    private void onLoad() {
        activity_enter_main_xl.stopRefresh();
        activity_enter_main_xl.stopLoadMore();
        activity_enter_main_xl.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
