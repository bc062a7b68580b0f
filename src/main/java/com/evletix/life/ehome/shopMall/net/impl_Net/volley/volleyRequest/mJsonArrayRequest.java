/*
 * Volley request whose response text becomes a JSONArray. Networking, cookie saving and status
 * tracking all come from mJsonRequest; this class only picks the parser.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONArray;

/**
 * 功能：返回 JSON Array 的请求，其余见 mJsonRequest。
 */
public class mJsonArrayRequest extends mJsonRequest<JSONArray> {

    public mJsonArrayRequest(int method, String url,
                          Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public mJsonArrayRequest(String url,
                          Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // Shorthand for a GET request.
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected JSONArray parse(String json) throws JSONException {
        // A body that is not a JSON array, e.g. an object, throws JSONException, which
        // mJsonRequest turns into a ParseError.
        return new JSONArray(json);
    }
}
