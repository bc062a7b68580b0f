/*
 * Shows knowledge items in a ListView. It fills each row from a TpleKnowledge in its own copied
 * list and reuses row views through a ViewHolder kept in the view's tag. Changes made to the
 * caller's list do not show until update passes the rows in again.
 */
package com.evletix.life.ehome.ui.element;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课堂知识列表（各标题页和浏览历史）：每行是配图、标题、副标题、发布日期和阅读、点赞数。
 * 保存一份自己的列表；翻页或删行后调用方用 update 传入全部行。
 */
public class KnowledgeAdapter extends BaseAdapter {

    /**
     * This is a private copy, so the caller can change or reuse its list without affecting what is
     * shown until update is called.
     */
    private final List<TpleKnowledge> mData = new ArrayList<>();

    public KnowledgeAdapter(List<TpleKnowledge> list) {
        if (list != null) {
            mData.addAll(list);
        }
    }

    /** 换成给定的全部行（复制一份）并刷新。 */
    public void update(List<TpleKnowledge> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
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
        // The id is just the position, so it does not follow an item when rows are removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when there is no recycled view; a recycled view already carries
        // its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge, parent, false);
            holder = new ViewHolder();
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvSubTitle = (TextView) convertView.findViewById(R.id.tv_subTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvReadNum = (TextView) convertView.findViewById(R.id.tv_readNum);
            holder.tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TpleKnowledge knowledge = mData.get(position);
        holder.tvTitle.setText(knowledge.getTitle());
        holder.tvSubTitle.setText(knowledge.getSubTitle());
        String date = knowledge.getPublishDate();
        // Keeps only the first 10 characters of a longer date string. A null date or one of 10
        // characters or fewer is shown unchanged.
        holder.tvTime.setText(date != null && date.length() > 10 ? date.substring(0, 10) : date);
        holder.tvReadNum.setText("阅读 " + knowledge.getReadNum());
        holder.tvPraiseNum.setText("点赞 " + knowledge.getPraiseNum());
        // Visibility is set in both branches because a recycled row may still be hidden from an
        // earlier item without an image.
        if (TextUtils.isEmpty(knowledge.getImgPath())) {
            holder.ivPic.setVisibility(View.GONE);
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(knowledge.getImgPath(), holder.ivPic);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivPic;
        TextView tvTitle;
        TextView tvSubTitle;
        TextView tvTime;
        TextView tvReadNum;
        TextView tvPraiseNum;
    }
}
