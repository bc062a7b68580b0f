/*
 * Lists messages with a type-specific icon and their content text, and opens a screen matching the
 * type when a row is tapped. Type 1 opens gift details for the package id held in params. Type 2
 * opens either a news screen by message id or a web page at the params URL, depending on isNew.
 * Types 3, 5 and 7 open fixed screens, and type 8 asks the hosting main activity for team PK
 * details. setMessageData replaces the contents in place, and loadMore appends; both then redraw.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.ui.TpNewsActiity;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.personal.GiftDetailActivity;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.ui.sport.MyActivitisActivity;
import com.evletix.life.ehome.ui.sport.SportsMyPkActivity;
import com.evletix.life.ehome.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class TpMessageAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this list with the caller's, and setMessageData clears and refills
	 * it in place, so the caller's own list object is what gets modified.
	 */
	private List<TpleMessage> messages = new ArrayList<TpleMessage>();
	private Context ctxt;

	public TpMessageAdapter(Context context, List<TpleMessage> sMessagesList) {
		this.ctxt = context;
		this.messages = sMessagesList;
	}

	public int getCount() {
		return messages.size();
	}

	public Object getItem(int paramInt) {
		return messages.get(paramInt);
	}

	public long getItemId(int paramInt) {
		// Every row reports id 0.
		return 0L;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		TpleMessage model = messages.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.itme_msg_mian, null);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.tv_content);
			viewHolder.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The message type must be non-null, because it is unboxed to an int for the icon lookup.
		shouIcon(messages.get(position).getType(), viewHolder.ivIcon);

		viewHolder.tvTitle.setText(model.getContent()); // 标题
		// A fresh listener is attached on every bind, so a recycled row opens the screen for its
		// current position. Types not handled below do nothing when tapped.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For type 8 the context is cast to TpleMainActivity, so the adapter must be built
				// with that activity whenever such messages can appear.
				if(messages.get(position).getType().intValue()==1){
					Intent i = new Intent(ctxt, GiftDetailActivity.class);
					Bundle bundle = new Bundle();
					TpleBenefitsPackage tpleBenefitsPackage = new TpleBenefitsPackage();
					tpleBenefitsPackage.setBenefitsPackageId(messages.get(position).getParams());
					bundle.putSerializable("pkg", tpleBenefitsPackage);
					i.putExtras(bundle);
					ctxt.startActivity(i);
				}else if(messages.get(position).getType().intValue()==2){
					Intent intent = null;
					// An isNew of "0" opens the in-app news screen by message id. Any other value,
					// null included, opens params as a URL in the web view, titled with the
					// content.
					if("0".equals(messages.get(position).getIsNew())){
						intent = new Intent(ctxt, TpNewsActiity.class);
						intent.putExtra("id", messages.get(position).getMessageId());
						
					} else {
						intent = new Intent(ctxt, WebViewActivity.class);
						intent.putExtra("url", messages.get(position).getParams());
						intent.putExtra("title", messages.get(position).getContent());
					}
					
					ctxt.startActivity(intent);
				}else if(messages.get(position).getType().intValue()==3){
					Intent intent = new Intent(ctxt, TpUserSecretaryActivity.class);
					intent.putExtra("type", 3);
					ctxt.startActivity(intent);
				}else if(messages.get(position).getType().intValue()==5){
					Intent intent = new Intent(ctxt, SportsMyPkActivity.class);
					ctxt.startActivity(intent);
				}else if(messages.get(position).getType().intValue()==7){
					Intent intent = new Intent(ctxt,MyActivitisActivity.class);
					ctxt.startActivity(intent);
				}else if(messages.get(position).getType().intValue()==8){
					((TpleMainActivity)ctxt).getTeamPkDtl(messages.get(position).getParams());

				}
			}
		});
		return convertView;
	}

	/**
	 * Shows the icon matching the given message type.
	 * 
	 * @param type
	 * @param ivIcon
	 */
	private void shouIcon(int type, ImageView ivIcon) {
		ivIcon.setVisibility(View.VISIBLE);
		// Types without a case leave id at 0, which clears the image while the view stays visible.
		int id = 0;
		switch (type) {
		case 1:
			id = R.drawable.per_fl;
			break;
		case 2:
			id = R.drawable.horn;
			break;
		case 3:
			id = R.drawable.per_gz;
			break;
		case 5:
			id = R.drawable.horn;
			break;
		case 7:
			id = R.drawable.per_hd;
			break;
		case 8:
			id = R.drawable.per_pk;
			
			break;
		default:
			break;
		}
		ivIcon.setImageResource(id);
	}

	class ViewHolder {
		public ImageView ivIcon;
		public TextView tvTitle;

		public TextView tv_content_nopic;
	}

	/**
	 * Copies the given items into the held list rather than keeping the argument, so the caller
	 * may reuse its list afterwards.
	 */
	public void setMessageData(List<TpleMessage> messages) {
		this.messages.clear();
		this.messages.addAll(messages);
		notifyDataSetChanged();
	}

	// 加载更多(上啦加载)
	public void loadMore(List<TpleMessage> data) {
		// Null or empty pages are ignored and cause no redraw.
		if (data != null && !data.isEmpty()) {
			messages.addAll(data);
			notifyDataSetChanged();
		}
	}

}
