/*
 * Binds a list of quiz records to list rows for display. getView reuses a recycled row through the
 * viewHolder kept in its tag, or inflates a new row and caches its TextViews there. It then fills
 * in the subject, the status badge, the organisation, an optional points block and one of two time
 * strings. update replaces the contents of the same list object the adapter was built with and
 * then asks the list view to redraw. StringPattern is a standalone helper for reformatting a date
 * string and is not used by the binding path.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleQuiz;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuizPaperAdapter extends BaseAdapter {

	/**
	 * Context used only to inflate rows.
	 */
	private Context ctx;
	/**
	 * The caller's list, kept by reference: update and any outside change to it alter what the
	 * adapter shows.
	 */
	private List<TpleQuiz> list;

	public QuizPaperAdapter(FragmentActivity fragmentActivity,
			List<TpleQuiz> list) {
		this.ctx = fragmentActivity;
		this.list = list;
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
		viewHolder vHolder;

		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views are looked up once; a recycled row gets its views back from the tag instead.
		if (convertView == null) {
			vHolder = new viewHolder();
			convertView = View.inflate(ctx, R.layout.quiz_papger_item, null);

			vHolder.pollPaperSubject = (TextView) convertView
					.findViewById(R.id.poll_tv_poll_title);

			vHolder.pollPaperStatus = (TextView) convertView
					.findViewById(R.id.poll_tv_pollstatus);

			vHolder.pollPaperFromcompany = (TextView) convertView
					.findViewById(R.id.poll_tv_poll_fromcompany);

			vHolder.pollPaperEndtime = (TextView) convertView
					.findViewById(R.id.tv_isshow_endtiem);

			vHolder.pollPaperIntegration = (TextView) convertView
					.findViewById(R.id.tv_poll_paper_integral);

			vHolder.pollIntegrationTitle = (TextView) convertView
					.findViewById(R.id.tv_integral_title);
			
			vHolder.line = convertView.findViewById(R.id.line);

			convertView.setTag(vHolder);
		} else {
			vHolder = (viewHolder) convertView.getTag();
		}

		TpleQuiz tpleQuiz = list.get(position);

		vHolder.pollPaperSubject.setText(tpleQuiz.getSubject());

		// The status must be a numeric string. Codes 0 to 3 each set their own label, text colour
		// and badge background; any other code leaves the badge as a recycled row last drew it.
		switch (Integer.parseInt(tpleQuiz.getStatus())) {
		case 0:
			vHolder.pollPaperStatus.setText("待答题");
			vHolder.pollPaperStatus.setTextColor(Color.RED);
			vHolder.pollPaperStatus.setBackgroundResource(R.drawable.quiz_shape_select);
			break;
		case 1:
			vHolder.pollPaperStatus.setText("进行中");
			vHolder.pollPaperStatus.setTextColor(Color.parseColor("#31DB4D"));
			vHolder.pollPaperStatus.setBackgroundResource(R.drawable.shape_quiz_running);
			break;
		case 2:
			vHolder.pollPaperStatus.setText("已完成");
			vHolder.pollPaperStatus.setTextColor(Color.parseColor("#F9C650"));
			vHolder.pollPaperStatus.setBackgroundResource(R.drawable.shape_quiz_compared);
			break;
		case 3:
			vHolder.pollPaperStatus.setText("已结束");
			vHolder.pollPaperStatus.setTextColor(Color.parseColor("#B1B1B1"));
			vHolder.pollPaperStatus.setBackgroundResource(R.drawable.shape_quiz_end);
			break;
		}

		vHolder.pollPaperFromcompany.setText(list.get(position).getOrganName());

		// If points is null or empty, the value, its title and the divider line are all hidden.
		// Otherwise all three are shown, with the value written as a space, the number and the
		// points suffix, for example " 20积分".
		if (!TextUtils.isEmpty(list.get(position).getPoints())) {
			vHolder.pollPaperIntegration.setText(" " + list.get(position).getPoints() + "积分");
			vHolder.pollPaperIntegration.setVisibility(View.VISIBLE);
			vHolder.pollIntegrationTitle.setVisibility(View.VISIBLE);
			vHolder.line.setVisibility(View.VISIBLE);
		} else {
			vHolder.pollPaperIntegration.setVisibility(View.GONE);
			vHolder.line.setVisibility(View.GONE);
			vHolder.pollIntegrationTitle.setVisibility(View.GONE);
		}

		// Status "2" shows the submit time; every other status shows the end time in the same
		// view.
		if (list.get(position).getStatus().equals("2")) {
			vHolder.pollPaperEndtime.setText(list.get(position).getSubmitTime());
		} else {
			vHolder.pollPaperEndtime.setText(list.get(position).getEndTime());
		}
		
		return convertView;

	}

	/**
	 * Empties the adapter's own list and refills it from questionList, so the list object passed
	 * to the constructor changes too, then triggers a redraw.
	 */
	public void update(List<TpleQuiz> questionList) {
		list.clear();
		list.addAll(questionList);
		this.notifyDataSetChanged();
	}

	public int getListSize() {
		return list.size();
	}

	/**
	 * Holds the views found in one inflated row so that rebinding a recycled row needs no
	 * findViewById calls.
	 */
	static class viewHolder {
		TextView pollPaperSubject;
		TextView pollPaperStatus;
		TextView pollPaperFromcompany;
		TextView pollPaperEndtime;
		TextView pollPaperIntegration;
		TextView pollIntegrationTitle;
		View line;
	}

	/**
	 * Returns "" when any argument is null. Otherwise it parses date with oldPattern and formats
	 * the result with newPattern, for example from "yyyy-MM-dd HH:mm:ss" to "MM-dd". A parse error
	 * is only printed.
	 */
	public final String StringPattern(String date, String oldPattern,
			String newPattern) {
		if (date == null || oldPattern == null || newPattern == null)
			return "";
		SimpleDateFormat sdf1 = new SimpleDateFormat(oldPattern);
		SimpleDateFormat sdf2 = new SimpleDateFormat(newPattern);
		Date d = null;
		try {
			d = sdf1.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdf2.format(d);
	}

}
