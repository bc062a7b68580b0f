/*
 * Fills a photo grid where each cell is a FrameLayout built in code: a centre-cropped image, a
 * transparent ToggleButton covering the cell to take taps, and a small non-clickable mark at the
 * top right. On every bind the checked state and mark visibility are read again from
 * selectedDataList. A tap only forwards the toggle's new state, the position and the mark button
 * to the OnItemClickListener, which must update the lists and the mark itself. Images go through
 * ImageLoader when it has been initialised; otherwise a downscaled bitmap is decoded here and
 * cached by path in an LRU cache of 60 entries.
 */
package com.evletix.life.ehome.ui.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.evletix.life.ehome.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册网格：每格一张图，整格盖一个透明的 ToggleButton 用来勾选，右上角的按钮表示已选。
 * 勾选与否交给 OnItemClickListener 决定（页面负责 8 张上限和已选列表）。
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<ImageItem> dataList;
	private final ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Cell height in pixels, also used as the decode size target in showImage.
	 */
	private final int itemSize;
	private final int markSize;
	/** 没有 ImageLoader 时自己解码的小图缓存 */
	private final LruCache<String, Bitmap> thumbCache = new LruCache<String, Bitmap>(60);

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
		itemSize = dp(100);
		markSize = dp(24);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			FrameLayout frame = new FrameLayout(mContext);
			// Height is fixed at itemSize; the width comes from the grid column.
			frame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemSize));
			viewHolder = new ViewHolder();
			viewHolder.imageView = new ImageView(mContext);
			viewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			viewHolder.imageView.setBackgroundColor(Color.LTGRAY);
			frame.addView(viewHolder.imageView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			viewHolder.toggleButton = new ToggleButton(mContext);
			viewHolder.toggleButton.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.toggleButton.setText("");
			viewHolder.toggleButton.setTextOn("");
			viewHolder.toggleButton.setTextOff("");
			frame.addView(viewHolder.toggleButton, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			viewHolder.choosetoggle = new Button(mContext);
			viewHolder.choosetoggle.setBackgroundResource(R.drawable.photo_sel_photopicker);
			// Neither clickable nor focusable, so a tap on the mark falls through to the toggle
			// under it.
			viewHolder.choosetoggle.setClickable(false);
			viewHolder.choosetoggle.setFocusable(false);
			frame.addView(viewHolder.choosetoggle, new FrameLayout.LayoutParams(markSize, markSize,
					Gravity.TOP | Gravity.RIGHT));
			convertView = frame;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageItem item = dataList.get(position);
		showImage(viewHolder.imageView, item);

		// The position is stored on each bind because the cell is recycled; the listener reads it
		// from the tag when clicked.
		viewHolder.toggleButton.setTag(position);
		viewHolder.choosetoggle.setTag(position);
		// A new listener per bind ties the click to this cell's own mark button.
		viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(viewHolder.choosetoggle));
		// ImageItem does not override equals, so this is a reference match; AlbumHelper reuses
		// item objects across rescans so that selections still match.
		boolean selected = selectedDataList != null && selectedDataList.contains(item);
		// setChecked does not fire the click listener, so binding never reports a selection
		// change.
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setVisibility(selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private void showImage(ImageView imageView, ImageItem item) {
		// The thumbnail path wins when present; with no path at all the item's own bitmap is
		// shown.
		String path = item.getThumbnailPath() != null ? item.getThumbnailPath() : item.getImagePath();
		if (path == null) {
			imageView.setImageBitmap(item.getBitmap());
			return;
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage("file://" + path, imageView);
			return;
		}
		Bitmap bitmap = thumbCache.get(path);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int sample = 1;
			// Halves until both sides fit in twice the cell size, e.g. a 300px cell gives a 600px
			// limit and a 4000x3000 photo ends with sample 8, decoded at 500x375.
			while (options.outWidth / sample > itemSize * 2 || options.outHeight / sample > itemSize * 2) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			bitmap = BitmapFactory.decodeFile(path, options);
			// Failed decodes are not cached, so the next bind tries again and meanwhile shows the
			// AlbumActivity.bitmap fallback.
			if (bitmap != null) {
				thumbCache.put(path, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageBitmap(AlbumActivity.bitmap);
		}
	}

	private class ToggleClickListener implements View.OnClickListener {
		private final Button chooseBt;

		ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		@Override
		public void onClick(View view) {
			if (view instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) view;
				int position = (Integer) toggleButton.getTag();
				// The size check skips a stale position left in the tag after the list has shrunk.
				if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
					// ToggleButton flips its state before calling the click listener, so isChecked
					// here is the new state.
					mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(), chooseBt);
				}
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
