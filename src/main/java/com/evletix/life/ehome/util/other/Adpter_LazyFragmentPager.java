/*
 * Supplies a fixed list of BaseLazyFragment pages to a ViewPager through FragmentPagerAdapter,
 * returning the list's own instances as items and each fragment's getFragmentTag() as its tab
 * title. A null list counts as zero pages, and positions must lie within the list.
 */
package com.evletix.life.ehome.util.other;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一组 BaseLazyFragment 的 ViewPager 适配器，标题取各 Fragment 的 getFragmentTag()。
 * 可见性由 FragmentPagerAdapter 通过 setUserVisibleHint 通知，各 Fragment 据此懒加载。
 */
public class Adpter_LazyFragmentPager extends FragmentPagerAdapter {

    private final Context context;
    private final List<? extends BaseLazyFragment> fragments;

    public Adpter_LazyFragmentPager(FragmentManager fm, Context context, List<? extends BaseLazyFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same instance is returned every time; FragmentPagerAdapter asks only for items it
        // has not already added to the FragmentManager.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getFragmentTag();
    }
}
