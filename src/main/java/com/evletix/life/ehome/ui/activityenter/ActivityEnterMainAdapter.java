/*
 * Feeds a list widget with one row per enrolment apply record, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView takes one of two paths based on the record's apply
 * status. Status 0 uses the not-yet-signed-up images and shows head counts only after the apply
 * start time has passed. Any other status, null included, shows head counts at once with the
 * signed-up images. In both paths an isContribute value of "1" swaps the time and location labels
 * for pledge counts, and the shared enterCode field, set through setEnterCode, can then hide the
 * head count row.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.util.TimeUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 活动报名列表的适配器
 */
public class ActivityEnterMainAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Held by reference rather than copied, so updateSize clears and refills the caller's own
	 * list; it must therefore be mutable.
	 */
	private List<TpleEnrolmentApply> datas;
	//列表类型标识，为1时隐藏报名人数
	private int enterCode;
	/**
	 * enterCode keeps its default of 0 until setEnterCode is called, so rows show head counts
	 * unless told otherwise.
	 */
	public ActivityEnterMainAdapter(List<TpleEnrolmentApply> datas, Context ctx) {
		super();
		this.datas = datas;
		this.ctx = ctx;
	}


	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the record, so callers needing the data
		// must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// children looked up once; recycled rows reuse the cached holder and skip every
		// findViewById.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(),R.layout.activity_enter_maincampaign_item, null);
			holder = new ViewHolder();
			holder.activity_enter_subject = (TextView) convertView.findViewById(R.id.activity_enter_name_tv);//活动主题
			holder.location = (TextView) convertView.findViewById(R.id.activity_enter_location);//地点或认捐标签
			holder.activity_center_listitem_holdtime_tvbum=(TextView) convertView.findViewById(R.id.activity_center_listitem_holdtime_tvbum);//时间或认捐数量标签
			holder.activity_enter_status = (ImageView) convertView.findViewById(R.id.activity_enter_item_status_iv);//报名状态的标识
			holder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);//灰色蒙板
			// Set only at inflation; because rows are recycled, the overlay keeps this 0.3 alpha
			// for every later item shown in the row.
			holder.iv_bg.setAlpha(0.3f);

			holder.activity_enter_time = (TextView) convertView.findViewById(R.id.activity_center_listitem_holdtime_tv);//活动时间
			holder.activity_enter_location = (TextView) convertView.findViewById(R.id.activity_enter_location_tv);//活动地点
			holder.activity_enter_holdtime = (TextView) convertView.findViewById(R.id.activity_center_timeorpersonnumber_tv);//活动的报名人数
			holder.tv_baoming_people=(TextView) convertView.findViewById(R.id.tv_baoming_people);//报名人数
			holder.tv_baoming_time = (TextView) convertView.findViewById(R.id.baoming_time);//尚未开始
			holder.tv_baoming_start_time = (TextView) convertView.findViewById(R.id.baoming_start_time);//报名开始时间


			holder.iv_enter_active = (ImageView) convertView.findViewById(R.id.iv_enter_active);//活动图片
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//Apply中的活动详情做判断，走我的报名和活动详情
		//我的报名的列表信息
		if (datas.get(position).getApplyStatus() != null && datas.get(position).getApplyStatus() == 0) {
			TpleEnrolmentApply infoOut = datas.get(position);
			// info is dereferenced below without a null check, so every record is expected to
			// carry its enrolment.
			final TpleEnrolmentInfo info = infoOut.getEnrolment();
			/**
			 *   图片设置
			 */
			String imgagePath = info.getImgagePath();
			// If the image path fails to load, default_img is shown instead, so a recycled row
			// never keeps the previous item's picture.
			Glide.with(parent.getContext()).load(imgagePath).error(R.drawable.default_img).into(holder.iv_enter_active);
			holder.activity_enter_subject.setTextColor(Color.parseColor("#333333"));

			/**
			 *  设置活动主题的标题
			 */
			holder.activity_enter_subject.setText(info.getSubject());
			/**
			 *  解析开始时间和结束时间
			 */
			String startTime = info.getStartTime().replace("年0","年").replace("月0","月");//起始时间
			// Takes the first five characters, which for a four-digit year is the year plus its 年
			// suffix; a start time shorter than five characters would throw here.
			String startyear =  startTime.substring(0,5);//开始时间的年份字段
			info.getEndTime().replace("年0","年").replace("月0","月").replace(startyear, "");//结束时间


			/**
			 * 设置活动已有人数的解析，和时间的分开
			 */
			TpleEnrolmentInfo enData = datas.get(position).getEnrolment();
			// The constant goes first in equals so a null isContribute falls to the
			// regular-activity branch instead of throwing.
			if("1".equals(enData.getIsContribute())) {
				// For example, contributeNum 3 and maxContributeNum 10 give "3/10份".
				holder.activity_enter_time.setText(enData.getContributeNum() + "/" + enData.getMaxContributeNum() + "份");
				holder.activity_center_listitem_holdtime_tvbum.setText("认捐数量：");
				holder.activity_enter_location.setText(infoOut.getField1()+"份");
				holder.location.setText("我的认捐：");
				holder.tv_baoming_people.setText(" 认捐人数：");
				// Both branches set every label and the status image, so a recycled row never
				// shows text or icons left over from a different kind of item.
				holder.activity_enter_status.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.no_sign_up_2x));
			}else {
				holder.activity_enter_time.setText("" + startTime);
				holder.activity_enter_location.setText(info.getEnrolmentLocation());
				holder.activity_center_listitem_holdtime_tvbum.setText("开始时间：");
				holder.location.setText("活动地点：");
				holder.tv_baoming_people.setText(" 报名人数：");
				holder.activity_enter_status.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.no_sign_up));
			}
			/**
			 * 设置活动的报名人数
			 */
			try {
				// The parse runs before the emptiness check on the next line; if it throws
				// ParseException, the whole count block is skipped and the count views keep
				// whatever the recycled row last showed.
				long getDatetamp = TimeUtils.dateToStamp(datas.get(position).getEnrolment().getApplyStartTime());
				// Counts appear only when an apply start time exists and is earlier than now;
				// otherwise the else branch shows when applying will start.
				if (!TextUtils.isEmpty(datas.get(position).getEnrolment().getApplyStartTime()) && new Date(System.currentTimeMillis()).getTime() > getDatetamp) {
					// showCount 0 means counts are hidden, so the label and start-time views are
					// removed and the count text is blanked.
					if (datas.get(position).getEnrolment().getShowCount() != null && datas.get(position).getEnrolment().getShowCount() == 0) {
						holder.tv_baoming_people.setVisibility(View.GONE);
						holder.activity_enter_holdtime.setText("");
						holder.tv_baoming_time.setVisibility(View.GONE);
						holder.tv_baoming_start_time.setVisibility(View.GONE);

					} else if (datas.get(position).getEnrolment().getEmpMaxCount() != null && datas.get(position).getEnrolment().getEmpMaxCount() != 0 && datas.get(position).getEnrolment().getEmpMaxCount().equals(datas.get(position).getEnrolment().getEmpCurrCount())) {
						holder.tv_baoming_people.setVisibility(View.VISIBLE);
						holder.activity_enter_holdtime.setVisibility(View.VISIBLE);
						holder.tv_baoming_time.setVisibility(View.GONE);
						holder.tv_baoming_start_time.setVisibility(View.GONE);
						holder.activity_enter_holdtime.setText("" + datas.get(position).getEnrolment().getEmpCurrCount() + "/" + datas.get(position).getEnrolment().getEmpMaxCount() + "(名额已满)");


					} else if (datas.get(position).getEnrolment().getEmpMaxCount() != null && datas.get(position).getEnrolment().getEmpMaxCount() != 0) {
						holder.tv_baoming_people.setVisibility(View.VISIBLE);
						holder.activity_enter_holdtime.setVisibility(View.VISIBLE);
						holder.tv_baoming_time.setVisibility(View.GONE);
						holder.tv_baoming_start_time.setVisibility(View.GONE);
						holder.activity_enter_holdtime.setText("" + datas.get(position).getEnrolment().getEmpCurrCount() + "/" + datas.get(position).getEnrolment().getEmpMaxCount());

					} else {
						holder.tv_baoming_people.setVisibility(View.VISIBLE);
						holder.activity_enter_holdtime.setVisibility(View.VISIBLE);
						holder.tv_baoming_time.setVisibility(View.GONE);
						holder.tv_baoming_start_time.setVisibility(View.GONE);
						holder.activity_enter_holdtime.setText("" + datas.get(position).getEnrolment().getEmpCurrCount());
					}
				} else {
					// Stripping 年0 and 月0 removes zero padding, so "年05月" becomes "年5月" before
					// display.
					String applyStartTime = info.getApplyStartTime().replace("年0","年").replace("月0","月");

					holder.tv_baoming_people.setVisibility(View.GONE);
					holder.activity_enter_holdtime.setText("");
					holder.tv_baoming_time.setVisibility(View.VISIBLE);
					holder.tv_baoming_start_time.setVisibility(View.VISIBLE);
					holder.tv_baoming_start_time.setText( applyStartTime+"");
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}

			//其他活动列表信息
		} else {
			// Reached for any status other than 0, including a null status.
			TpleEnrolmentApply infoOut = datas.get(position);
			final TpleEnrolmentInfo info = infoOut.getEnrolment();
			/**
			 *  图片设置
			 */
			String imgagePath = info.getImgagePath();
			Glide.with(parent.getContext()).load(imgagePath).error(R.drawable.default_img).into(holder.iv_enter_active);
			holder.activity_enter_subject.setTextColor(Color.parseColor("#333333"));

			/**
			 * 设置活动主题的标题
			 */
			holder.activity_enter_subject.setText(info.getSubject());
			/**
			 * 解析开始时间和结束时间
			 */
			String startTime = info.getStartTime().replace("年0","年").replace("月0","月");//起始时间
			String startyear =  startTime.substring(0,5);//开始时间的年份字段
			info.getEndTime().replace("年0","年").replace("月0","月").replace(startyear, "");//结束时间
			/**
			 *  设置活动已有人数的解析，和时间的分开
			 */
			TpleEnrolmentInfo enData = datas.get(position).getEnrolment();
			if("1".equals(datas.get(position).getEnrolment().getIsContribute())) {
				holder.activity_enter_time.setText(enData.getContributeNum() + "/" + enData.getMaxContributeNum()+"份");
				holder.activity_center_listitem_holdtime_tvbum.setText("认捐数量：");
				holder.activity_enter_location.setText(infoOut.getField1());
				holder.location.setText("我的认捐：");
				holder.tv_baoming_people.setText(" 认捐人数：");
				holder.activity_enter_status.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.sign_up_2x));
			}else {
				holder.activity_enter_location.setText(info.getEnrolmentLocation());
				holder.activity_center_listitem_holdtime_tvbum.setText("开始时间：");
				holder.location.setText("活动地点：");
				holder.tv_baoming_people.setText(" 报名人数：");
				holder.activity_enter_time.setText("" + startTime);
				holder.activity_enter_status.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.sign_up));
			}

			//不显示人数时隐藏报名信息
			if (info.getShowCount() != null && info.getShowCount() == 0) {
				holder.tv_baoming_people.setVisibility(View.GONE);
				holder.activity_enter_holdtime.setText("");
				holder.tv_baoming_time.setVisibility(View.GONE);
				holder.tv_baoming_start_time.setVisibility(View.GONE);
			}else if (info.getEmpMaxCount() != null && info.getEmpMaxCount()!= 0 &&info.getEmpMaxCount().equals(info.getEmpCurrCount())){
				holder.tv_baoming_people.setVisibility(View.VISIBLE);
				holder.tv_baoming_time.setVisibility(View.GONE);
				holder.tv_baoming_start_time.setVisibility(View.GONE);
				// Same full test as the status-0 path: a non-zero limit equal to the current count
				// adds the full marker.
				holder.activity_enter_holdtime.setText( info.getEmpCurrCount() + "/" + info.getEmpMaxCount()+"(名额已满)");
			}else if (info.getEmpMaxCount() != null && info.getEmpMaxCount()!= 0){
				holder.tv_baoming_people.setVisibility(View.VISIBLE);
				holder.tv_baoming_time.setVisibility(View.GONE);
				holder.tv_baoming_start_time.setVisibility(View.GONE);
				holder.activity_enter_holdtime.setText( info.getEmpCurrCount()+ "/" + info.getEmpMaxCount());
			}else {
				holder.tv_baoming_people.setVisibility(View.VISIBLE);
				holder.tv_baoming_time.setVisibility(View.GONE);
				holder.tv_baoming_start_time.setVisibility(View.GONE);
				holder.activity_enter_holdtime.setText(""+ info.getEmpCurrCount() );
			}

		}
		//列表类型为1时隐藏报名人数
		if(enterCode==1) {
			holder.tv_baoming_people.setVisibility(View.GONE);
			holder.activity_enter_holdtime.setVisibility(View.GONE);
		}
		return convertView;
	};
	/**
	 * Holds one row's child views so getView can rebind data without repeated lookups; an instance
	 * lives in the row's tag.
	 */
	public class ViewHolder {
		TextView activity_center_listitem_holdtime_tvbum; //时间或认捐数量标签
		ImageView activity_enter_status;
		TextView activity_enter_subject;
		TextView activity_enter_location; //活动地点
		TextView activity_enter_time;  //活动时间
		TextView activity_enter_holdtime;  //报名人数
		TextView tv_baoming_people;   //报名人数标签

		TextView tv_baoming_time;   //报名时间

		TextView tv_baoming_start_time;   //报名开始时间
		public ImageView iv_bg;   //背景涂层
		ImageView iv_enter_active;  //活动图片
		TextView location; //地点或认捐标签
	}
	/**
	 *
	 *@Description 设置列表类型标识
	 */
	public void setEnterCode(int enterCode) {
		this.enterCode = enterCode;
	}
	public int getEnterCode(){
		return enterCode;
	}
	//返回Adapter中的size
	public int getAdapterSize(){
		// Returns the same value as getCount.
		return datas.size();
	}
	//刷新Adapter中的数据
	public void updateSize(List<TpleEnrolmentApply> list){
		// Clearing runs first, so passing the very list this adapter holds would empty it before
		// addAll copies anything.
		datas.clear();
		datas.addAll(list);
		// Makes the list widget call getView again for the new contents.
		notifyDataSetChanged();
	}
}
