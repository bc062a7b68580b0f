/*
 * Subclasses supply only the row text through nameOf and may override the unselected background;
 * inflation, row reuse and highlighting are done here. Selection is one index compared with each
 * position while binding, so at most one row is highlighted. After the list changes,
 * setSelectIndex must be called again if the highlight should follow an item.
 */
package com.evletix.life.ehome.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;

import java.util.List;

/**
 * 绿色生活筛选弹窗（区域、机构、排序）里一列的共同部分：一行一个名称，选中的那一行蓝字白底。
 * 持有调用方传入的列表本身（DiscoverFragment 原地清空、填充后只调 notifyDataSetChanged）。
 */
abstract class GreenLifeFilterAdapter<T> extends BaseAdapter {
    static final int COLOR_SELECTED = Color.parseColor("#237dcb");
    static final int COLOR_NORMAL = Color.parseColor("#333333");

    protected final Context mContext;
    protected final List<T> mList;
    /** 选中行的下标，-1 表示没有选中。 */
    private int selectIndex = -1;

    GreenLifeFilterAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    /** 一行显示的文字。 */
    protected abstract String nameOf(T item);

    /** 未选中行的底色（选中行总是白色）。 */
    protected int normalBackground() {
        return Color.WHITE;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    /** 记下选中行并重画；-1 清除选中。 */
    public void setSelectIndex(int selectIndex) {
        // Any value outside 0..count-1 also clears the highlight, because no position will match
        // it.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gl_filter, parent, false);
            tvName = (TextView) convertView.findViewById(R.id.tv_filter_name);
            // The row's only view is stored as the tag, so no holder class is needed.
            convertView.setTag(tvName);
        } else {
            tvName = (TextView) convertView.getTag();
        }
        tvName.setText(nameOf(mList.get(position)));
        // With selectIndex 2, only the third row gets blue text on white.
        boolean selected = position == selectIndex;
        tvName.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // The background is set on every bind, so a recycled row loses any earlier highlight.
        convertView.setBackgroundColor(selected ? Color.WHITE : normalBackground());
        return convertView;
    }
}
