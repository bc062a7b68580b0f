/*
 * Default INetConfig whose only override makes DataKey() return "results".
 */
package com.evletix.life.ehome.shopMall.net.impl_Core;

import com.evletix.life.ehome.shopMall.net.net_Interface.INetConfig;

/**
 * URL参数配置默认实现类
 */
public class DefalutNetConfig extends INetConfig {
    @Override
    public String DataKey() {
        return "results";
    }
}
