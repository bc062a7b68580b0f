/*
 * Adapter for the organisation list in the address book, showing one organisation name per row
 * through a recycled ViewHolder. It reads the caller's list directly and never copies it.
 */
package com.evletix.life.ehome.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleTSOrgan;

import java.util.List;

/**
 * 通讯录组织架构列表：每行一个机构名称。
 * 列表按引用保存，调用方改动 mList 后只需 notifyDataSetChanged。
 */
public class AddressAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so getView and getItem are never reached.
     */
    private final List<TpleTSOrgan> mData;

    public AddressAdapter(List<TpleTSOrgan> data) {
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row's XML layout params apply
            // inside the ListView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_org, parent, false);
            holder = new ViewHolder();
            holder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TpleTSOrgan organ = mData.get(position);
        // Set on every call so a recycled row never keeps the previous organisation's name.
        holder.tv_org_name.setText(organ.getOrganizationName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_org_name;
    }
}
