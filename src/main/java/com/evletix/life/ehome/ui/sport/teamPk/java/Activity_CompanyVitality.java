/*
 * Hosts a company activity screen whose list shows five fixed integer scores, each drawn by
 * Adapter_CompanyVitality as a coloured progress bar. The list is created in initControl, shared
 * with the adapter, filled, and then the adapter is told to redraw. Tapping any row opens
 * Activity_VitalityDetail, and the top-right button opens Activity_TeamPk.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.recycle.OnRItemClick;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司活跃度
 */
public class Activity_CompanyVitality extends BaseActivity implements OnRItemClick {

    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;

    private Adapter_CompanyVitality adapter;
    private List<Integer> list;

    //open
    public static void open(Context context) {
        // A null context makes open do nothing at all.
        if (context != null) {
            Intent intent = new Intent(context, Activity_CompanyVitality.class);
            // The animation helper takes an Activity, so it is only applied when the caller is
            // one; other contexts start the screen without it.
            if (context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            context.startActivity(intent);
        }
    }

    public Activity_CompanyVitality() {
        super();
        // Assigning the layout in the constructor sets it before any lifecycle method of the base
        // class can run.
        this.layoutResID = R.layout.activity_company_vitality;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("活跃度");

        // The top-right button gets its share icon and is made visible here.
        ImageView mRight = (ImageView) findViewById(R.id.btn_top_right2);
        mRight.setImageResource(R.drawable.ic_share_top);
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_TeamPk.open(getContext());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is created inline and the same reference is passed to the adapter, so rows
        // added below appear once notifyDataSetChanged is called.
        adapter = new Adapter_CompanyVitality(this, list = new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // With the adapter's strict "greater than 80" rule, 92 and 82 get the first colour pair,
        // while 80, 56 and 67 get the second.
        list.add(92);
        list.add(80);
        list.add(82);
        list.add(56);
        list.add(67);
        adapter.notifyDataSetChanged();

        // The listener is set after the data, and this activity itself is the handler through
        // OnRItemClick.
        adapter.setRClick(this);
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View v, int position) {
        // The position is not read, so every row opens the same detail screen.
        Activity_VitalityDetail.open(this);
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
