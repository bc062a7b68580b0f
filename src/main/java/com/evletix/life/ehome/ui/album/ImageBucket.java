/*
 * A named group of images with its item list and a count.
 */
package com.evletix.life.ehome.ui.album;

import java.util.List;

/**
 * 类目,例如:相机图片类目
 * 
 *
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
