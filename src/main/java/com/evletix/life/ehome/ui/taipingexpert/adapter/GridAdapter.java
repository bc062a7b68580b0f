/*
 * Shows one text cell per interest-knowledge title, using the caller's list by reference. Changes
 * made to that list show up after notifyDataSetChanged.
 */
package com.evletix.life.ehome.ui.taipingexpert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleIntestKnow;

import java.util.List;

/**
 * 兴趣知识页的标题网格：一格一个标题名（titleName）。持有传入的列表本身。
 */
public class GridAdapter extends BaseAdapter {

    private final List<TpleIntestKnow> mData;

    public GridAdapter(List<TpleIntestKnow> list) {
        mData = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_know_title, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_title_name);
            // The tag holds the TextView itself rather than a holder object, because each cell has
            // only one view to fill.
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        // The text is set for every position, so recycled cells always show their current item's
        // title.
        tvName.setText(mData.get(position).getTitleName());
        return convertView;
    }
}
