/*
 * Supplies grid cells from a title array and a matching icon array, reusing inflated item views
 * through a holder kept in each view's tag. A count badge is hidden on every bind. It is shown
 * again only for a last item titled 福利包 or for the position set through setShowMessNum, using the
 * shared messNum text, and "" or "0" keeps it hidden. Both setters refresh the bound views.
 */
package com.evletix.life.ehome.ui.more;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class MyAdapter extends BaseAdapter {
	
	private final String[] topTitle;
	private final int[] topImages;
	private String messNum;
	/**
	 * With -1 no position matches, so only the title-based badge rule applies until
	 * setShowMessNum(int, String) is called.
	 */
	private int currentPos = -1;

	public MyAdapter(String[] topTitle, int[] topImages) {
		super();
		this.topTitle = topTitle;
		this.topImages = topImages;
	}

	@Override
	public int getCount() {
		// The title array sets the count, so topImages must be at least as long or getView fails
		// with an index error.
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
		ViewHoder vh;
		// A new view is inflated only when there is none to reuse. The holder stored in its tag
		// spares recycled cells the findViewById lookups.
		if (convertView == null) {
			vh = new ViewHoder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_home, null, false);
			vh.tv = (TextView) convertView.findViewById(R.id.tv_title);
			vh.tv_Num = (TextView) convertView.findViewById(R.id.tv_Num);
			vh.iv = (ImageView) convertView.findViewById(R.id.iv_title);
			convertView.setTag(vh);
		} else {
			vh = (ViewHoder) convertView.getTag();
		}
		vh.tv.setText(topTitle[position]);
		vh.iv.setImageResource(topImages[position]);
		vh.tv_Num.setVisibility(View.GONE);
		
		if ((position  == getCount()-1) & "福利包".equals(topTitle[position])) {
			if ("".equals(messNum) || "0".equals(messNum)) {
				vh.tv_Num.setVisibility(View.GONE);
			}else {
				vh.tv_Num.setVisibility(View.VISIBLE);
				vh.tv_Num.setText(messNum);
			}
		}
		// tv_Num is hidden first for every row, so a recycled view only shows the badge its
		// current position calls for.
		if (position == currentPos) {
			if ("".equals(messNum) || "0".equals(messNum)) {
				vh.tv_Num.setVisibility(View.GONE);
			}else {
				vh.tv_Num.setVisibility(View.VISIBLE);
				vh.tv_Num.setText(messNum);
			}
		}
		
		return convertView;
	}

	class ViewHoder {
		TextView tv,tv_Num;
		ImageView iv;

	}
	
	
	
	public void  setShowMessNum(String num){
		messNum = num;
		MyAdapter.this.notifyDataSetChanged();
	}
	/**
	 * messNum is a single shared value, so this call also changes the text used by the last-item
	 * badge rule.
	 */
	public void  setShowMessNum(int position,String num){
		messNum = num;
		currentPos = position;
		MyAdapter.this.notifyDataSetChanged();
	}

}
