/*
 * Shows the message centre as two pages, received and reminder messages, under a TabLayout tied to
 * a ViewPager. All setup happens in initControl, and the other lifecycle hooks are left empty.
 */
package com.evletix.life.ehome.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.pollandquestion.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: two tabs, received messages (ReceiverFragment, type "1") and reminders
 * (RemindFragment, type "2"). Both fragments cast their host to this class.
 */
public class TpMessageActicity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public TpMessageActicity() {
        // The layout id is set in the constructor, before any lifecycle method runs.
        layoutResID = R.layout.activity_tp_message;
    }

    @Override
    public void initControl() {
        super.initControl();
        TextView title = (TextView) findViewById(R.id.txt_top_title);
        // Guarded because the layout might not contain the shared title bar.
        if (title != null) {
            title.setText("消息中心");
        }
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        List<FragmentInfo> list = new ArrayList<>();
        list.add(new FragmentInfo("接收消息", new ReceiverFragment()));
        list.add(new FragmentInfo("提醒消息", new RemindFragment()));
        // List order is tab order, index 0 received and 1 reminders; setupWithViewPager comes
        // after setAdapter so the tabs are built from the adapter's page titles.
        mViewPager.setAdapter(new MessageAdapter(getSupportFragmentManager(), list));
        mTabLayout.setupWithViewPager(mViewPager);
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
}
