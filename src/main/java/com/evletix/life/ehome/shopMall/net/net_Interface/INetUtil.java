package com.evletix.life.ehome.shopMall.net.net_Interface;

/**
 * 网络加载器
 */
public interface INetUtil extends INetExtProce {
    /**
     * 获取网络请求核心对象
     *
     * @return
     */
    Object getNetObj();

    /***
     * 设置 配置参数
     * @param config
     * @return
     */
    INetUtil setConfig(INetConfig config);


    /**
     * 获取配置参数
     */
    INetConfig getConfig();

    /**
     * 发送请求  并返回Key
     *
     * @param IRequest IRequest 接口
     * @param aEvent   消息回调接口
     * @return request Code
     */
    String SendRequest(IRequest IRequest, INetEvent aEvent);

    /**
     * 取消Request请求
     *
     * @param SendRequestKey 取消对应 Request Code
     * @return 取消成功 true
     */
    boolean CloseRequest(String SendRequestKey);


    /**
     * 设置扩展功能执行者
     *
     * @param extModeProce
     * @return
     */
    INetUtil setExtModeProce(INetExtProce extModeProce);


    /**
     * 获取扩展功能执行者
     *
     * @return
     */
    INetExtProce ExtModeProce();

}
