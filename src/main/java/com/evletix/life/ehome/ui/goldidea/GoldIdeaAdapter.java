/*
 * Backs the idea list. Each row shows an idea's subject, organisation, time, proposer, content and
 * category, plus a status badge styled from the idea's status code. Rows are recycled through a
 * view holder kept in each row's tag, and update refills the adapter's own list in place and asks
 * the list to redraw.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleIdea;

import java.util.List;

public class GoldIdeaAdapter extends BaseAdapter {
	/**
	 * The list given to the constructor is kept as is and later cleared and refilled by update, so
	 * the caller's list object changes with it.
	 */
	private final List<TpleIdea> mData;
	private final int tple;

	public GoldIdeaAdapter(List<TpleIdea> data, int tple) {
		super();
		this.tple = tple;
		this.mData = data;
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MyViewHolder holder = null;
		// A fresh row inflates the layout and caches its child views in a holder stored as the
		// tag. Recycled rows take the holder back from the tag and skip the lookups.
		if (convertView == null) {
			holder = new MyViewHolder();
			// Inflated against the parent for layout params but not attached, since the list adds
			// the row itself.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goldidea, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvOrgName = (TextView) convertView.findViewById(R.id.tv_org_name);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvPeople = (TextView) convertView.findViewById(R.id.tv_people);
			holder.tv_statues = (TextView) convertView.findViewById(R.id.tv_statues);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.ll_statues = (LinearLayout) convertView.findViewById(R.id.ll_statues);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		TpleIdea tpleIdea = mData.get(position);
		holder.tv_title.setText(tpleIdea.getSubject());
		holder.tvOrgName.setText(tpleIdea.getOrganName());
		holder.tvTime.setText(tpleIdea.getFcd());
		holder.tvPeople.setText("建议人：" + tpleIdea.getUserName());
		holder.tvContent.setText(tpleIdea.getContent());
		holder.tv_type.setText("类别：" + tpleIdea.getTitleName());

		// A null status hides the badge. Codes "0" to "3" all show the blue in-review style, "4"
		// shows the orange approved style and "5" the grey rejected style. Any other non-null
		// value shows the badge without restyling it, so it keeps whatever text and colours the
		// recycled row last had.
		String status = tpleIdea.getStatus();
		if (status == null) {
			holder.ll_statues.setVisibility(View.GONE);
			holder.tv_statues.setVisibility(View.GONE);
		} else {
			holder.ll_statues.setVisibility(View.VISIBLE);
			holder.tv_statues.setVisibility(View.VISIBLE);
			if ("0".equals(status)) {
				holder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_wait);
				holder.tv_statues.setTextColor(Color.parseColor("#237dcb"));
				holder.tv_statues.setText("审核中");
			} else if ("1".equals(status)) {
				holder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_wait);
				holder.tv_statues.setTextColor(Color.parseColor("#237dcb"));
				holder.tv_statues.setText("审核中");
			} else if ("2".equals(status)) {
				holder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_wait);
				holder.tv_statues.setTextColor(Color.parseColor("#237dcb"));
				holder.tv_statues.setText("审核中");
			} else if ("3".equals(status)) {
				holder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_wait);
				holder.tv_statues.setTextColor(Color.parseColor("#237dcb"));
				holder.tv_statues.setText("审核中");
			} else if ("4".equals(status)) {
				holder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_ok);
				holder.tv_statues.setTextColor(Color.parseColor("#ff762e"));
				holder.tv_statues.setText("已通过");
			} else if ("5".equals(status)) {
				holder.ll_statues.setBackgroundResource(R.drawable.shape_idea_statues_no);
				holder.tv_statues.setTextColor(Color.parseColor("#999999"));
				holder.tv_statues.setText("未通过");
			}
		}

		return convertView;
	}

	/**
	 * Holds a row's child views so getView can reuse them without searching the row again.
	 */
	static class MyViewHolder {
		private TextView tv_title;
		private TextView tvOrgName;
		private TextView tvContent;
		private TextView tvTime;
		private TextView tvPeople;
		private TextView tv_type;
		private TextView tv_statues;
		private LinearLayout ll_statues;
	}

	/**
	 * Clears before copying, so questionList must be a different list object from mData, or
	 * nothing would be left to copy.
	 */
	public void update(List<TpleIdea> questionList) {
		this.mData.clear();
		this.mData.addAll(questionList);
		notifyDataSetChanged();

	}

}
