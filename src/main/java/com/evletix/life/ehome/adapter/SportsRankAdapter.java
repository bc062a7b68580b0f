/*
 * Shows employees ranked by list order, one sports_rank_item_layout row each, with name,
 * organisation, step count and a rank number. The first three positions get medal icons; later
 * rows hide the icon but keep its space. One row can be highlighted: update stores a position in
 * temp and redraws, and getView compares each row's position against it. Row views are recycled
 * through a holder kept in the view tag.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;

import java.util.List;

public class SportsRankAdapter extends BaseAdapter {
	/**
	 * Position of the highlighted row. The starting value of -1 matches no row, so nothing is
	 * highlighted until update is called.
	 */
	private int temp = -1;
	private List<TpleEmployeeNormalStep> list;
	private Context ctxt;
	private int type;
	private boolean isSelf;

	public SportsRankAdapter(Context ctxt, List<TpleEmployeeNormalStep> list,
			int type) {
		this.ctxt = ctxt;
		this.list = list;
		this.type = type;
	}

	public void setData(List<TpleEmployeeNormalStep> list) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.sports_rank_item_layout, null);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_ep_icon);
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_ep_name);
			viewHolder.tvAddress = (TextView) convertView
					.findViewById(R.id.tv_ep_address);
			viewHolder.tvSteps = (TextView) convertView
					.findViewById(R.id.tv_ep_steps);
			viewHolder.tvRank = (TextView) convertView
					.findViewById(R.id.tv_ep_rank);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position is stored as the address view's tag and read back by the highlight check
		// below.
		viewHolder.tvAddress.setTag(position);
		viewHolder.tvAddress.setVisibility(View.VISIBLE);
		viewHolder.tvAddress.setText(list.get(position).getEmployee()
				.getOrganName());
		// highlight the selected row
		if (temp == (Integer) viewHolder.tvAddress.getTag()) {
			// Both branches set the background because a recycled row may still carry the
			// highlight from its previous position.
			convertView.setBackgroundColor(Color.rgb(243, 243, 243));
		} else {
			convertView.setBackgroundColor(ctxt.getResources().getColor(
					android.R.color.transparent));
		}
		viewHolder.tvName.setText(list.get(position).getEmployee().getName());
		viewHolder.tvSteps.setText(list.get(position).getStepNumber() + "步");
		// Rank is position plus one, and the addition runs before the string join; position 0
		// gives 0 + 1 = 1, then "1".
		viewHolder.tvRank.setText(position + 1 + "");

		// The icon is set or hidden on every bind so that a recycled top-three row does not keep
		// its medal at a lower position. INVISIBLE keeps the icon's space, so text columns stay
		// aligned.
		switch (position) {
		case 0:
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.ivIcon.setImageResource(R.drawable.sport_rank_one);
			break;
		case 1:
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.ivIcon.setImageResource(R.drawable.sport_rank_two);
			break;
		case 2:
			viewHolder.ivIcon.setVisibility(View.VISIBLE);
			viewHolder.ivIcon.setImageResource(R.drawable.sport_rank_three);
			break;
		default:
			viewHolder.ivIcon.setVisibility(View.INVISIBLE);
			break;

		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	class ViewHolder {
		public ImageView ivIcon;
		public TextView tvName;
		public TextView tvAddress;
		public TextView tvSteps;
		public TextView tvRank;
	}

	/**
	 * Marks a position for highlighting and redraws every row. A value that matches no position,
	 * such as -1, leaves no row highlighted.
	 */
	public void update(int postion) {
		temp = postion;
		notifyDataSetChanged();
	}
}
