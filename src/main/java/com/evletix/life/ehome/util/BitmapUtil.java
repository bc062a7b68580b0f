/*
 * Finds the cache folder for images and writes a Bitmap to a file path, reporting success or
 * failure as a boolean.
 */
package com.evletix.life.ehome.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图等图片文件的保存
 */
public class BitmapUtil {

    /**
     * 图片缓存目录（应用外部缓存区，不可用时内部缓存区），以 "/" 结尾，目录不存在时创建
     */
    public static String getFileCache(Context context) {
        File dir = context.getExternalCacheDir();
        // If external storage has no cache folder, or the folder can neither be found nor created,
        // the internal cache is used.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 按给定格式（质量 100）写入 path，已存在则覆盖
     *
     * @return 是否写成功
     */
    public static boolean saveImage(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is ignored. If the folder is still missing, opening the stream
        // throws FileNotFoundException, which is caught below and gives false.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 affects lossy formats such as JPEG; PNG ignores it. The return value is
            // compress's own success flag.
            boolean ok = bitmap.compress(format, 100, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, including after a failed write.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
