/*
 * Sends HTTP requests through one shared Volley RequestQueue backed by a disk cache and six
 * network threads. Each send wraps the caller's IRequest and INetEvent in a VolleyNetAdapter. It
 * then builds a Volley request typed for the wanted result (JSON array, JSON object, bytes, string
 * or multipart upload), wired to that adapter's listeners. _mPross registers the adapter with the
 * base class, stamps the key and tag into its response and queues the request. The returned key is
 * what CloseRequest later uses to find and cancel the adapter.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.evletix.life.ehome.shopMall.net.impl_Core.BaseNetUtil;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.other.VolleyNetAdapter;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest.MultipartRequest;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest.StringByteRequest;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest.mJsonArrayRequest;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest.mJsonObjectRequest;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest.mStringRequest;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.AppCommInfo;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley库实现网络框架
 */
public class INetUtilByVolley extends BaseNetUtil {
    /**
     * Lazily created single instance. getInstance checks it without a lock, and createObj checks
     * it again under the class lock, so a caller that waited on the lock reuses the instance the
     * first caller built.
     */
    protected static INetUtilByVolley Instance;

    /**
     * Protected so instances come through getInstance. Building the queue also starts its
     * dispatcher threads, so the first getInstance call pays for that setup.
     */
    protected INetUtilByVolley() {
        //定义缓存文件目录
        File dir = new File(AppCommInfo.DiskPath.DiskPath_Data_cache_request);
        //设置缓存控制器
        Cache cache = new DiskBasedCache(dir, 0);
        //设置请求控制器
        Network network = new BasicNetwork(new HurlStack());
        //定义请求队列，6个网络线程
        volley = new RequestQueue(cache, network, 6);
        // The flag is static, so Volley's debug logging is turned on for the whole process, not
        // just this queue.
        VolleyLog.DEBUG = true;
        volley.start();
    }

    /**
     * Every request this class sends goes into this one queue, and getNetObj hands it to callers
     * that need Volley directly.
     */
    protected RequestQueue volley;

    public static BaseNetUtil getInstance() {
        if (Instance == null) {
            createObj();
        }
        return Instance;
    }

    /**
     * 多线程下，检测Instance是否实例化
     */
    protected synchronized static void createObj() {
        if (Instance == null) {
            Instance = new INetUtilByVolley();
        }
    }

    @Override
    public Object getNetObj() {
        return volley;
    }

    /**
     * Looks the adapter up in the base class registry by the key a send method returned. With no
     * adapter under that key it returns false and does nothing; otherwise it calls the adapter's
     * Cancel and returns true.
     */
    @Override
    public boolean CloseRequest(String key) {
        boolean result = false;
        VolleyNetAdapter temp = (VolleyNetAdapter) getRequest(key);
        if (temp != null) {
            result = true;
            temp.Cancel();
        }
        return result;
    }

    /**
     * Each GET entry point forwards to its POST counterpart. The builder there reads
     * getHttpRequestMode itself, so a GET request still goes out as GET with its parameters in the
     * URL.
     */
    @Override
    protected String onGetByJsonArray(final IRequest request, final INetEvent event) {
        return onPostByJsonArray(request, event);
    }

    @Override
    protected String onGetByJsonObj(final IRequest request, final INetEvent event) {
        return onPostByJsonObj(request, event);
    }

    @Override
    protected String onGetByBytes(final IRequest request, final INetEvent event) {
        return onPostByBytes(request, event);
    }

    @Override
    protected String onGetByString(final IRequest request, final INetEvent event) {
        return onPostByString(request, event);
    }


    @Override
    protected String onPostByJsonArray(final IRequest request, final INetEvent event) {
        String url = request._url();
        VolleyNetAdapter temp = null;
        // Only GET maps to Volley GET; every other mode of the request is sent as POST.
        int RequestMode = request.getHttpRequestMode() == IRequest.HttpRequestMode.GET ? Request.Method.GET : Request.Method.POST;
        temp = new VolleyNetAdapter(request, event);
        // For GET the parameters are appended to the URL as a string; for POST they are returned
        // from getParams below instead, so they are never sent both ways.
        if (RequestMode == Request.Method.GET) {
            url = url + ParameterObjToStr(request.getHttpRequestParameter());
        }
        // The anonymous subclass captures RequestMode and request, so body parameters and headers
        // are worked out when Volley asks for them, not at construction.
        temp.mRequestByVolley = new mJsonArrayRequest(RequestMode, url, temp.OkListener, temp.ErrListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Stays null for GET, so no form parameters are offered for the body.
                Map<String, String> Result = null;
                if (RequestMode == Request.Method.POST)
                    Result = ParameterObjToStrMap(request.getHttpRequestParameter());
                return Result;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers come from the base class's headersPross, which is given both this Volley
                // request and the original request.
                return headersPross(this, request);
            }
        };
        return _mPross(temp);
    }

    /**
     * Finishes every send. It links the adapter back to this util, then registers it to get a key.
     * The key and the request's tag are copied into the adapter's response before the request is
     * queued, so both are already set when a listener fills that response. The key is returned for
     * later use with CloseRequest.
     */
    protected String _mPross(VolleyNetAdapter temp) {
        temp.mNetUtil = this;
        String key = AddRequest(temp);
        temp.key = key;
        temp.mResp.RequestKey = key;
        temp.mResp.requestTag = temp.mReq.tag;
        volley.add(temp.mRequestByVolley);
        return key;
    }

    /**
     * Same steps as onPostByJsonArray, but with a JSON object request and an adapter typed for
     * JSONObject.
     */
    @Override
    protected String onPostByJsonObj(final IRequest request, final INetEvent event) {
        String url = request._url();
        VolleyNetAdapter temp = null;
        int RequestMode = request.getHttpRequestMode() == IRequest.HttpRequestMode.GET ? Request.Method.GET : Request.Method.POST;
        temp = new VolleyNetAdapter<JSONObject>(request, event);
        if (RequestMode == Request.Method.GET) {
            url = url + ParameterObjToStr(request.getHttpRequestParameter());
        }
        temp.mRequestByVolley = new mJsonObjectRequest(RequestMode, url, temp.OkListener, temp.ErrListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Result = null;
                if (RequestMode == Request.Method.POST)
                    Result = ParameterObjToStrMap(request.getHttpRequestParameter());
                return Result;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headersPross(this, request);
            }
        };
        return _mPross(temp);
    }

    /**
     * Same steps as onPostByJsonArray, but with a StringByteRequest and an adapter typed for
     * byte[].
     */
    @Override
    protected String onPostByBytes(final IRequest request, final INetEvent event) {
        String url = request._url();
        VolleyNetAdapter temp = null;
        int RequestMode = request.getHttpRequestMode() == IRequest.HttpRequestMode.GET ? Request.Method.GET : Request.Method.POST;
        temp = new VolleyNetAdapter<byte[]>(request, event);
        if (RequestMode == Request.Method.GET) {
            url = url + ParameterObjToStr(request.getHttpRequestParameter());
        }
        temp.mRequestByVolley = new StringByteRequest(RequestMode, url, temp.OkListener, temp.ErrListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Result = null;
                if (RequestMode == Request.Method.POST)
                    Result = ParameterObjToStrMap(request.getHttpRequestParameter());
                return Result;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headersPross(this, request);

            }
        };
        return _mPross(temp);
    }

    /**
     * Same steps as onPostByJsonArray, but with a string request and an adapter typed for String.
     */
    @Override
    protected String onPostByString(final IRequest request, final INetEvent event) {
        String url = request._url();
        VolleyNetAdapter temp = null;
        int RequestMode = request.getHttpRequestMode() == IRequest.HttpRequestMode.GET ? Request.Method.GET : Request.Method.POST;
        temp = new VolleyNetAdapter<String>(request, event);
        if (RequestMode == Request.Method.GET) {
            url = url + ParameterObjToStr(request.getHttpRequestParameter());
        }
        temp.mRequestByVolley = new mStringRequest(RequestMode, url, temp.OkListener, temp.ErrListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> Result = null;
                if (RequestMode == Request.Method.POST)
                    Result = ParameterObjToStrMap(request.getHttpRequestParameter());
                return Result;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headersPross(this, request);
            }
        };
        return _mPross(temp);
    }

    /**
     * Builds a multipart request from the URL alone and ignores getHttpRequestMode. Each parameter
     * becomes a part chosen by its value's runtime simple class name: strings become fields, files
     * become file parts, and byte arrays become byte parts, with the key passed twice. A value of
     * any other class matches no case and is left out of the upload.
     */
    @Override
    public String onUpFileRequest(IRequest request, INetEvent event) {
        String url = request._url();
        VolleyNetAdapter temp = null;
        MultipartRequest multipartRequest = null;
        temp = new VolleyNetAdapter<String>(request, event);
        multipartRequest = new MultipartRequest(url, temp.OkListener, temp.ErrListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headersPross(this, request);
            }
        };
        temp.mRequestByVolley = multipartRequest;
        Iterator<Map.Entry<String, Object>> iter = request.getHttpRequestParameter().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            String SimpleName = value.getClass().getSimpleName();
            switch (SimpleName) {
                case "String":
                    multipartRequest.put(entry.getKey(), (String) entry.getValue());
                    break;
                case "File":
                    multipartRequest.put(entry.getKey(), (File) entry.getValue());
                    break;
                case "byte[]":
                    multipartRequest.put(entry.getKey(), (byte[]) entry.getValue(), entry.getKey());
                    break;
                // Boxed arrays are a different type, so a Byte[] value is copied into a byte[] first.
                case "Byte[]":
                    multipartRequest.put(entry.getKey(), toPrimitiveBytes((Byte[]) entry.getValue()), entry.getKey());
                    break;
            }
        }
        return _mPross(temp);
    }

    /**
     * Unboxes element by element into a new array of the same length, so an empty array gives an
     * empty array.
     */
    private static byte[] toPrimitiveBytes(Byte[] boxed) {
        byte[] result = new byte[boxed.length];
        for (int i = 0; i < boxed.length; i++) {
            result[i] = boxed[i];
        }
        return result;
    }

}
