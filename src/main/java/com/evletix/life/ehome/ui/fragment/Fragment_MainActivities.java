/*
 * Hosts the activities screen: two tabs, company activities and club activities, backed by
 * ActiveFragment and ClubFragment in a ViewPager linked to a TabLayout. DataInit sets the title
 * and the right-hand button, builds the tab list, attaches the pager and restyles the tab strip.
 * An event-bus subscriber refreshes the company tab when a TpleEnrolmentApply event arrives, and
 * setIndicator reshapes the tab views through reflection.
 */
package com.evletix.life.ehome.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.ui.MessageAdapter;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterCampaignList;
import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.ui.pollandquestion.FragmentInfo;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class Fragment_MainActivities extends BaseFragment {


    private List<FragmentInfo> mMlist;
    private List<Fragment> listFragment;

    @ViewInject(R.id.tabLayout)
    public TabLayout mTablayout;
    @ViewInject(R.id.viewpager)
    public ViewPager mViewpager;
    @ViewInject(R.id.btn_top_left)
    public ImageView btn_top_left;
    @ViewInject(R.id.iv_right_two)
    public ImageView iv_right_two;

    @ViewInject(R.id.txt_top_title)
    public TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_activities;
    }

    @Override
    protected void DataInit() {
        tvTitle.setText("活动");
        // The right-hand button opens the campaign list screen.
        iv_right_two.setImageDrawable(getResources().getDrawable(R.drawable.activity_aitive));
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ActivityEnterCampaignList.class);
                startActivity(intent);
            }
        });
        initFragment();
        MessageAdapter messageAdapter = new MessageAdapter(getChildFragmentManager(), mMlist);
        mViewpager.setAdapter(messageAdapter);
        mTablayout.setupWithViewPager(mViewpager);
        // A limit of 3 is more than the two pages need, so neither tab fragment is torn down when
        // the user switches tabs.
        mViewpager.setOffscreenPageLimit(3);
        mTablayout.setTabTextColors(getResources().getColor(R.color.color_666), getResources().getColor(R.color.color_237dcb));
        mTablayout.setSelectedTabIndicatorColor(Color.parseColor("#237dcb"));
        // This is posted so the tab views made by setupWithViewPager are in place before
        // setIndicator walks them. The 50 and 50 are dip margins for each side.
        mTablayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTablayout, 50, 50);
            }
        });
        // This uses getView rather than the injected btn_top_left field, and both refer to the
        // same id.
        getView().findViewById(R.id.btn_top_left).setVisibility(View.GONE);
    }

    /**
     * listFragment and mMlist share the same two instances, which lets ResultBackPage reach the
     * ActiveFragment that is actually shown.
     */
    private void initFragment() {
        mMlist = new ArrayList<>();
        listFragment = new ArrayList<>();
        listFragment.add(new ActiveFragment());
        listFragment.add(new ClubFragment());
        mMlist.add(new FragmentInfo("公司活动", listFragment.get(0)));
        mMlist.add(new FragmentInfo("俱乐部活动", listFragment.get(1)));

    }
    @Subscribe
    public void ResultBackPage(TpleEnrolmentApply resultBackPage){
        for (Fragment fragment : listFragment) {
            if(fragment instanceof ActiveFragment){
              ((ActiveFragment) fragment).onRefresh();
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return "活动";
    }

    @Override
    public boolean getAnnotationSate() {
        return true;
    }

    @Override
    public boolean getEventBusState() {
        return true;
    }

    /**
     * TabLayout keeps its tab strip in a private field, so the strip is read by reflection. Each
     * tab view then gets zero width, weight 1 and the given side margins, so the tabs share the
     * width equally, less their margins. At 50 dip on a density-2 screen, each margin is 100 px.
     * The conversion uses the system display metrics, not the app's resources.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

}
