/*
 * Holds the app's server endpoints, all fixed once when the class is initialized. The base
 * addresses come from private selectors that switch on the constant currentType, and two of them
 * can be overridden by JVM system properties. Each hessian service URL is then built by appending
 * a fixed path to SERVER_ADDRESS, so changing the main server means changing currentType or
 * setting the "ehome.server" property before the class is first used.
 */
package com.evletix.life.ehome.net;

import android.support.annotation.NonNull;

/**
 * <p>Title:ServerUrl</p>
 * <p>Description:服务器配置</p>
 */
public class ServerUrl {
    // 0:生产环境
    private static final int currentType = 0;

    /**
     * Maps an environment index to the main service base; indexes 0 to 3 each have their own
     * entry, and any other value falls back to the same base as 0.
     */
    @NonNull
    private static String getServerAdress(int currentType) {
        switch (currentType) {
            case 0:
                return "https://app.example/ehome/";
            case 1:
                return "http://192.168.137.118:7001/ehome-service";
            case 2:
                return "http://staging.example/ehome/";
            case 3:
                return "http://192.168.137.83:7001/ehome-service";
            default:
                return "https://app.example/ehome/";
        }
    }

    /**
     * Only index 0 selects the production mall base; every other index, including 2 and values
     * outside 0 to 3, selects the staging one.
     */
    @NonNull
    private static String getShopMallBaseUrl(int currentType) {
        String url = null;
        if(currentType == 0) {
            url = "http://mall.example/mallApi/";
        } else {
            url = "http://mall-staging.example/mallApi/";
        }
        return url;
    }

    /**
     * Uses the same two-way split as the mall base, keyed only on whether currentType is 0.
     */
    @NonNull
    private static String getShopMallLoginUrl(int currentType) {
        String url = null;
        if(currentType == 0) {
            url = "http://mall.example/uninogift-mobile/login";
        } else {
            url = "http://mall-staging.example/uninogift-mobile/login";
        }
        return url;
    }

    /**
     * Uses the same 0-versus-anything-else split; this base has no trailing slash, unlike the mall
     * base, so callers must add the separator themselves.
     */
    @NonNull
    private static String getCdnUrl(int currentType) {
        String url = null;
        if(currentType == 0) {
            url = "http://app.example";
        } else {
            url = "http://staging.example";
        }
        return url;
    }

    // 服务器地址
    public final static String SERVER_ADDRESS = System.getProperty("ehome.server", getServerAdress(currentType));
    /**
     * The "ehome.mall" property, if set, replaces the computed mall base; it is read once, so
     * setting it after class initialization has no effect.
     */
    public final static String ShopMallBaseUrl = System.getProperty("ehome.mall", getShopMallBaseUrl(currentType));
    /**
     * Neither the login URL nor the CDN base checks a system property, so only currentType can
     * change them.
     */
    public final static String ShopMallLoginUrl = getShopMallLoginUrl(currentType);
    public final static String CdnUrl = getCdnUrl(currentType);

    /**
     * 获取访问token
     */
    public static final String GetToken = "oauth/token";

    /**
     * 获取礼品总数
     */
    public static final String GetGiftTotle = "gift/getGiftTotal";

    // ----------------------------------------------------------------------------------------
    // 服务id
    // ----------------------------------------------------------------------------------------
    /**
     * 用户
     */
    public static final String MODULE_APP_USER_SERVICE = SERVER_ADDRESS + "/app/api/hessian/appUserService";

    /**
     * 挂件接口
     */
    public static final String MODULE_ITEMS_SERVICE = SERVER_ADDRESS + "/app/api/hessian/itemsService";

    /**
     * Every module URL is a plain concatenation with SERVER_ADDRESS, evaluated once at class load,
     * so it reflects whatever base was chosen or overridden at that moment.
     */
    public static final String MODULE_RUN_SERVICE = SERVER_ADDRESS + "/app/api/hessian/runService";

    // cms service
    public static final String MODULE_CMS_SERVICE = SERVER_ADDRESS + "/app/api/hessian/cmsService";
    // 兑奖
    public static final String MODULE_SHOP_SERVICE = SERVER_ADDRESS + "/app/api/hessian/shopService";
    // 投票
    public static final String MODULE_VOTE_SERVICE = SERVER_ADDRESS + "/app/api/hessian/voteService";
    // 微课堂
    public static final String MODULE_KNOWLEDGE_SERVICE = SERVER_ADDRESS + "/app/api/hessian/knowledgeService";
    // 金点子
    public static final String MODULE_IDEA_SERVICE = SERVER_ADDRESS + "/app/api/hessian/ideaService";
    // 文库模块
    public static final String MODULE_EMPWORLD_SERVICE = SERVER_ADDRESS + "/app/api/hessian/empWorldService";
    // 客户之声
    public static final String MODULE_TROUBLE_SERVICE = SERVER_ADDRESS + "/app/api/hessian/troubleRescueService";
    // 邮箱
    public static final String MODULE_TSMAILLIST_SERVICE = SERVER_ADDRESS + "/app/api/hessian/tsMailListService";
    // TpMaster
    public static final String MODULE_TPMASTER_SERVICE = SERVER_ADDRESS + "/app/api/hessian/tpMasterService";
    //  中奖榜
    public static final String MODULE_PRIZE_SERVICE = SERVER_ADDRESS + "/app/api/hessian/prizeService";
    // 我要赠送
    public static final String MODULE_CONTRIBUTE_SERVICE = SERVER_ADDRESS + "/app/api/hessian/contributeService";


}
