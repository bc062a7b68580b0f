package com.evletix.life.ehome.net;

/**
 * <p>
 * 协议返回码
 * </p>
 */
public class ProtocolCode {
    /** 200-成功 **/
    public static final int INVOKE_SUCCEED = 200;
    /** 400-失败 **/
    public static final int INVOKE_FAIL = 400;
    /** 403-授权超时 **/
    public static final int AUTH_EXPIRED = 403;
}
