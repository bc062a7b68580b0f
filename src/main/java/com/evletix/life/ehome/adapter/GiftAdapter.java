/*
 * Binds a list of TpleBenefitsPackage entries to rows that show a title, a status label, a date
 * line and an icon. setMessageData replaces the list and loadMore appends to it. setAwardListNum
 * marks how many leading rows are award entries. Each of these three calls refreshes the list.
 * getView reuses inflated rows through a ViewHolder stored in the view's tag.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GiftAdapter extends BaseAdapter {
    private Context ctxt;
    private List<TpleBenefitsPackage> packages = new ArrayList<TpleBenefitsPackage>();
    /**
     * Writes the year, month and day, each followed by its Chinese unit character, and follows the
     * device locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    /**
     * The first awardListNum positions are drawn as award rows: no status label and a different
     * icon. Zero means no row is treated as an award row.
     */
    private int awardListNum = 0;

    public GiftAdapter(Context ctxt){
        this.ctxt = ctxt;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int i) {
        return packages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TpleBenefitsPackage model = packages.get(position);
        ViewHolder viewHolder;
        // The first time a row is used, the layout is inflated and its child views are looked up
        // once and kept in the tag. Later binds read them back from the tag instead of searching
        // again.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_gift, null);
            viewHolder.iTitleText = (TextView) convertView.findViewById(R.id.iTitleText);
            viewHolder.iStatusText = (TextView) convertView.findViewById(R.id.iStatusText);
            viewHolder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);
            viewHolder.iIcon = (ImageView) convertView.findViewById(R.id.iIcon);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // With no deadline, the time line shows only the deadline label with no date, whatever the
        // status is.
        if(model.getGetDeadlineTime()!=null)
		{
        	try{
    			// For statuses 2 and 3 the claim time is shown. Every other status shows the
    			// deadline followed by a word meaning "before".
    			if(model.getStaus() == 3 || model.getStaus() == 2){//状态已领取，日期取领取日期
    				viewHolder.iTimeText.setText("领取时间："+sdf.format(model.getGetTime()));
    			}else{
    				//状态未领取或已过期，日期取领取截止时间
    				viewHolder.iTimeText.setText("领取截止时间："+sdf.format(model.getGetDeadlineTime())+"之前");
    			}
        	}catch(Exception e){
        		// Any exception thrown while building the time text blanks the line.
        		viewHolder.iTimeText.setText("");
        	}
		}else{
			viewHolder.iTimeText.setText("领取截止时间："); 
		}
        viewHolder.iTitleText.setText(model.getPackageName());

        // Status codes: 1 is unclaimed (blue from the color resource), 2 and 3 are both claimed
        // (in two shades of green), 4 is expired (grey).
        if(model.getStaus() == 1){
            viewHolder.iStatusText.setText("未领取");
            viewHolder.iStatusText.setTextColor(parent.getResources().getColor(R.color.color_237dcb));
        }else if(model.getStaus() == 2){
            viewHolder.iStatusText.setText("已领取");
            viewHolder.iStatusText.setTextColor(Color.parseColor("#00ae4d"));
        }else if(model.getStaus() == 4){
            viewHolder.iStatusText.setText("已过期");
            viewHolder.iStatusText.setTextColor(Color.GRAY);
        }else if(model.getStaus() == 3){
			viewHolder.iStatusText.setText("已领取");
			viewHolder.iStatusText.setTextColor(Color.parseColor("#289D02"));
		}
        // With awardListNum = 2, positions 0 and 1 hide the status and use the award icon, while
        // position 2 shows its status and the benefits icon.
        viewHolder.iStatusText.setVisibility(position < awardListNum ? View.GONE : View.VISIBLE);
        if (position < awardListNum) {
            viewHolder.iIcon.setImageDrawable(ctxt.getResources().getDrawable(R.drawable.yuanxiao_icon2x));
        } else {
            viewHolder.iIcon.setImageDrawable(ctxt.getResources().getDrawable(R.drawable.fulibao));
        }

        return convertView;
    }

    class ViewHolder{
        public TextView iTitleText;
        public TextView iStatusText;
        public TextView iTimeText;
        public ImageView iIcon;
    }

    /**
     * Replaces the contents of the adapter's own list, so later changes to the caller's list are
     * not seen. The argument must be non-null for addAll.
     */
    public void setMessageData(List<TpleBenefitsPackage> messages){
        packages.clear();
        packages.addAll(messages);
        notifyDataSetChanged();
    }
    
    public void loadMore(List<TpleBenefitsPackage> data){
    	// Null or empty pages are ignored, so no refresh is triggered when there is nothing to
    	// append.
    	if(data!=null){
    		if(!data.isEmpty()){
    			packages.addAll(data);
    			notifyDataSetChanged();
    		}
    	}	
    }

    public void setAwardListNum(int num) {
        // The refresh makes the rows redraw at once with the new award boundary.
        awardListNum = num;
        notifyDataSetChanged();
    }

    public int getAwardListNum() {
        return awardListNum;
    }
}
