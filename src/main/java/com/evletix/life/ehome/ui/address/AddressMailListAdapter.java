/*
 * Binds a list of contacts to reusable rows, each showing a name, a job title and a round avatar.
 * The adapter holds the list object passed to its constructor. update() clears and refills that
 * same list, then notifies the view.
 */
package com.evletix.life.ehome.ui.address;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleTSMailList;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AddressMailListAdapter extends BaseAdapter {

    private final List<TpleTSMailList> mData;

    /**
     * The caller's list is stored without copying, so later update() calls change the caller's
     * list too.
     */
    public AddressMailListAdapter(List<TpleTSMailList> data) {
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
        // Ids are list positions, so an id refers to a different contact after update() reorders
        // or replaces the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is given; its child views are cached in
        // a ViewHolder stored as the row's tag, so reused rows skip the lookups.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_maillist, null, false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.iv_sms = (ImageView) convertView.findViewById(R.id.iv_sms);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TpleTSMailList tpleTSMailList = mData.get(position);
        holder.tv_name.setText(tpleTSMailList.getPsnName());
        String headPortrait = tpleTSMailList.getHeadPortrait();
        String sex = tpleTSMailList.getSex();
        //未知性别
        if (TextUtils.isEmpty(sex)) {
            Glide.with(parent.getContext().getApplicationContext()).load(headPortrait).bitmapTransform(new CropCircleTransformation(parent.getContext())).error(R.drawable.taishou_head_user).crossFade(1000).into(holder.iv_head);
        //男
        } else if ("男".equals(sex)) {
            Glide.with(parent.getContext().getApplicationContext()).load(headPortrait).bitmapTransform(new CropCircleTransformation(parent.getContext())).error(R.drawable.notaishou_boy_head).crossFade(1000).into(holder.iv_head);
        //女
        } else if ("女".equals(sex)) {
            Glide.with(parent.getContext().getApplicationContext()).load(headPortrait).bitmapTransform(new CropCircleTransformation(parent.getContext())).error(R.drawable.notaishou_girl_head).crossFade(1000).into(holder.iv_head);
        }

        holder.tv_job.setText(tpleTSMailList.getJobTitle());

        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_job;
        ImageView iv_head;
        ImageView iv_call;
        ImageView iv_sms;
    }

    /**
     * Replaces the contents of the held list with the given items and calls notifyDataSetChanged
     * so the list view redraws with the new rows.
     */
    public void update(List<TpleTSMailList> questionList) {
        mData.clear();
        mData.addAll(questionList);
        notifyDataSetChanged();
    }
}
