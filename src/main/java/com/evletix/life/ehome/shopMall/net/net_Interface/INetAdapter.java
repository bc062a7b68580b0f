package com.evletix.life.ehome.shopMall.net.net_Interface;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;

/**
 * 所有 INet 器的基本接口
 */
public interface INetAdapter {

    /***
     * 绑定数据
     * @param request
     * @param httpResp
     * @return
     */
    INetAdapter BindReqTResp(IRequest request, BaseHttpResponse httpResp);

    /***
     * 执行处理
     * @return
     */
    INetAdapter AdapterProce();

    /***
     * 输出错误信息
     * @param errInfo
     * @return
     */
    INetAdapter OutResultError(String errInfo);

    /**
     * 输出消息
     *
     * @param outObj
     * @return
     */
    INetAdapter OutResultSusser(Object outObj);

    /**
     * 取消数据请求
     *
     * @return
     */
    INetAdapter Cancel();
}
