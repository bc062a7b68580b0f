/*
 * Pages a fixed list of BaseFragment instances in a ViewPager and turns FragmentPagerAdapter's
 * primary-item callbacks into top-of-stack notifications. The page that becomes current gets
 * onTopStack, and the page it replaced gets onQuitTopStack. Titles come from getFragmentTag(), and
 * a null list gives zero pages.
 */
package com.evletix.life.ehome.util.other;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.evletix.life.ehome.ui.base.BaseFragment;

import java.util.List;

/**
 * 一组 BaseFragment 的 ViewPager 适配器：标题取各 Fragment 的 getFragmentTag()；
 * 当前页变化时通知新当前页 onTopStack()、旧当前页 onQuitTopStack()（BaseLoadFragment 据此加载数据）
 */
public class Adpter_MyFragmentPager extends FragmentPagerAdapter {

    private final Context context;
    private final ViewPager viewPager;
    private final List<? extends BaseFragment> fragments;
    /**
     * The page last reported as current; null until the first setPrimaryItem call.
     */
    private BaseFragment current;

    public Adpter_MyFragmentPager(FragmentManager fm, Context context, ViewPager viewPager,
                                  List<? extends BaseFragment> fragments) {
        super(fm);
        this.context = context;
        this.viewPager = viewPager;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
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

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called again and again for the same page during layout, so the
        // identity check reports each change once. The old page is told it left before the new one
        // is told it arrived; on the first call there is no old page, so only onTopStack runs.
        if (object != current && object instanceof BaseFragment) {
            BaseFragment old = current;
            current = (BaseFragment) object;
            if (old != null) {
                old.onQuitTopStack();
            }
            current.onTopStack();
        }
    }
}
