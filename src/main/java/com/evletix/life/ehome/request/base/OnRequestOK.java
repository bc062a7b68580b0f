/*
 * Callback whose error method receives the wrapped Response_Comm rather than the raw HTTP
 * response.
 */
package com.evletix.life.ehome.request.base;

import com.evletix.life.ehome.request.commResponse.Response_Comm;

public interface OnRequestOK<T> {
    void onRequestOk(Response_Comm result, T data);
    void onRequestError(Response_Comm Responedata,String errorMsg);
}
