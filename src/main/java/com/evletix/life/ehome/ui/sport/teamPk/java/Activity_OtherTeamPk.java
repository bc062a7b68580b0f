/*
 * Shows the other groups of a team as a list of TpleOtherGroupStep rows, drawn by
 * Adapter_OtherTeamPk. The team id arrives as an intent extra that open writes and initIntent
 * reads. initControl fills the list with four empty placeholder objects. sendOtherTeamPkRequest
 * sends a remote "getOtherGroupSteps" call with the team id, and onSucceed routes its reply by
 * method name to initData, which empties the list and redraws it.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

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
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;
import com.evletix.life.ehome.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Activity_OtherTeamPk extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    public MyRecyclerView recyclerView;

    private List<TpleOtherGroupStep> list;
    private Adapter_OtherTeamPk adapter;

    private String teamId;

    public Activity_OtherTeamPk() {
        super();
        this.layoutResID = R.layout.activity_other_team_pk;
    }

    //open
    public static void open(Context context, String teamId) {
        if (context != null) {
            Intent intent = new Intent(context, Activity_OtherTeamPk.class);
            if (context instanceof Activity)
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            // The "teamId" key must match the key read in initIntent; a null id is stored and read
            // back as null.
            intent.putExtra("teamId", teamId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initIntent() {
        // teamId is null when the intent carries no such extra.
        teamId = getIntent().getStringExtra("teamId");
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("其他组");


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is assigned inline and handed to the adapter, and the placeholder rows are
        // added after that.
        adapter = new Adapter_OtherTeamPk(this, list = new ArrayList<>());
        recyclerView.setAdapter(adapter);

        list.add(new TpleOtherGroupStep());
        list.add(new TpleOtherGroupStep());
        list.add(new TpleOtherGroupStep());
        list.add(new TpleOtherGroupStep());

        adapter.notifyDataSetChanged();
    }

    //团队
    private void sendOtherTeamPkRequest(String teamId,boolean isShow) {
        StringRequest req = new StringRequest();
        // The team id is the only parameter, wrapped in a StringRequest.
        req.setParam(teamId);
        // The method name given here is the key that onSucceed switches on, so the two strings
        // must match exactly.
        TplRequest request = new TplRequest(this,isShow, this, RemoteService.runService, "getOtherGroupSteps", req);

        request.execute();
    }

    @Override
    public void onSucceed(String methodName, ApiBaseResponse response) {
        switch (methodName) {
            case "getOtherGroupSteps":
                //团队成绩PK
                ListResponse<List<TpleOtherGroupStep>> groupPkResp = (ListResponse<List<TpleOtherGroupStep>>) response;
                List<List<TpleOtherGroupStep>> groupPkData = groupPkResp.getData();
                // A null or empty reply leaves the current rows as they are.
                if (groupPkData != null && groupPkData.size() > 0) {

                    initData(groupPkData);
                }
                break;
            default:
                break;
        }
    }
    private void initData(List<List<TpleOtherGroupStep>> groupPkData) {

        list.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onFailed(String methodName, ApiBaseResponse response) {
        return false;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void saveData() {

    }


}
