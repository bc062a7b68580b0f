/*
 * Callback for a request outcome: the wrapped response with typed data on success, or the raw HTTP
 * response and an error message on failure.
 */
package com.evletix.life.ehome.request;

import com.evletix.life.ehome.request.commResponse.Response_Comm;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;

public interface OnRequestListener<T> {
    void onRequestOk(Response_Comm result, T data);
    void onRequestError(BaseHttpResponse Responedata,String errorMsg);
}
