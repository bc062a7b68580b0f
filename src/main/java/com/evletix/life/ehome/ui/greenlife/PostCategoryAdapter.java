/*
 * Adapter for the post category list, one category per row read from the map key "classname", with
 * at most one row highlighted in blue and shown with a check mark. It keeps its own copy of the
 * categories, replaced in update. The highlight comes from selectIndex, which setSelectIndex
 * changes and then repaints.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 商品分类列表：每行是 getClassList 返回的一项的 "classname"；选中的一行（setSelectIndex）蓝字带勾。
 * 用于选择分类页（PostCategoryActivity）和列表页的分类筛选弹窗（DiscoverFragment）。
 */
public class PostCategoryAdapter extends BaseAdapter {
    private final Context ctx;
    private final List<Map<String, String>> categories = new ArrayList<Map<String, String>>();
    /**
     * Row index of the selected category; -1, the starting value, selects nothing. It is not reset
     * by update.
     */
    private int selectIndex = -1;

    public PostCategoryAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /** 换成给定的分类（复制一份）并刷新；null 清空。 */
    public void update(List<Map<String, String>> list) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** 记下选中行并重画；-1 清除选中。 */
    public void setSelectIndex(int selectIndex) {
        // Repaint is needed because the highlight is applied only in getView.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder v;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_gl_post_category, parent, false);
            v = new ViewHolder();
            v.tvName = (TextView) convertView.findViewById(R.id.tv_category_name);
            v.ivCheck = (ImageView) convertView.findViewById(R.id.iv_category_check);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }
        // A map without a "classname" key yields a null name for this row.
        v.tvName.setText(categories.get(position).get("classname"));
        boolean selected = position == selectIndex;
        // Both colour and check mark are set on every call, so a recycled row that was selected
        // before is reset when it is not.
        v.tvName.setTextColor(Color.parseColor(selected ? "#237dcb" : "#333333"));
        v.ivCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
        ImageView ivCheck;
    }
}
