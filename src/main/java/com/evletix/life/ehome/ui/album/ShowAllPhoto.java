/*
 * Holds the current folder's images in one mutable static list shared between pages.
 */
package com.evletix.life.ehome.ui.album;

import java.util.ArrayList;

/**
 * 正在浏览的那个相册文件夹里的全部图片。FolderAdapter 在点开文件夹时填入，
 * PreviewActivity 不是预览已选图片时按位置从这里取图。
 */
public class ShowAllPhoto {
	public static ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
}
