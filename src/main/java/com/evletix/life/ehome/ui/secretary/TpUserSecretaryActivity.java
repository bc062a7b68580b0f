/*
 * The constructor sets the layout id for the base class, and initIntent reads the requested tab.
 * initControl then wires the back button, the title, the pager and the tabs before jumping to that
 * tab. The pager adapter creates a new fragment for each position and takes the titles and page
 * count from TITLES, so adding a tab means extending both TITLES and the switch in getItem.
 */
package com.evletix.life.ehome.ui.secretary;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.secretary.fragment.AboutMtFragment;
import com.evletix.life.ehome.ui.secretary.fragment.AttendanceFragment;
import com.evletix.life.ehome.ui.secretary.fragment.RulesFragment;

/**
 * 员e家秘书：三个标签页，考勤记录（AttendanceFragment）、规章制度（RulesFragment）、
 * 秘书通知（AboutMtFragment，消息类型 3）。三个页面都把宿主强转为本类。
 * 可选 int 型 extra "type"：1、2、3 分别打开第 1、2、3 个标签，缺省或其他值打开第一个；
 * 助手消息（类型 3）打开时带 type=3，即通知页。
 */
public class TpUserSecretaryActivity extends BaseActivity {

    /**
     * Order matters: index i is tab i and corresponds to type i + 1.
     */
    private static final String[] TITLES = {"考勤记录", "规章制度", "秘书通知"};

    private int mType;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    public TpUserSecretaryActivity() {
        layoutResID = R.layout.activity_tp_user_secretary;
    }

    @Override
    public void initIntent() {
        // Defaults to 1, the first tab, when the extra is absent.
        mType = getIntent().getIntExtra("type", 1);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("员e家秘书");
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SecretaryPagerAdapter(getSupportFragmentManager()));
        // The tab labels come from the adapter's getPageTitle, so this call must follow
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        // The switch is made without animation, so the screen opens directly on the chosen tab.
        mViewPager.setCurrentItem(tabOf(mType), false);
    }

    /** type 1..3 → 标签 0..2，其他值 → 0 */
    private static int tabOf(int type) {
        // Example: type 3 gives tab 2, while type 0 or type 7 gives tab 0.
        return type >= 1 && type <= TITLES.length ? type - 1 : 0;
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

    private static class SecretaryPagerAdapter extends FragmentPagerAdapter {

        SecretaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new AttendanceFragment();
                case 1:
                    return new RulesFragment();
                default:
                    // Covers every position from 2 upward; getCount limits it to position 2.
                    return new AboutMtFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
