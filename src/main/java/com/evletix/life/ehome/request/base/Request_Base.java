/*
 * Common base for requests: prefixes endpoint paths with the shop-mall base URL and holds a
 * timestamp formatted by TimeUtil at construction.
 */
package com.evletix.life.ehome.request.base;

import com.evletix.life.ehome.net.ServerUrl;
import com.evletix.life.ehome.shopMall.net.net_Annotation.RequestColumn;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.TimeUtil;

import java.util.Date;

public abstract class Request_Base extends IRequest {

    public String packageUrl(String childUrl) {
        return ServerUrl.ShopMallBaseUrl+childUrl;
    }

    @RequestColumn("timestamp")
    public String timestamp = TimeUtil.TimeParse(new Date());
    protected void refreshToken(){
    }
    /**
     * Runs the refreshToken hook, which is empty here, before the inherited parameter step so that
     * an override can update fields first.
     */
    @Override
    public void AutoAnntationParmeter() {
        refreshToken();
        super.AutoAnntationParmeter();
    }
}
