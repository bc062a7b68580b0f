/*
 * Lists punch-card records as plain strings. Each row shows the record text, a fixed 签到 label and
 * a timeline dot, and setData swaps in a new list and refreshes.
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

import java.util.ArrayList;
import java.util.List;

public class PunchCardRecordAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<String>();
	private Context mContext;
	
	public PunchCardRecordAdapter(Context context) {
		this.mContext = context;
	}
	
	public void setData(List<String> list) {
		// Keeps the caller's list itself, not a copy. A null list would make getCount throw.
		this.list = list;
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String date = list.get(position);
		
		ViewHolder viewHolder ;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.employe_punch_card_records_item_layout, null);
			viewHolder.tvRecord = (TextView) convertView.findViewById(R.id.tv_records);
			viewHolder.timeline = (ImageView) convertView.findViewById(R.id.timeline);//画点的时候需要
			convertView.setTag(viewHolder);
			
			// Looked up after setTag, which still works because the tag holds the same holder
			// object that is filled in here.
			viewHolder.tv_qiandao = (TextView)convertView.findViewById(R.id.tv_qiandao);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tvRecord.setText(date);
		viewHolder.tv_qiandao.setText("签到");
		
		// The first, last and middle cases all set the same small_round dot. A one-item list takes
		// the first branch.
		if (position == 0) {
			viewHolder.timeline.setImageResource(R.drawable.small_round);
			
		} else if (position == list.size() - 1) {
			viewHolder.timeline.setImageResource(R.drawable.small_round);
			
		} else {
			viewHolder.timeline.setImageResource(R.drawable.small_round);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tvRecord;
		ImageView timeline;
		TextView tv_qiandao;
		
	}
}
