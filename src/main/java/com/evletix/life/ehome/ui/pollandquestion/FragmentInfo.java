/*
 * Immutable pairing of a tab title with the Fragment shown under it; both are set once in the
 * constructor and only read back afterwards by the pager adapters.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.support.v4.app.Fragment;

/**
 * 一个分页：标签标题和它显示的 Fragment（投票问卷、消息中心、活动、视频详情的分页适配器共用）。
 */
public class FragmentInfo {
    private final String title;
    private final Fragment fragment;

    public FragmentInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
