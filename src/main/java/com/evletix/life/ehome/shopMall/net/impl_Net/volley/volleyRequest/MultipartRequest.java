/*
 * Builds a POST request whose body is a multipart entity assembled from the files, streams, byte
 * arrays and strings added through the put overloads, and hands the decoded response text to a
 * listener. Callers add parts before the request is sent. getBody serializes the entity and keeps
 * it in httpEntity, which getBodyContentType then reads, so getBody has to run before the content
 * type is asked for. When a response arrives, parseNetworkResponse records its headers and status
 * code in public fields exposed through mHttpClassTemp and stores any Set-Cookie value through
 * SpfUtils.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.entity.MultipartRequestParams;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.other.mHttpClassTemp;
import com.evletix.life.ehome.util.net.SpfUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 功能：上传文件用的封装
 */
public class MultipartRequest extends Request<String> implements mHttpClassTemp {
    /**
     * Null when the error-only constructor is used; successful responses are then parsed but not
     * delivered to anyone.
     */
    private Response.Listener<String> mListener;
    /**
     * Created by both constructors; holds the parts that getBody writes.
     */
    private MultipartRequestParams params = null;//上传文件用参数
    /**
     * Assigned only in getBody; getBodyContentType reads it, so it stays null until the body has
     * been built.
     */
    private HttpEntity httpEntity = null;
    /**
     * An empty map until parseNetworkResponse replaces it with the response headers.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * Stays at -1 until a response has been parsed, then holds the HTTP status code.
     */
    public int statusCode = -1;

    /**
     * 图片上传的默认请求方式为 POST
     *
     * @param url
     * @param listener
     */
    public MultipartRequest(String url,
                            Response.Listener<String> listener, Response.ErrorListener elistener) {
        super(Method.POST, url, elistener);
        params = new MultipartRequestParams();
        // An 8000 ms timeout, zero retries and a backoff multiplier of 1, so a slow upload fails
        // after one attempt instead of being sent again.
        setRetryPolicy(new DefaultRetryPolicy(8000,
                0,
                1.0F));
        mListener = listener;
    }

    public MultipartRequest(String url, Response.ErrorListener elistener) {
        super(Method.POST, url, elistener);
        params = new MultipartRequestParams();
        setRetryPolicy(new DefaultRetryPolicy(8000,
                0,
                1.0F));
    }

    /**
     * 添加上传文件
     *
     * @param key
     * @param file
     */
    public void put(String key, File file) {
        params.put(key, file);
    }

    /**
     * 添加参数
     *
     * @param key
     * @param stringValue
     */
    public void put(String key, String stringValue) {
        params.put(key, stringValue);
    }

    /**
     * @param key
     * @param stearm
     * @param name
     */
    public void put(String key, InputStream stearm, String name) {
        params.put(key, stearm, name);
    }

    public void put(String key, byte[] stearm, String name) {
        // The array is wrapped in a stream so it takes the same stream part path as put(key,
        // InputStream, name).
        ByteArrayInputStream temps = new ByteArrayInputStream(stearm);
        params.put(key, temps, name);
    }

    /**
     * 重写getBody()方法，填充上传数据
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (params != null) {
            httpEntity = params.getEntity();

            try {
                // If writing fails, the exception is logged and whatever bytes reached baos before
                // the failure are still returned as the body.
                httpEntity.writeTo(baos);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(getClass().getName(), "IOException writing to ByteArrayOutputStream");
            }

            Log.d(getClass().getName(), "bodySize is :" + baos.size());
        }

        return baos.toByteArray();
    }

    /**
     * 解析voll请求页面返回的数据 获取网络请求，以String形式返回
     *
     * @param response NetworkResponse
     * @return Response<String>
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response result;
        // The body is decoded with the charset named in the response Content-Type header. An
        // unsupported charset name is returned as a ParseError instead of being thrown.
        try {
            //解决乱码
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            //拿到响应头
            headers = response.headers;
            statusCode = response.statusCode;
            //保存cookie
            if (headers != null) {
                if (headers.containsKey("Set-Cookie")) {
                    // Only the Set-Cookie header value is stored, under the key "Cookie", where
                    // later code can read it through SpfUtils.
                    SpfUtils.getInstance().Save(
                            "Cookie", headers.get("Set-Cookie"));
                }
            }
            result = Response.success(jsonString,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(response));
        }
        return result;
    }

    /**
     * 这部分代码基本上都是通用的 直接把 Response 扔回给 listener 去分发处理
     *
     * @param response Response<String>
     */
    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * 重写getHeaders()方法，填充数据头
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // This local map holds the request headers and is separate from the headers field, which
        // holds the response headers. A null or empty base map is replaced by a new HashMap, so
        // the returned map can be added to.
        Map<String, String> headers = super.getHeaders();
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<>();
        }
        return headers;
    }

    @Override
    public Map<String, String> ResponseHeadres() {
        return headers;
    }

    @Override
    public int getStusCode() {
        return statusCode;
    }

    public String getBodyContentType() {
        httpEntity.getContentType().getValue();
        return httpEntity.getContentType().getValue();
    }
}
