/*
 * Builds the single Universal Image Loader setup: default display options, a memory cache sized
 * from the heap, a disk cache in the given folder, and a small thread pool. It then installs this
 * setup, replacing any earlier one.
 */
package com.evletix.life.ehome.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * Universal Image Loader 的全局配置：内存 LRU 缓存 + 磁盘缓存（目录由调用方给出，文件名取 URL 的 MD5），
 * 初始化后各处才能 ImageLoader.getInstance().displayImage(..)
 */
public class ImageLoaderConfig {

    /** 内存缓存上限：可用内存的 1/8 */
    private static int memoryCacheSize() {
        long max = Runtime.getRuntime().maxMemory();
        // The cache is an eighth of the maximum heap, at least 2 MB and no more than
        // Integer.MAX_VALUE bytes; for example, a 256 MB heap gives 32 MB.
        return (int) Math.max(2 * 1024 * 1024, Math.min(Integer.MAX_VALUE, max / 8));
    }

    /**
     * @param cacheDir 磁盘缓存目录的绝对路径
     */
    public static void initImageLoader(Context context, String cacheDir) {
        File dir = new File(cacheDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        // Each load is cached in memory and on disk by default. EXIF data is used to rotate
        // photos, images are downsampled by whole-number factors, and RGB_565 uses half the memory
        // of ARGB_8888 at the cost of alpha.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The application context keeps the loader from holding on to an activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize()))
                .diskCache(new UnlimitedDiskCache(dir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader.init keeps its existing configuration when already initialised, so the old
        // instance is destroyed first for the new configuration to take effect.
        if (imageLoader.isInited()) {
            // 重复初始化（如进程内重建 Application）时先销毁旧配置
            imageLoader.destroy();
        }
        imageLoader.init(config);
    }
}
