/*
 * Feeds the picture grid of ReleaseActivity, showing each bitmap with a delete icon except the
 * last entry, which is drawn as an add tile. Taps are forwarded to optional add and delete
 * listeners, and update replaces the whole list and redraws the grid.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evletix.life.ehome.R;

import java.util.ArrayList;
import java.util.List;

public class IdeaImageAdapter extends BaseAdapter {
    private final ReleaseActivity context;
    /**
     * The adapter's own list; the last entry's bitmap is never drawn, so callers must append a
     * placeholder at the end. With three entries, positions 0 and 1 show pictures and 2 is the add
     * tile; an empty list shows no add tile at all.
     */
    private List<Bitmap> images = new ArrayList<Bitmap>();
    private OnAddClickListener mOnAddClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;

    public IdeaImageAdapter(ReleaseActivity context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.image_idea_release, parent, false);
            holder.iImageView = (ImageView) convertView.findViewById(R.id.iv_imageView);
            holder.tv_delete = (ImageView) convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The last item is the "add" button; all others show a picked image with a delete button.
        if (position != images.size() - 1) {
            holder.iImageView.setClickable(false);
            Bitmap bitmap = images.get(position);
            holder.iImageView.setImageBitmap(bitmap);
            holder.tv_delete.setClickable(true);
            holder.tv_delete.setVisibility(View.VISIBLE);
            // The listener captures this call's position, so it is set again on each bind to
            // report the current index.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeleteClickListener!=null){
                        mOnDeleteClickListener.onDelete(position);
                    }
                }
            });

        } else {
            holder.iImageView.setClickable(true);
            holder.iImageView.setImageResource(R.drawable.golden_add);
            holder.tv_delete.setClickable(false);
            holder.tv_delete.setVisibility(View.GONE);
            holder.iImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddClickListener!=null){
                        mOnAddClickListener.onAddClick();
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView iImageView;
        public ImageView tv_delete;
    }
    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list,
     * then redraws.
     */
    public void update( List<Bitmap> imgs) {
        images.clear();
        images.addAll(imgs);
        notifyDataSetChanged();
    }

    /**
     * Both listeners are optional; with none set, taps do nothing.
     */
    interface OnAddClickListener {
        void onAddClick();
    }
    interface OnDeleteClickListener {
        void onDelete(int position);
    }
    public void setOnAddClickListener(OnAddClickListener onAddClickListener) {
        mOnAddClickListener = onAddClickListener;
    }
    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        mOnDeleteClickListener = onDeleteClickListener;
    }
}
