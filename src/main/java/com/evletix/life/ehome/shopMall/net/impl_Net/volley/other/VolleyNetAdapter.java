/*
 * Adapts the base adapter to Volley. AdapterProce creates the success and error listeners that
 * each Volley request is built with. Those listeners fill the shared response from the request and
 * from the Volley request's status code and headers, then hand off through the base class's result
 * methods. onCancel stops the Volley request before the base cancel runs.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.other;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evletix.life.ehome.shopMall.net.impl_Core.BaseNetAdapter;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetAdapter;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

/**
 * 调用volley的适配器，配置并创建请求回调
 */
public class VolleyNetAdapter<T> extends BaseNetAdapter<IRequest, BaseHttpResponse, INetEvent> {
    public Response.Listener<T> OkListener;
    public Response.ErrorListener ErrListener;
    /**
     * Assigned by INetUtilByVolley after construction. The listeners cast it to mHttpClassTemp, so
     * it must implement that interface or a ClassCastException is thrown when a result arrives.
     */
    public Request mRequestByVolley;

    public VolleyNetAdapter(IRequest mReq, INetEvent mCallback) {
        super(mReq, mCallback);
    }

    @Override
    public INetAdapter AdapterProce() {
        ErrListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BindReqTResp(mReq, mResp);
                mResp.setErrorMsg(error.getMessage());
                mResp.setData(error.getMessage());
                mResp.setStatusCode(((mHttpClassTemp) mRequestByVolley).getStusCode());
                mResp.setHeands(((mHttpClassTemp) mRequestByVolley).ResponseHeadres());
                OutResultError(error.getMessage());
            }
        };
        OkListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                BindReqTResp(mReq, mResp);
                mResp.setRequestExpendTime(mRequestByVolley.getTimeoutMs());
                mResp.setStatusCode(((mHttpClassTemp) mRequestByVolley).getStusCode());
                mResp.setHeands(((mHttpClassTemp) mRequestByVolley).ResponseHeadres());
                OutResultSusser(response);
            }
        };
        return this;
    }

    @Override
    public INetAdapter onCancel() {
        mRequestByVolley.cancel();
        return super.onCancel();
    }

}
