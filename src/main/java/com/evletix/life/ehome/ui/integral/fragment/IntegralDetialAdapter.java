/*
 * Binds points-history records to list rows showing the trade time, a text label for the trade
 * type and the points value. It reads the list reference passed in by the owning fragment rather
 * than a copy, so rows added there appear once notifyDataSetChanged is called. getView inflates a
 * row only when no recycled view is offered and otherwise reuses the ViewHolder stored in the
 * view's tag.
 */
package com.evletix.life.ehome.ui.integral.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TplePointsHistory;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.List;

class IntegralDetialAdapter extends BaseAdapter {
    /**
     * Same list object the fragment appends to; never reassigned here.
     */
    private final List<TplePointsHistory> list;

    public IntegralDetialAdapter(List<TplePointsHistory> mList) {
        list = mList;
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
        // Uses the row position as its id, so an id follows the position, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TplePointsHistory model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the row root's layout params from the XML are not
            // applied by the inflater.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.integral_detail_list_item_layout, null);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_integral_type);
            viewHolder.tvdetail = (TextView) convertView.findViewById(R.id.tv_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A missing trade time shows as an empty string instead of being formatted.
        viewHolder.tvTime.setText(model.getTradeTime()!=null?TimeUtils.mDateFormat.format(model.getTradeTime()):"");
        // The type label is set only when a type code is present, since the switch below unboxes
        // the Integer.
        if (model.getTradeType() != null) {
            initTradeTypeText(viewHolder.tvType,model.getTradeType());
        }
        viewHolder.tvdetail.setText(model.getPoints() + "");
        return convertView;
    }

    static class ViewHolder {
        private TextView tvTime;
        private TextView tvType;
        private TextView tvdetail;
    }

    /**
     * Maps a trade type code to a fixed label; codes with no case, for example 9, fall to the
     * default, which uses the same label as code 1.
     */
    private void initTradeTypeText(TextView tvType, Integer integer) {
        String tradeType;
        switch (integer){
            case 1:
                tradeType="系统奖励";
                break;
            case 2:
                tradeType="系统扣除";
                break;
            case 3:
                tradeType="签到";
                break;
            case 8:
                tradeType="兑换";
                break;
            case 4:
                tradeType="运动";
                break;
            case 106:
                tradeType="问卷";
                break;
            case 5:
                tradeType="PK";
                break;
            case 6:
                tradeType="约走";
                break;
            case 7:
                tradeType="活动";
                break;
            case 105:
                tradeType="知识竞赛";
                break;
            case 100:
                tradeType="绿生活";
                break;
            case 107:
                tradeType="百科知识园";
                break;
            case 110:
                tradeType="金点子";
                break;
            case 111:
                tradeType="员工天地";
                break;
            case 112:
                tradeType="困难救援";
                break;
            default:
                tradeType="系统奖励";
                break;
        }
        tvType.setText(tradeType);
    }
}
