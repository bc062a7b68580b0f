/*
 * Lazily created, process-wide factory that hands out INetUtil implementations by type code and
 * caches each one in a map after its first lookup. Its shortcut methods for extension-mode
 * registration and config get/set all forward to the default util, so they act on the same cached
 * instance. colse() empties the cache and drops the singleton, so the next getInstance() builds a
 * new factory.
 */
package com.evletix.life.ehome.shopMall.net;

import com.evletix.life.ehome.shopMall.net.impl_Net.volley.INetUtilByVolley;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetConfig;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetExtMode;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetUtil;

import java.util.HashMap;
import java.util.Map;

public class NetUtilFactory {
    protected static NetUtilFactory Instance = null;

    protected NetUtilFactory() {
    }

    protected Map<Integer, INetUtil> map = new HashMap<Integer, INetUtil>();

    /**
     * The first null check runs without a lock; creatObj checks again while holding the class
     * lock, so only the first thread to take the lock creates the factory.
     */
    public static NetUtilFactory getInstance() {
        if (Instance == null)
            creatObj();
        return Instance;
    }

    /**
     * Short alias of getInstance().
     */
    public static NetUtilFactory $() {
        return getInstance();
    }

    protected static synchronized void creatObj() {
        if (Instance == null)
            Instance = new NetUtilFactory();
    }

    public INetUtil getNetUtil() {
        return getNetUtil(NetUtilInfo.DefalutNetUtil);
    }

    public NetUtilFactory registerExtMode(INetExtMode mode) {
        getNetUtil().registerExtMode(mode);
        return this;
    }

    public boolean unRegisterExtMode(INetExtMode mode) {
        return getNetUtil().unRegisterExtMode(mode);
    }

    public INetConfig getCurrNetConfig() {
        return getNetUtil().getConfig();
    }

    public NetUtilFactory setCurrNetConfig(INetConfig config) {
        getNetUtil().setConfig(config);
        return this;
    }

    /**
     * The cache is checked first. On a miss only VolleyUtil (1) is known, and its shared instance
     * is stored under that code. Any other code returns null and caches nothing.
     */
    public INetUtil getNetUtil(int NetUtilType) {
        INetUtil iNetUitl = getNetUtilByMap(NetUtilType);
        if (iNetUitl == null) {
            switch (NetUtilType) {
                case NetUtilInfo.VolleyUtil:
                    iNetUitl = INetUtilByVolley.getInstance();
                    map.put(NetUtilType, iNetUitl);
                    break;
            }
        }
        return iNetUitl;
    }

    protected INetUtil getNetUtilByMap(int NetUtilType) {
        return map.get(NetUtilType);
    }

    /**
     * This sets map to null, so this old reference can no longer serve getNetUtil; callers must
     * fetch a new factory through getInstance().
     */
    public void colse() {
        if (map != null)
            map.clear();
        map = null;
        Instance = null;
    }
}
