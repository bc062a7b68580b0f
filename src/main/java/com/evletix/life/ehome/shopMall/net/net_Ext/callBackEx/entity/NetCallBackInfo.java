/*
 * Ties a request to a listener object and to the listener's callback methods, then calls the right
 * callback when a response arrives. The constructor keeps the listener only through a soft
 * reference. It builds a map from request type id to MethodInfo using NetAnnotationUtil, the
 * listener's class and the request's data class. dataDisp finds the method for
 * req.getRequestTypeId() and fills one argument for each parameter. Each argument comes from the
 * response's JSON data, the request, the parsed data object or the response itself. It then
 * invokes the method by reflection. After the listener has been garbage-collected,
 * isCallbackDestory releases all state, and getMethod answers null from then on.
 */
package com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx.entity;

import android.text.TextUtils;

import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Annotation.NetAnnotationUtil;
import com.evletix.life.ehome.shopMall.net.net_Annotation.annotation.RData;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx.Response_Base;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetConfig;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调函数信息
 */
public class NetCallBackInfo implements Serializable {

    /*** 所注册回调函数对象 */
    protected SoftReference<Object> mObj;

    /*** 所注册回调函数对象 信息 */
    protected Class mObjClass;

    /*** 所注册回调函数集合*/
    protected HashMap<Integer, MethodInfo> mMethodMap;

    /*** 当前参数信息 */
    protected IRequest mRequest;

    /**
     * 是否创建完成
     * 默认创建完成
     */
    public boolean CreateState = true;


    /**
     * 注册回调对象并解析其回调函数
     *
     * @param request
     * @param EventObject
     */
    public NetCallBackInfo(IRequest request, Object EventObject) {
        // When either argument is null, CreateState is false and every other field stays null, so
        // getMethod returns null without reading the map.
        if ((EventObject == null) || (request == null)) {
            CreateState = false;
            return;
        }
        mRequest = request;
        mObjClass = EventObject.getClass();
        // The soft reference lets the listener be collected; dataDisp and isCallbackDestory both
        // check for a cleared reference.
        mObj = new SoftReference<Object>(EventObject);
        mMethodMap = NetAnnotationUtil.RequestObjToBackMap(EventObject.getClass(), request.dataClass());
    }

    /**
     * 判定数据回到函数对应的类是否被销毁
     *
     * @return
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public boolean isCallbackDestory() {
        // This expects an instance that was fully created and not yet cleared, because mObj and
        // mMethodMap are used here without null checks.
        if (mObj.get() == null) {
            mMethodMap.clear();
            mMethodMap = null;
            mObj = null;
            mObjClass = null;
            mRequest = null;
            // With CreateState false, every later getMethod call returns null, so dataDisp stops
            // dispatching to this instance.
            CreateState = false;
            return true;
        }
        return false;
    }

    /**
     * 根据数据类型Code获取回调函数
     *
     * @param ReqKey
     * @return
     */
    public MethodInfo getMethod(int ReqKey) {
        // CreateState is checked first so the map is never read after failed construction or after
        // destruction.
        return CreateState ? mMethodMap.get(ReqKey) : null;
    }

    /**
     * 获取回调对象
     *
     * @return
     */
    protected Object invokeObj() {
        return mObj.get();
    }

    /**
     * 执行委托函数
     *
     * @param req
     * @param response
     * @return
     */
    public boolean dataDisp(IRequest req, BaseHttpResponse response) {
        boolean result = false;
        // Without a current config there is no data key to parse the response with, so nothing is
        // dispatched.
        INetConfig config = NetUtilFactory.$().getCurrNetConfig();
        if (config == null)
            return result;
        MethodInfo temp = getMethod(req.getRequestTypeId());
        // Nothing happens when no callback is registered for this type id or when the listener has
        // already been collected.
        if (temp == null || invokeObj() == null)
            return result;
        try {
            List<Object> cache = autoLoadParmetrs(req, response, config, temp);
            // Exceptions from reflection, including an exception thrown inside the callback, are
            // caught here and printed rather than passed to the caller.
            temp.method.invoke(invokeObj(), cache.toArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 自动加载数据
     *
     * @param req
     * @param response
     * @param config
     * @param temp
     * @return
     * @throws JSONException
     */
    @SuppressWarnings("unchecked")
    private List<Object> autoLoadParmetrs(IRequest req, BaseHttpResponse response, INetConfig config, MethodInfo temp) throws JSONException {
        // The response payload under the configured DataKey is parsed once, before the loop, and
        // given to every parameter whose type matches dataClass.
        Object outData = response.getDataKeyByT(config.DataKey(), req.dataClass());
        Class<?>[] parmeters = temp.parmeters;
        List<Object> pData = new ArrayList<Object>();
        Annotation[][] parameterAnn = temp.method.getParameterAnnotations();
        // One value is added per parameter, in order, so the list length always matches the
        // method's arity even when individual lookups fail.
        for (int i = 0; i < parmeters.length; i++) {
            Class<?> cls = parmeters[i];
            try {
                if (cls != null) {
                    JSONObject cache = response.getDataByJsonObject();
                    String name = null;
                    // Only the first annotation on each parameter is checked; an RData value names
                    // the JSON key to read, and an empty value is turned into null.
                    if (parameterAnn.length > i && parameterAnn[i].length > 0) {
                        Annotation pAnnCache = parameterAnn[i][0];
                        if (pAnnCache != null && pAnnCache instanceof RData) {
                            name = ((RData) pAnnCache).value();
                            if (TextUtils.isEmpty(name))
                                name = null;
                        }
                    }
                    // The order of these checks matters because isAssignableFrom also matches
                    // supertypes. For example, a parameter declared as Object passes this first
                    // test and receives cache.getString(name) instead of any later type.
                    if (cls.isAssignableFrom(String.class)) {
                        pData.add(cache.getString(name));
                    } else if (cls == int.class || cls.isAssignableFrom(Integer.class)) {
                        pData.add(cache.getInt(name));
                    } else if (cls == double.class || cls.isAssignableFrom(Double.class)) {
                        pData.add(cache.getDouble(name));
                    } else if (cls == boolean.class || cls.isAssignableFrom(Boolean.class)) {
                        pData.add(cache.getBoolean(name));
                    } else if (cls.isAssignableFrom(JSONObject.class)) {
                        pData.add(cache.getJSONObject(name));
                    } else if (cls.isAssignableFrom(JSONArray.class)) {
                        pData.add(cache.getJSONArray(name));
                    } else if (cls.isAssignableFrom(IRequest.class)) {
                        pData.add(req);
                    } else if (req.dataClass() != null && cls.isAssignableFrom(req.dataClass())) {
                        pData.add(outData);
                    } else if (cls == BaseHttpResponse.class) {
                        pData.add(response);
                    } else if (cls == Response_Base.class) {
                        // A new Response_Base wrapper is built around the response on every
                        // dispatch.
                        pData.add(new Response_Base(response));
                    } else {
                        // An unmatched type gets null. A primitive parameter that reaches here,
                        // such as long, makes the invoke call fail, and that failure is caught in
                        // dataDisp.
                        pData.add(null);
                    }
                } else {
                    pData.add(null);
                }
            } catch (Exception e) {
                // A failed lookup, such as a missing key or a value of the wrong type, adds null
                // so the arguments that follow stay in position.
                e.printStackTrace();
                pData.add(null);
            }
        }
        return pData;

    }
}
