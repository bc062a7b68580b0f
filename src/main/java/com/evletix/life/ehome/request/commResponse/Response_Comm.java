/*
 * Adds typed extraction of the result payload to Response_Base, turning it into one object or a
 * list through GsonUtil. Every method first requires resultCode 0; otherwise, or when result is
 * null, it returns null.
 */
package com.evletix.life.ehome.request.commResponse;

import android.util.Log;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.util.net.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Response_Comm<T> extends Response_Base {
    public Response_Comm(BaseHttpResponse obj) {
        super(obj);
    }

    public T getDataToObj(Class<T> tClass) {
        T data = null;
        // A code of 0 can only come from a parsed body, so jsonObject is non-null below.
        if(getErrCode()==0){
            if (!jsonObject.isNull(Msg_Results)) {
                try {
                    // If result is not a JSON object, optJSONObject returns null and toString
                    // throws; the catch turns that into a null return.
                    String info = jsonObject.optJSONObject(Msg_Results).toString();
                    Log.d(getClass().getName(), "获取请求数据=="+info);
                    data= GsonUtil.getInstance().jsonToObj(info, tClass);
                }catch (Exception e){
                    Log.e(getClass().getName(), "获取请求数据异常=="+e.toString());
                }
            }
        }
        return data;
    }


    /**
     * This method's own type parameter hides the class's T, so the list element type comes from
     * the array class argument.
     */
    public <T> List<T> getDataToList(Class<T[]> tClass) {
        List<T> data=null;
        if (getErrCode() == 0) {
            if (!jsonObject.isNull(Msg_Results)) {
                try {
                    String info = jsonObject.optJSONArray(Msg_Results).toString();
                    Log.d(getClass().getName(), "获取请求数据=="+info);
                    data= GsonUtil.getInstance().jsonToList(info, tClass);
                }catch (Exception e){
                    Log.e(getClass().getName(), "获取请求数据异常=="+e.toString());
                }

            }
        }
        return data;
    }


    public List<T> getDataToList(TypeToken<List<T>> typeToken) {
        List<T> data=null;
        if (getErrCode() == 0) {
            if (!jsonObject.isNull(Msg_Results)) {
                    String info = jsonObject.optJSONArray(Msg_Results).toString();
                    Log.d(getClass().getName(), "获取请求数据="+info);
                    data=(ArrayList)GsonUtil.getInstance().jsonToObj(info,typeToken.getType());
            }
        }
        return data;
    }

}
