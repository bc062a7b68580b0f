/*
 * Hosts two pages under a TabLayout, where page 0 is ExpertLeftFragment and page 1 is
 * ExpertRightFragment. The "join" button sends a queryTpMasterTags request whose callback is the
 * left fragment. The pager adapter keeps mLeftFragment pointing at the instance the
 * FragmentManager actually uses, so the callback goes to the fragment on screen even after the
 * activity is recreated.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.taipingexpert.fragment.ExpertLeftFragment;
import com.evletix.life.ehome.ui.taipingexpert.fragment.ExpertRightFragment;

/**
 * 太平达人（“更多”里广告开关不是 "Y" 时打开）：两个标签页，达人标签（ExpertLeftFragment）和
 * 兴趣知识（ExpertRightFragment）；两个页面都把宿主强转为本类。
 * 右上角“我要加入”取达人标签列表（queryTpMasterTags），回调交给达人页，由它弹出报名框并提交报名。
 */
public class TaipingExpertActivity extends BaseActivity {

    private static final String[] TITLES = {"太平达人", "兴趣知识"};

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Not final because instantiateItem swaps in the instance that the FragmentManager attached.
     */
    private ExpertLeftFragment mLeftFragment = new ExpertLeftFragment();
    private final ExpertRightFragment mRightFragment = new ExpertRightFragment();

    public TaipingExpertActivity() {
        // Set in the constructor so the layout id is already in place before any lifecycle method
        // runs.
        layoutResID = R.layout.activity_taiping_expert;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        // The base class's own setup runs first. mTitle is not declared in this class.
        super.initControl();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("太平达人");
        TextView tvJoin = (TextView) findViewById(R.id.tv_top_right);
        tvJoin.setText("我要加入");
        tvJoin.setVisibility(View.VISIBLE);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setAdapter(new ExpertPagerAdapter(getSupportFragmentManager()));
        // The tab labels come from getPageTitle, so TITLES sets both the tab count and the tab
        // text.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * 报名当达人：取可报名的标签，结果由达人页（ExpertLeftFragment）接收，它弹出选标签、填手机号的弹框。
     */
    private void signUp() {
        // mLeftFragment is read at click time, after instantiateItem has run, so it is the
        // fragment the pager is showing.
        TplRequest request = new TplRequest(this, true, mLeftFragment, RemoteService.tpMasterService,
                "queryTpMasterTags", new ApiBaseRequest());
        request.execute();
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

    private class ExpertPagerAdapter extends FragmentPagerAdapter {

        ExpertPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the left page and any other position is the right page. getItem is
            // only called for fragments the FragmentManager does not already hold.
            return position == 0 ? mLeftFragment : mRightFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // If a fragment with this page's tag already exists, for example after recreation,
            // super returns that one instead of calling getItem.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                mLeftFragment = (ExpertLeftFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            // Tied to TITLES so the pages and tab titles cannot drift apart in count.
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
