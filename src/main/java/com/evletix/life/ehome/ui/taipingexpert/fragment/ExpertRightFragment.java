/*
 * Shows up to twenty knowledge titles in a grid, fetched once through TplRequest when the view is
 * created, and opens the knowledge list screen for a tapped title. A successful response becomes
 * both the grid adapter's data and mList, so a grid position indexes the same list the click
 * handler reads. The fragment must be hosted in a TaipingExpertActivity, since the container's
 * context is cast to it.
 */
package com.evletix.life.ehome.ui.taipingexpert.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleIntestKnow;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.ui.taipingexpert.TaipingExpertActivity;
import com.evletix.life.ehome.ui.taipingexpert.TaipingKnowledgeListActivity;
import com.evletix.life.ehome.ui.taipingexpert.adapter.GridAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExpertRightFragment extends Fragment implements TplRequest.RemoteCallListener{
    private View mView;
    private GridView mGridview;
    private TaipingExpertActivity mContext;
    /**
     * Empty until the first successful response, and tapped positions index into it.
     */
    private List<TpleIntestKnow> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 让Fragment持有Activity引用
        mContext = (TaipingExpertActivity) container.getContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_expert_right, null, false);
        iniView();
        // Runs after iniView, so the grid already exists when the response sets its adapter.
        queryList();
        return mView;
    }

    private void queryList() {
        PageRequest pageRequest = new PageRequest();
        // Only one page is requested: offset 0 and at most 20 titles, with no further paging.
        pageRequest.setOffset(0);
        pageRequest.setPageSize(20);
        TplRequest tplRequest = new TplRequest(mContext, true, this, RemoteService.tpMasterService, "queryIntestKnowTitleList", pageRequest);
        tplRequest.execute();
    }

    /**
     * 初始化页面控件信息
     */
    private void iniView() {
        mGridview = (GridView) mView.findViewById(R.id.grideView);

        // 设置索引列表中的每一项的点击监听
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Grid positions map straight to mList with no header offset, so the third
                        // cell opens mList index 2.
                        Intent intent = new Intent(mContext, TaipingKnowledgeListActivity.class);
                        // 标题id
                        intent.putExtra("titleId", mList.get(position).getTitleId());
                        intent.putExtra("titleName", mList.get(position).getTitleName());
                        startActivity(intent);
            }
        });
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if(method.equals("queryIntestKnowTitleList")) {
            PageResponse<TpleIntestKnow> pageResponse = (PageResponse<TpleIntestKnow>) response;
            List<TpleIntestKnow> data = pageResponse.getData();
            // A null list leaves both the grid and mList as they were.
            if(data != null) {
                mList = data;
                // Each response builds a new adapter rather than updating an existing one.
                GridAdapter gridAdapter = new GridAdapter(data);
                mGridview.setAdapter(gridAdapter);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {

        // Failures get no handling here, and the method only returns false.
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
