/*
 * Adapter that shows a list of strings as one TextView row each.
 */
package com.evletix.life.ehome.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;

import java.util.List;

/**
 * 通讯录搜索历史：每行一个搜索词。
 * 列表按引用保存，AddressSearchActivity 原地清空、重填 mList 后调用 notifyDataSetChanged。
 */
public class SearchHistroyAdapter extends BaseAdapter {

    private final List<String> mData;

    public SearchHistroyAdapter(List<String> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, though getItem and getView still expect a list.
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
        TextView tv_histroy;
        // The TextView is kept as the row's tag, so recycled rows skip findViewById and only
        // update the text.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_histroy, parent, false);
            tv_histroy = (TextView) convertView.findViewById(R.id.tv_histroy);
            convertView.setTag(tv_histroy);
        } else {
            tv_histroy = (TextView) convertView.getTag();
        }
        tv_histroy.setText(mData.get(position));
        return convertView;
    }
}
