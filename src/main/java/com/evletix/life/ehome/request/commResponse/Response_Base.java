/*
 * Reads the JSON envelope of an HTTP response, which holds a numeric resultCode, a boolean success
 * flag, a resultMessage text and a result payload. The parsed object is cached in jsonObject the
 * first time any accessor needs it and is reused after that. When the body is not JSON or a key is
 * missing, the accessors fall back to defaults: -1 for the code, false for the flag, a generic
 * message, an empty string or zero.
 */
package com.evletix.life.ehome.request.commResponse;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Comm.ObserveRespone;

import org.json.JSONException;
import org.json.JSONObject;

public class Response_Base extends ObserveRespone {
    /**
     * Holds the last failure text set by getRequestState; a later success does not clear it.
     */
    protected String ErrorMSg;
    protected final String Msg_Code = "resultCode";
    protected final String Msg_State = "success";
    protected final String Msg_Value = "resultMessage";
    protected final String Msg_Results = "result";

    protected final String Err_RegFail_DataError = "获取数据失败";
    protected final String Err_RegFail_NetError = "获取数据失败(网络存在问题)";


    protected JSONObject jsonObject = null;

    public Response_Base(BaseHttpResponse obj) {
        super(obj);
    }

    public Response_Base(String responseData) {
        super(responseData);
    }

    /**
     * Example: resultCode 0 gives true, and 5 gives false with the data-failure text. -1, which is
     * also returned when the body is unparsed or lacks the code, gives false with the
     * network-failure text.
     */
    public boolean getRequestState() {
        boolean result = true;
        int temp = getErrCode();
        if (temp == -1) {
            ErrorMSg = Err_RegFail_NetError;
            result = false;
        } else if (temp != 0) {
            ErrorMSg = Err_RegFail_DataError;
            result = false;
        }
        return result;
    }

    /**
     * 获取数据
     */
    public String getResultsByString() {
        String result = "";
        // Caches the parse; if it yields null, the next call tries again.
        if (jsonObject == null) {
            jsonObject = getDataByJsonObject();
        }
        if (jsonObject != null) {
            if (!jsonObject.isNull(Msg_Results)) {
                try {
                    result = jsonObject.getString(Msg_Results);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取int类型数据
     */
    public int getResultsByInt() {
        int result = 0;
        if (jsonObject == null) {
            jsonObject = getDataByJsonObject();
        }
        if (jsonObject != null) {
            if (!jsonObject.isNull(Msg_Results)) {
                try {
                    result = jsonObject.getInt(Msg_Results);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取错误信息
     */
    public String getMsg() {
        // Called for its side effect on ErrorMSg; with code 0 the result is null unless an earlier
        // call stored a failure text.
        getRequestState();
        return ErrorMSg;
    }


    public String getErrMsg() {

        ResponseAnalysis();
        String result = Err_RegFail_DataError;
        try {
            // If the body is not JSON, jsonObject is null and the default message is kept.
            if (jsonObject != null) {
                result = jsonObject.getString(Msg_Value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Judges success by resultCode, whereas success() reads the boolean success field, so the two
     * can disagree.
     */
    public boolean succeed() {
        return getErrCode() == 0 ? true : false;
    }

    /**
     * success
     */
    public boolean success() {
        ResponseAnalysis();
        boolean result = false;
        try {
            if (jsonObject != null) {
                result = jsonObject.getBoolean(Msg_State);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取错误码
     */
    public int getErrCode() {
        ResponseAnalysis();
        int result = -1;
        try {
            if (jsonObject != null) {
                result = jsonObject.getInt(Msg_Code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected void ResponseAnalysis() {
        if (jsonObject == null) {
            jsonObject = getDataByJsonObject();
        }
    }


}
