/*
 * Adapts a list of employee step records to ListView rows for a group ranking. The current user's
 * record gets a highlighted "我的排名" row that shows the user's rank and opens SportsGroupOrgActivity
 * when tapped. Every other row shows a rank counted from the user's index, plus the name,
 * organisation and step count. setData must supply the list, and it sets the offset and the user's
 * index that getView reads.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.ui.sport.SportsGroupOrgActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsGroupRankAdapter extends BaseAdapter {
    /**
     * Empty until setData, so the list first shows no rows.
     */
    private List<TpleEmployeeNormalStep> list = new ArrayList<>();
    /**
     * Position of the current user's record, used as the zero point for the other rows' ranks.
     */
    private int mystepPosition = 0;
    private Context ctxt;
    /**
     * The user's own rank, passed to setData.
     */
    private int offset;

    public SportsGroupRankAdapter(Context context){
        this.ctxt = context;
    }

    /**
     * Needs a non-null list and a cached user with an employee. The scan stops at the first record
     * with the user's ID. When none matches, the index found by an earlier call, or 0, stays in
     * use.
     */
    public void setData(List<TpleEmployeeNormalStep> list, int offset){
        String empId = TpDataCache.getDataCache().getUser()
                .getEmployee().getEmployeeId();
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            if (empId.equals(list.get(i).getEmployee().getEmployeeId())) {
                mystepPosition = i;
                break;
            }
        }

        this.offset = offset;
        // Triggers getView for every visible row with the new data.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.sport_main_rank_item_layout, null);
            viewHolder.rl_item = convertView.findViewById(R.id.rl_item);
            viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.tv_rank_name = (TextView) convertView.findViewById(R.id.tv_rank_name);
            viewHolder.tv_rank_org = (TextView) convertView.findViewById(R.id.tv_rank_org);
            viewHolder.tv_rank_steps = (TextView) convertView.findViewById(R.id.tv_rank_steps);
            viewHolder.iv_arr = (ImageView) convertView.findViewById(R.id.iv_arr);
            viewHolder.sport_rank_org_sivisiable_ll = (LinearLayout) convertView.findViewById(R.id.sport_rank_org_sivisiable_ll);
            // Text colours and the org text size are saved on inflation so that rows recycled from
            // the user's highlighted style can be reset in the else branch.
            viewHolder.nameColors = viewHolder.tv_rank_name.getTextColors();
            viewHolder.stepsColors = viewHolder.tv_rank_steps.getTextColors();
            viewHolder.orgColors = viewHolder.tv_rank_org.getTextColors();
            viewHolder.orgTextSize = viewHolder.tv_rank_org.getTextSize();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each row is tested against the cached user's ID at bind time, so any row holding the
        // user's ID gets the highlighted style.
        if (list.get(position).getEmployee().getEmployeeId()
                .equals(TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId())) {
            viewHolder.rl_item.setBackgroundColor(ctxt.getResources().getColor(R.color.color_ffffff));

            // INVISIBLE hides these cells but keeps their space.
            viewHolder.tv_rank.setVisibility(View.INVISIBLE);
            viewHolder.tv_rank_name.setVisibility(View.INVISIBLE);
            viewHolder.tv_rank_name.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            TextPaint tp = viewHolder.tv_rank_name.getPaint();
            tp.setFakeBoldText(true);
            viewHolder.tv_rank_org.setText("我的排名");
            // The float overload is in sp, so the label is 16sp.
            viewHolder.tv_rank_org.setTextSize(16);
            viewHolder.tv_rank_org.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            // In the user's row the steps cell carries the user's rank.
            viewHolder.tv_rank_steps.setText(offset + "");
            viewHolder.tv_rank_steps.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            viewHolder.tv_rank_steps.getPaint().setFakeBoldText(true);

            viewHolder.iv_arr.setVisibility(View.VISIBLE);
            // The listener is set only on the user's row; other rows clear it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctxt.startActivity(new Intent(ctxt,SportsGroupOrgActivity.class));
                }
            });
        } else {
            viewHolder.rl_item.setBackgroundColor(ctxt.getResources().getColor(R.color.color_f5f5f5));
            viewHolder.tv_rank.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_name.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_name.setTextColor(viewHolder.nameColors);
            // Bold is reset to false here rather than restored from a captured flag, as it is not
            // saved on inflation.
            viewHolder.tv_rank_name.getPaint().setFakeBoldText(false);
            viewHolder.tv_rank_steps.setTextColor(viewHolder.stepsColors);
            viewHolder.tv_rank_steps.getPaint().setFakeBoldText(false);
            viewHolder.tv_rank_org.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_org.setTextColor(viewHolder.orgColors);
            // The saved size is in pixels, hence COMPLEX_UNIT_PX; setTextSize(float) would treat
            // it as sp.
            viewHolder.tv_rank_org.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.orgTextSize);
            // With offset 7 and the user at index 1, the row at index 0 shows 6 and the row at
            // index 4 shows 7 + 4 - 1 = 10.
            viewHolder.tv_rank.setText(offset + position - mystepPosition + "");
            viewHolder.tv_rank_name.setText(list.get(position).getEmployee().getName());
            viewHolder.tv_rank_org.setText(list.get(position).getEmployee().getOrganName());
            viewHolder.tv_rank_steps.setText(list.get(position).getStepNumber() + "步");

            viewHolder.iv_arr.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            // Passing null to setOnClickListener still marks the view clickable, so this call
            // undoes that.
            convertView.setClickable(false);
        }
        // Applied after both branches, so the root view is white on every row.
        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        return convertView;
    }
    class ViewHolder {
        private View rl_item;
        public TextView tv_rank, tv_rank_name, tv_rank_org, tv_rank_steps;
        public ImageView iv_arr;
        public LinearLayout sport_rank_org_sivisiable_ll;
        public ColorStateList nameColors, stepsColors, orgColors;
        public float orgTextSize;
    }
}
