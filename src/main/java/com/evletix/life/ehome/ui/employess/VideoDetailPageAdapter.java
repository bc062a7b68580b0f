/*
 * Supplies a ViewPager with fragments and titles taken from a list of FragmentInfo, in list order.
 * getTabItemView builds a custom tab view for one position from the page title and an optional
 * badge. The badge text comes from a second list of count strings indexed by the same position, so
 * that list must be at least as long as the page list.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.pollandquestion.FragmentInfo;
import com.evletix.life.ehome.ui.pollandquestion.view.BadgeView;

import java.util.List;

public class VideoDetailPageAdapter extends FragmentPagerAdapter {


    /**
     * Page order, page count and titles all come from this list. mBadgeCountList is read in
     * parallel with it, one numeric string per page.
     */
    private final List<FragmentInfo> mList;
    private final Context mContext;
    private final List<String> mBadgeCountList;

    public VideoDetailPageAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfolist, Context context, List<String> badgeCountList) {
        super(fm);
        this.mList = fragmentInfolist;
        this.mContext = context;
        mBadgeCountList = badgeCountList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the fragment for a position is not yet held
        // by the FragmentManager, so each FragmentInfo should return its own fragment instance.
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

    public View getTabItemView(int position) {
        // The view is inflated with no parent, so the root's layout parameters are not applied
        // until the tab host attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_layout_item2, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mList.get(position).getTitle());
        View target = view.findViewById(R.id.badgeview_target);
        // The exact string "0" hides the badge anchor but keeps its space (INVISIBLE, not GONE).
        // Any other value goes to Integer.parseInt, which throws NumberFormatException on
        // non-numeric text.
        if(mBadgeCountList.get(position).equals("0")){
            target.setVisibility(View.INVISIBLE);
        }else{
            target.setVisibility(View.VISIBLE);
            BadgeView badge = new BadgeView(mContext);
            badge.setTargetView(target);
            badge.setBadgeMargin(0, 6, 6, 0);
            badge.setTextSize(10);
            // For example, "150" displays as "99+" and "7" displays as "7".
            badge.setText(formatBadgeNumber(Integer.parseInt(mBadgeCountList.get(position))));
        }
        return view;
    }

    /**
     * Caps the badge text: 1 to 99 are shown as digits, 100 or more as "99+", and zero or negative
     * returns null.
     */
    public static String formatBadgeNumber(int number) {

        if (number <= 0) {

            return null;
        }
        if (number < 100) {
            return Integer.toString(number);

        } else {
            return "99+";
        }
    }
}
