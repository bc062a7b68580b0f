/*
 * Requests the gift total for a user email and access token, and returns the raw result text
 * through an OnRequestOK callback. sendRequest stores the callback and passes this object to the
 * shared network utility as both the request and the handler. When the response's success flag is
 * true, its result string is delivered. A false or missing flag, or a transport failure, goes to
 * onRequestError.
 */
package com.evletix.life.ehome.request;

import com.evletix.life.ehome.request.base.OnRequestOK;
import com.evletix.life.ehome.request.base.Request_Base;
import com.evletix.life.ehome.request.commResponse.Response_Comm;
import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Annotation.RequestColumn;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

public class Requst_GetGiftTotle<T> extends Request_Base implements INetEvent {

    @RequestColumn("userEmail")
    public String userEmail;

    @RequestColumn("access_token")
    public String access_token;

    @Override
    public int getRequestTypeId() {
        return 10002;
    }

    @Override
    public String getUrl() {
        return packageUrl("gift/getGiftTotal");
    }

    public Requst_GetGiftTotle(String userEmail, String access_token) {
        this.userEmail = userEmail;
        this.access_token = access_token;
    }

    protected OnRequestOK<T> onRequestListener;

    public void sendRequest(OnRequestOK<T> onRequestListener) {
        this.onRequestListener = onRequestListener;
        NetUtilFactory.getInstance().getNetUtil().SendRequest(this, this);
    }

    @Override
    public void onResponseOk(BaseHttpResponse Responedata) {
        Response_Comm result = new Response_Comm(Responedata);
        if (onRequestListener != null) {
            if (result.success()) {
                // getResultsByString gives an empty string when result is missing or null; the
                // cast is unchecked, so T must accept a String.
                String data = result.getResultsByString();
                onRequestListener.onRequestOk(result, (T) data);
            } else {
                onRequestListener.onRequestError(result, result.getErrorMsg());
            }
        }
    }

    @Override
    public void onResponseComple(IRequest request) {

    }

    @Override
    public void onResponseError(BaseHttpResponse Responedata) {
        if (onRequestListener != null) {
            // Here the message comes from the HTTP response itself, not from the JSON
            // resultMessage field.
            onRequestListener.onRequestError(new Response_Comm(Responedata), Responedata.getErrorMsg());
        }
    }

    @Override
    public void onCancel(BaseHttpResponse Responedata) {

    }
}
