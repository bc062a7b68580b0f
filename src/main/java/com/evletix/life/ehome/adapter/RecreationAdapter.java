/*
 * Shows recreation entries as rows with a cover image loaded through Universal Image Loader, a
 * content text and a status badge. setMessageData replaces the items with a copy of the given
 * list, loadMore appends a page, and both refresh the list.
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
import com.evletix.life.ehome.pojo.Recreation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RecreationAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter: items are copied in rather than the caller's list being kept.
	 */
	private List<Recreation> recreations = new ArrayList<Recreation>();
	private Context ctxt;

	class ViewHolder {
		public ImageView iCoverImage;
		public TextView iContentText;
		public ImageView iStatusImage;
	}

	public RecreationAdapter(Context ctxt) {
		this.ctxt = ctxt;
	}

	public int getCount() {
		return recreations.size();
	}

	public Object getItem(int position) {
		return recreations.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Recreation model = recreations.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.recreation_item_layout, null);
			viewHolder.iCoverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
			viewHolder.iContentText = (TextView) convertView.findViewById(R.id.tx_content);
			viewHolder.iStatusImage = (ImageView) convertView.findViewById(R.id.iv_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Loads model.image into the cover view in the background through the shared ImageLoader
		// instance.
		ImageLoader.getInstance().displayImage(model.image, viewHolder.iCoverImage);
		viewHolder.iContentText.setText(model.content);
		// Status 0 shows jxz, 1 shows yjs, and any other value, including negatives, shows wks.
		if (model.status == 0) {
			viewHolder.iStatusImage.setImageResource(R.drawable.jxz);
		} else if (model.status == 1) {
			viewHolder.iStatusImage.setImageResource(R.drawable.yjs);
		} else {
			viewHolder.iStatusImage.setImageResource(R.drawable.wks);
		}
		return convertView;
	}

	/**
	 * Clears the list and copies in the given items, so the adapter keeps its own list. A null
	 * argument throws on addAll.
	 */
	public void setMessageData(List<Recreation> recreations) {
		this.recreations.clear();
		this.recreations.addAll(recreations);
		this.notifyDataSetChanged();
	}

	public void loadMore(List<Recreation> data) {
		// A null or empty page is ignored with no refresh, so only real additions redraw the list.
		if (data == null || data.isEmpty()) {
			return;
		}
		recreations.addAll(data);
		this.notifyDataSetChanged();
	}

}
