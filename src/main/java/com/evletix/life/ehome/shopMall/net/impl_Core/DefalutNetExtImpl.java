/*
 * Default extension processor that keeps an ordered list of extension modes and runs them as a
 * chain for the pre-send and post-response hooks. Each hook asks the modes in registration order
 * and stops at the first one that returns true, then reports true. If none does, or the list is
 * empty, it reports false, and normal handling goes on.
 */
package com.evletix.life.ehome.shopMall.net.impl_Core;

import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetExtMode;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetExtProce;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetUtil;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

import java.util.LinkedList;
import java.util.List;

public class DefalutNetExtImpl implements INetExtProce {
    /**
     * INetExtMode list
     */
    LinkedList<INetExtMode> _ExtModes = new LinkedList<INetExtMode>();

    @Override
    public INetUtil registerExtMode(INetExtMode mode) {
        // indexOf compares with equals, so an equal mode is never added twice; registration order
        // decides the order in which the hooks are tried.
        if (_ExtModes.indexOf(mode) == -1)
            _ExtModes.add(mode);
        // Returns the factory's default util rather than the caller, so chained calls go to that
        // util.
        return NetUtilFactory.$().getNetUtil();
    }

    @Override
    public boolean unRegisterExtMode(INetExtMode mode) {
        // Removes the first equal mode; returns false if it was not registered.
        return _ExtModes.remove(mode);
    }

    /**
     * 获得List
     */
    @Override
    public List<INetExtMode> extModeList() {
        // Returns the live list, so a caller's changes alter the chain directly.
        return _ExtModes;
    }

    /**
     * 请求发送前预处理
     * <p/>
     * 如果需要拦截请求发送，return true
     * <p/>
     * 自定义处理请设为成功，
     * <p/>
     * 返回false则不拦截
     */
    @Override
    public boolean onSendReqeust(IRequest request, INetEvent event) {
        boolean result = false;
        // LinkedList iterators fail fast, so a mode that adds or removes modes during this loop
        // causes a ConcurrentModificationException.
        for (INetExtMode mode : _ExtModes) {
            result = mode.onSendReqeust(request, event);
            if (result)
                break;
        }
        return result;
    }

    /**
     * 服务端返回数据 后置处理 返回false 继续执行NetAdapter事件， 返回true则代表取消 NetAdapter事件
     */
    @Override
    public boolean onNetResp(IRequest request, INetEvent event, BaseHttpResponse response, boolean succeed) {
        boolean result = false;
        for (INetExtMode mode : _ExtModes) {
            result = mode.onNetResp(request, event, response, succeed);
            if (result)
                break;
        }
        return result;
    }
}
