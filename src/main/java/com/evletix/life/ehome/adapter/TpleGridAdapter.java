/*
 * Shows a grid of items, each with a name, a point value and a small image loaded from a path
 * through the shared ImageLoader. Items are copied into the adapter's own list by the constructor
 * and by setData. Rows are recycled through a ViewHolder kept in each view's tag.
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
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.util.ImageOptionUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TpleGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter owns this list and never stores the caller's list, so later changes to the
	 * caller's list reach the grid only when they are passed in again.
	 */
	private List<TpleItems> list=new ArrayList<TpleItems>();
	public TpleGridAdapter(Context context, List<TpleItems> list) {
		this.mContext = context;
        if(list!=null&&!list.isEmpty()){
        	this.list.addAll(list);
        	this.notifyDataSetChanged();
        }
	}
/**
 * Appends rather than replaces, so calling it twice with the same three items gives six rows. Null
 * or empty input changes nothing and fires no refresh.
 */
public void setData(ArrayList<TpleItems> list) {
		if(list!=null&&!list.isEmpty()){
			this.list.addAll(list);
			this.notifyDataSetChanged();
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
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        // Only a freshly inflated view looks up its child views; a recycled view reuses the holder
        // saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tplelist_layout, null);
            holder.tvItemsName = (TextView) convertView.findViewById(R.id.tv_items_name);
            holder.tvItemsNum = (TextView) convertView.findViewById(R.id.tv_items_num);
            holder.itemsSmallImg = (ImageView) convertView.findViewById(R.id.iv_items_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvItemsName.setText(list.get(position).getItemsName());
        // Prefixing with an empty string turns the point value into text before it reaches
        // setText.
        holder.tvItemsNum.setText("" + list.get(position).getItemsExchangPoints());
        ImageLoader.getInstance().displayImage(list.get(position).getItemsSmallImgPath(),holder.itemsSmallImg,ImageOptionUtils.getDisplayImageOptions(R.drawable.credit_products01));
		return convertView;
	}
	  class ViewHolder {
	        TextView tvItemsName;
	        TextView tvItemsNum;
	        ImageView itemsSmallImg;
	    }
}
