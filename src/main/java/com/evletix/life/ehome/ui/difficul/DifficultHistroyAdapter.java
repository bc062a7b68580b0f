/*
 * A list adapter for TpleTroubleRescue records; each row shows a fixed title, a status badge and
 * the record's getFcd text. Rows are inflated once, and their views are cached in a ViewHolder
 * kept as the row's tag, so recycled rows skip findViewById. update() replaces the contents of the
 * list passed to the constructor in place and then calls notifyDataSetChanged. The adapter shares
 * that list with its caller, so the caller's changes also appear after a refresh.
 */
package com.evletix.life.ehome.ui.difficul;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleTroubleRescue;

import java.util.List;

public class DifficultHistroyAdapter extends BaseAdapter {

    //数据源
    private final List<TpleTroubleRescue> mData;

    public DifficultHistroyAdapter(List<TpleTroubleRescue> data) {
        mData = data;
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
        // The position is the id, so ids move with rows when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // views are looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // 填充convertView布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_difficult_histroy, null, false);

            // 更新当前的viewHolder
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_statues = (TextView) convertView.findViewById(R.id.tv_statues);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.ll_statues = (LinearLayout) convertView.findViewById(R.id.ll_statues);
            // The tag is what lets the recycling branch recover this holder without searching the
            // layout again.
            convertView.setTag(viewHolder);
        } else {

            // 复用历史缓存的viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        TpleTroubleRescue tempDifficult = mData.get(position);
        // Every row gets the same title; only the status badge and the time vary per record.
        viewHolder.tv_title.setText("互助金申请表");
        String status = tempDifficult.getStatus();

        // Status codes map to badges as follows: "0" under review, "1" approved, "2" not approved,
        // "-1" awaiting review. Any other value, including null, leaves the badge as the recycled
        // row last showed it, because no branch resets it.
        if ("0".equals(status)) {
            viewHolder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_wait);
            viewHolder.tv_statues.setTextColor(Color.parseColor("#237dcb"));
            viewHolder.tv_statues.setText("审核中");
        } else if ("1".equals(status)) {
            viewHolder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_ok);
            viewHolder.tv_statues.setTextColor(Color.parseColor("#ff762e"));
            viewHolder.tv_statues.setText("已通过");
        } else if ("2".equals(status)) {
            viewHolder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_no);
            viewHolder.tv_statues.setTextColor(Color.parseColor("#999999"));
            viewHolder.tv_statues.setText("未通过");
        } else if ("-1".equals(status)) {
            viewHolder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_trans);
            viewHolder.tv_statues.setTextColor(Color.parseColor("#333333"));
            viewHolder.tv_statues.setText("待审核");
        }
        // The time text is getFcd as given, with no formatting.
        viewHolder.tv_time.setText(tempDifficult.getFcd());

        return convertView;
    }

    /**
     * 每个条目组装ViewHolder
     */
    class ViewHolder {
        TextView tv_title, tv_statues, tv_time;
        LinearLayout ll_statues;
    }

    /**
     * 更新数据源
     */
    public void update(List<TpleTroubleRescue> questionList) {
        //删除原有数据
        mData.clear();

        //添加新数据
        mData.addAll(questionList);

        // 数据源修改,通知界面刷新
        notifyDataSetChanged();
    }
}
