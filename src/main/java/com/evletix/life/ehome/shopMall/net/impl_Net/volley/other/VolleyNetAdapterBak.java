/*
 * Stand-alone Volley adapter that keeps its own response object instead of using the base adapter.
 * The constructor builds both listeners at once. On either outcome they copy the request's type
 * id, response mode and tag, plus the Volley request's status and headers, into the response. They
 * then notify the event if one is set and deregister through _Cancel. request, key and Parent are
 * public fields that must be assigned before a result or a cancel arrives.
 */
package com.evletix.life.ehome.shopMall.net.impl_Net.volley.other;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evletix.life.ehome.shopMall.net.impl_Core.BaseNetUtil;
import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;

public class VolleyNetAdapterBak<T> {
    public Response.Listener<T> OkListener;
    public Response.ErrorListener ErrListener;
    public IRequest mRequest;
    public INetEvent mEvent;
    public Request request;
    public BaseHttpResponse bresponse;
    public String key;
    public BaseNetUtil Parent;

    /**
     * Cancels the Volley request first, then deregisters. Last, it reports the cancel to the event
     * with the message "request Cancel" and the request's recorded expend time.
     */
    public void Cancel() {
        request.cancel();
        _Cancel();
        bresponse.setRequestExpendTime(mRequest.getExpendTime());
        bresponse.setErrorMsg("request Cancel");
        mEvent.onCancel(bresponse);
    }

    /**
     * Removes this adapter from Parent's registry under its key.
     */
    protected void _Cancel() {
        Parent.RemoveRequest(key);
    }

    public VolleyNetAdapterBak(IRequest request, INetEvent event) {
        this.mRequest = request;
        this.mEvent = event;
        bresponse = new BaseHttpResponse();
        InitClass();
    }

    protected void InitClass() {
        ErrListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bresponse.setErrorMsg(error.getMessage());
                bresponse.setData(error.getMessage());
                bresponse.setStatusCode(((mHttpClassTemp) request).getStusCode());
                bresponse.setRequestTypeId(mRequest.getRequestTypeId());
                bresponse.setHttpResponseMode(mRequest.getHttpResponseMode());
                bresponse.requestTag = mRequest.tag;
                bresponse.setHeands(((mHttpClassTemp) request).ResponseHeadres());
                // onResponseError is called before onResponseComple. Without an event the result
                // is dropped, but the adapter is still deregistered.
                if (mEvent != null) {
                    mEvent.onResponseError(bresponse);
                    mEvent.onResponseComple(mRequest);
                }
                _Cancel();
            }
        };
        OkListener = new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                bresponse.setRequestExpendTime(mRequest.getExpendTime());
                bresponse.setRequestExpendTime(request.getTimeoutMs());
                bresponse.setData(response);
                bresponse.setRequestTypeId(mRequest.getRequestTypeId());
                bresponse.setHttpResponseMode(mRequest.getHttpResponseMode());
                bresponse.setStatusCode(((mHttpClassTemp) request).getStusCode());
                bresponse.requestTag = mRequest.tag;
                bresponse.setHeands(((mHttpClassTemp) request).ResponseHeadres());
                if (mEvent != null) {
                    mEvent.onResponseOk(bresponse);
                    mEvent.onResponseComple(mRequest);
                }
                _Cancel();
            }
        };
    }
}
