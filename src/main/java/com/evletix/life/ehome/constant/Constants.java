/*
 * Holds app-wide constants: a preference name, response field keys, integer codes named SPOST_*, a
 * connection timeout, status codes 10001 to 10007, and mutable statics for update content,
 * download URL and version code that can be reassigned at run time. Literal primitive and string
 * constants are compile-time constants inlined at their use sites, so reading them does not load
 * this class. Reading myFilePath, FROM_APP or a mutable field does load it. That class
 * initialisation reads the external storage path and calls TpleApplication.getContext() to fetch
 * the channel_id string, so the application context must be available before then.
 */
package com.evletix.life.ehome.constant;

import android.os.Environment;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;

/**
 * 常量
 */
public class Constants {

    public final static String config = "guide_config";
    public static final String FIELD_SESSIONID = "sessionId";
    public static final String FIELD_RESULTCODE = "status";
    public static final String FIELD_RESULTMSG = "resultMsg";
    public final static long SERVICE_ID = 115790;
    public final static int SPOST_END_ACTIOIN = 100;
    public static final String TAIPINGZHIJIA = "taipingzhijia";

    /**
     * APP保存位置
     */
    public static final String myFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/storeCacheTemp";

    /**
     * 渠道id
     */
    public static final String FROM_APP = TpleApplication.getContext().getResources().getString(R.string.channel_id);
    /**
     * 更新内容
     */
    public static String APP_UPDATE_CONTENT;
    /**
     * 更新地址
     */
    public static String APP_DOWNLOAD_URL;
    /**
     * 版本号
     */
    public static int APP_VERSON_CODE = 0;

    /**
     * The SPOST_* codes here run from 2 to 7, and SPOST_END_ACTIOIN is 100, so every value is
     * distinct; keep new codes clear of these if they are compared against one another.
     */
    public final static int SPOST_MY_ACTIVITY_LIST = 2;
    public final static int SPOST_SPORTS_RECODES = 3;
    public final static int SPOST_START_PERSON = 4;
    public final static int SPOST_START_PK = 5;
    public final static int SPOST_START_YUEZOU = 6;
    public final static int SPOST_START_ORGANIZ = 7;
    /**
     * 连接超时时间
     */
    public final static int CONNECTTIMEOUT = 30000;

	/*#########################################################################
	"                                    公共                               ##
	#########################################################################*/

    /**
     * 操作成功
     */
    public final static int STATUS_OK = 10001;
    /**
     * 网络不可用
     */
    public final static int STATUS_NETWORK_NOT_AVAILABLE = 10002;
    /**
     * 连接超时
     */
    public final static int STATUS_NETWORK_TIMEOUT = 10003;
    /**
     * 系统错误
     */
    public final static int STATUS_SYSTEM_ERROR = 10004;


    /**
     * 网络错误
     */
    public final static int STATUS_NETWORK_ERROR = 10005;

    /**
     * 临时重定向
     */
    public final static int STATUS_MOVED_TEMPORARILY = 10006;

    /**
     * 参数错误
     */
    public final static int STATUS_PARAMETERS_ERROR = 10007;
}
