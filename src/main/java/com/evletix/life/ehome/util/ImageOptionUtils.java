/*
 * Builds the one set of Universal Image Loader display options that image views share, with a
 * single placeholder drawable.
 */
package com.evletix.life.ehome.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 常用的图片显示参数
 */
public class ImageOptionUtils {

    /**
     * 加载中、地址为空和加载失败时都显示 defaultResId，内存与磁盘缓存
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultResId) {
        // One placeholder covers loading, empty URI and failure, so callers pass only one
        // resource. Images are cached in memory and on disk, rotated by their EXIF orientation,
        // downsampled by a whole-number factor, and decoded as RGB_565, which uses two bytes per
        // pixel instead of four.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
