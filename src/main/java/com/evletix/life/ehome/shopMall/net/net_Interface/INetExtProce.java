package com.evletix.life.ehome.shopMall.net.net_Interface;

import java.util.List;

/**
 * 功能扩展处理接口
 */
public interface INetExtProce extends INetExtMode {

    /***
     * 获取扩展项对应的 ModeList
     * 按顺序执行
     * @return
     */
    List<INetExtMode> extModeList();

    /***
     * 注册接口
     *
     * @param mode
     * @return
     */
    INetUtil registerExtMode(INetExtMode mode);

    /***
     * 移除接口
     *
     * @param mode
     * @return
     */
    boolean unRegisterExtMode(INetExtMode mode);
}
