/*
 * Shows the previous calendar year's points history in a paged XListView, ten records per request,
 * using the same list layout as the current-year fragment. initView records the current year once
 * and requests offset 0; loadData always queries the year before that recorded year. onSucceed
 * appends pages into questionList, clearing it when the recorded offset is 0, builds the adapter
 * on the first non-empty result and otherwise just notifies it. Refresh restarts at offset 0 and
 * load-more continues from the row count, each after a one-second Handler delay.
 */
package com.evletix.life.ehome.ui.integral.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TplePointsHistory;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTplePointsHistoryRequest;
import com.evletix.life.ehome.ui.integral.IntegralDetailActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class IntegralDetailRightFragment extends Fragment implements TplRequest.RemoteCallListener, XListView.IXListViewListener {
    /**
     * Host activity; the cast in onCreateView requires an IntegralDetailActivity.
     */
    private IntegralDetailActivity mContext;
    private View mView;
    private IntegralDetialAdapter adapter;
    private Handler mHandler;
    /**
     * Offset of the last request, read in onSucceed to decide whether the list starts over.
     */
    private int position;
    private XListView listView;
    /**
     * Shared by reference with the adapter, which reads it directly.
     */
    private List<TplePointsHistory> questionList = new ArrayList<>();
    private ArrayList<TplePointsHistory> list;
    /**
     * Year captured once in initView; loadData subtracts one from it, so the queried year stays
     * fixed for this fragment's lifetime even if the calendar year changes.
     */
    private int currentYear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = (IntegralDetailActivity) getContext();
        // Reuses the left fragment's layout, so the same list view id is looked up below.
        mView = inflater.inflate(R.layout.integral_detail_left_layout, container, false);
        initView();
        return mView;
    }

    private void initView() {
        listView = (XListView) mView.findViewById(R.id.lv_integral_detail);
        // Refresh starts disabled and is switched on by the first response with data.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        Calendar currCal = Calendar.getInstance();
        currentYear = currCal.get(Calendar.YEAR);
        loadData(0);
    }


    /**
     * Takes a row offset: with 30 rows loaded, the next call asks for rows from offset 30, ten at
     * most, within the whole of the year before currentYear.
     */
    private void loadData(int i) {
        position = i;
        GetTplePointsHistoryRequest req = new GetTplePointsHistoryRequest();
        req.setStartDate(TimeUtils.getYearFirst(currentYear-1));
        req.setEndDate(TimeUtils.getYearLast(currentYear-1));
        req.setOffset(position);
        req.setPageSize(10);
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.itemsService, "getTplePointsHistory", req);
        request.execute();

    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getTplePointsHistory".equals(method)) {
            PageResponse<TplePointsHistory> itemsResponse = (PageResponse<TplePointsHistory>) response;
            final List<TplePointsHistory> data = itemsResponse.getData();
            // A null page hides the list and disables both pull actions.
            if (data == null) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                listView.setVisibility(View.GONE);
            } else {
                if (data != null) {
                    listView.setPullRefreshEnable(true);
                    // Fewer than ten rows means there is nothing further to load; a full page of
                    // ten leaves load-more enabled.
                    if (data.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                // Offset 0 is a fresh load, so earlier rows are dropped before appending.
                if (position == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);
                // An empty result after appending hides the list.
                if (questionList.size() == 0) {
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(false);
                    listView.setVisibility(View.GONE);
                } else if (adapter == null) {
                    adapter = new IntegralDetialAdapter(questionList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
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
        // After one second, requests offset 0 again and immediately stops the pull indicator,
        // without waiting for the response.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(0);
                onLoad();
            }
        }, 1000L);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No further page is requested before the adapter has been created by a non-empty
                // response.
                if (null != adapter) {
                    loadData(questionList.size());
                    onLoad();
                }
            }
        }, 1000L);
    }

    /**
     * Ends both pull animations and records the current time as the last refresh.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

}
