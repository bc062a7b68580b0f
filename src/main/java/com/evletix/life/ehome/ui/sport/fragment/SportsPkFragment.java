/*
 * Lists the user's PK records fetched with "getRunPkList" and opens a detail screen for a tapped
 * record. Nothing is fetched on create; loading happens only when the fragment changes from hidden
 * to shown. Each response replaces the list field and is given to the adapter, and an empty result
 * shows a notice toast.
 */
package com.evletix.life.ehome.ui.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsPKAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunPk;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.ui.sport.ActivityPKDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsPkFragment extends Fragment implements TplRequest.RemoteCallListener,AdapterView.OnItemClickListener{

    private ListView lvHadPk ;
    private SportsPKAdapter adapter ;
    /**
     * Starts empty so the adapter set up in initComponent has a list before any data arrives.
     * onSucceed later points the field at the response list.
     */
    private List<TpleRunPk> hadPkList = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pk_had_layout, container, false);
        initComponent(v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(!hidden){
            loadData();
        }
    }

    private void initComponent(View v){
        lvHadPk = (ListView)v.findViewById(R.id.lv_had_pk);
        adapter = new SportsPKAdapter(getActivity(),hadPkList);
        lvHadPk.setAdapter(adapter);
        lvHadPk.setOnItemClickListener(this);
    }

    private void loadData(){
        ApiBaseRequest req = new ApiBaseRequest();
        TplRequest request = new TplRequest(getActivity(),true,this, RemoteService.runService,"getRunPkList",req);
        request.execute(new Void[0]);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent =  new Intent(getActivity(),ActivityPKDetailActivity.class);
        // Indexing hadPkList by position works because onSucceed keeps the field on the same list
        // last handed to the adapter, so rows and entries line up. The chosen record travels in
        // the intent under "tpleRunPk".
        intent.putExtra("tpleRunPk",hadPkList.get(position));
        startActivity(intent);
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if("getRunPkList".equals(method)){
            ListResponse<TpleRunPk> listResponse = (ListResponse<TpleRunPk>) response ;
            hadPkList = listResponse.getData();
            adapter.setData(hadPkList);
            // An empty list is still passed to the adapter before the "暂无数据" notice is shown.
            if(hadPkList.size() <= 0) {
                Toast.makeText(getActivity(), "暂无数据",1000).show();
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Failures show the server's message for the long toast duration; the remaining callbacks
        // only return false.
        Toast.makeText(getActivity(),response.getRspMessage(), Toast.LENGTH_LONG).show();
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
