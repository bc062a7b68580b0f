/*
 * Deletes a file, or a folder with everything inside it, recursively.
 */
package com.evletix.life.ehome.util;

import java.io.File;

/**
 * 文件操作
 */
public class FileUtils {

    /**
     * 删除文件夹及其中全部内容；路径不存在时什么也不做
     */
    public static void delFolder(String folderPath) {
        if (folderPath == null) {
            return;
        }
        delete(new File(folderPath));
    }

    /**
     * The contents are deleted before the folder, because File.delete fails on a folder that is
     * not empty. listFiles returns null when a folder cannot be read, and the result of delete is
     * not checked.
     */
    private static void delete(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
