/*
 * Shows attendance records for a chosen day in a tab of TpUserSecretaryActivity. A horizontal
 * RecyclerView lists 30 day entries built by initDateSelectView. Tapping one sends a
 * getAttendanceList request for that entry's name. Today's records are requested once when the
 * view is created. Each successful reply is shown in a ListView through a PunchCardRecordAdapter
 * that is created on the first reply and reused afterwards.
 */
package com.evletix.life.ehome.ui.secretary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.PunchCardRecordAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.TextBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttendanceFragment extends Fragment implements TplRequest.RemoteCallListener {


    /**
     * Day entries shared with RecyclerViewAdapter, which keeps a reference to this same list and
     * sizes its selection flags from it.
     */
    private List<TextBean> textBeans=new ArrayList<>();
    private TpUserSecretaryActivity mContext;
    private PunchCardRecordAdapter recordAdapter;
    private View mView;
    private RecyclerViewAdapter mRecyclerViewAdapter;
    private RecyclerView mRevcyclerView;
    private ListView mListView;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = (TpUserSecretaryActivity) getContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragmet_attendance, container, false);
        initView();

        return mView;
    }

    private void initView() {
        mRevcyclerView = (RecyclerView)mView. findViewById(R.id.recyclerView);
        mListView = (ListView) mView.findViewById(R.id.lv_attendance);
        // Must run before the adapter is created, because RecyclerViewAdapter builds one selection
        // flag per entry already in textBeans.
        initDateSelectView();

        mRevcyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        mRecyclerViewAdapter = new RecyclerViewAdapter(textBeans);
        mRevcyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setOnItemClcikListener(new RecyclerViewAdapter.OnItemClcikListener() {
            @Override
            public void onItemClick(int position, TextView tv, ImageView imageView) {
                        // The clicked entry's name is its formatted date string, sent unchanged as
                        // the request parameter.
                        loadPunchCardRecordData(textBeans.get(position).getName());
            }
        });
        // The first load uses TimeUtils.toDateString of the current time, while the picker entries
        // are formatted with TimeUtils.mDate.
        loadPunchCardRecordData(TimeUtils.toDateString(new Date()));
    }

    private void loadPunchCardRecordData(String date) { //打卡记录
        StringRequest req = new StringRequest();
        req.setParam(date);
        // This fragment receives the reply in onSucceed under the method name getAttendanceList.
        TplRequest request = new TplRequest(mContext, false, this, RemoteService.cmsService, "getAttendanceList", req);
        request.execute();
    }





    private void initDateSelectView() {
        // Entry 0 is built from getCurrDay(now). Entries 1 to 29 start from getNextDay(now) and
        // take one more getNextDay step after each, so entry i is reached by i calls to
        // getNextDay.
        Date date=TimeUtils.getNextDay(new Date());
        for (int i = 0; i < 30; i++) {
            if (i == 0) {  //第一项为今天
                textBeans.add(new TextBean(i, TimeUtils.mDate.format(TimeUtils.getCurrDay(new Date())) ));
            } else {
                textBeans.add(new TextBean(i, TimeUtils.mDate.format(date)));
                date=TimeUtils.getNextDay(date);
            }
        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getAttendanceList" == method) {
            // The reply is treated as a list of strings, one per record.
            ListResponse<String> list = (ListResponse<String>) response;
            if (list != null) {
                if (recordAdapter == null) {
                    recordAdapter = new PunchCardRecordAdapter(mContext);
                }
                if (list.getData().size() <= 0) {
                }
                // Clears views left from the previous day before the adapter is attached again and
                // given the new data.
                mListView.removeAllViewsInLayout();
                mListView.setAdapter(recordAdapter);
                recordAdapter.setData(list.getData());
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


}
