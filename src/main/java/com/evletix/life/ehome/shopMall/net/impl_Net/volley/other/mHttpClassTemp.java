/*
 * Lets the adapters read a Volley request's headers and its response status code and headers.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.other;

import com.android.volley.AuthFailureError;

import java.util.Map;

public interface mHttpClassTemp {
    public Map<String, String> getHeaders() throws AuthFailureError;

    public Map<String, String> ResponseHeadres();

    public int getStusCode();

}
