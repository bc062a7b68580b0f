/*
 * Shows registered members from an internal list that setMessageData replaces and loadMore
 * extends, and each of these refreshes through notifyDataSetChanged. getView reuses row views
 * through a ViewHolder kept in the view tag and fills the avatar, name and area straight from the
 * member's fields.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.RecreationMember;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文体活动已报名人员列表：头像、姓名、部门。
 */
public class RecreationMemberAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter; callers' lists are copied into it, never kept.
	 */
	private List<RecreationMember> members = new ArrayList<RecreationMember>();
	private Context ctxt;

	class ViewHolder {
		public ImageView iAvatar;
		public TextView iName;
		public TextView iArea;
	}

	public RecreationMemberAdapter(Context ctxt) {
		this.ctxt = ctxt;
	}

	public int getCount() {
		return members.size();
	}

	public Object getItem(int position) {
		return members.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecreationMember member = members.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.recreation_member_item_layout, parent, false);
			viewHolder.iAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.iName = (TextView) convertView.findViewById(R.id.tx_name);
			viewHolder.iArea = (TextView) convertView.findViewById(R.id.tx_area);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The avatar address goes to the shared ImageLoader, which sets the picture on this row's
		// ImageView.
		ImageLoader.getInstance().displayImage(member.avatar, viewHolder.iAvatar);
		viewHolder.iName.setText(member.name);
		viewHolder.iArea.setText(member.area);
		return convertView;
	}

	/**
	 * 用新的一页替换全部数据。
	 */
	public void setMessageData(List<RecreationMember> members) {
		// Cleared first, so a null argument leaves the list empty and the refresh shows no rows.
		this.members.clear();
		if (members != null) {
			this.members.addAll(members);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * 追加一页；空页不刷新。
	 */
	public void loadMore(List<RecreationMember> data) {
		// A null or empty page returns before notifyDataSetChanged, so nothing is redrawn.
		if (data == null || data.isEmpty()) {
			return;
		}
		members.addAll(data);
		this.notifyDataSetChanged();
	}
}
