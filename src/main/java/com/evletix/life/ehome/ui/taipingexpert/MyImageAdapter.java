/*
 * Feeds a GridView with one image cell per URL from the caller's list, which is held by reference,
 * not copied. Each cell is resized to a square of the current column width and loaded through
 * Glide with a placeholder and an error image.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;

import java.util.List;

/**
 * 达人主页的图片网格：一格一张图（缩略图地址），放在 GridView 里时每格是列宽的正方形。持有传入的列表本身。
 */
public class MyImageAdapter extends BaseAdapter {

    private final List<String> mPicUrl;

    public MyImageAdapter(List<String> picUrl) {
        mPicUrl = picUrl;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows nothing.
        return mPicUrl == null ? 0 : mPicUrl.size();
    }

    @Override
    public Object getItem(int position) {
        return mPicUrl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            // The root of item_gl_image must itself be an ImageView, because both this cast and
            // the recycled-view cast depend on it.
            iv = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gl_image, parent, false);
        } else {
            iv = (ImageView) convertView;
        }
        // getColumnWidth is only positive once the GridView has been measured. Until then the cell
        // keeps its layout's own size.
        if (parent instanceof GridView) {
            int side = ((GridView) parent).getColumnWidth();
            if (side > 0) {
                iv.setLayoutParams(new AbsListView.LayoutParams(side, side));
            }
        }
        // Glide ties the request to the ImageView, so loading into a recycled cell replaces the
        // load it had before.
        Glide.with(parent.getContext()).load(mPicUrl.get(position)).placeholder(R.drawable.default_img)
                .error(R.drawable.default_img).into(iv);
        return iv;
    }
}
