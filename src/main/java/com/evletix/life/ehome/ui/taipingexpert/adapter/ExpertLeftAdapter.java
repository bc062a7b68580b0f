/*
 * Binds a list of TpleTag entries to rows showing the tag name, the organisation name and a
 * circle-cropped head picture. Taps on each row's home-page text go back to a listener as the row
 * position. The adapter keeps the caller's list by reference, so the owner can append to that list
 * and call notifyDataSetChanged, or call update to replace the contents in place.
 */
package com.evletix.life.ehome.ui.taipingexpert.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleTag;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ExpertLeftAdapter extends BaseAdapter{

    /**
     * This is the same list object passed to the constructor, not a copy, so changes the owner
     * makes to it appear on the next notifyDataSetChanged.
     */
    private final List<TpleTag> mData;
    //主页点击回调接口
    private OnHomePageItemClickListener mOnHomePageItemClickListener;
    
    public ExpertLeftAdapter(List<TpleTag> list){
        mData = list;
    }
    @Override
    public int getCount() {
    	return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just row positions, so they do not stay with an item when the data changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. The holder is stored as the
        // view's tag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_left,null, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            holder.tv_home_page = (TextView) convertView.findViewById(R.id.tv_homepage);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_headpic);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TpleTag questionList = mData.get(position);
        holder.tv_title.setText(questionList.getTagName());
        holder.tv_org_name.setText(questionList.getOrganName());
        
        // Loads the head picture cropped to a circle, and shows the default user head drawable if
        // loading fails.
        Glide.with(parent.getContext()).load(questionList.getHeadPortrait()).bitmapTransform(new CropCircleTransformation(parent.getContext())).error(R.drawable.user_head).into(holder.iv_head);
        
        //为控件添加监听事件可以通过接口回调的方法传递到Fragment
        holder.tv_home_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener is set again on every bind, so a recycled row reports its
                // current position rather than the one it was first built for. Taps before a
                // listener is set do nothing.
                if (mOnHomePageItemClickListener != null) {
                    mOnHomePageItemClickListener.OnItemClick(position);
                }
            }
        });
        return convertView;
    }
    
    public void update(List<TpleTag> questionList){
        // Contents are replaced in place, so the owner's list that backs the adapter changes too.
        mData.clear();
        mData.addAll(questionList);
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_org_name;
        TextView tv_home_page;
        ImageView iv_head;
    }
    /**
     * 设置主页点击回调
     */
    public void setOnHomePageItemClickListener(OnHomePageItemClickListener onHomePageItemClickListener){
        this.mOnHomePageItemClickListener = onHomePageItemClickListener;
    }
    public interface OnHomePageItemClickListener {
        void OnItemClick(int position);
    }
}
