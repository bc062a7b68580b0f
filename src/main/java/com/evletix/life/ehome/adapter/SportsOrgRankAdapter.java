/*
 * Binds employee step records to ListView rows for an organisation ranking. The current user's
 * record becomes a highlighted row with the "我的排名" label and the user's rank, and a tap on it
 * opens SportsRankOrgActivity. Other rows show a rank counted from the user's index, the name and
 * the step count; their organisation cell and its container are hidden. setData supplies the list
 * and the offset, and records the user's index that getView reads.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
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
import com.evletix.life.ehome.ui.sport.SportsRankOrgActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsOrgRankAdapter extends BaseAdapter {
    /**
     * Empty until setData, so getCount is 0 at first.
     */
    private List<TpleEmployeeNormalStep> list = new ArrayList<>();
    /**
     * Index of the user's record; every other rank is offset from it.
     */
    private int mystepPosition = 0;
    private Context ctxt;
    /**
     * The user's rank, shown in the user's row and used as the base for the others.
     */
    private int offset;
    public SportsOrgRankAdapter(Context context){
        this.ctxt=context;
    }

    /**
     * Requires a non-null list and a cached user with an employee. The first record with the
     * user's ID sets the index; if none has it, the index from the last call (or 0) stays.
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
        // Asks the ListView to rebind the rows with the new data.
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
        // Only the child views are kept in the holder; no default colours or sizes are saved.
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
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The user's row is found by matching each row's employee ID against the cached user at
        // bind time.
        if (list.get(position).getEmployee().getEmployeeId()
                .equals(TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId())) {
            viewHolder.rl_item.setBackgroundColor(ctxt.getResources().getColor(R.color.color_ffffff));

            // INVISIBLE keeps these cells' space while hiding them.
            viewHolder.tv_rank.setVisibility(View.INVISIBLE);
            viewHolder.tv_rank_name.setVisibility(View.INVISIBLE);
            TextPaint tp=viewHolder.tv_rank_name.getPaint();
            tp.setFakeBoldText(true);
            viewHolder.tv_rank_name.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            viewHolder.tv_rank_steps.setText(offset + "");
            viewHolder.tv_rank_steps.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));

            // The label and its container must be shown here, because rows recycled from the else
            // branch have them hidden.
            viewHolder.tv_rank_org.setVisibility(View.VISIBLE);
            viewHolder.sport_rank_org_sivisiable_ll.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_org.setText("我的排名");
            viewHolder.tv_rank_org.setTextColor(ctxt.getResources().getColor(R.color.color_FDAF00));
            // setTextSize(float) uses sp units, giving 16sp.
            viewHolder.tv_rank_org.setTextSize(16);
            viewHolder.tv_rank_steps.getPaint().setFakeBoldText(true);
            viewHolder.tv_rank_steps.getPaint();
            viewHolder.iv_arr.setVisibility(View.VISIBLE);
            // Only the user's row sets a listener; other rows clear it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctxt.startActivity(new Intent(ctxt,SportsRankOrgActivity.class));
                }
            });
        } else {

            viewHolder.tv_rank.setVisibility(View.VISIBLE);
            viewHolder.tv_rank_name.setVisibility(View.VISIBLE);
            viewHolder.rl_item.setBackgroundColor(ctxt.getResources().getColor(R.color.color_f5f5f5));
            // With offset 5 and the user at index 3, the row at index 0 shows 5 + 0 - 3 = 2 and
            // the row at index 6 shows 8.
            viewHolder.tv_rank.setText(offset + position - mystepPosition + "");

            // The organisation cell stays INVISIBLE on every row but the user's, so the name set
            // below is not shown.
            viewHolder.tv_rank_org.setVisibility(View.INVISIBLE);
            // The container is set to GONE here; the user's row makes it visible again.
            viewHolder.sport_rank_org_sivisiable_ll.setVisibility(View.GONE);
            viewHolder.tv_rank_org.setText(list.get(position).getEmployee().getOrganName());
            viewHolder.tv_rank_name.setText(list.get(position).getEmployee().getName());
            viewHolder.tv_rank_steps.setText(list.get(position).getStepNumber() + "步");

            viewHolder.iv_arr.setVisibility(View.GONE);
            convertView.setOnClickListener(null);
            // setOnClickListener(null) leaves the view clickable, so clickability is switched off
            // here.
            convertView.setClickable(false);
        }
        // Runs for every row after the branch, so the root view is white in both cases, while
        // rl_item keeps the branch colour.
        convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        return convertView;
    }
    class ViewHolder {
       private View rl_item;
        public TextView tv_rank, tv_rank_name, tv_rank_org, tv_rank_steps;
        public LinearLayout sport_rank_org_sivisiable_ll;
        public ImageView iv_arr;

    }
}
