package com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx.entity;

/**
 * 回调函数方法类型
 */
public enum MethodType {
    /**
     * 无参
     */
    NoneType,
    /**
     * Request - 数据
     */
    DoubleTypeRD,
    /**
     * 数据 - Request
     */
    DoubleTypeDR,
    /**
     * 单数据-Response
     */
    SingleTypeResp,
    /**
     * 单数据-数据
     */
    SingleTypeData
}
