/*
 * Generic request base that parses a successful response into the subclass's type argument and
 * reports it to an OnRequestListener. sendRequest stores the listener and hands this object to the
 * shared network utility, which calls back onResponseOk or onResponseError. A false success flag
 * or a transport failure goes to onRequestError with the raw HTTP response.
 */
package com.evletix.life.ehome.request.base;

import com.evletix.life.ehome.request.commResponse.Response_Comm;
import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class Request_Ease<T> extends Request_Base implements INetEvent {
    protected OnRequestListener<T> onRequestListener;

    @Override
    public void onResponseOk(BaseHttpResponse Responedata) {
        Response_Comm<T> result=new Response_Comm<>(Responedata);
        if(onRequestListener!=null){
            if(result.success()){

                // the data type is the subclass's type argument
                Type dataType=((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                // The concrete class must extend Request_Ease directly with a plain class
                // argument: extends Request_Ease<User> gives User, while a deeper subclass or an
                // argument such as List<User> fails these casts.
                T data= result.getDataToObj((Class<T>)dataType);
                // If parsing yields null but a message exists, the message is passed as the data
                // when T accepts a String.
                if(data==null&&result.getErrMsg()!=null&&result.getErrMsg() instanceof String&&dataType instanceof Class&&((Class<?>)dataType).isInstance(result.getErrMsg())) {
                    // Example: with Request_Ease<String>, a string result does not parse into an
                    // object, so data is null and the resultMessage text is delivered as the data.
                    onRequestListener.onRequestOk(result,(T)result.getErrMsg());
                }
                else {
                    onRequestListener.onRequestOk(result,data);
                }
            }
            else {
                onRequestListener.onRequestError(Responedata,result.getErrMsg());
            }
        }
    }

    public void sendRequest(OnRequestListener<T> onRequestListener) {
        this.onRequestListener=onRequestListener;
        NetUtilFactory.getInstance().getNetUtil().SendRequest(this,this);
    }

    @Override
    public void onResponseError(BaseHttpResponse Responedata) {
        if(onRequestListener!=null){
            onRequestListener.onRequestError(Responedata,Responedata.getErrorMsg());
        }
    }

    @Override
    public void onCancel(BaseHttpResponse Responedata) {
    }

    @Override
    public void onResponseComple(IRequest request) {

    }
}
