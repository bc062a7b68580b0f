/*
 * Binds a ranked list of employee step records to the rows of a ListView. The current user's entry
 * is drawn as a highlighted "我的排名" row and every other entry as an ordinary rank row. setData
 * stores the list and the user's rank, finds where the user's own record sits, and asks the list
 * to redraw; getView then reads those fields for each row. Other rows are numbered relative to the
 * user's index, so their ranks only make sense after setData has run. Tapping the user's row opens
 * SportsRankAllActivity.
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
import com.evletix.life.ehome.ui.sport.SportsRankAllActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsAllRankAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 until setData supplies a list.
     */
    private List<TpleEmployeeNormalStep> list = new ArrayList<>();
    /**
     * Index of the current user's record in list, set by setData and used to shift every other
     * row's rank.
     */
    private int mystepPosition = 0;
    private Context ctxt;
    /**
     * Rank shown on the user's row, and the base from which the other rows' ranks are counted.
     */
    private int offset;

    public SportsAllRankAdapter(Context context){
        this.ctxt = context;
    }

    /**
     * The user's ID is read from the shared data cache, so a cached user with an employee must
     * exist, and list must be non-null. Only the first matching record counts. If no record
     * matches, mystepPosition keeps the value from the previous call (0 on the first call), and
     * ranks are counted from that index.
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
        // Makes the ListView call getView again for the new list and offset.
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
            // The layout's default colours, org text size and bold flags are captured once, when
            // the row is inflated, so a recycled view last styled as the user's row can be put
            // back to those defaults in the else branch.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.sport_main_rank_item_layout, null);
            viewHolder.rl_item = convertView.findViewById(R.id.rl_item);
            viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            viewHolder.tv_rank_name = (TextView) convertView.findViewById(R.id.tv_rank_name);
            viewHolder.tv_rank_org = (TextView) convertView.findViewById(R.id.tv_rank_org);
            viewHolder.tv_rank_steps = (TextView) convertView.findViewById(R.id.tv_rank_steps);
            viewHolder.sport_rank_org_sivisiable_ll = (LinearLayout) convertView.findViewById(R.id.sport_rank_org_sivisiable_ll);
            viewHolder.iv_arr = (ImageView) convertView.findViewById(R.id.iv_arr);
            viewHolder.nameColors = viewHolder.tv_rank_name.getTextColors();
            viewHolder.orgColors = viewHolder.tv_rank_org.getTextColors();
            viewHolder.stepsColors = viewHolder.tv_rank_steps.getTextColors();
            viewHolder.orgTextSize = viewHolder.tv_rank_org.getTextSize();
            viewHolder.nameBold = viewHolder.tv_rank_name.getPaint().isFakeBoldText();
            viewHolder.stepsBold = viewHolder.tv_rank_steps.getPaint().isFakeBoldText();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The user's row is chosen by comparing each row's employee ID with the cached user's on
        // every bind, not by mystepPosition.
        if (list.get(position).getEmployee().getEmployeeId()
                .equals(TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId())) {
            viewHolder.rl_item.setBackgroundColor(ctxt.getResources().getColor(R.color.color_ffffff));

            // INVISIBLE rather than GONE keeps the rank and name cells' space in the layout.
            viewHolder.tv_rank.setVisibility(View.INVISIBLE);
            viewHolder.tv_rank_name.setVisibility(View.INVISIBLE);
            viewHolder.tv_rank_name.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            TextPaint tp = viewHolder.tv_rank_name.getPaint();
            tp.setFakeBoldText(true);
            viewHolder.tv_rank_org.setText("我的排名");
            // setTextSize(float) takes scaled pixels, so this is 16sp.
            viewHolder.tv_rank_org.setTextSize(16);
            viewHolder.tv_rank_org.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            // The user's row shows the user's rank in the steps cell in place of a step count.
            viewHolder.tv_rank_steps.setText(offset + "");
            viewHolder.tv_rank_steps.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            viewHolder.tv_rank_steps.getPaint().setFakeBoldText(true);

            viewHolder.iv_arr.setVisibility(View.VISIBLE);
            // Only the user's row gets a click listener; other rows clear it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctxt.startActivity(new Intent(ctxt,SportsRankAllActivity.class));
                }
            });
        } else {
            viewHolder.rl_item.setBackgroundColor(ctxt.getResources().getColor(R.color.color_f5f5f5));
            viewHolder.tv_rank.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_org.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_name.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_name.setTextColor(viewHolder.nameColors);
            viewHolder.tv_rank_name.getPaint().setFakeBoldText(viewHolder.nameBold);
            // getTextSize returned pixels, so the restore must pass COMPLEX_UNIT_PX; the plain
            // setTextSize(float) would read the value as sp and enlarge the text.
            viewHolder.tv_rank_org.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.orgTextSize);
            viewHolder.tv_rank_org.setTextColor(viewHolder.orgColors);
            viewHolder.tv_rank_steps.setTextColor(viewHolder.stepsColors);
            viewHolder.tv_rank_steps.getPaint().setFakeBoldText(viewHolder.stepsBold);
            // Ranks count from the user's position: with offset 10 and the user at index 2, the
            // row at index 5 shows 10 + 5 - 2 = 13 and the row at index 0 shows 8.
            viewHolder.tv_rank.setText(offset + position - mystepPosition + "");
            viewHolder.tv_rank_name.setText(list.get(position).getEmployee().getName());
            viewHolder.tv_rank_org.setText(list.get(position).getEmployee().getOrganName());
            viewHolder.tv_rank_steps.setText(list.get(position).getStepNumber() + "步");

            viewHolder.iv_arr.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            // setOnClickListener, even with null, leaves the view clickable, so clickability is
            // turned off separately.
            convertView.setClickable(false);
        }
        // This runs after either branch, so the root view is always white; the branch colours
        // apply only to rl_item.
        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        return convertView;
    }
    /**
     * Kept in the row's tag, it holds the row's child views and the layout defaults captured at
     * inflation.
     */
    class ViewHolder {
        private View rl_item;
        public TextView tv_rank, tv_rank_name, tv_rank_org, tv_rank_steps;
        public LinearLayout sport_rank_org_sivisiable_ll;
        public ImageView iv_arr;
        private ColorStateList nameColors, orgColors, stepsColors;
        private float orgTextSize;
        private boolean nameBold, stepsBold;
    }
}
