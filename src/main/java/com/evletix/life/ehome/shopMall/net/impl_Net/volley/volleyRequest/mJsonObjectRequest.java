/*
 * Volley request whose response text becomes a JSONObject. Networking, cookie saving and status
 * tracking all come from mJsonRequest; this class only picks the parser.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.volleyRequest;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：返回 JSON Object 的请求，其余见 mJsonRequest。
 */
public class mJsonObjectRequest extends mJsonRequest<JSONObject> {

    public mJsonObjectRequest(int method, String url,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public mJsonObjectRequest(String url,
                          Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Shorthand for a GET request.
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected JSONObject parse(String json) throws JSONException {
        // A body that is not a JSON object, e.g. an array, throws JSONException, which
        // mJsonRequest turns into a ParseError.
        return new JSONObject(json);
    }
}
