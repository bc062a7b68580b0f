/*
 * Lists team step totals as ranked rows, each with a coloured bar whose width is scaled against a
 * maximum step count. setData supplies the list and the maximum together and redraws. Bar width is
 * set in a one-off pre-draw listener, because the row's measured width is known only after layout.
 * The top row swaps its number for a badge; each of the first five positions has its own bar
 * colour, and later rows share one.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TeamPkItems;

import java.util.ArrayList;
import java.util.List;

public class SportsTeanPkAdapter extends BaseAdapter {
	private List<TeamPkItems> list = new ArrayList<TeamPkItems>();
	private Context ctxt;
	/**
	 * Largest step count, used to scale the bars. It starts at 0 and should arrive through setData
	 * along with the list.
	 */
	int max = 0;
	public SportsTeanPkAdapter(Context ctxt) {
		this.ctxt = ctxt;
	}

	public void setData(List<TeamPkItems> list, int max) {

		this.list = list;
		this.max = max;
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
					R.layout.sport_team_pk_item_layout, null);
			viewHolder.tv_team = (TextView) convertView
					.findViewById(R.id.tv_team);
			viewHolder.tv_steps = (TextView) convertView
					.findViewById(R.id.tv_steps);
			viewHolder.tv_rank = (TextView) convertView
					.findViewById(R.id.tv_rank);
			// The bar is a plain View: its width and background colour are what form it.
			viewHolder.pb_progressbar = convertView
					.findViewById(R.id.progressbar);
			viewHolder.ll = (LinearLayout) convertView
					.findViewById(R.id.ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_team.setText(list.get(position).getTeamName());
		viewHolder.tv_steps.setText("" + list.get(position).getSteps());
		viewHolder.tv_rank.setText("" + (position + 1));
		// A listener is added on every bind, recycled rows included, and each one removes itself
		// after its first run.
		ViewTreeObserver vto = viewHolder.ll.getViewTreeObserver();
		final ViewHolder holder = viewHolder;
		// scale the bar width to the row width relative to the maximum steps
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Once is enough: the new width would otherwise ask for a layout, and so a pre-draw, again.
				holder.ll.getViewTreeObserver().removeOnPreDrawListener(this);
				int width = holder.ll.getMeasuredWidth();
				// x is steps per pixel plus one, so max / x never exceeds the row width. With max
				// 10000 and width 600, x = 16 + 1 = 17, and 10000 steps become 588 pixels.
				int x = max / width + 1;
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.pb_progressbar
						.getLayoutParams();
				// The bar width is this team's steps divided by x; for example, 5000 steps at x =
				// 17 give 294 pixels.
				linearParams.width = list.get(position).getSteps()/x;
				holder.pb_progressbar.setLayoutParams(linearParams);
				// Returning true lets the current frame go ahead and draw.
				return true;
			}
		});
		// Position 0 blanks the rank text and shows a badge background. Other positions clear the
		// background so that a recycled first row loses its badge; their rank text was already
		// reset above.
		switch (position) {
		case 0:
			viewHolder.tv_rank.setText("");
			viewHolder.tv_rank.setBackgroundResource(R.drawable.team_pk_1);
			viewHolder.pb_progressbar.setBackgroundColor(Color.parseColor("#48CFC4"));
			break;
		case 1:
			viewHolder.tv_rank.setBackgroundResource(0);
			viewHolder.pb_progressbar.setBackgroundColor(Color.parseColor("#FFAC44"));
			break;
		case 2:
			viewHolder.tv_rank.setBackgroundResource(0);
			viewHolder.pb_progressbar.setBackgroundColor(Color.parseColor("#EE694A"));
			break;
		case 3:
			viewHolder.tv_rank.setBackgroundResource(0);
			viewHolder.pb_progressbar.setBackgroundColor(Color.parseColor("#F74C81"));
			break;
		case 4:
			viewHolder.tv_rank.setBackgroundResource(0);
			viewHolder.pb_progressbar.setBackgroundColor(Color.parseColor("#7A70FF"));
			break;
		default:
			viewHolder.tv_rank.setBackgroundResource(0);
			viewHolder.pb_progressbar.setBackgroundColor(Color.parseColor("#FDC106"));
			break;

		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout ll;
		public View pb_progressbar;
		public TextView tv_team;
		public TextView tv_steps;
		public TextView tv_rank;
	}
}
