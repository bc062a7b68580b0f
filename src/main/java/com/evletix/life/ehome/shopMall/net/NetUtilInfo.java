/*
 * Integer type codes for net utils; the default is Volley, code 1.
 */
package com.evletix.life.ehome.shopMall.net;

/**
 * 代理请求接口对象信息
 */
public final class NetUtilInfo {
    public static final int VolleyUtil = 1;

    public static final int DefalutNetUtil = VolleyUtil;
}
