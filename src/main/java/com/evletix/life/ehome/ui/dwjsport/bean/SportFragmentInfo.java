/*
 * Immutable pair of a page Fragment and its tab title. SportRankFragment reads both when binding
 * tabs and switching pages.
 */
package com.evletix.life.ehome.ui.dwjsport.bean;

import android.support.v4.app.Fragment;

/**
 * 一个标签页：页面 Fragment 和它的标题（如 SportRankFragment 的三个排行榜）。
 */
public class SportFragmentInfo {
    private Fragment fragment;
    private String title;

    public SportFragmentInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
