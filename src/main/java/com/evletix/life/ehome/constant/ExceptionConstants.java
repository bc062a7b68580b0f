package com.evletix.life.ehome.constant;

/**
 * 抽奖界面、提醒界面、运动记录界面后台接口访问错误代码
 */
public class ExceptionConstants {
    /**
     * 后台服务暂停时加载页面的reqcode：0
     */
    public static final int NETWORK_STOP = 0;
    /**
     * 发送数据时意外终止：4
     */
    public static final int LOTTERY_SEND_ABNORMAL = 4;
    /**
     * 同步数据成功：3
     */
    public static final int LOTTERY_SEND_DATA = 3;
    /**
     * 网络访问失败：8
     */
    public static final int NETWORK_ERROR = 8;
    /**
     * 请求数据时超时：10
     */
    public static final int NETWORK_TIMEOUT = 10;
    /**
     * 同步数据失败：6
     */
    public static final int LOTTERY_REQUEST_ERROR = 6;
    /**
     *底层加载成功返回数据3
     */
    public static final int LOTTERY_REQUEST_SUCCESS = 3;
}
