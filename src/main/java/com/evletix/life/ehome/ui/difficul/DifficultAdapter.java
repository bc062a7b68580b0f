/*
 * Binds a list of DifficultBean rows to item_difficult views. Each row shows the name on the left.
 * On the right it shows the filled-in value, or, when that value is null or empty, an empty text
 * with the row's hint. The adapter keeps the caller's list rather than a copy, so changes made to
 * the beans appear on the next getView.
 */
package com.evletix.life.ehome.ui.difficul;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;

import java.util.List;

/**
 * 申请表第二页的列表：左边为名称，右边为已填内容，未填时显示提示文字。
 * 点击行后由 DifficultySecondActivity 直接改写该行的 tv_right。
 */
public class DifficultAdapter extends BaseAdapter {

    private final List<DifficultBean> mData;

    public DifficultAdapter(List<DifficultBean> data) {
        mData = data;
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
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the holder kept in the view tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_difficult, parent, false);
            holder = new ViewHolder();
            holder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DifficultBean bean = mData.get(position);
        holder.tv_left.setText(bean.getLeft());
        if (TextUtils.isEmpty(bean.getRight())) {
            // The text is cleared before the hint is set, so a recycled row does not keep another
            // row's value over the hint.
            holder.tv_right.setText("");
            holder.tv_right.setHint(bean.getHint());
        } else {
            holder.tv_right.setText(bean.getRight());
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_left;
        TextView tv_right;
    }
}
