/*
 * Holds one callback target found by reflection: the method to invoke, its parameter types, and
 * the class that was passed in as the result class.
 */
package com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx.entity;

import java.lang.reflect.Method;

/**
 * 回调函数信息
 */
public class MethodInfo {

    /**
     * 调用函数参数信息
     */
    public Class<?>[] parmeters;
    /**
     * 调用函数信息
     */
    public Method method;

    /**
     * 调用函数对应的class
     */
    public Class cls;

    public MethodInfo(Class resultCls, Method m, Class<?>[] parmeters) {
        this.cls = resultCls;
        this.method = m;
        this.parmeters = parmeters;
    }

}
