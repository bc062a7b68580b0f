package com.evletix.life.ehome.ui.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;

/**
 * Grid adapter over parallel title and image arrays; both must have the same length, since rows
 * index topImages by the position that getCount derives from topTitle.
 */
public class MyAdapterNew extends BaseAdapter {
	private final String[] topTitle;// 标题
	private final int[] topImages;// 图片id
	private String messNum;

	public MyAdapterNew(String[] topTitle, int[] topImages) {
		this.topTitle = topTitle;
		this.topImages = topImages;
	}

	@Override
	public int getCount() {
		return topTitle.length;
	}

	@Override
	public Object getItem(int position) {
		return topTitle[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		if (convertView == null) {
			viewHoder = new ViewHoder();
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_home_news, null, false);
			viewHoder.tv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHoder.tv_Num = (TextView) convertView.findViewById(R.id.tv_Num);
			viewHoder.iv = (ImageView) convertView.findViewById(R.id.iv_title);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		// Title and icon are set on every bind because recycled rows still hold the previous
		// position's values.
		viewHoder.tv.setText(topTitle[position]);
		viewHoder.iv.setImageResource(topImages[position]);
		// Only the row at currentPos touches the badge; other rows keep whatever visibility the
		// layout or a recycled view left on tv_Num.
		if (position == currentPos) {
			// A null messNum passes both checks and makes the badge visible with empty text; only
			// "" and "0" hide it.
			if (!"".equals(messNum) && !"0".equals(messNum)) {
				viewHoder.tv_Num.setVisibility(View.VISIBLE);
				viewHoder.tv_Num.setText(messNum);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
				// shift.
				viewHoder.tv_Num.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * -1 matches no position, so no badge is drawn until setShowMessNum is called.
	 */
	private int currentPos = -1;

	/**
	 * Only one row can show a count; a later call moves the badge and replaces the text.
	 */
	public void setShowMessNum(int position, String message) {
		this.messNum = message;
		this.currentPos = position;
		notifyDataSetChanged();
	}

	class ViewHoder {
		TextView tv;
		TextView tv_Num;
		ImageView iv;
	}
}
