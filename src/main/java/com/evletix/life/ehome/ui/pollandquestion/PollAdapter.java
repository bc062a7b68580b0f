/*
 * Backs a list of poll rows with a list of TpleVote, where each row shows company, title, status
 * and end time. getView inflates poll_item only for a new row and caches its TextViews in a
 * ViewHolder tag, then styles the status label by its text. The list is shared with the caller:
 * update appends to it and refreshes everything, setData swaps the reference without refreshing,
 * and the three-argument notifyDataSetChanged replaces one item and redraws only that row if it is
 * visible.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.List;

public class PollAdapter extends BaseAdapter{
	private List<TpleVote> data;
	private Context ctx;

	public PollAdapter(List<TpleVote> data, Context ctx) {
		this.data = data;
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an item's id changes when rows are inserted before
		// it.
		return i;
	}
	public void notifyDataSetChanged(ListView listView, int position, TpleVote vote) {
		// -1 requests a full refresh, and the vote argument is ignored in that case.
		if (position == -1) {
	            notifyDataSetChanged();
	        } else {
	            int visiblePosition = listView.getFirstVisiblePosition();
				int lastVisiblePosition = listView.getLastVisiblePosition();
				// The vote is stored for every position, so an off-screen row shows it when it is
				// drawn again; only an on-screen row is redrawn here.
				data.set(position, vote);
				// For example, with first visible position 5 and position 7, child index 7 - 5 + 1
				// = 3 is rebound.
				if (position >= visiblePosition && position <= lastVisiblePosition) {
					// 局部刷新：偏移 1 跳过列表头部
					View view = listView.getChildAt(position - visiblePosition
	                        + 1);
	                // Passing the existing child as convertView makes getView rebind it in place,
	                // so the returned view is not needed.
	                getView(position, view, listView);
	            }
	        }
	}

	@Override
	public View getView(int i, View view,ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A null view means a new row: inflate it and store the holder in its tag so later binds
		// skip findViewById.
		if(view==null){
			view= View.inflate(ctx, R.layout.poll_item, null);
			viewHolder=new ViewHolder();
			viewHolder.poll_tv_poll_fromcompany= (TextView) view.findViewById(R.id.poll_tv_poll_fromcompany);
			viewHolder.poll_tv_poll_title= (TextView) view.findViewById(R.id.poll_tv_poll_title);
			viewHolder.poll_tv_pollstatus= (TextView) view.findViewById(R.id.poll_tv_pollstatus);
			viewHolder.Poll_tv_pollendtime=(TextView)view.findViewById(R.id.tv_isshow_endtiem);
			view.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) view.getTag();
		}
		TpleVote poll = data.get(i);
		String statues = poll.getStartStatus();
		viewHolder.poll_tv_pollstatus.setText(statues);
		if(poll.getEndTime()==null){
			// INVISIBLE keeps the space the end time takes in the layout, unlike GONE.
			viewHolder.Poll_tv_pollendtime.setVisibility(View.INVISIBLE);
		}else{
			String Date2String = TimeUtils.Date2String(poll.getEndTime());
			viewHolder.Poll_tv_pollendtime.setText(Date2String);
			viewHolder.Poll_tv_pollendtime.setVisibility(View.VISIBLE);
		}
		// Each known status text gets its own color and background, and the last two share the
		// grey style. Any other text keeps the color and background the recycled row already had.
		if("进行中".equals(statues)){
			viewHolder.poll_tv_pollstatus.setTextColor(Color.parseColor("#237dcb"));
			viewHolder.poll_tv_pollstatus.setBackgroundResource(R.drawable.poll_shape_statues_selector);
		}else if("未开始".equals(statues)){
			viewHolder.poll_tv_pollstatus.setTextColor(Color.parseColor("#4ABE4F"));
			viewHolder.poll_tv_pollstatus.setBackgroundResource(R.drawable.poll_shape_statues_nostart);
		}else if("已结束".equals(statues)){
			viewHolder.poll_tv_pollstatus.setTextColor(Color.parseColor("#bbbbbb"));
			viewHolder.poll_tv_pollstatus.setBackgroundResource(R.drawable.poll_shape_statues_nomorl);
        } else if("已投票".equals(statues)){
			viewHolder.poll_tv_pollstatus.setTextColor(Color.parseColor("#bbbbbb"));
			viewHolder.poll_tv_pollstatus.setBackgroundResource(R.drawable.poll_shape_statues_nomorl);
		}
		String organName = poll.getOrganName();
		viewHolder.poll_tv_poll_fromcompany.setText(organName);
		String title = poll.getSubject();
		viewHolder.poll_tv_poll_title.setText(title);
		return view;
	}
	public int getListSize() {
		return data.size();
	}

	public void update(List<TpleVote> data){
		// Appends to the current list, so passing the same page twice shows its rows twice.
		this.data.addAll(data);
		notifyDataSetChanged();
	}
	class ViewHolder{
		TextView poll_tv_poll_fromcompany;
		TextView poll_tv_poll_title;
		TextView poll_tv_pollstatus;
		TextView Poll_tv_pollendtime;
	}

    public List<TpleVote> getPollData() {
        return data;
    }

    public void setData(List<TpleVote> data) {
        // Only the reference is replaced; the list redraws with the new data after a later
        // notifyDataSetChanged.
        this.data = data;
    }
}
