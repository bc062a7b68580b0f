/*
 * Shows the current year's points history in a paged XListView, ten records per request. initView
 * sends the first request at offset 0; later pages use the number of rows already held as the
 * offset. onSucceed appends each page to questionList, clearing it first when the recorded offset
 * is 0, creates the adapter on the first non-empty result and afterwards only notifies it. Refresh
 * and load-more both wait one second on a Handler before requesting, and the position field links
 * each request to the handling of its response.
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
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class IntegralDetailLeftFragment extends Fragment implements TplRequest.RemoteCallListener, XListView.IXListViewListener {
    private IntegralDetailActivity mContext;
    private View mView;
    private IntegralDetialAdapter adapter;
    private Handler mHandler;
    /**
     * Offset of the most recent request; onSucceed reads it to tell a fresh load (0) from an
     * appended page.
     */
    private int position;
    private XListView listView;
    /**
     * Backing list handed to the adapter by reference, so appends here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<TplePointsHistory> questionList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the host activity to be an IntegralDetailActivity.
        mContext = (IntegralDetailActivity) getContext();
        mView = inflater.inflate(R.layout.integral_detail_left_layout, container, false);
        initView();
        return mView;
    }

    private void initView() {
        listView = (XListView) mView.findViewById(R.id.lv_integral_detail);
        // Pull-to-refresh stays off until a page with data arrives.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        loadData(0);
    }


    /**
     * The offset is a row count, not a page number: after 20 rows are shown, load-more asks for
     * offset 20 with page size 10. The date range is whatever TimeUtils returns as the current
     * year's first and last moments.
     */
    private void loadData(int i) {
        position=i;
        GetTplePointsHistoryRequest req = new GetTplePointsHistoryRequest();
        req.setStartDate(TimeUtils.getCurrYearFirst());// 一月一号开始
        req.setEndDate(TimeUtils.getCurrYearLast());//最后一刻
        req.setOffset(position);
        req.setPageSize(10);
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.itemsService, "getTplePointsHistory", req);
        request.execute();
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getTplePointsHistory".equals(method)) {
            PageResponse<TplePointsHistory> itemsResponse = (PageResponse<TplePointsHistory>) response;
            List<TplePointsHistory> data = itemsResponse.getData();
            // A null data list hides the whole list and turns off both pulls, whatever was shown
            // before.
            if (data == null) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(false);
                listView.setVisibility(View.GONE);
            } else {
                if (data != null) {
                    listView.setPullRefreshEnable(true);
                    // A short page marks the end: seven rows turn load-more off, while exactly ten
                    // keep it on.
                    if (data.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                if (position == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);
                // If nothing is held even after appending, the list is hidden instead of showing
                // an empty adapter.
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
        // Reloads from offset 0 after a one-second delay; onLoad runs as soon as the request is
        // sent, not when its response arrives.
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
                // Load-more is ignored until the adapter exists, that is, until a non-empty page
                // has been shown.
                if (null != adapter) {
                    loadData(questionList.size());
                    onLoad();
                }
            }
        }, 1000L);
    }

    /**
     * Stops both list indicators and stamps the header with the current time.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

}
