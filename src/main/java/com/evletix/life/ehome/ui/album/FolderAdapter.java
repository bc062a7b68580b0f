/*
 * Adapter for the album folder list, with rows built in code. Each cover uses the first image's
 * thumbnail path, or its image path if there is none, loaded through ImageLoader when it is
 * initialised and otherwise decoded here at reduced size. A tap copies that folder's images into a
 * new ShowAllPhoto.dataList and opens AlbumActivity with the openClass and folderName extras.
 */
package com.evletix.life.ehome.ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹列表：封面（第一张图）、文件夹名和张数。点开一个文件夹时把它的图片放进
 * ShowAllPhoto.dataList，带着打开相册的页面类（openClass）进入选图页，并关掉文件夹页
 * （选图页返回时会重新打开文件夹页）。
 */
public class FolderAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Passed through unchanged as the openClass extra; a Class object is Serializable, so it fits
	 * in the Intent.
	 */
	private final Class clazz;
	private final List<ImageBucket> contentList;
	private final int coverSize;

	public FolderAdapter(Context c, Class clazz, List<ImageBucket> contentList) {
		this.mContext = c;
		this.clazz = clazz;
		this.contentList = contentList;
		// Cover side in pixels, e.g. 100dp on a density-2.0 screen is 200px.
		this.coverSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				c.getResources().getDisplayMetrics());
	}

	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView folderName;
		TextView fileNum;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout item = new LinearLayout(mContext);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.imageView = new ImageView(mContext);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setBackgroundColor(Color.LTGRAY);
			item.addView(holder.imageView, new LinearLayout.LayoutParams(coverSize, coverSize));
			holder.folderName = new TextView(mContext);
			holder.folderName.setSingleLine(true);
			item.addView(holder.folderName);
			holder.fileNum = new TextView(mContext);
			holder.fileNum.setTextColor(Color.GRAY);
			item.addView(holder.fileNum);
			convertView = item;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageBucket bucket = contentList.get(position);
		holder.folderName.setText(bucket.bucketName);
		// Shows the folder's counter followed by the character 张, e.g. "12张".
		holder.fileNum.setText(bucket.count + "张");
		// Cleared first so a recycled row does not keep the previous folder's cover while loading
		// or when this folder has no images.
		holder.imageView.setImageBitmap(null);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem cover = bucket.imageList.get(0);
			String path = cover.getThumbnailPath() != null ? cover.getThumbnailPath() : cover.getImagePath();
			if (path != null) {
				if (ImageLoader.getInstance().isInited()) {
					ImageLoader.getInstance().displayImage("file://" + path, holder.imageView);
				} else {
					holder.imageView.setImageBitmap(decodeCover(path));
				}
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final and captured on each bind, so the listener opens the folder
				// shown in the row now.
				openFolder(position);
			}
		});
		return convertView;
	}

	private Bitmap decodeCover(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Limit is twice the cover size, e.g. 400px for a 200px cover, so 1600x1200 decodes with
		// sample 4 at 400x300.
		while (options.outWidth / sample > coverSize * 2 || options.outHeight / sample > coverSize * 2) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private void openFolder(int position) {
		ImageBucket bucket = contentList.get(position);
		// A new list each time, so lists handed out earlier keep their old contents.
		ShowAllPhoto.dataList = new ArrayList<ImageItem>();
		if (bucket.imageList != null) {
			ShowAllPhoto.dataList.addAll(bucket.imageList);
		}
		Intent intent = new Intent(mContext, AlbumActivity.class);
		intent.putExtra("openClass", clazz);
		intent.putExtra("folderName", bucket.bucketName);
		// With FLAG_ACTIVITY_FORWARD_RESULT the result AlbumActivity sets goes to whichever page
		// started this one for a result, which lets this page finish at once.
		if (mContext instanceof Activity) {
			// 文件夹页马上关闭，结果直接交给打开相册的页面
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
			mContext.startActivity(intent);
			((Activity) mContext).finish();
		} else {
			// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
