/*
 * Abstract description of one HTTP request. Subclasses must supply the URL path and the type id,
 * and may override the method, the response format, the data class and cookie use. It holds the
 * body parameters in a map and the headers in a map created lazily, along with timing fields and
 * call counters. _url adds the root URL from the current config. _ResponseMode forces string
 * output once file or byte parameters are present. AutoAnntationParmeter fills the parameters from
 * annotations on the subclass.
 */
package com.evletix.life.ehome.shopMall.net.net_Interface;

import android.text.TextUtils;
import android.util.Log;

import com.evletix.life.ehome.shopMall.net.NetUtilFactory;
import com.evletix.life.ehome.shopMall.net.net_Annotation.NetAnnotationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 网络请求信息接口
 */
public abstract class IRequest {

    /**
     * These are the kinds of parameter values the put methods store: File, String or byte[].
     */
    public enum RequestParameterType {
        mFile,/* val File */
        mString,/* val String */
        mBytes/* val Bytes  byte[]  */
    }

    public enum HttpRequestMode {
        GET, POST
    }

    /**
     * This is the format expected for the response body; _ResponseMode can override the subclass's
     * choice.
     */
    public enum HttpResponseMode {
        mJsonObject, mJsonArray, mString, mBytes
    }


    /**
     * 发送请求参数
     * 请查看 SendRequest 接口
     */
    public Object tag;

    /**
     * 配置参数
     */
    protected Map<String, Object> Parameter = new HashMap<String, Object>();

    /**
     * This stays null until a header method runs; each accessor calls HeadInit first, so getHeads
     * never returns null.
     */
    protected Map<String, String> mHead;

    /***
     * 是否自动处理网络错误
     */
    protected boolean AutoDisposeNetError = false;

    /**
     * 开始请求时间
     */
    public long StartTime = -1;
    /**
     * 结束请求时间
     */
    public long EndTime = -1;
    /**
     * 自动加载参数的次数
     */
    public int AutoParameterCount = 0;

    /**
     * 发送请求次数
     */
    public int SendCount = 0;

    /***
     * 请求方式
     * @return
     */
    public HttpRequestMode getHttpRequestMode() {
        return HttpRequestMode.POST;
    }

    /***
     * 设置返回格式 类型
     * @return
     */
    public HttpResponseMode getHttpResponseMode() {
        return HttpResponseMode.mString;
    }


    /**
     * 是否使用 Cookie 记录器
     *
     * @return 使用
     */
    public boolean useLocalCookie() {
        return true;
    }

    /**
     * 返回加载url
     *
     * @return url
     */
    public abstract String getUrl();

    /**
     * 返回完整下载路径
     *
     * @return Url
     */
    public String _url() {
        // A current config must already be set in NetUtilFactory. No separator is inserted: root
        // "R" plus getUrl "/x" gives "R/x", while an empty or null root gives getUrl alone.
        String rootKey = NetUtilFactory.$().getCurrNetConfig().RootUrl();
        return (!TextUtils.isEmpty(rootKey)) ? rootKey + getUrl() : getUrl();
    }

    /**
     * 获取数据类型Code
     *
     * @return
     */
    public abstract int getRequestTypeId();

    /**
     * 获取返回参数 数据序列化类型
     *
     * @return
     */
    public Class dataClass() {
        // With the default null, NetCallBackInfo never passes the parsed payload to a callback,
        // because its data-class branch requires a non-null class.
        return null;
    }

    /**
     * 是否包含文件或字节参数
     */
    public boolean IsMultipar = false;

    public boolean isAutoDisposeNetError() {
        return AutoDisposeNetError;
    }

    /**
     * Returns this so the call can be chained with the other setters.
     */
    public IRequest setAutoDisposeNetError(boolean autoCallBack) {
        this.AutoDisposeNetError = autoCallBack;
        return this;
    }

    /**
     * 获取参数
     *
     * @return
     */
    public Map<String, Object> getHttpRequestParameter() {
        // This returns the live field, not a copy, so changes the caller makes go straight into
        // the request body.
        return Parameter;
    }

    /**
     * 获取网络请求过长时间
     *
     * @return
     */
    public long getExpendTime() {
        // The first call fixes EndTime, and later calls return the same value. For example,
        // StartTime 1000 and a current time of 1500 give EndTime 1500 and a result of 500.
        if (EndTime == -1)
            EndTime = System.currentTimeMillis();
        return EndTime - StartTime;
    }

    /***
     * 确认返回数据类型 强制设置为 String 当加载文件时
     * @return
     */
    public HttpResponseMode _ResponseMode() {
        // Multipart requests always use mString, whatever getHttpResponseMode returns.
        if (IsMultipar) {
            return HttpResponseMode.mString;
        } else {
            return getHttpResponseMode();
        }
    }

    /**
     * 添加String 请求参数
     *
     * @param Key
     * @param vaule
     */
    public void putStringParmeter(String Key, String vaule) {
        // The HashMap replaces any earlier value under the same key; the value is logged at error
        // level.
        Parameter.put(Key, vaule);
        Log.e("IRequest-String", Key + "=" + vaule);
    }

    /**
     * 添加File 类别参数
     *
     * @param Key
     * @param Path
     */
    public void putFileParmeter(String Key, File Path) {
        // IsMultipar stays true until clearParmeter runs, even if this key is later overwritten
        // with a string.
        IsMultipar = true;
        Parameter.put(Key, Path);
        Log.e("IRequest-file", Key + "=" + Path.getAbsoluteFile());
    }

    /**
     * 添加 byte 类型参数
     *
     * @param Key
     * @param bytes
     */
    public void putBytesParmeter(String Key, byte[] bytes) {
        IsMultipar = true;
        Parameter.put(Key, bytes);
        // bytes must not be null, because its length is read for the log line.
        Log.e("IRequest-byte", Key + "={length=" + bytes.length + "}");
    }

    /**
     * 重置请求参数
     */
    public void clearParmeter() {
        Parameter.clear();
        // Resetting the flag here lets _ResponseMode go back to the subclass's chosen format.
        IsMultipar = false;
        Log.e("IRequest-Anntation", "clearParmeter By " + this.getClass().getSimpleName() + "\n");
    }

    /**
     * 初始化请求头
     */
    private void HeadInit() {
        if (mHead == null)
            mHead = new HashMap<String, String>();
    }

    /**
     * 添加请求头
     *
     * @param k
     * @param v
     * @return
     */
    public IRequest addHead(String k, String v) {
        HeadInit();
        mHead.put(k, v);
        return this;
    }

    /**
     * 移除对应请求头参数
     *
     * @param k
     * @param v
     * @return
     */
    public IRequest removeHead(String k, String v) {
        HeadInit();
        // Only the key is used; the v argument is ignored.
        mHead.remove(k);
        return this;
    }

    /**
     * 清除所有请求头
     *
     * @return
     */
    public IRequest removeAllHead() {
        HeadInit();
        mHead.clear();
        return this;
    }

    /**
     * 设置请求头
     *
     * @param map
     * @return
     */
    public IRequest setHeads(Map<String, String> map) {
        HeadInit();
        // The caller's own map becomes the header store. If that map is null, the next accessor
        // call replaces it with an empty map.
        mHead = map;
        return this;
    }

    /***
     * 获取请求头
     *
     * @return
     */
    public Map<String, String> getHeads() {
        HeadInit();
        return mHead;
    }

    /***
     * 返回头部参数
     * @param k
     * @return
     */
    public String getHead(String k) {
        HeadInit();
        return mHead.get(k);
    }

    /**
     * 获取头参数集合迭代器
     *
     * @return map 迭代器
     */
    public Iterator<Map.Entry<String, String>> getHeadsIter() {
        HeadInit();
        // The iterator runs over the live header map, so normal HashMap iteration rules apply if
        // headers change during a loop.
        return mHead.entrySet().iterator();
    }

    /**
     * 自动初始化 请求参数
     */
    protected void ParameterInit() {
    }

    /**
     * 自动加载数据
     */
    public void AutoAnntationParmeter() {
        Log.e("IRequest-Anntation", "\n" + this.getClass().getSimpleName());
        // The request serves as both the source and the target of the annotation scan;
        // AutoParameterCount counts how many times this has run.
        NetAnnotationUtil.IRequestToParmes(this, this);
        AutoParameterCount++;
    }
}
