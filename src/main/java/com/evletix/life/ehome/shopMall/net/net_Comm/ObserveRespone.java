/*
 * Abstract response that either wraps a raw string body or copies another response's data, status,
 * error, headers, mode, type id and tag. Only the copying constructor then calls the subclass hook
 * ResponseAnalysis to parse the body.
 */
package com.evletix.life.ehome.shopMall.net.net_Comm;

/**
 * 观察者响应对象
 */
public abstract class ObserveRespone extends BaseHttpResponse
{
    private BaseHttpResponse ObserveObj;

    public ObserveRespone(String responseData)
    {
        super();
        this.setDataByString(responseData);
    }
    public ObserveRespone(BaseHttpResponse obj)
    {
        ObserveObj = obj;
        setData(ObserveObj.data);
        setStatusCode(ObserveObj.statusCode);
        setErrorMsg(ObserveObj.errorMsg);
        setHeands(ObserveObj.getHeands());
        setHttpResponseMode(ObserveObj.httpResponseMode);
        setRequestTypeId(ObserveObj.RequestTypeId);
        requestTag = ObserveObj.requestTag;
        // The hook runs inside the superclass constructor, before subclass field initializers and
        // constructor bodies, so any state it sets can be overwritten afterwards.
        ResponseAnalysis();
    }
    /**
     * 返回解析
     */
    protected abstract void ResponseAnalysis();
}
