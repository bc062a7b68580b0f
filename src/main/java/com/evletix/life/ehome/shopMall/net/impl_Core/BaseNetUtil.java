/*
 * Shared engine for INetUtil implementations. It keeps a table of in-flight requests under random
 * keys, decides how each request is sent, and leaves the actual transport to subclasses through
 * abstract hooks, one per HTTP method and response format. SendRequest checks connectivity first,
 * then lets extension modes intercept, then dispatches to upload, GET or POST. It also builds
 * query strings and request headers with cookie merging. Extension handling goes through one
 * INetExtProce, created lazily as DefalutNetExtImpl, and configuration through a lazily created
 * DefalutNetConfig.
 */
package com.evletix.life.ehome.shopMall.net.impl_Core;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetConfig;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetExtMode;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetExtProce;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetUtil;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.AppUtil;
import com.evletix.life.ehome.util.net.RandomUtil;
import com.evletix.life.ehome.util.net.SpfUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseNetUtil implements INetUtil {
    /**
     * Maps each key to its request object; Hashtable synchronizes each single put, get and remove.
     */
    Hashtable<String, Object> RequestTable = new Hashtable<String, Object>();
    /**
     * Static, so one Toast is shared by every util and re-shown for each offline notice instead of
     * a new one being made each time.
     */
    protected static Toast mToast;

    /**
     * 登记Request，返回其key
     */
    protected String AddRequest(Object request) {
        String key;
        // Draws 6-character random keys until one is not already in the table; the returned key is
        // the handle for getRequest and RemoveRequest.
        do {
            key = RandomUtil.getRandomNumbersAndLetters(6);
        } while (RequestTable.containsKey(key));
        RequestTable.put(key, request);
        return key;
    }

    public Object getRequest(String key) {
        return RequestTable.get(key);
    }

    /**
     * 移除Request
     */
    public boolean RemoveRequest(String key) {
        // Returns false for an unknown key, so a second removal with the same key simply returns
        // false.
        return RequestTable.remove(key) != null;
    }

    @Override
    public String SendRequest(IRequest request, INetEvent event) {
        String _Str = null;
        // 防止断网
        if (!AppUtil.isNetworkAvailable(TpleApplication.instance)) {
            if (request.isAutoDisposeNetError()) {
                // The Toast is built once from the string resource and afterwards only shown
                // again, and only for requests that ask for automatic network-error handling.
                if (mToast == null) {
                    String errMsg = TpleApplication.instance.getResources().getString(R.string.error_notNetWork);
                    mToast = Toast.makeText(TpleApplication.instance, errMsg, Toast.LENGTH_LONG);
                }
                mToast.show();
            }
            event.onResponseError(BaseHttpResponse.InRequestToErrRespone(request));
            event.onResponseComple(request);
        } else {
            // Stamped on every send attempt, not only the first.
            request.StartTime = System.currentTimeMillis();
            _Str = "";
            // On a resend, parameters from the last annotation pass are cleared before
            // AutoAnntationParmeter fills them again. For example, with AutoParameterCount 1 and
            // SendCount 1 they are cleared; on the first send SendCount is 0, so nothing is
            // cleared.
            if (request.AutoParameterCount == request.SendCount && request.SendCount != 0)
                request.clearParmeter();
            request.AutoAnntationParmeter();
            // An extension mode that returns true takes over the send; no transport hook runs and
            // the empty string is returned.
            if (!onSendReqeust(request, event)) {
                // Multipart requests go to the upload hook whatever their HTTP mode.
                if (request.IsMultipar) {
                    _Str = onUpFileRequest(request, event);
                } else {
                    // A request mode other than GET or POST matches no case and returns the empty
                    // string.
                    switch (request.getHttpRequestMode()) {
                        case GET:
                            _Str = onGetRequest(request, event);
                            break;
                        case POST:
                            _Str = onPostRequest(request, event);
                            break;
                    }
                }
            }

        }
        return _Str;
    }

    /**
     * SendCount grows only after a matching hook has run; a response mode that matches no case
     * sends nothing and leaves the count as it was.
     */
    public String onPostRequest(IRequest request, INetEvent event) {
        String _Str = "";
        switch (request.getHttpResponseMode()) {
            case mString:
                _Str = onPostByString(request, event);
                request.SendCount++;
                break;

            case mJsonObject:
                _Str = onPostByJsonObj(request, event);
                request.SendCount++;
                break;

            case mJsonArray:
                _Str = onPostByJsonArray(request, event);
                request.SendCount++;
                break;

            case mBytes:
                _Str = onPostByBytes(request, event);
                request.SendCount++;
                break;
        }
        return _Str;
    }

    /**
     * Mirrors onPostRequest, using the GET hooks.
     */
    public String onGetRequest(IRequest request, INetEvent event) {
        String _Str = "";
        switch (request.getHttpResponseMode()) {
            case mString:
                _Str = onGetByString(request, event);
                request.SendCount++;
                break;

            case mJsonObject:
                _Str = onGetByJsonObj(request, event);
                request.SendCount++;
                break;

            case mJsonArray:
                _Str = onGetByJsonArray(request, event);
                request.SendCount++;
                break;

            case mBytes:
                _Str = onGetByBytes(request, event);
                request.SendCount++;
                break;
        }
        return _Str;
    }

    /**
     * Each hook sends through the subclass's transport and returns a string that SendRequest
     * passes back unchanged to its caller.
     */
    public abstract String onUpFileRequest(IRequest request, INetEvent event);

    protected abstract String onPostByString(IRequest request, INetEvent event);

    protected abstract String onPostByJsonObj(IRequest request, INetEvent event);

    protected abstract String onPostByJsonArray(IRequest request, INetEvent event);

    protected abstract String onPostByBytes(IRequest request, INetEvent event);

    protected abstract String onGetByString(IRequest request, INetEvent event);

    protected abstract String onGetByJsonObj(IRequest request, INetEvent event);

    protected abstract String onGetByJsonArray(IRequest request, INetEvent event);

    protected abstract String onGetByBytes(IRequest request, INetEvent event);

    // ////////////////////////////////////////////////////////////////////////////////////
    public Map<String, String> ParameterObjToStrMap(Map<String, Object> odbc) {
        Map<String, String> putObj = null;
        if (odbc == null)
            putObj = null;
        else {
            putObj = new HashMap<String, String>();
            Iterator<Map.Entry<String, Object>> iter = odbc.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> temp = iter.next();
                putObj.put(temp.getKey(), (String) temp.getValue());
            }
        }
        return putObj;
    }

    /**
     * A null map gives null and an empty map gives the empty string. Keys are appended as they
     * are, and a null value becomes the text null through String.valueOf.
     */
    protected String ParameterObjToStr(Map<String, Object> odbc) {
        String putObj = null;
        if (odbc == null)
            putObj = null;
        else {
            boolean state = false;
            StringBuffer result = new StringBuffer();
            Iterator<Map.Entry<String, Object>> iter = odbc.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> temp = iter.next();
                // The first pair starts with "?" and the rest with "&", for example {a=1,b=2}
                // gives "?a=1&b=2". Values are URL-encoded as UTF-8, and the order follows the
                // map's iteration.
                result.append(state ? "&" : "?");
                if (!state)
                    state = true;
                result.append(temp.getKey() + "=" + Uri.encode(String.valueOf(temp.getValue())));
            }
            putObj = result.toString();
        }
        return putObj;
    }

    /**
     * 获取HTTP请求头
     */
    public Map<String, String> headersPross(Request request, IRequest irequest) {
        Map<String, String> map = new HashMap<String, String>();
        map.putAll(irequest.getHeads());


        if (irequest.useLocalCookie()) {
            String LocaCookie = SpfUtils.getInstance().Read("Cookie", null);
            CookieMerge(map, LocaCookie);
        }
        CookieMerge(map, map.get("Set-Cookie"));


        return map;
    }

    /**
     * 将MergeCookie合并到map的Cookie中，同名项以MergeCookie为准
     */
    protected void CookieMerge(Map<String, String> map, String MergeCookie) {
        String cookie = map.get("Cookie");
        if (!TextUtils.isEmpty(MergeCookie)) {
            if (!TextUtils.isEmpty(cookie)) {
                Map<String, String> k1 = splitValue(cookie, "=");
                Map<String, String> k2 = splitValue(MergeCookie, "=");
                Iterator<Map.Entry<String, String>> it = k2.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> temp = it.next();
                    k1.put(temp.getKey(), temp.getValue());
                }
                map.put("Cookie", mapToValue(k1));
            } else {
                map.put("Cookie", MergeCookie);
            }
        }
    }

    /**
     * A piece is kept only if it splits into exactly two parts. A bare flag, a value that holds
     * another separator, and k= (String.split drops the trailing empty part) are all dropped.
     * Names are not trimmed, so a space after a semicolon becomes part of the name, and splitKey
     * is read as a regex.
     */
    protected Map<String, String> splitValue(String value, String splitKey) {
        Map<String, String> result = new HashMap<String, String>();
        String[] cArr = value.split(";");
        String[] tArr;
        for (String temp : cArr) {
            tArr = temp.split(splitKey);
            if (tArr != null && tArr.length == 2) {
                result.put(tArr[0], tArr[1]);
            }
        }
        return result;
    }

    /**
     * A null or empty map gives the empty string; otherwise every pair ends with a semicolon, for
     * example {a=1} gives a=1;.
     */
    protected String mapToValue(Map<String, String> map) {
        java.lang.StringBuilder sb = null;
        if (map != null) {
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> temp = it.next();
                if (sb == null) {
                    sb = new java.lang.StringBuilder();
                }
                sb.append(temp.getKey()).append("=").append(temp.getValue()).append(";");
            }
        }
        return sb == null ? "" : sb.toString();
    }

    // //////////////////////////实现扩展接口////////////////////

    protected INetExtProce mNetExtProceObj;

    @Override
    public INetUtil setExtModeProce(INetExtProce proceObj) {
        mNetExtProceObj = proceObj;
        return this;
    }

    @Override
    public INetExtProce ExtModeProce() {
        return mNetExtProceObj;
    }

    /**
     * Installs the default processor on demand, so registration and the send hook work without
     * setExtModeProce having been called.
     */
    private void checkedExtPro() {
        if (mNetExtProceObj == null)
            mNetExtProceObj = new DefalutNetExtImpl();
    }

    @Override
    public INetUtil registerExtMode(INetExtMode mode) {
        checkedExtPro();
        // Returns whatever the processor returns; the default one returns the factory's default
        // util, which need not be this instance.
        return mNetExtProceObj.registerExtMode(mode);
    }

    @Override
    public boolean unRegisterExtMode(INetExtMode mode) {
        checkedExtPro();
        return mNetExtProceObj.unRegisterExtMode(mode);
    }

    @Override
    public List<INetExtMode> extModeList() {
        checkedExtPro();
        return mNetExtProceObj.extModeList();
    }

    // ///////////////////////////处理请求相关事件扩展////////////////////////////////
    @Override
    public boolean onSendReqeust(IRequest request, INetEvent event) {
        checkedExtPro();
        return mNetExtProceObj.onSendReqeust(request, event);
    }

    /**
     * 服务端返回数据 后置处理 返回false 继续执行NetAdapter事件， 返回true则代表取消 NetAdapter事件
     */
    @Override
    public boolean onNetResp(IRequest request, INetEvent event, BaseHttpResponse response, boolean succeed) {
        // Does not call checkedExtPro, so it relies on mNetExtProceObj having been set earlier by
        // setExtModeProce or by a prior register, unregister, list or send call.
        return mNetExtProceObj.onNetResp(request, event, response, succeed);
    }

    // /////////////////////////////Request参数配置////////////////////
    protected INetConfig mConfig;

    @Override
    public INetConfig getConfig() {
        // Created on first read; after setConfig(null), the next read creates a fresh default
        // again.
        if (mConfig == null)
            mConfig = new DefalutNetConfig();
        return mConfig;
    }

    @Override
    public INetUtil setConfig(INetConfig config) {
        this.mConfig = config;
        return this;
    }
}
