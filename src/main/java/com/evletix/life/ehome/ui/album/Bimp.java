/*
 * Keeps the selected images in one mutable static list that pages share, and decodes image files
 * at a reduced size to bound memory.
 */
package com.evletix.life.ehome.ui.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * 各个选图页面共用的已选图片列表（最多 8 张，由页面自己限制），以及按尺寸缩小解码图片。
 */
public class Bimp {
	/** 当前已选的图片，相册、预览、发布页面共用 */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** 解码后图片长边的上限（像素） */
	private static final int MAX_SIDE = 1000;

	/**
	 * 先只读尺寸，再按 2 的幂缩小到长边不超过 MAX_SIDE 后解码，避免大图占满内存。
	 * 文件不存在或不是图片时返回 null。
	 */
	public static Bitmap revitionImageSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Power-of-two sampling, e.g. 3000x2000 needs sample 4 (750x500), since sample 2 still
		// leaves 1500.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
