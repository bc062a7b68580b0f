/*
 * Shows caller-built Views as ViewPager pages, reading the caller's two lists directly. The page
 * count comes from the views list and the titles come from the titles list. getItemPosition lets a
 * refresh replace pages whose View is no longer in the list.
 */
package com.evletix.life.ehome.ui.element;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 微课堂的标题页：一页一个现成的 View，页标题是所选知识标题名。持有调用方的两个列表本身，
 * 调用方原地重建后 notifyDataSetChanged，所有页都会换成新的 View。
 */
public class MyPageAdapter extends PagerAdapter {

    private final List<String> mTitles;
    private final List<View> mViews;

    public MyPageAdapter(List<String> titles, List<View> views) {
        mTitles = titles;
        mViews = views;
    }

    @Override
    public int getCount() {
        // Only the views list sets the page count, so the titles list may be shorter.
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A View can have only one parent, so a page still attached to another container is
        // detached first. Otherwise addView would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 页已不在列表里（标题重选后 View 全部重建）时让 ViewPager 重新取页。 */
    @Override
    public int getItemPosition(Object object) {
        int index = mViews.indexOf(object);
        // Example: after the caller replaces every View in the list, each old page object is not
        // found (-1), so ViewPager destroys it and instantiates the new View in its place.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A page without a matching title gets a null title instead of an
        // IndexOutOfBoundsException.
        return position < mTitles.size() ? mTitles.get(position) : null;
    }
}
