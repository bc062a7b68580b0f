package com.evletix.life.ehome.shopMall.net.net_Interface;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;

/**
 * 功能扩展接口
 * <p/>
 * 每一个扩展功能都为实现 INetExtMode 接口
 */
public interface INetExtMode {

    /***
     * IRequest 加载执行实列
     *
     * @return 表识是否执行某项动作
     */
    boolean onSendReqeust(IRequest IRequest, INetEvent netEvent);

    /***
     * 网络请求返回结果集
     *
     * @param IRequest
     * @param isOk
     * @return 表识是否执行某项动作
     */
    boolean onNetResp(IRequest IRequest, INetEvent netEvent, BaseHttpResponse response, boolean isOk);


}
