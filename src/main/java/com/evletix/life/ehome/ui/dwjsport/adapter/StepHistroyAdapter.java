/*
 * Shows one row per run record with its date, step count, distance, duration as hours and minutes,
 * calories, and the points earned that day. Rows are inflated from the activity passed in, their
 * views are cached in a StepViewHolder on the row's tag, and each row is refilled from the record
 * at its position.
 */
package com.evletix.life.ehome.ui.dwjsport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.ui.dwjsport.StepHistroyActivity;

import java.util.List;

public class StepHistroyAdapter extends BaseAdapter {
    private final List<TpleRun> data;
    /**
     * Used only to obtain a LayoutInflater.
     */
    private final StepHistroyActivity context;

    public StepHistroyAdapter(StepHistroyActivity context, List<TpleRun> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StepViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new StepViewHolder();
            // Inflates with the stored activity rather than the parent's context; attachToRoot
            // false leaves attaching to the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.step_histroy_item, parent, false);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_step_num = (TextView) convertView.findViewById(R.id.tv_step_num);
            viewHolder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);
            viewHolder.tv_step_time = (TextView) convertView.findViewById(R.id.tv_step_time);
            viewHolder.tv_step_time2 = (TextView) convertView.findViewById(R.id.tv_step_time2);
            viewHolder.tv_calorie = (TextView) convertView.findViewById(R.id.tv_calorie);
            viewHolder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StepViewHolder) convertView.getTag();
        }

        TpleRun tpleRun = this.data.get(position);
        String runDay = tpleRun.getRunDay();
        // Only the first 10 characters are shown. A non-null runDay shorter than that throws
        // StringIndexOutOfBoundsException, and a null one leaves tv_time untouched.
        if (runDay != null) {
            String substring = runDay.substring(0, 10);
            viewHolder.tv_time.setText(substring);
        }
        viewHolder.tv_step_num.setText(tpleRun.getStepNum() + "");
        viewHolder.tv_km.setText("" + tpleRun.getDistance());

        // runTime is treated as seconds and split into an hours field and a minutes field.
        int runTime = tpleRun.getRunTime();
        // Zero shows 0 and 0; negative values fall into the next branch and show as one minute.
        if (runTime == 0) {
            viewHolder.tv_step_time.setText("0");
            viewHolder.tv_step_time2.setText("0");
        } else if (runTime < 60) {
            //不足1分钟，统一算1分钟
            viewHolder.tv_step_time.setText("0");
            viewHolder.tv_step_time2.setText("1");
        } else if (runTime >= 60) { //以分为单位显示
            // Truncating division: 150 s gives 2 minutes.
            int minuters = runTime / 60;
            if (minuters < 60) {
                //小时为0  分钟为整数部分
                viewHolder.tv_step_time.setText("0");
                viewHolder.tv_step_time2.setText(minuters + "");
            } else if (minuters >= 60) {
                //小时为整数
                int step_time1 = minuters / 60;
                // 分钟：将小时的余数部分显示
                int step_time2 = minuters % 60;
                viewHolder.tv_step_time.setText(step_time1 + "");
                viewHolder.tv_step_time2.setText(step_time2 + "");
            }
        }
        viewHolder.tv_calorie.setText(tpleRun.getCalorie() + "");
        // The points value is embedded in a fixed label meaning "earned N points that day".
        viewHolder.tv_integral.setText("当日获得" + tpleRun.getPoints() + "积分");
        return convertView;
    }

    public int getListSize() {
        // Returns the same count as getCount.
        return this.data.size();
    }

    static class StepViewHolder {
        TextView tv_time;
        TextView tv_step_num;
        TextView tv_km;
        TextView tv_step_time;
        public TextView tv_step_time2;
        TextView tv_calorie;
        TextView tv_integral;
    }
}
