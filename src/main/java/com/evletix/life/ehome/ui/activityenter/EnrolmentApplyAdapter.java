/*
 * Turns a list of TpleEnrolmentApply records into rows showing a running number, the applicant's
 * name and organisation, a formatted apply time and a round avatar. Callers replace the whole list
 * with setEnrolmentApplyData or append a page with loadMore. getView reads the record at the given
 * position and reuses row views through a ViewHolder kept in each view's tag.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EnrolmentApplyAdapter extends BaseAdapter {
	private Context ctxt;
	/**
	 * List for EnrolmentApply; every change is followed by notifyDataSetChanged().
	 */
	private List<TpleEnrolmentApply> enrolmentApplyList = new ArrayList<TpleEnrolmentApply>();

	public EnrolmentApplyAdapter(Context context) {
		this.ctxt = context;
	}

	@Override
	public int getCount() {
		return enrolmentApplyList.size();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return enrolmentApplyList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		TpleEnrolmentApply enrolmentApply = enrolmentApplyList.get(position);
		// A new row is inflated and its child views are looked up once; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_personnel_list, null);
			
			viewHolder.personnel_number =  (TextView) convertView.findViewById(R.id.personnel_number);
			viewHolder.iv =(ImageView)convertView.findViewById(R.id.iv_people_icon);
			viewHolder.personnel_name =  (TextView) convertView.findViewById(R.id.personnel_name);
			viewHolder.personnel_city = (TextView) convertView.findViewById(R.id.personnel_city);
			viewHolder.personnel_enterdate = (TextView) convertView.findViewById(R.id.personnel_enterdate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		//设置编号
		viewHolder.personnel_number.setText(position + 1 + "");
		//设置人员名称
		viewHolder.personnel_name.setText((enrolmentApply.getApplyEmp()).getName());

		//设置人员所属机构
		viewHolder.personnel_city.setText((enrolmentApply.getApplyEmp()).getOrganName());

		//设置报名日期
		SimpleDateFormat dateformat=new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		// The apply time is formatted with year, month and day markers, then the leading zeros of
		// month and day are dropped, so 年07月09日 becomes 年7月9日; a new formatter is built for each
		// row.
		String Applytime = dateformat.format(enrolmentApply.getApplyTime()).replace("年0","年").replace("月0","月");
		viewHolder.personnel_enterdate.setText(Applytime);
		
		//加载头像
        Glide.with(arg2.getContext()).load(enrolmentApply.getApplyEmp().getHeadPortrait())
        .bitmapTransform(new CropCircleTransformation(arg2.getContext()))
        .error(R.drawable.user_head).into(viewHolder.iv);
		
		return convertView;
	}

	/**
	 * Replaces the whole list with the given records, copying their elements into the adapter's
	 * own list rather than keeping the passed list.
	 */
	public void setEnrolmentApplyData(List<TpleEnrolmentApply> apersons) {
		enrolmentApplyList.clear();
		enrolmentApplyList.addAll(apersons);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends a further page; null or empty input leaves the list untouched and skips the refresh.
	 */
	public void loadMore(List<TpleEnrolmentApply> data) {
		if (data != null && !data.isEmpty()) {
			enrolmentApplyList.addAll(data);
			this.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Caches a row's child views so that getView does not search for them again when the row is
	 * reused.
	 */
	class ViewHolder {
		public TextView personnel_number;
		public TextView personnel_name; 
		public TextView personnel_city;
		public TextView personnel_enterdate;
		public ImageView iv;
	}
}
