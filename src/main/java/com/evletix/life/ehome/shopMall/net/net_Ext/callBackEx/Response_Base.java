/*
 * Reads a JSON body of the form errcode, errmsg, results, and parses it lazily once into
 * jsonObject through ResponseAnalysis. An errcode of 0 means success. -1, which is also returned
 * when errcode cannot be read, is treated as a network problem, and any other code as a data
 * error. results is read as a string or an int, with empty or 0 as the default.
 */
package com.evletix.life.ehome.shopMall.net.net_Ext.callBackEx;

import com.evletix.life.ehome.shopMall.net.net_Comm.BaseHttpResponse;
import com.evletix.life.ehome.shopMall.net.net_Comm.ObserveRespone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回基础 带错误分析 的响应
 * 
 *         以json 格式分析  errcode  errmsg数据
 * 
 *         例如：{
					errcode:1,
					errmsg:"错误消息"
				}
 * 
 */
public class Response_Base extends ObserveRespone
{

	protected String ErrorMSg;
	protected JSONObject jsonObject;
	/**
	 * ErrorMSg is set as a side effect for getMsg to return; on success it keeps its earlier
	 * value, which is null at first.
	 */
	public boolean getRequestState(){
		boolean result = true;
		int temp = getErrCode();
		if(temp==-1){
			ErrorMSg = "获取数据失败(网络存在问题)";
			result = false;
		}
		else if(temp!=0){
			ErrorMSg = "获取数据失败";
			result = false;
		}
		return result;
	}
	public Response_Base(BaseHttpResponse obj)
	{
		super(obj);
		// Clears the object parsed during super construction, so the body is parsed again on first
		// use.
		jsonObject = null;
	}
	public  Response_Base(String responseData) 
	{
		super(responseData);
		jsonObject = null;
	}
	protected final String Msg_Code = "errcode";
	protected final String Msg_Value = "errmsg";
	protected final String Msg_Results = "results";
	protected final String Err_RegFail_DataError = "获取数据失败";
	protected final String Err_RegFail_NetError = "获取数据失败(网络存在问题)";

	public String getResultsByString() {
		String result = "";
		if(null==jsonObject){
			jsonObject = getDataByJsonObject();
		}
		if (jsonObject != null && jsonObject.isNull(Msg_Results) == false) {
			try {
				result = jsonObject.getString(Msg_Results);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public int getResultsByInt() {
		int result = 0;
		if(null==jsonObject){
			jsonObject = getDataByJsonObject();
		}
		if (jsonObject != null && jsonObject.isNull(Msg_Results) == false) {
			try {
				result = jsonObject.getInt(Msg_Results);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	public String getMsg(){
		getRequestState();
		return ErrorMSg;
	}
	
	public String getErrMsg() {
		ResponseAnalysis();
		String result = Err_RegFail_DataError;
		try 
		{
			// If errmsg is missing, or the body is not JSON, the generic data-error message is kept.
			if (jsonObject != null) {
				result = jsonObject.getString(Msg_Value);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public   boolean succeed()
	{
		int code = getErrCode();
		boolean result = false;
		if(code == 0)
			result = true;
		return result;
	}

	/**
	 * For example, a body of {"errcode":3} gives 3. A body that is not JSON becomes an empty
	 * object, getInt throws, and the result stays -1.
	 */
	public  int getErrCode()
	{
		ResponseAnalysis();
		int result = -1;
		try 
		{
			if (null != jsonObject)
				result = jsonObject.getInt(Msg_Code);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void ResponseAnalysis() 
	{
		if(null==jsonObject)
		{
			jsonObject = getDataByJsonObject();
		}
	}
}
