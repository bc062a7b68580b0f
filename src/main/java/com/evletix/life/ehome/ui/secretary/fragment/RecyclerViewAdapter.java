/*
 * Adapter for the horizontal day picker. It shows the last five characters of each TextBean name
 * and highlights at most one item. Selection lives in isClicks, one flag per entry, and the first
 * entry is selected at construction. A click reports the position to the registered listener, then
 * moves the selection to that item and redraws the list. With no listener set, clicks change
 * nothing.
 */
package com.evletix.life.ehome.ui.secretary.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.widget.TextBean;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
    /**
     * Shared with the caller, not copied; entries added after construction get no flag in
     * isClicks.
     */
    private final List<TextBean> mList;
    /**
     * Parallel to mList: index i is true only for the selected entry.
     */
    private final ArrayList<Boolean> isClicks;

    public RecyclerViewAdapter(List<TextBean> list) {
        mList = list;
        isClicks = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            if (i == 0) {  //默认是第一个点击的
                isClicks.add(true);
            } else {
                isClicks.add(false);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleriew, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    int prePosition=0;
    private int selectedPosition = 0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches show the name from length minus 5 to the end, so a 10-character name shows
        // characters 5 to 9. A name shorter than five characters throws
        // StringIndexOutOfBoundsException.
        if (isClicks.get(position)) {  //判断是否有选中
            //设置被选中后展现的效果
            holder.mTime.setText(mList.get(position).getName().substring(mList.get(position).getName().length()-5, mList.get(position).getName().length()));
            holder.mTime.setTextColor(Color.parseColor("#237dcb"));
            // A selected item is blue, 16sp, with its marker dot visible; other items are grey,
            // 14sp, with the dot gone.
            holder.mTime.setTextSize(16);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.mTime.setText(mList.get(position).getName().substring(mList.get(position).getName().length()-5, mList.get(position).getName().length()));
            holder.mTime.setTextColor(Color.parseColor("#666666"));
            holder.mTime.setTextSize(14);
            holder.imageView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClcikListener != null) {
                    // The listener runs before the flags change, so it still sees the previous
                    // selection.
                    mOnItemClcikListener.onItemClick(position,holder.mTime,holder.imageView);
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);  //标记当前被点击的position
                    // Redraws every item so the old selection loses its highlight.
                    notifyDataSetChanged();
                }
            }
        });
    }

    private OnItemClcikListener mOnItemClcikListener;
    //设置点击监听的方法，方便调用
    public void setOnItemClcikListener(OnItemClcikListener onItemClcikListener) {
        mOnItemClcikListener = onItemClcikListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTime;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.tv_time);
            imageView= (ImageView) itemView.findViewById(R.id.iv_point);
        }
    }
    //利用接口回调方式 实行点击监听
    interface OnItemClcikListener {
        void onItemClick(int position,TextView tv,ImageView imageView);
    }
}
