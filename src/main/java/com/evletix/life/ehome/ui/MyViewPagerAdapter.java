package com.evletix.life.ehome.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 主页面 ViewPager 的适配器: one page per fragment, in the order of the bottom tabs. Pages are kept
 * once made: BaseFragment registers on the event bus in each onCreateView and unregisters only in
 * onDestroy, so a page whose view was destroyed and made again would register twice.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * This does not call super, so the fragment is never detached and its view is not destroyed
     * when the page moves out of range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
