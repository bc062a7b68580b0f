/*
 * Requests an access token with the password grant and delivers the parsed token to an
 * OnRequestToken callback. Its sign field is computed once, at construction, from the credential
 * fields and the inherited timestamp. sendRequest registers the callback and lets the shared
 * network utility drive the response methods. Those methods report both success and failure
 * through onRequestOk.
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
import com.evletix.life.ehome.util.net.AppUtil;
import com.evletix.life.ehome.util.net.GsonUtil;

public class Requst_GetToken extends Request_Base implements INetEvent {

    @RequestColumn("grant_type")
    public String grant_type = "password";
    @RequestColumn("client_id")
    public String client_id = "YOUR_CLIENT_ID";
    @RequestColumn("client_secret")
    public String client_secret = "YOUR_CLIENT_SECRET";
    @RequestColumn("username")
    public String username = "YOUR_USERNAME";
    @RequestColumn("password")
    public String password = "YOUR_PASSWORD";

    /**
     * Field initialisers run in declaration order, and the superclass's run first, so timestamp
     * and every credential above are already set when sign is computed. Moving this line above
     * them would feed null values into the signature, and changing a credential after construction
     * does not update sign.
     */
    @RequestColumn("sign")
    public String sign = getToken();

    @Override
    public int getRequestTypeId() {
        return 10001;
    }

    @Override
    public String getUrl() {
        return packageUrl("oauth/token");
    }

    private String getToken() {
        return AppUtil.getAccessToken(client_secret, timestamp, client_id, username, password, grant_type);
    }

    protected OnRequestToken onRequestListener;

    @Override
    public void onResponseOk(BaseHttpResponse Responedata) {
        Response_Comm result=new Response_Comm(Responedata);
        if(onRequestListener!=null){
            // If the data section does not parse into a token, the callback receives a null token.
            Entity_Token data = GsonUtil.getInstance().jsonToObj(result.getDataByString(), Entity_Token.class);
            if(data!=null){
                onRequestListener.onRequestOk(result,data);
            }else{
                onRequestListener.onRequestOk(result,null);
            }
        }
    }

    /**
     * Replaces any earlier callback before sending, so only the latest listener is told the
     * result.
     */
    public void sendRequest(OnRequestToken onRequestListener) {
        this.onRequestListener=onRequestListener;
        NetUtilFactory.getInstance().getNetUtil().SendRequest(this,this);
    }

    @Override
    public void onResponseComple(IRequest request) {

    }

    @Override
    public void onResponseError(BaseHttpResponse Responedata) {
        if(onRequestListener!=null){
            // Failures arrive as onRequestOk with a null token, since OnRequestToken has no error
            // method.
            onRequestListener.onRequestOk(new Response_Comm(Responedata),null);
        }
    }

    @Override
    public void onCancel(BaseHttpResponse Responedata) {

    }
}
