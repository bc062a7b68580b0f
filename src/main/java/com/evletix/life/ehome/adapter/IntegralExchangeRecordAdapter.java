/*
 * Backs the exchange record list with a private ArrayList. Callers fill it through setData for the
 * first page and loadMore for later pages, and each ends with notifyDataSetChanged so the list
 * redraws. getView reuses row views through the ViewHolder kept in the view tag. It fills each row
 * from the record and its nested items object, showing an empty name, 0 points, a count of 1 or an
 * empty date when a value is null.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleExchangeRecord;
import com.evletix.life.ehome.pojo.TpleItems;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 兑换记录列表：物品图片、名称、所用积分、数量和兑换时间。
 */
public class IntegralExchangeRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list and copies callers' elements into it, so later changes to a
     * caller's list only show after setData or loadMore runs again.
     */
    private List<TpleExchangeRecord> list = new ArrayList<TpleExchangeRecord>();
    /**
     * Shared by every row; shows dates to the minute, without seconds.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public IntegralExchangeRecordAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 替换全部记录（第一页）。
     */
    public void setData(List<TpleExchangeRecord> data) {
        // Clearing comes first, so a null page still empties the list and the refresh below shows
        // no rows.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 追加一页记录；空页不刷新。
     */
    public void loadMore(List<TpleExchangeRecord> data) {
        // Unlike setData, a null or empty page leaves both the data and the view untouched, so
        // reaching the last page causes no redraw.
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
            notifyDataSetChanged();
        }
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_exchange_record_item, parent, false);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_record_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_record_name);
            holder.tvPoints = (TextView) convertView.findViewById(R.id.tv_record_points);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_record_count);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_record_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TpleExchangeRecord record = list.get(position);
        TpleItems items = record.getItems();
        holder.tvName.setText(items != null ? items.getItemsName() : "");
        // A null point value shows as 0积分; 120 points shows as 120积分.
        holder.tvPoints.setText((record.getItemsPoints() != null ? record.getItemsPoints() : 0) + "积分");
        // A null count shows as x1, so a record without a count reads as a single item.
        holder.tvCount.setText("x" + (record.getItemsCount() != null ? record.getItemsCount() : 1));
        holder.tvDate.setText(record.getExchangDate() != null ? sdf.format(record.getExchangDate()) : "");
        // Image loading is skipped when the record has no items object.
        if (items != null) {
            ImageLoader.getInstance().displayImage(items.getItemsSmallImgPath(), holder.ivImg);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvPoints;
        TextView tvCount;
        TextView tvDate;
    }
}
