/*
 * Backs the knowledge list for one interest title with its own copy of the rows. The caller
 * replaces the whole copy through update after each page loads, and each row is filled by a shared
 * TpMasterRow kept on the recycled view's tag.
 */
package com.evletix.life.ehome.ui.taipingexpert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleTpMaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个兴趣知识标题下的知识列表（queryTpMasterByTitleId 的结果）：每行是标题、分类、机构、日期和阅读、点赞、留言数。
 * 保存一份自己的列表；翻页后调用方用 update 传入累计的全部行。
 */
public class TaipingKnowledgeAdapter extends BaseAdapter {

    /**
     * This is a private copy, so later changes to the caller's list show up only after update is
     * called.
     */
    private final List<TpleTpMaster> mData = new ArrayList<>();

    public TaipingKnowledgeAdapter(List<TpleTpMaster> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    /** 换成给定的全部行（复制一份）并刷新。 */
    public void update(List<TpleTpMaster> list) {
        // Clearing first means the rows are replaced, not added. If the first page gives 10 rows
        // and update is then given all 20 accumulated rows, the list shows 20.
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        // Notifying once, after the new contents are in place, redraws the list a single time.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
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
        TpMasterRow row;
        // On first inflation the row's views are looked up and the row is kept in the view's tag,
        // so later reuse skips the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_master, parent, false);
            row = new TpMasterRow(convertView);
            convertView.setTag(row);
        } else {
            row = (TpMasterRow) convertView.getTag();
        }
        // Every field is rewritten on each call, so reused views show only the current item.
        row.bind(mData.get(position));
        return convertView;
    }
}
