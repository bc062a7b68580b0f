/*
 * Holds one HTTP response: status, headers and body, plus request metadata such as the key,
 * annotation id, tag, cancel flag and elapsed time. The body is kept as a plain Object, and
 * httpResponseMode records its shape: JSON array, JSON object, string or bytes. The getDataBy*
 * methods switch on that mode to convert the body, and fall back to a sentinel or empty value when
 * the mode, the body or the parse is missing. The Gson-based typed readers all start from
 * getDataByString. The static factories build error instances whose status and code are -1.
 */
package com.evletix.life.ehome.shopMall.net.net_Comm;

import android.util.Log;

import com.evletix.life.ehome.shopMall.net.net_Interface.IRequest;
import com.evletix.life.ehome.util.net.GsonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpResponse 
{
	public final static String Code_UTF8 = "UTF-8";//本地默认编码
	/**
	 *  iso8859-1 (hhtpResponse默认编码)
	 */
	public final static String Code_ISO = "iso8859-1";//服务器反回编码
	
	protected int statusCode;
	protected Map<String, String> heands;

	protected IRequest.HttpResponseMode httpResponseMode;
	protected int code;
	protected String errorMsg;
	protected Object data;
	protected boolean IsCancel;//请求是否被取消
	public String RequestKey = "@null";//请求key

	protected int RequestTypeId;//注解ID
	public    boolean isCancel() {return IsCancel;}
	public void setCancel(boolean Cancel) {IsCancel = Cancel;}
	/**
	 * Callers always get a message, because a generic failure text replaces a null errorMsg.
	 */
	public String getErrorMsg() {return errorMsg==null?"请求数据失败":errorMsg;}
	public void setErrorMsg(String errorMsg) {this.errorMsg = errorMsg;}
	public int getStatusCode() {return statusCode;}
	public void setStatusCode(int statusCode) {this.statusCode = statusCode;}
	public int getCode() {return code;}
	public void setCode(int code) {this.code = code;}
	public  Object getData() {return data;}
	/**
	 * An existing mode is kept, so a non-string body needs the matching mode set as well;
	 * otherwise the casts in the getters throw ClassCastException.
	 */
	public void setData(Object data) {
		this.data = data;
		if(null==httpResponseMode){
			httpResponseMode = IRequest.HttpResponseMode.mString;
		}
	}

    public void setDataByString(String data) {
        this.data = data;
        this.httpResponseMode = IRequest.HttpResponseMode.mString;
    }
	
	public Map<String, String> getHeands() {return heands;}
	public void setHeands(Map<String, String> heands) {this.heands = heands;}
	/**
	 * The headers field starts null, so setHeands must first supply a mutable map or this put
	 * throws.
	 */
	public void addHeans(String key,String value){
		heands.put(key, value);
	}
	
	public IRequest.HttpResponseMode getHttpResponseMode() {return httpResponseMode;}
	public void setHttpResponseMode(IRequest.HttpResponseMode httpResponseMode) {this.httpResponseMode = httpResponseMode;}

	/**
	 * 请求总耗时
	 */
	protected long RequestExpendTime;
	public long getRequestExpendTime() {return RequestExpendTime;}
	public void setRequestExpendTime(long requestExpendTime) {RequestExpendTime = requestExpendTime;}
	public String getDataByString()
	{
		String result = "@null";
		if(null!=this.getHttpResponseMode()&&(null!=this.data))
		{
			switch (this.getHttpResponseMode())
			{
				case mJsonArray:{result = ((JSONArray)this.data).toString();}break;
				case mJsonObject:{result = ((JSONObject)this.data).toString();}break;
				case mString:{result = (String) this.data;}break;
				case mBytes:{
					try
					{
						result = new String((byte[])this.data,Code_UTF8);
					}
					catch (UnsupportedEncodingException e)
					{
						Log.e(getClass().getName(), "byte to String 错误（getDataByString）");
						e.printStackTrace();
					}

				}break;
				default:break;
			}
		}
		return result;
	}
	/**
	 * A body in object mode is not converted and falls to the default branch, and any parse
	 * failure is only logged; both cases end in a new empty JSONArray, never null.
	 */
	public JSONArray getDataByJsonArray()
	{
		JSONArray result = null;
		if(null!=this.getHttpResponseMode()&&(null!=this.data))
		{
			switch (this.getHttpResponseMode())
			{
				case mJsonArray:{result = (JSONArray)this.data;}break;
				case mString:
				{
					try
					{
						result = new JSONArray((String)this.data);
					}
					catch (JSONException e)
					{
						Log.e(getClass().getName(), "获取JsonArray数据失败");
						e.printStackTrace();
					}
				}break;
				case mBytes:
				{
					try
					{
						result = new JSONArray(new String((byte[]) this.data,Code_UTF8));
					}
					catch (JSONException e){Log.e(getClass().getName(), "获取JsonObject_Byte数据失败");e.printStackTrace();}
					catch (UnsupportedEncodingException e)
					{
						Log.e(getClass().getName(), "获取JsonObject_Byte数据失败");
						e.printStackTrace();
					}

				}break;
				default:break;
			}
		}
		if(null==result)
		{
			result = new JSONArray();
		}
		return result;
	}

	/**
	 * Holds the last result of getDataByJsonObject, which may be a fresh empty object.
	 */
	protected JSONObject mJsonObject;
	/**
	 * Same shape as getDataByJsonArray: an array-mode body, no body, or unparsable text all yield
	 * an empty JSONObject.
	 */
	public JSONObject getDataByJsonObject(){
		JSONObject result = null;
		if (null != this.getHttpResponseMode() && (null != data)) {
			switch (this.getHttpResponseMode()) {
				case mJsonObject: {
					result = (JSONObject) this.data;
				}
				break;
				case mString: {
					try {
						result = new JSONObject((String) this.data);
					} catch (JSONException e) {
						Log.e(getClass().getName(), "获取JsonObject_String数据失败");
						e.printStackTrace();
					}
				}
				break;
				case mBytes: {
					try {
						result = new JSONObject(new String((byte[]) this.data, Code_UTF8));
					} catch (JSONException e) {
						Log.e(getClass().getName(), "获取JsonObject_Byte数据失败");
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						Log.e(getClass().getName(), "获取JsonObject_Byte数据失败");
						e.printStackTrace();
					}

				}
				break;
				default:
					break;
			}
		}
		if (null == result) {
			result = new JSONObject();
		}
		mJsonObject = result;
		return result;
	}
    /**
     * Returns null when there is no body; a body that is not a byte[] makes the cast throw.
     */
    public byte[] getDataByBytes(){
    	if(null!=data){
    		return (byte[]) data;
    	}
    	return (byte[]) data;
    }
	public int getRequestTypeId() {return RequestTypeId;}
	public void setRequestTypeId(int requestTypeId) {RequestTypeId = requestTypeId;}

	/**
	 * 产生默认错误实例
	 * @return BaseHttpResponse
	 */
	public static BaseHttpResponse defalueErrRespone(){
		BaseHttpResponse result = new BaseHttpResponse();
		result.setStatusCode(-1);
		result.setCode(-1);
		result.setErrorMsg("访问网络失败");
		result.setRequestTypeId(-1);
		return result;
	}
	/**
	 * Copies the request's type id and tag so the error can still be matched to its request; pram
	 * must not be null.
	 */
	public static BaseHttpResponse InRequestToErrRespone(IRequest pram){
		BaseHttpResponse result = new BaseHttpResponse();
		result.setStatusCode(-1);
		result.setCode(-1);
		result.setErrorMsg("访问网络失败");
		result.setRequestTypeId(pram.getRequestTypeId());
		result.requestTag = pram.tag;
		return result;
	}
	public Object requestTag;//请求Tag

	/**
	 * 获取字符串数据（前参数为之前额编码  后参数为需要转换的编码）
	 */
	public String getDataByString(String OriginalCode,String NewCode)
	{
		String result = getDataByString();
		if(null!=result)
		{
			try
			{
				result = new String(result.getBytes(OriginalCode),NewCode);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
				Log.e("getDataByString", "编码转换错误");
			}
		}
		return result;
	}
	
	public <T> T getDataByT(Class<T> cls){
		T t = null;
		String json = getDataByString();
		if(json != null)
			t = GsonUtil.getInstance().jsonToObj(json, cls);
		return t;
	}
	
	/**
	 * Parses the body as an object and reads one key. A List class reads the key as an array, and
	 * any other class reads it as an object; a missing key or a non-JSON body is logged and gives
	 * null.
	 */
	public <T> T getDataKeyByT(String key,Class<T> cls){
		T t = null;
		String json = getDataByString();
		if(json != null && cls != null){
			try {
				JSONObject jsonObj = new JSONObject(json);
				String value = null;
				if(List.class.isAssignableFrom(cls)){
					JSONArray jsonArray = jsonObj.getJSONArray(key);
					value = jsonArray.toString();
				} else {
					JSONObject jsonObject = jsonObj.getJSONObject(key);
					value = jsonObject.toString();
				}
				if(value != null)
					t = GsonUtil.getInstance().jsonToObj(value, cls);
			} catch (JSONException e) {
				Log.e(getClass().getName(), e.getMessage());
			}
		}
		return t;
	}
	
	/**
	 * Takes a reflected Type, so generic targets such as a parameterized list can be built, which
	 * a Class cannot express.
	 */
	public <T> T getDataByType(Type typeOfT){
		T t = null;
		String json = getDataByString();
		if(json != null){
			t = GsonUtil.getInstance().jsonToObj(json, typeOfT);
		}
		return t;
	}
}
