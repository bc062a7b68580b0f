/*
 * Lists area maps as rows, each showing the "organname" value and a check icon. A row shows as
 * checked when its position is a key in the `checkedAreas` map passed in by `update`. Rows are
 * reused through a `ViewHolder` kept as the view's tag.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostAreaAdapter extends BaseAdapter {
	private Context ctx;
	private List<Map<String,String>> areas = new ArrayList<Map<String,String>>();
	/**
	 * The caller's map instance, not a copy, so the caller's later changes appear on the next
	 * redraw. While null, no row is checked.
	 */
	private Map<Integer,Map<String, String>> checkedAreas;

	public PostAreaAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return areas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		String organName = areas.get(position).get("organname");
		
		ViewHolder v;
		if (convertView == null) {
			v = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_post_area, null);
			v.iAreaText = (TextView) convertView.findViewById(R.id.iAreaText);
			v.iCheckImage = (ImageView) convertView.findViewById(R.id.iCheckImage);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		v.iAreaText.setText(organName);
		// A null map or a missing key both draw the unchecked icon.
		if(checkedAreas != null && checkedAreas.containsKey(position)){
			v.iCheckImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.gl_checked));
		}else{
			v.iCheckImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.gl_check));
		}
		return convertView;
	}

	public void update(List<Map<String,String>> area,Map<Integer,Map<String, String>> checkedAreas) {
		this.areas.clear();
		// The area list is copied, but the checked map passed in is kept by reference.
		this.areas.addAll(area);
		this.checkedAreas = checkedAreas;
		notifyDataSetChanged();
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	class ViewHolder {
		public TextView iAreaText;
		public ImageView iCheckImage;
	}

}
