/*
 * Lists PK participants from a caller-supplied list, numbered from 1 in list order, with
 * organisation and department joined on one line. Each bind reads the logged-in user from the
 * TpDataCache singleton and compares employee ids. The current user's row shows 我 on the right and
 * a highlighted name, and every other row is reset to the normal colour.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;

import java.util.List;

/**
 * PK 详情（ActivityPKDetailActivity）的参与人列表：序号、姓名、机构和部门；自己那一行姓名标出。
 */
public class SportsPKDetailAdapter extends BaseAdapter {
	private List<TpleEmployee> list;
	private Context ctxt;

	public SportsPKDetailAdapter(Context ctxt, List<TpleEmployee> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	/** 换成新的列表并刷新；null 当作空列表 */
	public void setData(List<TpleEmployee> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.sport_main_rank_item_layout, null);
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_rank);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_rank_name);
			viewHolder.tvOrg = (TextView) convertView.findViewById(R.id.tv_rank_org);
			viewHolder.tvRight = (TextView) convertView.findViewById(R.id.tv_rank_steps);
			viewHolder.ivArr = (ImageView) convertView.findViewById(R.id.iv_arr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TpleEmployee employee = list.get(position);
		// The rank is position + 1, so the first entry shows 1.
		viewHolder.tvIndex.setText(String.valueOf(position + 1));
		viewHolder.tvName.setText(employee.getName());
		// Organisation and department are joined with a space and then trimmed: a null
		// organisation with department Sales gives Sales, and both missing give empty text.
		String org = employee.getOrganName() == null ? "" : employee.getOrganName();
		if (!TextUtils.isEmpty(employee.getDeptName())) {
			org = org + " " + employee.getDeptName();
		}
		viewHolder.tvOrg.setText(org.trim());
		// The arrow in the reused rank layout is hidden in this list.
		viewHolder.ivArr.setVisibility(View.GONE);

		LoginResponse user = TpDataCache.getDataCache().getUser();
		// This is false when nobody is logged in or either employee id is missing, so such rows
		// are drawn as someone else's.
		boolean me = user != null && user.getEmployee() != null
				&& employee.getEmployeeId() != null
				&& employee.getEmployeeId().equals(user.getEmployee().getEmployeeId());
		viewHolder.tvRight.setText(me ? "我" : "");
		// Both the text and the colour are set on every bind, so a recycled row never keeps
		// another row's highlight.
		viewHolder.tvName.setTextColor(ctxt.getResources().getColor(me ? R.color.color_FDAF00 : R.color.color_333333));
		return convertView;
	}

	class ViewHolder {
		TextView tvIndex, tvName, tvOrg, tvRight;
		ImageView ivArr;
	}
}
