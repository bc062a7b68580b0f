/*
 * Groups constants: request type ids, a fragment label and local storage paths. The DiskPath
 * strings are computed when that nested class is first initialized, from the application's files
 * directory and the external storage root, so TpleApplication.instance must be non-null by then.
 * Each cache path nests under DiskPath_Data_cache.
 */
package com.evletix.life.ehome.util.net;

import android.os.Environment;

import com.evletix.life.ehome.TpleApplication;

/**
 * 应用相关通用信息
 */
public class AppCommInfo {

    /**
     * Integer ids that tell request kinds apart, numbered from 10001.
     */
    public static final class RequestTypeId {
        /**
         * 获取Token
         */
        public static final int GetToken = 10001;
        /**
         * 获取已领取礼品
         */
        public static final int GetGiftTotle = 10002;
    }

    /**
     * Fragemnt信息
     */
    public static final class FragmetInfo {
        public static final String Info_MainActivities = "活动";
    }

    /**
     * 本地File路径组
     */
    public static final class DiskPath {
        /**
         * Base of every path below except DiskPath_SdPath. For example, a files directory of
         * /x/files gives /x/files/data/img for images.
         */
        public static final String DiskPath_BasePath = TpleApplication.instance.getFilesDir().getAbsolutePath().toString();
        public static final String DiskPath_Data_img = DiskPath.DiskPath_BasePath + "/data/img";
        public static final String DiskPath_Data_db = DiskPath.DiskPath_BasePath + "/data/db";

        /**
         * 缓存其路径
         */
        public static final String DiskPath_Data_cache = DiskPath.DiskPath_BasePath + "/data/cache";

        /**
         * 缓存其路径DB
         */
        public static final String DiskPath_Data_cache_db = DiskPath.DiskPath_BasePath + "/data/cache/db";

        /**
         * 缓存其路径img
         */
        public static final String DiskPath_Data_cache_img = DiskPath.DiskPath_BasePath + "/data/cache/img";

        /**
         * 缓存其路径请求数据
         */
        public static final String DiskPath_Data_cache_request = DiskPath.DiskPath_BasePath + "/data/cache/request";

        /**
         * sd卡目录
         */
        public static final String DiskPath_SdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
