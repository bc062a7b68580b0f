/*
 * Lists run records in one of two layouts chosen by type. Type 0 shows a run's distance, duration,
 * date and step count; any other value shows a step total with the points earned and the date they
 * were earned. setData replaces the list and type together, and loadMore appends a page in place.
 * The adapter is also the callback for a remote request: modifyRunActivityByStart remembers a
 * record and sends its id, then onSucceed opens SportingActivity for it, while onFailed shows the
 * server message in a toast.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.sport.SportingActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.util.Utils;

import java.util.List;

public class SportsRecordAdapter extends BaseAdapter implements
		TplRequest.RemoteCallListener {
	private List<TpleRunRecords> list;
	private Context ctxt;
	/**
	 * Record sent by the most recent modifyRunActivityByStart call; onSucceed reads it. A second
	 * call before the first response arrives replaces it.
	 */
	private TpleRunRecords runRecords;
	private int type;

	public SportsRecordAdapter(Context ctxt, List<TpleRunRecords> list, int type) {
		this.ctxt = ctxt;
		this.list = list;
		this.type = type;
	}

	/**
	 * Changing type changes how every row is laid out, since getView branches on it.
	 */
	public void setData(List<TpleRunRecords> list, int type) {
		this.type = type;
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the held list in place, so whatever list was passed to the constructor or setData
	 * must accept addAll. Null or empty pages are ignored and cause no redraw.
	 */
	public void loadMore(List<TpleRunRecords> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.sports_activity_item_layout, null);
			viewHolder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_run_date);
			viewHolder.tvDun = (TextView) convertView
					.findViewById(R.id.tv_run_dun);
			viewHolder.tvDis = (TextView) convertView
					.findViewById(R.id.tv_run_dis);
			viewHolder.tvPoints = (TextView) convertView
					.findViewById(R.id.tv_run_points);
			viewHolder.tv_pk_t = (TextView) convertView
					.findViewById(R.id.tv_pk_t);
			viewHolder.tv_run_dis_t = (TextView) convertView
					.findViewById(R.id.tv_run_dis_t);
			viewHolder.tv_run_date_d = (TextView) convertView
					.findViewById(R.id.tv_run_date_d);
			viewHolder.tv_run_points_t = (TextView) convertView
					.findViewById(R.id.tv_run_points_t);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets the visibility, labels and label colour of the shared views, so a
		// recycled row shows the right fields for the current type.
		if (type == 0) {
			viewHolder.tvDis.setVisibility(View.VISIBLE);
			viewHolder.tv_run_dis_t.setVisibility(View.VISIBLE);
			viewHolder.tv_pk_t.setText("运动用时:");
			viewHolder.tv_run_points_t.setText("运动步数:");
			viewHolder.tv_run_points_t.setTextColor(ctxt.getResources()
					.getColor(R.color.color_fdc109));
			viewHolder.tvDis.setText(list.get(position).getDistance() + "公里");
			// A null duration is treated as 0 seconds before TimeUtils formats it.
			viewHolder.tvDun.setText(""
					+ TimeUtils.getStrBySecond(list.get(position)
							.getRunDuration() == null ? 0 : list.get(position)
							.getRunDuration()));
			viewHolder.tvDate.setText(Utils.getDateToString2(list.get(position)
					.getRunTime()));
			if (list.get(position).getStepNumber() == null) {
				viewHolder.tvPoints.setText("0");
			} else {
				viewHolder.tvPoints.setText(list.get(position).getStepNumber()
						+ "");
			}
			viewHolder.tv_run_date_d.setVisibility(View.GONE);
		} else {
			viewHolder.tvDis.setVisibility(View.GONE);
			viewHolder.tv_run_dis_t.setVisibility(View.GONE);
			viewHolder.tv_pk_t.setText("共计步数:");
			viewHolder.tv_run_points_t.setText("获得积分:");
			viewHolder.tv_run_points_t.setTextColor(ctxt.getResources()
					.getColor(R.color.color_9F9F9F));
			viewHolder.tvDate.setText("积分获取日期");
			// The points shown are normal plus bonus, with a null part counted as 0; 20 normal and
			// a null bonus show 20, while 20 and 5 show 25.
			int point = 0;
			if (list.get(position).getNormalPoints() != null)
				point = list.get(position).getNormalPoints();
			if (list.get(position).getBonusPoints() != null)
				point += list.get(position).getBonusPoints();
			viewHolder.tvPoints.setText("" + point);
			viewHolder.tvDun.setText(""
					+ list.get(position).getStepNumber());
			viewHolder.tv_run_date_d.setVisibility(View.VISIBLE);
			viewHolder.tv_run_date_d.setText(Utils.getDateToString(list.get(
					position).getSdate()));
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tvDate;
		public TextView tvDun;
		public TextView tvDis;
		public TextView tvPoints;
		public TextView tv_pk_t;
		public TextView tv_run_date_d;
		public TextView tv_run_points_t;
		public TextView tv_run_dis_t;
	}

	/**
	 * Sends the record's id to the run service method named modifyRunActivityByStart. The request
	 * gets this adapter as its listener, so the result arrives in onSucceed or onFailed under that
	 * method name.
	 */
	public void modifyRunActivityByStart(TpleRunRecords runRecords) {
		this.runRecords = runRecords;
		StringRequest req = new StringRequest();
		req.setParam(runRecords.getRunRecordsId());
		TplRequest request = new TplRequest(
				ctxt,
				true,
				this,
				RemoteService.runService,
				"modifyRunActivityByStart",
				req);
		request.execute();
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		// Only this method name is handled. The sporting screen receives sport type 7, the
		// remembered record's id, and its run activity's distance as maxDistance.
		if ("modifyRunActivityByStart".equals(method)) {
			Intent intent = new Intent(ctxt, SportingActivity.class);
			intent.putExtra("sportType", 7);
			intent.putExtra("runRecords", runRecords.getRunRecordsId());
			intent.putExtra("maxDistance", runRecords.getRunActivity()
					.getDistance());
			ctxt.startActivity(intent);
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// For any failed method, shows the response message from the server for a long duration.
		Toast.makeText(ctxt, response.getRspMessage(), Toast.LENGTH_LONG)
				.show();
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}
}
