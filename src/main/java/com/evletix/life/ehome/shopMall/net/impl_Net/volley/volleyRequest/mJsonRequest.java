/*
 * Base for Volley requests that decode a JSON body into T. On the network side,
 * parseNetworkResponse records status and headers, saves any Set-Cookie, decodes the text with the
 * response charset and passes it to the subclass's parse. deliverResponse then hands the result to
 * the listener, and onFinish drops the listener and headers. Both the success and the error paths
 * update statusCode and headers, which the mHttpClassTemp methods expose.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evletix.life.ehome.shopMall.net.impl_Net.volley.other.mHttpClassTemp;
import com.evletix.life.ehome.util.net.SpfUtils;

import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：返回 JSON 的请求（mJsonArrayRequest / mJsonObjectRequest 共用）。参数走 getParams()（POST 时为表单），
 * 保存响应的 Set-Cookie，记下状态码和响应头（mHttpClassTemp），超时 8000 ms、不重试。
 * 子类只给出把响应文本解析成 T 的 parse。
 */
public abstract class mJsonRequest<T> extends Request<T> implements mHttpClassTemp {

    private Response.Listener<T> mListener;

    /**
     * 响应头，解析响应时替换，请求结束时置 null，所以要在回调中读取
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * -1 means no HTTP response has been seen, e.g. a timeout with no networkResponse leaves it at
     * -1; onFinish does not reset it, so it stays readable after the request ends.
     */
    public int statusCode = -1;

    protected mJsonRequest(int method, String url,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        // 8000 ms initial timeout, 0 retries, backoff multiplier 1.0: a request that times out
        // fails at once instead of being resent.
        setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Stored before parsing, so a body that fails to parse still reports its status code and
        // headers.
        headers = response.headers;
        statusCode = response.statusCode;
        //保存cookie
        if (headers != null && headers.containsKey("Set-Cookie")) {
            // Cookies are saved only on this path, so a Set-Cookie on an HTTP error response is
            // not stored; the save also happens before parsing, so it holds even if the JSON is
            // bad.
            SpfUtils.getInstance().Save("Cookie", headers.get("Set-Cookie"));
        }
        try {
            // parseCharset uses the charset named in Content-Type and falls back to UTF-8 when
            // none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parse(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            // A JSON failure becomes a ParseError, so the error listener gets it instead of the
            // success listener.
            return Response.error(new ParseError(e));
        }
    }

    /** 把响应文本解析成 T */
    protected abstract T parse(String json) throws JSONException;

    /**
     * HTTP 错误时也记下状态码和响应头，供错误回调读取
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Timeouts and connection failures carry no networkResponse, so the earlier values are
        // kept.
        if (volleyError != null && volleyError.networkResponse != null) {
            statusCode = volleyError.networkResponse.statusCode;
            headers = volleyError.networkResponse.headers;
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // After this, deliverResponse finds no listener and does nothing.
        mListener = null;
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
