/*
 * Shows a titled RecyclerView backed by a list that nothing in this class fills, so the adapter
 * starts and stays empty. open starts the screen from any non-null Context and sets the breathe
 * transition only when that context is an Activity; a null context does nothing.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 活跃度详情（由公司活跃度 Activity_CompanyVitality 的行打开）：每行一个圆形进度
 * （Adapter_VitalityDetail）。没有服务提供明细数据，列表为空。
 */
public class Activity_VitalityDetail extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;

    /**
     * The adapter receives this same list object.
     */
    private final List<String> list = new ArrayList<>();

    public static void open(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, Activity_VitalityDetail.class);
            if (context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            context.startActivity(intent);
        }
    }

    public Activity_VitalityDetail() {
        super();
        // Reuses the company-vitality layout, which therefore has to contain the recyclerView id.
        this.layoutResID = R.layout.activity_company_vitality;
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("活跃度详情");
        // A vertical LinearLayoutManager stacks the progress rows one under another.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new Adapter_VitalityDetail(this, list));
    }

    @Override
    public void initIntent() {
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
