/*
 * Returns a cache folder for one file type, trying external cache storage first and internal cache
 * storage second, and creates folders as needed. The overload without a context uses the
 * application context from TpleApplication.
 */
package com.evletix.life.ehome.cache;

import android.content.Context;

import com.evletix.life.ehome.TpleApplication;

import java.io.File;

/**
 * 应用缓存目录：位于应用自己的缓存区（Context.getExternalCacheDir，不可用时 getCacheDir）下，
 * 每种文件类型一个子目录，不存在时创建。
 */
public class StorageUtils {

    public enum FILE_TYPE {
        IMAGE("image");

        private final String dirName;

        FILE_TYPE(String dirName) {
            this.dirName = dirName;
        }

        public String getDirName() {
            return dirName;
        }
    }

    public static File getCacheDirectory(FILE_TYPE type) {
        return getCacheDirectory(TpleApplication.getContext(), type);
    }

    public static File getCacheDirectory(Context context, FILE_TYPE type) {
        File root = null;
        try {
            // Any exception here is treated the same as an external cache that is not available.
            root = context.getExternalCacheDir();
        } catch (Exception e) {
            root = null;
        }
        // mkdirs runs only when the root is not already a directory.
        if (root == null || !(root.isDirectory() || root.mkdirs())) {
            root = context.getCacheDir();
        }
        // For IMAGE this is the image folder under the chosen cache root.
        File dir = new File(root, type.getDirName());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            // 子目录建不了时退回到缓存根目录
            return root;
        }
        return dir;
    }
}
