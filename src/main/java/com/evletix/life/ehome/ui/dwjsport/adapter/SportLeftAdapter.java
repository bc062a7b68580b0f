/*
 * Feeds employee step records to a list widget as ranked rows, one row per record in the list's
 * own order. getView inflates rank_left_item only when no recycled view is given, caches its
 * children in a ViewHolder stored as the view's tag, and then fills in the name, a circle-cropped
 * avatar loaded through Glide, and the step count. A row's styling depends only on its position,
 * so the caller must pass the records already sorted into rank order.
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

public class SportLeftAdapter extends BaseAdapter {

    /**
     * Read on every call and never copied or reordered here; index n is shown as rank n + 1.
     */
    private final List<TpleEmployeeNormalStep> mData;

    public SportLeftAdapter(List<TpleEmployeeNormalStep> mData) {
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
        // No recycled row is available, so the layout is inflated with attachToRoot false because
        // the list attaches the row itself, and each child is looked up only once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_left_item, parent, false);
            holder.rl_ranking = (RelativeLayout) convertView.findViewById(R.id.rl_ranking_item);
            holder.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.iv_personal_icon = (ImageView) convertView.findViewById(R.id.iv_personal_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_ranking_name);
            holder.stepNum = (TextView) convertView.findViewById(R.id.tv_step_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still shows the previous record, so name, avatar and step count are
        // overwritten on each call.
        TpleEmployeeNormalStep normalStep = this.mData.get(position);
        TpleEmployee employee = normalStep.getEmployee();
        //name
        String name = employee.getName();
        holder.name.setText(name);
        //icon
        String imgUrl = employee.getHeadPortrait();
        // The load goes through the application context so the request is not bound to the
        // activity. A failed load shows user_head, and the image fades in over 1000 ms.
        Glide.with(parent.getContext().getApplicationContext())
                .load(imgUrl)
                .bitmapTransform(new CropCircleTransformation(parent.getContext()))
                .error(R.drawable.user_head)
                .crossFade(1000)
                .into(holder.iv_personal_icon);
        //step
        Integer stepNumber = normalStep.getStepNumber();
        // A count of 8000 displays as 8000步.
        holder.stepNum.setText(stepNumber + "步");
        // Positions 0 to 2 get the rank_1 to rank_3 backgrounds and hide the number. Positions 3
        // to 9 show the rank on the round background. Position 10 and above shows it in #237dcb on
        // white.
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
            // position + 1 is summed before the string join, so position 3 shows 4, not 31.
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
        return this.mData.size();
    }

    static class ViewHolder {
        RelativeLayout rl_ranking;
        RelativeLayout rl_header;
        TextView tv_rank;
        ImageView iv_personal_icon;
        TextView name;
        TextView stepNum;
    }
}
