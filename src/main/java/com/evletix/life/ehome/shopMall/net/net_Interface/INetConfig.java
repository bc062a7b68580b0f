package com.evletix.life.ehome.shopMall.net.net_Interface;

/**
 * 初始化配置接口
 */
public abstract class INetConfig {

    /**
     * A null or empty root URL makes _url use getUrl unchanged.
     */
    public String RootUrl() {
        return null;
    }

    /*** 通讯数据包名称key DataKey*/
    public abstract String DataKey();

    /**
     * 是否输出 Response log
     * @return
     */
    public boolean isPutResultLog(){
        return true;
    }

}
