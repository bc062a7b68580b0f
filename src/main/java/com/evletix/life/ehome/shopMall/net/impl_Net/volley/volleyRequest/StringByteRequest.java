/*
 * Fetches a response body as raw bytes without decoding it, records the headers and status code
 * for mHttpClassTemp callers, and saves any Set-Cookie value through SpfUtils. The public headers
 * field serves two uses. Before sending, getHeaders sends it as the request headers if a caller
 * has set it. Later, parseNetworkResponse overwrites it with the response headers.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.other.mHttpClassTemp;
import com.evletix.life.ehome.util.net.SpfUtils;

import java.util.Map;

/**
 * 功能：获取byte[]
 */
public class StringByteRequest extends Request<byte[]> implements mHttpClassTemp {
    protected Response.Listener<byte[]> mListener;


    public Map<String, String> headers;
    /** 默认状态为不可用，有返回时才可用的status */
    protected int statusCode = -1;

    public StringByteRequest(int method, String url,
                             Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        setRetryPolicy(new DefaultRetryPolicy(8000,
                0,
                1.0F));
    }


    /**
     * Uses GET and sets no listener, so the bytes are parsed but deliverResponse hands them to no
     * one.
     */
    public StringByteRequest(String url,
                             Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(8000,
                0,
                1.0F));
    }


    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        //拿到响应头
        headers = response.headers;
        statusCode = response.statusCode;
        //保存cookie
        if (headers != null) {
            if (headers.containsKey("Set-Cookie")) {
                SpfUtils.getInstance().Save("Cookie", headers.get("Set-Cookie"));
            }
        }
        return Response.success(
                response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void onFinish() {
        // Because the listener and headers are cleared after completion, ResponseHeadres returns
        // null from then on, while statusCode keeps the last value.
        super.onFinish();
        mListener = null;
        headers = null;
    }

    @Override
    protected void deliverResponse(byte[] response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Sends headers set by the caller if there are any; otherwise it falls back to the base
        // request headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> ResponseHeadres() {
        return headers;
    }

    @Override
    public int getStusCode() {
        return statusCode;
    }

}
