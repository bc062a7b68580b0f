/*
 * Shows a list of running activities fetched from the run service with the method name
 * "getRunActivityList". A fetch starts when the fragment is created and again each time it is
 * unhidden. The response list replaces the field and is handed to the adapter built in
 * onCreateView. Failures show the server's message in a long toast, and the other callbacks do
 * nothing but return false.
 */
package com.evletix.life.ehome.ui.sport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsActivityAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunActivity;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 和地图功能没有关系
 */
public class SportsActivityFragment extends Fragment implements TplRequest.RemoteCallListener {

    private ListView lvActivity;
    /**
     * Starts empty so the adapter created in onCreateView has a list to show before the first
     * response arrives.
     */
    private List<TpleRunActivity> activityList = new ArrayList<>();
    private SportsActivityAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_activity_layout, container ,false);
        lvActivity = (ListView)v.findViewById(R.id.lv_activity);
        adapter = new SportsActivityAdapter(getActivity(),activityList);
        lvActivity.setAdapter(adapter);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        laodData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            laodData();
        }
    }
    /**
     * Sends a bare request with this fragment as the listener, so the outcome comes back through
     * onSucceed or onFailed below.
     */
    private void laodData(){
        ApiBaseRequest req = new ApiBaseRequest();
        TplRequest request = new TplRequest(getActivity(), true, this, RemoteService.runService, "getRunActivityList", req);
        request.execute(new Void[0]);
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Only the activity-list call is handled. The field is replaced with the returned list
        // rather than filled in place.
        if("getRunActivityList".equals(method)){
            ListResponse<TpleRunActivity> listResponse = (ListResponse<TpleRunActivity>) response;
            activityList=listResponse.getData();
            adapter.setData(activityList);
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        Toast.makeText(getActivity(),response.getRspMessage(),Toast.LENGTH_LONG).show();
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
