package com.evletix.life.ehome.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evletix.life.ehome.ui.pollandquestion.FragmentInfo;

import java.util.List;

/**
 * 带标题的页面适配器 (消息中心, 活动): each FragmentInfo gives a page and its tab title, so a
 * TabLayout set up with the pager shows the titles.
 */
public class MessageAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so changes made to the caller's list show up after notifyDataSetChanged.
     */
    private final List<FragmentInfo> mList;

    public MessageAdapter(FragmentManager fm, List<FragmentInfo> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Only called for positions below getCount(), so a null list (count 0) never reaches this.
        return mList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }
}
