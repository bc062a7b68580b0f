/*
 * Feeds a ViewPager from a list of FragmentInfo entries, taking the page count, fragments and
 * titles straight from that list. It also builds custom tab views that put a numeric badge beside
 * each title. The badge list is held by reference, so counts written into it by the owning screen
 * show up the next time getTabItemView is called for that position.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.pollandquestion.view.BadgeView;

import java.util.List;

/**
 * 投票/问卷/知识竞赛三个分页。角标数量表与分页按位置对应，由 PollAndQuestionActivity 持有并填写，
 * 这里只读取（同一个 List 对象）。
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

    private final List<FragmentInfo> mList;
    private final Context mContext;
    /**
     * Read by position and possibly shorter than mList; positions past its end get no badge.
     */
    private final List<String> mBadgeCountList;

    public MyFragmentAdapter(FragmentManager fm, List<FragmentInfo> list, Context context, List<String> badgeCountList) {
        super(fm);
        mList = list;
        mContext = context;
        mBadgeCountList = badgeCountList;
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }

    /**
     * 标签的自定义视图：标题加角标；数量为 "0"、空或不是数字时不显示角标。
     */
    public View getTabItemView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item2, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mList.get(position).getTitle());
        View target = view.findViewById(R.id.badgeview_target);
        // Example: with a badge list of ["3"], position 0 gets a count of 3 and position 1 gets 0,
        // so only the first tab shows a badge.
        int count = position < mBadgeCountList.size() ? toCount(mBadgeCountList.get(position)) : 0;
        if (count <= 0) {
            target.setVisibility(View.INVISIBLE);
        } else {
            target.setVisibility(View.VISIBLE);
            BadgeView badge = new BadgeView(mContext);
            badge.setTargetView(target);
            badge.setBadgeMargin(0, 6, 10, 0);
            badge.setTextSize(10);
            // Counts above 99 are capped in the text: 150 shows as "99+" and 42 shows as "42".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
        }
        return view;
    }

    /**
     * Parses after trimming blanks. Null or text such as "abc" becomes 0, and a negative number
     * stays negative, so the caller's count <= 0 check hides it.
     */
    private static int toCount(String number) {
        if (number == null) {
            return 0;
        }
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
