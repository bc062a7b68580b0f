/*
 * Lists comments, each row showing the commenter's round avatar, name, time and text. The adapter
 * reads straight from the caller's list, so appending to it and calling notifyDataSetChanged is
 * all a refresh needs. The time is the server's msgDate string when there is one; otherwise fcd is
 * formatted locally.
 */
package com.evletix.life.ehome.ui.taipingexpert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 达人文章、兴趣知识详情下的留言列表：每行是留言人的圆形头像、姓名、时间和留言内容。
 * 持有传入的列表本身：调用方往里加了留言后调 notifyDataSetChanged 即可。
 */
public class MessageListAdapter extends BaseAdapter {

    private final List<TUserMsg> mData;

    public MessageListAdapter(List<TUserMsg> list) {
        // With a null argument the adapter creates its own empty list, which the caller cannot
        // reach, so the adapter stays empty.
        mData = list == null ? new ArrayList<TUserMsg>() : list;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_msg, parent, false);
            holder = new ViewHolder();
            // The four views are looked up once per inflated row and kept in the holder.
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_headpic);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TUserMsg msg = mData.get(position);
        TpleEmployee employee = msg.getEmployee();
        // A comment with no employee still gets a row, with an empty name and a null image URL.
        holder.tvName.setText(employee == null ? "" : employee.getName());
        holder.tvTime.setText(timeOf(msg));
        holder.tvContent.setText(msg.getMsgContent());
        // A null or failed URL shows the user_head image. The circle crop is applied to whichever
        // image loads.
        Glide.with(parent.getContext()).load(employee == null ? null : employee.getHeadPortrait())
                .bitmapTransform(new CropCircleTransformation(parent.getContext()))
                .error(R.drawable.user_head).into(holder.ivHead);
        return convertView;
    }

    /** 服务器给的 msgDate；没有时用留言时间 fcd。 */
    private static String timeOf(TUserMsg msg) {
        // A msgDate string from the server is shown exactly as given, with no reformatting.
        if (msg.getMsgDate() != null) {
            return msg.getMsgDate();
        }
        // The formatter is created on each call with a fixed pattern and locale, so the output
        // does not change with the device locale. A missing fcd gives an empty time.
        return msg.getFcd() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(msg.getFcd());
    }

    static class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
    }
}
