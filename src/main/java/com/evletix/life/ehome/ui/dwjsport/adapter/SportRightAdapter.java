/*
 * Turns a list of employee step records into ranked list rows. Each row shows the organization
 * name, the employee name, a circle-cropped Glide avatar and the step count. getView inflates
 * rank_right_item only when no recycled view is given, keeps the looked-up children in a
 * ViewHolder stored as the view's tag, and refills them from the record at that position. Rank
 * styling is chosen from the position alone, so the list must arrive already sorted.
 */
package com.evletix.life.ehome.ui.dwjsport.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class SportRightAdapter extends BaseAdapter {

    /**
     * Held as passed in; its order is the displayed ranking and its size is the row count.
     */
    private final List<TpleEmployeeNormalStep> mData;

    public SportRightAdapter(List<TpleEmployeeNormalStep> mData) {
        this.mData = mData;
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
        // Inflating against the parent with attachToRoot false gives the row correct layout params
        // while leaving the attaching to the list.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_right_item, parent, false);
            holder.rl_ranking = (RelativeLayout) convertView.findViewById(R.id.rl_ranking_item);
            holder.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tv_organization = (TextView) convertView.findViewById(R.id.tv_organization);
            holder.iv_personal_icon = (ImageView) convertView.findViewById(R.id.iv_personal_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_ranking_name);
            holder.stepNum = (TextView) convertView.findViewById(R.id.tv_step_num);
            convertView.setTag(holder);
        } else {
            // Reuses the children cached at inflation, so findViewById runs only once per row
            // view.
            holder = (ViewHolder) convertView.getTag();
        }

        TpleEmployeeNormalStep normalStep = this.mData.get(position);
        TpleEmployee employee = normalStep.getEmployee();
        //organization
        String organName = employee.getOrganName();
        // A recycled row keeps its old texts, so organization, name, avatar and steps are all
        // rewritten for the current record.
        holder.tv_organization.setText(organName);
        //name
        String name = employee.getName();
        holder.name.setText(name);
        //icon
        String imgUrl = employee.getHeadPortrait();
        // The application context keeps the load independent of the activity. user_head is the
        // fallback on error, and the image cross-fades in over 1000 ms.
        Glide.with(parent.getContext().getApplicationContext())
                .load(imgUrl)
                .bitmapTransform(new CropCircleTransformation(parent.getContext()))
                .error(R.drawable.user_head)
                .crossFade(1000)
                .into(holder.iv_personal_icon);
        //step
        Integer stepNumber = normalStep.getStepNumber();
        holder.stepNum.setText(stepNumber + "步");
        // For example, position 0 shows rank_1 with no number, position 5 shows 6 on round, and
        // position 12 shows 13 in #237dcb on a white background.
        if (position == 0) {
            holder.rl_ranking.setBackgroundResource(R.drawable.rank_1);
            holder.tv_rank.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.rl_ranking.setBackgroundResource(R.drawable.rank_2);
            holder.tv_rank.setVisibility(View.GONE);
        } else if (position == 2) {
            holder.rl_ranking.setBackgroundResource(R.drawable.rank_3);
            holder.tv_rank.setVisibility(View.GONE);
        } else if (position >= 3 && position <= 9) {
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText(position + 1 + "");
            holder.rl_ranking.setBackgroundResource(R.drawable.round);
        } else {
            holder.tv_rank.setVisibility(View.VISIBLE);
            holder.tv_rank.setText(position + 1 + "");
            holder.tv_rank.setTextColor(Color.parseColor("#237dcb"));
            holder.rl_ranking.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    public int getListSize() {
        // Returns the same value as getCount.
        return this.mData.size();
    }

    static class ViewHolder {
        RelativeLayout rl_ranking;
        RelativeLayout rl_header;
        TextView tv_rank;
        TextView tv_organization;
        ImageView iv_personal_icon;
        TextView name;
        TextView stepNum;
    }
}
