/*
 * Adapter for the idea type list, one type name per row. It reads the caller's list directly, so
 * appending to that list and calling notifyDataSetChanged is enough to show new types.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleKnowTitle;

import java.util.List;

/**
 * 金点子类别列表：一行一个类别名（titleName）。持有调用方的列表本身，调用方追加后 notifyDataSetChanged 即可。
 */
public class TypeChoseAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0 and no row is requested.
     */
    private final List<TpleKnowTitle> mData;

    public TypeChoseAdapter(List<TpleKnowTitle> data) {
        mData = data;
    }

    @Override
    public int getCount() {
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
        TextView tvType;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_idea_type, parent, false);
            tvType = (TextView) convertView.findViewById(R.id.tv_type_name);
            // The tag holds the TextView itself instead of a holder object, since the row has only
            // that one field.
            convertView.setTag(tvType);
        } else {
            tvType = (TextView) convertView.getTag();
        }
        tvType.setText(mData.get(position).getTitleName());
        return convertView;
    }
}
