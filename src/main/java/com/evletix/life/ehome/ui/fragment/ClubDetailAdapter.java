/*
 * Adapter for the activities in a club, one row per enrolment record of the current user with the
 * activity image, subject, start time, place and enrolment state. It holds a private copy of the
 * data, replaced as a whole through updateSize after each page loads. Every text field is written
 * on every getView call so recycled rows carry no values from a previous record.
 */
package com.evletix.life.ehome.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部下的活动列表：每行一条当前用户对该活动的报名记录（applyStatus 0 未报名，1 已报名）。
 */
public class ClubDetailAdapter extends BaseAdapter {

    /**
     * Owned copy; the constructor and updateSize copy into it and never keep the caller's list.
     */
    private final List<TpleEnrolmentApply> mData = new ArrayList<>();

    public ClubDetailAdapter(List<TpleEnrolmentApply> data) {
        // A null list is accepted and simply leaves the adapter empty.
        if (data != null) {
            mData.addAll(data);
        }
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_detail, parent, false);
            holder = new ViewHolder();
            holder.iv_enter_active = (ImageView) convertView.findViewById(R.id.iv_enter_active);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_apply_status = (TextView) convertView.findViewById(R.id.tv_apply_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TpleEnrolmentApply apply = mData.get(position);
        TpleEnrolmentInfo info = apply.getEnrolment();
        // A record without activity info blanks the texts so a recycled row does not keep the
        // previous activity's subject, time and place.
        if (info != null) {
            ImageLoader.getInstance().displayImage(info.getImgagePath(), holder.iv_enter_active);
            holder.tv_subject.setText(info.getSubject());
            // Only a zero directly after 年 or 月 is removed, so "2024年10月05日" becomes "2024年10月5日"
            // and months 10 to 12 keep their digits.
            String startTime = info.getStartTime();
            // 去掉月、日的前导零，例如 "2024年06月08日" 显示为 "2024年6月8日"
            holder.tv_start_time.setText(startTime == null ? "" : startTime.replace("年0", "年").replace("月0", "月"));
            holder.tv_location.setText(info.getEnrolmentLocation());
        } else {
            holder.tv_subject.setText("");
            holder.tv_start_time.setText("");
            holder.tv_location.setText("");
        }
        Integer status = apply.getApplyStatus();
        // Only a status of exactly 1 shows as enrolled; null, 0 or any other value shows as not
        // enrolled.
        holder.tv_apply_status.setText(status != null && status == 1 ? "已报名" : "未报名");
        return convertView;
    }

    /**
     * 用累计的全部数据替换列表内容（分页加载后调用）。
     */
    public void updateSize(List<TpleEnrolmentApply> list) {
        // Copying first keeps the data intact even if list is the adapter's own list; a null list
        // throws here.
        List<TpleEnrolmentApply> copy = new ArrayList<>(list);
        mData.clear();
        mData.addAll(copy);
        // Tells the list view to re-read count and rows after the swap.
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView iv_enter_active;
        TextView tv_subject;
        TextView tv_start_time;
        TextView tv_location;
        TextView tv_apply_status;
    }
}
