/*
 * Ranking tab with three child pages held in the child FragmentManager under fixed tags.
 * onCreateView builds the page list, reusing any child already restored under its tag, and binds
 * the three tab TextViews with their index as the view tag. onViewCreated and each tab click call
 * select. In one transaction, select adds the chosen page on first use or shows it, hides the
 * other added pages and recolours the tabs.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.dwjsport.bean.SportFragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * MySportActivity 的排行榜标签：三个子页，本机构（LeftFragment，orgType 2）、全公司
 * （MiddleFragment，orgType 1）、本部门（RightFragment，orgType 3），各自分日/周/月。
 * 子页只在第一次选中时加入，之后切换只显示/隐藏，列表保留。
 */
public class SportRankFragment extends Fragment implements View.OnClickListener {
    /**
     * The order must match mPages and mTabs: index i is the same page in all three.
     */
    private static final String[] TAGS = {"rank_left", "rank_middle", "rank_right"};

    private final List<SportFragmentInfo> mPages = new ArrayList<SportFragmentInfo>();
    private final List<TextView> mTabs = new ArrayList<TextView>();
    /** 选中的子页 0..2 */
    private int mSelected = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sport_rank_fg, container, false);
        FragmentManager fm = getChildFragmentManager();
        // Both lists are rebuilt because onCreateView runs again when only the view is recreated,
        // while the fragment's fields live on.
        mPages.clear();
        mPages.add(new SportFragmentInfo(page(fm, 0, new LeftFragment()), "本机构"));
        mPages.add(new SportFragmentInfo(page(fm, 1, new MiddleFragment()), "全公司"));
        mPages.add(new SportFragmentInfo(page(fm, 2, new RightFragment()), "本部门"));

        mTabs.clear();
        mTabs.add((TextView) view.findViewById(R.id.tv_rank_left));
        mTabs.add((TextView) view.findViewById(R.id.tv_rank_middle));
        mTabs.add((TextView) view.findViewById(R.id.tv_rank_right));
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setText(mPages.get(i).getTitle());
            mTabs.get(i).setTag(i);
            mTabs.get(i).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        select(mSelected);
    }

    /** 子页管理器里已有的（如重建后恢复的）子页，否则用新建的 */
    private Fragment page(FragmentManager fm, int index, Fragment created) {
        Fragment f = fm.findFragmentByTag(TAGS[index]);
        // Reusing the restored child avoids adding a second page under the same tag after
        // recreation.
        return f != null ? f : created;
    }

    @Override
    public void onClick(View v) {
        // 先完成还在排队的加入，免得同一子页被加两次
        getChildFragmentManager().executePendingTransactions();
        // The tag set in onCreateView is the page index, boxed as an Integer.
        select((Integer) v.getTag());
    }

    private void select(int index) {
        mSelected = index;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < mPages.size(); i++) {
            Fragment f = mPages.get(i).getFragment();
            if (i == index) {
                if (f.isAdded()) {
                    ft.show(f);
                } else {
                    ft.add(R.id.fl_rank, f, TAGS[i]);
                }
            } else if (f.isAdded()) {
                ft.hide(f);
            }
            mTabs.get(i).setTextColor(Color.parseColor(i == index ? "#237dcb" : "#999999"));
        }
        // commit is asynchronous, so isAdded stays false until it runs. That is why onClick
        // flushes pending transactions first.
        ft.commit();
    }
}
