/*
 * Shows step data for the other groups of a team, given a team id. open starts it with the id as
 * an Intent extra, and sets an animation first when the caller is an Activity. initIntent reads
 * the id, and initControl sets up the RecyclerView with an empty list and then sends
 * "getOtherGroupSteps" to runService. A successful non-empty reply replaces the list contents and
 * refreshes the adapter, while a null or empty reply leaves the current rows in place.
 */
package com.evletix.life.ehome.ui.sport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleOtherGroupStep;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.sport.adapter.Adapter_OtherTeamPk;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;
import com.evletix.life.ehome.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他组
 */

public class Activity_OtherTeamPk extends BaseActivity {
    @ViewInject(R.id.recyclerView)
    public MyRecyclerView recyclerView;
    private Adapter_OtherTeamPk adapter;
    private String teamId;
    /**
     * Each entry is itself a list of step records. The instance created in initControl is shared
     * with the adapter and is only changed in place.
     */
    private List<List<TpleOtherGroupStep>> list;
    public Activity_OtherTeamPk(){
        layoutResID = R.layout.activity_other_team_pk;
    }

    /**
     * A null context does nothing. A non-Activity context still starts the screen, just without
     * the animation call.
     */
    public static void open(Context context, String teamId){
        if(context != null) {
            Intent intent = new Intent(context, Activity_OtherTeamPk.class);
            if(context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            intent.putExtra("teamId", teamId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("其他组");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter and the list are created in one statement, so both refer to the same list
        // object that initData later fills.
        recyclerView.setAdapter(adapter = new Adapter_OtherTeamPk(this, list = new ArrayList<List<TpleOtherGroupStep>>()));
        // With no teamId extra, no request is sent and the list stays empty.
        if(teamId != null)sendOtherTeamPkRequest(teamId, true);
    }

    @Override
    public void initIntent() {
        teamId = getIntent().getStringExtra("teamId");
    }

    private void sendOtherTeamPkRequest(String teamId, boolean isShow){
        StringRequest req = new StringRequest();
        req.setParam(teamId);
        // The isShow flag goes to TplRequest as its second argument; initControl always passes
        // true.
        TplRequest request = new TplRequest(this, isShow, this, RemoteService.runService, "getOtherGroupSteps", req);
        request.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        switch (method){
            case "getOtherGroupSteps":
                @SuppressWarnings("unchecked")
                ListResponse<List<TpleOtherGroupStep>> listResponse = (ListResponse<List<TpleOtherGroupStep>>) response;
                List<List<TpleOtherGroupStep>> data = listResponse.getData();
                // A null or empty reply is ignored, so the rows already shown are kept.
                if(data != null && data.size() > 0){
                    initData(data);
                }

                break;
        }
    }
    private void initData(List<List<TpleOtherGroupStep>> data){
        // The shared instance is cleared and refilled rather than reassigned, because the adapter
        // keeps its own reference to it.
        list.clear();
        list.addAll(data);

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Failures are not reported to the user; the list stays as it was.
        return false;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }
}
