/*
 * A plain Serializable record with public fields that AlbumHelper fills. The bitmap is transient,
 * so a serialized copy carries only ids, paths and the flag, and decodes again on its first
 * getBitmap.
 */
package com.evletix.life.ehome.ui.album;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 一张图片：相册里的一张照片，或拍照、下载得到的一张图。
 * getBitmap 第一次调用时按 imagePath 解码并缓存，之后总是返回同一个 Bitmap 对象，
 * 调用方靠这一点按引用比较、去重。
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	/** 是否被选中，预览页和相册网格一起维护 */
	public boolean isSelected = false;
	private transient Bitmap bitmap;

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 没有设置过 Bitmap 时按 imagePath 缩小解码一次；路径为空或无法解码时返回 null。
	 */
	public Bitmap getBitmap() {
		// Once a bitmap is held, changing imagePath through setImagePath does not decode again.
		if (bitmap == null && imagePath != null) {
			bitmap = Bimp.revitionImageSize(imagePath);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
