/*
 * Adapter for the comments under a post, one inflated row per TUserMsg. The constructor keeps the
 * caller's list, while update swaps in a private copy, so which list later changes reach the
 * screen depends on which was used last. getView recycles rows through a ViewHolder and fills
 * every field on each call, so reused rows show no stale data.
 */
package com.evletix.life.ehome.ui.employess;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 员工天地图文详情的评论列表：每行是评论人的头像、姓名、时间和评论内容。
 */
public class MsgListAdapter extends BaseAdapter {

    /**
     * Never null: both the constructor and update substitute an empty list.
     */
    private List<TUserMsg> mList;

    /**
     * 持有传入的列表本身，调用方改动列表后调 notifyDataSetChanged 即可刷新。
     */
    public MsgListAdapter(List<TUserMsg> list) {
        // When null is passed, the adapter owns a new empty list and the caller's later additions
        // are never seen.
        mList = list == null ? new ArrayList<TUserMsg>() : list;
    }

    /**
     * 换成给定的全部评论（复制一份，调用方之后的改动不影响这里）并刷新。
     */
    public void update(List<TUserMsg> list) {
        // From this call on, changes to the caller's list no longer reach the adapter until update
        // is called again.
        mList = list == null ? new ArrayList<TUserMsg>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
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
        ViewHolder holder;
        // Inflating with attachToRoot false lets the ListView add the row itself while keeping the
        // layout params from the parent.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empdetail_msg, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TUserMsg msg = mList.get(position);
        // A comment without an employee shows an empty name, and a null URL to ImageLoader.
        TpleEmployee employee = msg.getEmployee();
        holder.tv_name.setText(employee == null ? "" : employee.getName());
        holder.tv_time.setText(timeOf(msg));
        holder.tv_content.setText(msg.getMsgContent());
        ImageLoader.getInstance().displayImage(employee == null ? null : employee.getHeadPortrait(), holder.iv_pic);
        return convertView;
    }

    /** 服务器给的 msgDate；没有时用发表时间 fcd。 */
    private static String timeOf(TUserMsg msg) {
        // A server string wins even when it is empty; fcd is used only when msgDate is null.
        if (msg.getMsgDate() != null) {
            return msg.getMsgDate();
        }
        // Formats in the China locale to minutes, e.g. "2024-06-08 14:05"; with no fcd either, the
        // time is blank.
        return msg.getFcd() == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(msg.getFcd());
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        ImageView iv_pic;
    }
}
