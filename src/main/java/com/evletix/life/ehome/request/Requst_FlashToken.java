/*
 * Builds a refresh-token request to the oauth/token endpoint and delivers the parsed token to an
 * OnRequestToken callback. sendRequest stores the callback and hands this object to the shared
 * network utility as both the request and the event handler, which then calls onResponseOk or
 * onResponseError. OnRequestToken has only a success method, so success and error responses both
 * arrive through onRequestOk, with null data when no token could be read.
 */
package com.evletix.life.ehome.request;

import com.evletix.life.ehome.request.base.OnRequestToken;
import com.evletix.life.ehome.request.base.Request_Base;
import com.evletix.life.ehome.request.commResponse.Response_Comm;
import com.evletix.life.ehome.request.entity.Entity_Token;
import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Annotation.RequestColumn;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.GsonUtil;

public class Requst_FlashToken extends Request_Base implements INetEvent {

    /**
     * Only refresh_token varies per instance; the other annotated values are fixed field defaults.
     */
    @RequestColumn("grant_type")
    public String grant_type = "refresh_token";
    @RequestColumn("client_id")
    public String client_id = "YOUR_CLIENT_ID";
    @RequestColumn("client_secret")
    public String client_secret = "YOUR_CLIENT_SECRET";
    @RequestColumn("refresh_token")
    public String refresh_token;

    @Override
    public int getRequestTypeId() {
        // Shares id 10001 with Requst_GetToken.
        return 10001;
    }

    @Override
    public String getUrl() {
        return packageUrl("oauth/token");
    }

    public Requst_FlashToken(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    protected OnRequestToken onRequestListener;
    /**
     * Each call replaces the stored callback, so only the latest listener hears a later response.
     */
    public void sendRequest(OnRequestToken onRequestListener) {
        this.onRequestListener=onRequestListener;
        NetUtilFactory.getInstance().getNetUtil().SendRequest(this,this);
    }

    @Override
    public void onResponseOk(BaseHttpResponse Responedata) {
        Response_Comm result=new Response_Comm(Responedata);
        if(onRequestListener!=null){
                Entity_Token data = GsonUtil.getInstance().jsonToObj(result.getDataByString(), Entity_Token.class);
                // A body that does not parse into a token is reported with null data, as errors are.
                if(data!=null){
                    onRequestListener.onRequestOk(result,data);
                }else{
                    onRequestListener.onRequestOk(result,null);
                }
        }
    }

    @Override
    public void onResponseComple(IRequest request) {

    }

    @Override
    public void onResponseError(BaseHttpResponse Responedata) {
        if(onRequestListener!=null){
            // Transport errors also go to onRequestOk with null data, so callers must test for
            // null instead of waiting for an error callback.
            onRequestListener.onRequestOk(new Response_Comm(Responedata),null);
        }
    }

    @Override
    public void onCancel(BaseHttpResponse Responedata) {

    }
}
