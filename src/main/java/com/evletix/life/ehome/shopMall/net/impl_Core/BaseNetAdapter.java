/*
 * Base for adapters that tie one request to a typed response object and a caller callback, and
 * report success, error or cancellation through that callback. The constructor stamps the start
 * time, creates mResp by reflection and then calls AdapterProce(), which therefore runs before any
 * subclass field initializers. mNetUtil and key are public and are not set here; the result and
 * cancel paths call mNetUtil, so it must be assigned before any of them runs. Every result also
 * logs a timing summary.
 */
package com.evletix.life.ehome.shopMall.net.impl_Core;

import android.util.Log;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetAdapter;
import com.evletix.life.ehome.shopMall.net.net_Interface.INetEvent;
import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.TUtil;

import java.lang.ref.SoftReference;

/*  说明：请求代理基类
 */
public abstract class BaseNetAdapter<Req extends IRequest, Resp extends BaseHttpResponse, Callback extends INetEvent>
        implements INetAdapter {
    public Req mReq;
    public Resp mResp;
    public String key;
    public BaseNetUtil mNetUtil;
    /**
     * Held softly so the adapter does not keep the callback's owner strongly reachable; once the
     * callback is collected, callback() returns null and no one is notified.
     */
    protected SoftReference<Callback> mCallback;
    private long mStartTime;

    public BaseNetAdapter(Req request, Callback callBack) {
        this.mReq = request;
        this.mCallback = new SoftReference<Callback>(callBack);
        mStartTime = System.currentTimeMillis();
        _RespInit();
        AdapterProce();
    }

    /**
     * Copies expend time, request type id, response mode and tag from mReq onto mResp; the req and
     * resp parameters are not read.
     */
    @Override
    public INetAdapter BindReqTResp(IRequest req, BaseHttpResponse resp) {
        mResp.setRequestExpendTime(mReq.getExpendTime());
        mResp.setRequestTypeId(mReq.getRequestTypeId());
        mResp.setHttpResponseMode(mReq.getHttpResponseMode());
        mResp.requestTag = mReq.tag;
        return this;
    }

    @Override
    public INetAdapter OutResultSusser(Object obj) {
        // cache marks the moment the result arrived: _RequestTips1 measures total time from
        // mStartTime to it, and _RequestTips2 measures handling time after it.
        long cache = System.currentTimeMillis();
        String tips = _RequestTips1(cache);
        mResp.setData(obj);
        Callback callback = callback();
        // If the extension chain claims the response by returning true, onResponseOk is skipped
        // but onResponseComple still runs.
        if (!mNetUtil.onNetResp(mReq, callback, mResp, true)) {
            if (callback != null) {
                callback.onResponseOk(mResp);
                callback.onResponseComple(mReq);
            }
        } else if (callback != null)
            callback.onResponseComple(mReq);
        _RequestTips2(cache, tips);
        return this;
    }

    @Override
    public INetAdapter OutResultError(String err) {
        long cache = System.currentTimeMillis();
        String tips = _RequestTips1(cache);
        mResp.setErrorMsg(err);
        Callback callback = callback();
        // Same rule as on success: a claiming extension suppresses onResponseError but not
        // onResponseComple.
        if (!mNetUtil.onNetResp(mReq, callback, mResp, false)) {
            if (callback != null) {
                callback.onResponseError(mResp);
                callback.onResponseComple(mReq);
            }
        } else if (callback != null)
            callback.onResponseComple(mReq);
        // The error path also drops this adapter's key from mNetUtil's request table.
        mNetUtil.RemoveRequest(key);
        _RequestTips2(cache, tips);
        return this;
    }

    protected void _RespInit() {
        try {
            // Instantiates, with its no-arg constructor, the class that TUtil returns for index 1
            // of this adapter's class. If that fails, the message is logged and mResp stays null,
            // so any later call that uses mResp would throw.
            Class tempClass = TUtil.getSuperClass(getClass(), 1);
            if (tempClass != null) {
                mResp = (Resp) tempClass.newInstance();
            }
        } catch (Exception e) {
            Log.e("BaseNetAdapter", e.getMessage());
        }
    }

    /**
     * Builds the first half of the log block, with the request class, its URL and the total time
     * since construction.
     */
    private String _RequestTips1(long curr) {
        String Tips = "----------------------------------------------------\n"
                + "|  Request Class:" + mReq.getClass().getSimpleName() + "\n"
                + "|  Request Url:" + mReq._url() + "\n" + "|  请求共耗时：" + (curr - mStartTime) + " ms\n";
        return Tips;
    }

    private INetAdapter _RequestTips2(final long lastTime, final String lastTips) {
        Log.e("IRequest", lastTips + "|  处理耗时：" + (System.currentTimeMillis() - lastTime)
                + " ms\n----------------------------------------------------\n");
        return this;
    }

    /**
     * The key is removed first, then the response is filled as an error and passed to onCancel;
     * unlike the other outcomes this returns null instead of this.
     */
    @Override
    public INetAdapter Cancel() {
        mNetUtil.RemoveRequest(key);
        mResp.setRequestExpendTime(mReq.getExpendTime());
        mResp.setErrorMsg("request Cancel");
        Callback callback = callback();
        if (callback != null)
            callback.onCancel(mResp);
        return null;
    }

    public INetAdapter onCancel() {
        return this;
    }

    public Callback callback() {
        return mCallback.get();
    }

}
