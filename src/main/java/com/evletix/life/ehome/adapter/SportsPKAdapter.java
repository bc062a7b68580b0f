/*
 * Binds a list of TpleRunPk records to list rows, one sports_pk_item_layout per record, filling in
 * title, author name, date, distance, head count and points. setData swaps in a new list and
 * redraws. getView reuses recycled row views through a holder kept in the view tag, so child views
 * are looked up only once per inflated row.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleRunPk;
import com.evletix.life.ehome.util.Utils;

import java.util.List;

public class SportsPKAdapter extends BaseAdapter {
	private List<TpleRunPk> list;
	private Context ctxt;

	public SportsPKAdapter(Context ctxt, List<TpleRunPk> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list show up
	 * on the next redraw. notifyDataSetChanged makes the list view ask for its rows again.
	 */
	public void setData(List<TpleRunPk> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null because its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever setData changes the order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its views looked up only when no recycled view is offered. The
		// holder goes into the tag so that later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.sports_pk_item_layout, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_pk_title);
			viewHolder.tvAuthor = (TextView) convertView
					.findViewById(R.id.tv_pk_author);
			viewHolder.tvData = (TextView) convertView
					.findViewById(R.id.tv_pk_data);
			viewHolder.tvDis = (TextView) convertView
					.findViewById(R.id.tv_pk_dis);
			viewHolder.tvPerpon = (TextView) convertView
					.findViewById(R.id.tv_pk_perpon);
			viewHolder.tvPoints = (TextView) convertView
					.findViewById(R.id.tv_pk_points);
			viewHolder.btnStart = (TextView) convertView
					.findViewById(R.id.btn_start);
			viewHolder.ll_points = (LinearLayout) convertView
					.findViewById(R.id.ll_points);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The start button is hidden on every bind, so no row shows it, recycled or not.
		viewHolder.btnStart.setVisibility(View.GONE);
		viewHolder.tvTitle.setText(list.get(position).getSubject());
		// The record's employee must be non-null, or this lookup throws.
		viewHolder.tvAuthor.setText(list.get(position).getEmployee().getName());
		viewHolder.tvData.setText(Utils.getDateToString2(list.get(position)
				.getTime()));
		viewHolder.tvDis.setText(list.get(position).getDistance() + "公里");
		// Shows current participants over the limit; for example, 3 and 10 give "3/10".
		viewHolder.tvPerpon.setText(list.get(position).getCurrEmpCount()
				+ "/" + list.get(position).getMaxEmpCount());
		viewHolder.tvPoints.setText(list.get(position).getInPoints() + "积分");
		return convertView;
	}

	class ViewHolder {
		public TextView tvTitle;
		public TextView tvAuthor;
		public TextView tvData;
		public TextView tvDis;
		public TextView tvPerpon;
		public TextView tvPoints;
		TextView btnStart;
		LinearLayout ll_points;
	}
}
