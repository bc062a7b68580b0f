/*
 * Adapter for a grid of remote images, each cell loaded by ImageLoader from a URL list the adapter
 * owns and replaces as a whole in update. Inside a GridView each cell is resized to a square of
 * the current column width before loading.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evletix.life.ehome.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片网格的适配器：一格一张网络图片（地址列表由 update 传入）。放在 GridView 里时每格是列宽的正方形。
 * 商品列表（PostAdapter、PostMoreAdapter）和金点子详情用它显示图片。
 */
public class ImageAdapter extends BaseAdapter {
    private final Context ctx;
    /**
     * Owned list; update copies into it, so later edits to the caller's list are not seen.
     */
    private final List<String> urls = new ArrayList<String>();
    /**
     * One placeholder is used while loading, for an empty URL and on failure; RGB_565 halves
     * memory per pixel compared with ARGB_8888.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_img)
            .showImageForEmptyUri(R.drawable.default_img)
            .showImageOnFail(R.drawable.default_img)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public ImageAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /** 换成给定的图片地址（复制一份）并刷新；null 清空。 */
    public void update(List<String> picUrls) {
        urls.clear();
        if (picUrls != null) {
            urls.addAll(picUrls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;
        if (convertView == null) {
            // The layout's root must be an ImageView, since it is cast directly and returned as
            // the cell.
            iv = (ImageView) LayoutInflater.from(ctx).inflate(R.layout.item_gl_image, parent, false);
        } else {
            iv = (ImageView) convertView;
        }
        if (parent instanceof GridView) {
            // Column width is 0 before the grid has measured, and the cell then keeps the size
            // from the XML layout.
            int side = ((GridView) parent).getColumnWidth();
            if (side > 0) {
                // Reset on every call because a recycled cell may have been sized for an earlier
                // column width.
                iv.setLayoutParams(new AbsListView.LayoutParams(side, side));
            }
        }
        ImageLoader.getInstance().displayImage(urls.get(position), iv, options);
        return iv;
    }
}
