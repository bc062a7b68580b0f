/*
 * Opens the team PK screen: a list of five empty strings shown through Adapter_TeamPk, with
 * pull-to-refresh and load-more turned off. Clicks on the tv_Look view reach onClick through
 * setViewOnClickListener, which opens Activity_OtherTeamPk. open only starts the screen for a
 * non-null context, and it applies the transition animation only when that context is an Activity.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.CommBaseActivity;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队PK
 */
public class Activity_TeamPk extends CommBaseActivity {

    @ViewInject(R.id.xRefreshView)
    public XRefreshView xRefreshView;
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;

    private List<String> list;
    private Adapter_TeamPk adapter;

    public Activity_TeamPk() {
        super();
        this.layoutResID = R.layout.activity_team_pk;
    }

    //open
    public static void open(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, Activity_TeamPk.class);
            if (context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("团队PK");

        // Both pull gestures are off, so the list does not reload itself.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same list reference goes to the adapter before the rows are added.
        adapter = new Adapter_TeamPk(this, list = new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // The five empty strings only set the row count; Adapter_TeamPk binds nothing from them.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        adapter.notifyDataSetChanged();

        // Registering tv_Look here is what routes its clicks to the onClick below.
        setViewOnClickListener(R.id.tv_Look);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_Look:
                // The team id passed is empty, so Activity_OtherTeamPk reads an empty id from its
                // extra.
                Activity_OtherTeamPk.open(this, "");
                break;
            default:
        }
    }
}
