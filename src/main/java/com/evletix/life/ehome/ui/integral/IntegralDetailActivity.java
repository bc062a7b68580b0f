/*
 * Points history screen with two pages in a ViewPager: the current year first and the previous
 * year second. Tapping a tab header moves the pager, and the pager's page change listener
 * recolours the headers, so both ways of switching go through selectTab. The header texts come
 * from the device clock when the controls are built.
 */
package com.evletix.life.ehome.ui.integral;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.integral.fragment.IntegralDetailLeftFragment;
import com.evletix.life.ehome.ui.integral.fragment.IntegralDetailRightFragment;

import java.util.Calendar;

/**
 * 积分明细：两页，左边今年（IntegralDetailLeftFragment），右边去年（IntegralDetailRightFragment）。
 * 点上面的页签或左右滑动切换。
 */
public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Red marks the active tab header, grey the other.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#E53827");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private TextView tvThisYear;
    private TextView tvLastYear;
    private ViewPager viewPager;

    public IntegralDetailActivity() {
        // Set in the constructor so BaseActivity has the layout id before any of its own setup
        // runs.
        layoutResID = R.layout.activity_integral_detail;
    }

    @Override
    public void initIntent() {
    }

    @Override
    public void initControl() {
        super.initControl();
        tvThisYear = (TextView) findViewById(R.id.tv_this_year);
        tvLastYear = (TextView) findViewById(R.id.tv_last_year);
        viewPager = (ViewPager) findViewById(R.id.vp_integral_detail);
        // For a clock year Y the headers read Y年 and (Y-1)年, e.g. 2024 gives 2024年 and 2023年.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        tvThisYear.setText(year + "年");
        tvLastYear.setText((year - 1) + "年");
        tvThisYear.setOnClickListener(this);
        tvLastYear.setOnClickListener(this);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for that page; position
                // 0 is this year and any other position is last year.
                return position == 0 ? new IntegralDetailLeftFragment() : new IntegralDetailRightFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page shown, so the first tab is coloured
        // explicitly.
        selectTab(0);
    }

    private void selectTab(int position) {
        // Each header is set on every call, so exactly one is red for position 0 or 1.
        tvThisYear.setTextColor(position == 0 ? COLOR_SELECTED : COLOR_NORMAL);
        tvLastYear.setTextColor(position == 1 ? COLOR_SELECTED : COLOR_NORMAL);
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("积分明细");
    }

    @Override
    public void onClick(View v) {
        if (v == tvThisYear) {
            // setCurrentItem changes the page, and the page change listener then recolours the
            // headers; no colouring is done here.
            viewPager.setCurrentItem(0);
        } else if (v == tvLastYear) {
            viewPager.setCurrentItem(1);
        }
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
