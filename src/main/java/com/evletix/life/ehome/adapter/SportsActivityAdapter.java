/*
 * Renders run activities from the list the caller hands in; setData can swap it, and the adapter
 * keeps that list object itself, not a copy. Each row shows the subject, organiser, time,
 * distance, participant count and bonus points. Both the row and its join button open the detail
 * screen, with the whole activity object passed as an Intent extra.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleRunActivity;
import com.evletix.life.ehome.ui.sport.ActivityDetailActivity;
import com.evletix.life.ehome.util.Utils;

import java.util.List;

/**
 * 正在进行的乐跑活动列表（SportsActivityFragment）：主题、发起人（或机构）、时间、距离、
 * 人数、奖励积分；“参加”打开活动详情 ActivityDetailActivity（在那里加入）。
 */
public class SportsActivityAdapter extends BaseAdapter {
	/**
	 * May be null, which getCount turns into zero rows.
	 */
	private List<TpleRunActivity> list;
	private Context ctxt;

	public SportsActivityAdapter(Context ctxt, List<TpleRunActivity> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	/** 换成新的列表并刷新；null 当作空列表 */
	public void setData(List<TpleRunActivity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.sports_pk_item_layout, null);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_pk_title);
			viewHolder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_pk_author);
			viewHolder.tvData = (TextView) convertView.findViewById(R.id.tv_pk_data);
			viewHolder.tvDis = (TextView) convertView.findViewById(R.id.tv_pk_dis);
			viewHolder.tvPerpon = (TextView) convertView.findViewById(R.id.tv_pk_perpon);
			viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.tv_pk_points);
			viewHolder.btnStart = (TextView) convertView.findViewById(R.id.btn_start);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final TpleRunActivity activity = list.get(position);
		viewHolder.tvTitle.setText(activity.getSubject());
		// The organiser is the employee when present, otherwise the organisation, otherwise empty
		// text.
		String author = "";
		if (activity.getEmployee() != null) {
			author = activity.getEmployee().getName();
		} else if (activity.getOrg() != null) {
			author = activity.getOrg().getName();
		}
		viewHolder.tvAuthor.setText(author);
		viewHolder.tvData.setText(Utils.getDateToString2(activity.getTime()));
		// A null distance shows as 0公里; a distance of 5 shows as 5公里.
		viewHolder.tvDis.setText((activity.getDistance() == null ? "0" : activity.getDistance()) + "公里");
		// Current over maximum participants; 3 of 10 shows as 3/10.
		viewHolder.tvPerpon.setText(activity.getCurrEmpCount() + "/" + activity.getMaxEmpCount());
		viewHolder.tvPoints.setText((activity.getBonusPoints() == null ? 0 : activity.getBonusPoints()) + "积分");
		// Visibility and text are set on every bind, so a recycled row always shows the join
		// button.
		viewHolder.btnStart.setVisibility(View.VISIBLE);
		viewHolder.btnStart.setText("参加");
		// A new listener is made on each bind and captures this row's activity, so a recycled view
		// opens the activity it currently shows.
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctxt, ActivityDetailActivity.class);
				// The activity travels under the key tpleRunActivity; that key is the only link
				// between this row and the extras the detail screen receives.
				intent.putExtra("tpleRunActivity", activity);
				ctxt.startActivity(intent);
			}
		};
		viewHolder.btnStart.setOnClickListener(open);
		// The same listener on the whole row makes a tap anywhere on it open the detail.
		convertView.setOnClickListener(open);
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvAuthor, tvData, tvDis, tvPerpon, tvPoints, btnStart;
	}
}
