/*
 * Wraps Volley's StringRequest so that each parsed response also records its headers and status
 * code for mHttpClassTemp callers. It also stores any Set-Cookie value through SpfUtils before the
 * base class decodes the body.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.other.mHttpClassTemp;
import com.evletix.life.ehome.util.net.SpfUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：自定义的StringRequest，只为设置Cookie
 */
public class mStringRequest extends StringRequest implements mHttpClassTemp {

    /**
     * An empty map before a response, the response headers after parsing, and null once onFinish
     * has run.
     */
    public Map<String, String> headers = new HashMap<>();
    public int statusCode = -1;

    public mStringRequest(int method, String url,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // An 8000 ms timeout with no retries and a backoff multiplier of 1.
        setRetryPolicy(new DefaultRetryPolicy(8000,
                0,
                1.0F));
    }


    public mStringRequest(String url,
                          Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // StringRequest's constructor without a method argument sends GET.
        super(url, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(8000,
                0,
                1.0F));
    }


    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        //拿到响应头
        headers = response.headers;
        statusCode = response.statusCode;
        //保存cookie
        if (headers != null) {
            if (headers.containsKey("Set-Cookie")) {
                SpfUtils.getInstance().Save("Cookie", headers.get("Set-Cookie"));
            }
        }
        // Decoding and cache handling stay with StringRequest; this override only captures the
        // headers, the status code and the cookie first.
        return super.parseNetworkResponse(response);
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        headers = null;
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
