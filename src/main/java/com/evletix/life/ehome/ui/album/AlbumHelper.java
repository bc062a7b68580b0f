/*
 * Scans MediaStore for device images and groups them into ImageBucket folders. init must run
 * first: without it cr stays null and every scan gives an empty list. getImagesBucketList reads
 * the thumbnail table on the first call or when refresh is asked, then rebuilds the folders.
 * itemCache keeps one ImageItem per media id, so the same objects come back from each rescan.
 */
package com.evletix.life.ehome.ui.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从系统媒体库读出手机里的图片，按所在文件夹（bucket）分组。
 * 单例；返回的文件夹列表始终是同一个对象，重新读取时原地刷新，
 * 所以持有它的适配器调用 notifyDataSetChanged 就能看到新照片。
 */
public class AlbumHelper {
	private static AlbumHelper instance;

	private Context context;
	private ContentResolver cr;
	/** 缩略图：原图 id -> 缩略图路径 */
	private final HashMap<String, String> thumbnailList = new HashMap<String, String>();
	private boolean thumbnailsRead = false;
	/** 分好组的文件夹，按首次出现的顺序 */
	private final List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	/** 已建过的图片对象：图片 id -> 对象。重扫时沿用，已选列表里的对象仍能按引用找到 */
	private final HashMap<String, ImageItem> itemCache = new HashMap<String, ImageItem>();

	private AlbumHelper() {
	}

	/**
	 * Only creation of the instance is synchronized; the scans themselves are not.
	 */
	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * 记住 ContentResolver；传入的是 Application Context，不会持有页面。
	 */
	public void init(Context context) {
		// Only the first context is kept; later calls are ignored.
		if (this.context == null) {
			this.context = context;
			this.cr = context.getContentResolver();
		}
	}

	/**
	 * 每次调用都重新扫描图片，使回到页面时能看到新拍的照片；refresh 为 true 时缩略图表也重读。
	 *
	 * @return 文件夹列表（同一个对象，原地刷新）
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !thumbnailsRead) {
			readThumbnails();
		}
		buildImagesBucketList();
		return bucketList;
	}

	private void readThumbnails() {
		thumbnailList.clear();
		// The flag is set before querying, so a failed read is not retried on every call unless
		// refresh is true.
		thumbnailsRead = true;
		if (cr == null) {
			return;
		}
		String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
		Cursor cursor = null;
		try {
			cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor == null) {
				return;
			}
			int idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			while (cursor.moveToNext()) {
				// The id is stored as a string so it matches the _ID string used as the lookup key
				// in buildImagesBucketList, e.g. 42 becomes "42" in both places.
				thumbnailList.put(String.valueOf(cursor.getInt(idColumn)), cursor.getString(dataColumn));
			}
		} catch (RuntimeException e) {
			// 没有读权限或媒体库不可用时，没有缩略图，直接用原图
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void buildImagesBucketList() {
		// Insertion order plus the newest-first query means the folder holding the newest photo
		// comes first, and each folder's list runs newest first.
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		if (cr != null) {
			String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
			Cursor cur = null;
			try {
				// 新照片排在前面
				cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
						MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				if (cur != null) {
					int idIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
					int bucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
					int bucketNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
					int pathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					while (cur.moveToNext()) {
						String path = cur.getString(pathIndex);
						if (TextUtils.isEmpty(path)) {
							continue;
						}
						String id = cur.getString(idIndex);
						String bucketId = cur.getString(bucketIdIndex);
						String bucketName = cur.getString(bucketNameIndex);
						// Rows with no bucket id are collected together in one folder.
						if (bucketId == null) {
							bucketId = "";
						}
						ImageBucket bucket = buckets.get(bucketId);
						if (bucket == null) {
							bucket = new ImageBucket();
							bucket.bucketName = bucketName;
							bucket.imageList = new ArrayList<ImageItem>();
							buckets.put(bucketId, bucket);
						}
						ImageItem imageItem = itemCache.get(id);
						// A cached item is reused only while its path is unchanged; if the file
						// moved, a new object replaces it and old references to it stop matching.
						if (imageItem == null || !path.equals(imageItem.imagePath)) {
							imageItem = new ImageItem();
							imageItem.imageId = id;
							imageItem.imagePath = path;
							itemCache.put(id, imageItem);
						}
						// Set on every scan, so it becomes null if the thumbnail disappeared from
						// the table.
						imageItem.thumbnailPath = thumbnailList.get(id);
						bucket.imageList.add(imageItem);
						bucket.count++;
					}
				}
			} catch (RuntimeException e) {
				// 没有读权限或媒体库不可用时当作没有图片
			} finally {
				if (cur != null) {
					cur.close();
				}
			}
		}
		// Refilled in place; if the query threw partway, the folders gathered up to that point
		// replace the old ones.
		bucketList.clear();
		bucketList.addAll(buckets.values());
	}
}
