package com.evletix.life.ehome.shopMall.net.net_Interface;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;

/**
 * 网络请求回调接口
 */
public interface INetEvent {

    /***
     * 网络请求完成
     * @param request
     */
    void onResponseComple(IRequest request);

    /*** 网络请求成功 */
    void onResponseOk(BaseHttpResponse response);

    /*** 网络请求错误 */
    void onResponseError(BaseHttpResponse response);

    /*** 网络请求取消 */
    void onCancel(BaseHttpResponse response);

}
