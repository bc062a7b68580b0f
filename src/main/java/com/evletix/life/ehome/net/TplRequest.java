/*
 * Runs one remote service call as an AsyncTask: it looks up a public method by name on a service
 * object through reflection, invokes it off the main thread and turns the outcome into an integer
 * code. onPreExecute builds a progress dialog, doInBackground throttles duplicates, checks
 * connectivity and invokes the method, and onPostExecute maps the code to toasts and
 * RemoteCallListener callbacks. The static requestMap and requestTimeMap are shared by all
 * instances and keyed by service, method and arguments. Duplicates are rejected while the same key
 * is in flight or for 1500 ms after it started. Resolved methods are cached in a static map shared
 * by all instances.
 */
package com.evletix.life.ehome.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.ui.login.LoginActivity;
import com.evletix.life.ehome.util.Utils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Hessian 请求，通过反射调用 service 中的方法
 * </p>
 */
public class TplRequest extends AsyncTask<Void, Void, Integer> {

    // 请求成功
    private static final int REQUEST_SUCCEED = 4;
    // 请求被取消
    private static final int ERROR_REQUEST_CANCELD = 2;
    // 网络连接失败
    private static final int ERROR_NETWORK_CONNECTION = 1;
    // 请求太快
    private static final int ERROR_REQUEST_TOO_FAST = 0;
    // 网络发生异常
    private static final int ERROR_NETWORK_EXCEPTION = 3;
    // 方法不存在
    private static final int ERROR_METHOD = 5;

    /**
     * 屏蔽按钮快速点击dailog
     **/
    private ProgressDialog mProgressDialog;

    /**
     * Only controls whether the dialog is shown; onPreExecute creates it either way.
     */
    private boolean mIsShowLoadingDialog = true;

    /**
     * service 对象
     **/
    private Object mService;

    /**
     * 请求调用的方法
     **/
    private String mMethod;

    /**
     * 请求参数
     **/
    private Object[] mParams;

    /**
     * Almost every result path in onPostExecute calls into this listener; the too-fast toast is
     * the one exception.
     */
    private RemoteCallListener mListener;

    private Context mContext;

    /**
     * Identity used for throttling. For example, service "S", method "login" and params ("a", 1)
     * give "S#login[a, 1]", so identical calls on the same service share one key.
     */
    private String requestKey;

    /**
     * Written by doInBackground and read in onPostExecute; it stays null if the invoke throws.
     */
    private ApiBaseResponse mResponse;

    /**
     * When null, onPreExecute falls back to the data_loading string resource.
     */
    private String showLoadingMess;

    /**
     * 记录service -> method ,提升反射效率
     */
    private static final Map<String, Method> methodCacheMap = new HashMap<>();

    /**
     * The service argument must not be null, because its toString() is part of requestKey. If no
     * varargs are passed, params is an empty array and the method is invoked with no arguments.
     */
    public TplRequest(Context context, boolean isShowLoadingDialog,
                      RemoteCallListener listener, Object service, String method,
                      Object... params) {
        super();
        mContext = context;
        mIsShowLoadingDialog = isShowLoadingDialog;
        mListener = listener;
        requestKey = service.toString() + "#" + method + Arrays.toString(params);
        mParams = params;
        mService = service;
        mMethod = method;
        if (params != null) {
            Log.e("TPL", "mParam count:" + params.length);
        }
    }

    /**
     * Same as the other constructor, but with a custom loading message.
     */
    public TplRequest(Context context, boolean isShowLoadingDialog, String showLoadingMess,
                      RemoteCallListener listener, Object service, String method,
                      Object... params) {
        super();
        mContext = context;
        mIsShowLoadingDialog = isShowLoadingDialog;
        this.showLoadingMess = showLoadingMess;
        mListener = listener;
        requestKey = service.toString() + "#" + method + Arrays.toString(params);
        mParams = params;
        mService = service;
        mMethod = method;
        if (params != null) {
            Log.e("TPL", "mParam count:" + params.length);
        }
    }

    /**
     * 手动关闭dailog
     */
    public void closeLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 设置loading message
     */
    public void setMessage(String message) {
        // Takes effect only if called before execute(), since onPreExecute reads the message once
        // when it builds the dialog.
        this.showLoadingMess = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(showLoadingMess == null ? mContext.getResources().getString(R.string.data_loading) : showLoadingMess);
            // The back key can dismiss the dialog, but the cancel listener is empty, so the task
            // itself keeps running.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            if (mIsShowLoadingDialog) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancel(), so only the dialog is
        // dismissed here and no listener callback fires.
        super.onCancelled();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 清除请求标志
     */
    private void clearRequestFlag() {
        // Drops this request's in-flight entry but keeps its start time, so the 1500 ms window
        // still applies. For example, with a start at t, the same key is rejected at t+1000 and
        // accepted at t+1600. The key set is copied so that entries can be removed while
        // iterating.
        try {
            requestMap.remove(requestKey);
            Set<Object> keySet = new HashSet<>(requestTimeMap.keySet());
            for (Object key : keySet) {
                Long value = requestTimeMap.get(key);
                if (value == null || System.currentTimeMillis() - value > 1500) {
                    requestTimeMap.remove(key);
                    requestMap.remove(key);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        clearRequestFlag();

        try {
            super.onPostExecute(result);

            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Translates the background result code into user feedback; each case runs at most one
            // listener outcome path.
            switch (result) {
                case ERROR_REQUEST_TOO_FAST: {
                    Toast.makeText(mContext, "\u60a8\u64cd\u4f5c\u592a\u5feb\uff0c\u8bf7\u4f11\u606f\u4e00\u4e0b\uff01", Toast.LENGTH_LONG)
                            .show();
                    break;
                }
                case ERROR_REQUEST_CANCELD: {
                    // Reached when the background step returned the cancelled code, for example
                    // because the context was null.
                    mListener.onCanceled();
                    break;
                }
                case ERROR_NETWORK_CONNECTION: {
                    // 网络连接失败
                    if (!mListener.onNoNetworkException()) {
                        Toast.makeText(mContext,
                                R.string.error_request_connection,
                                Toast.LENGTH_SHORT).show();
                    }
                    mListener.onFailed(mMethod, new ApiBaseResponse(-1, "No Response"));
                    break;
                }
                case ERROR_NETWORK_EXCEPTION: {
                    // Covers any exception thrown while invoking, including a result that is not
                    // an ApiBaseResponse.
                    mListener.onFailed(mMethod, new ApiBaseResponse(-1, "No Response"));
                    break;
                }
                case REQUEST_SUCCEED: {
                    // 请求成功
                    if (mResponse == null) {
                        mListener.onFailed(mMethod, new ApiBaseResponse(-1, "No Response"));
                        break;
                    }
                    // A 200 code means success and 403 means expired authorization. Any other
                    // code, including 400, reaches onFailed with the server's own response.
                    int code = mResponse.getRspCode();
                    if (code == ProtocolCode.INVOKE_SUCCEED) {
                        // 请求成功
                        mListener.onSucceed(mMethod, mResponse);
                    } else if (code == ProtocolCode.AUTH_EXPIRED) {
                        // 登录已经过期
                         if (!mListener.onLicenseExpired()) {
                            // Runs only when the listener did not handle the expiry itself.
                            licenseExpired();
                        }
                    } else {
                        mListener.onFailed(mMethod, mResponse);
                    }
                    break;
                }
                case ERROR_METHOD: {
                    mListener.onFailed(mMethod, new ApiBaseResponse(-1, "'" + mMethod + "' not found in the " + mService));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Rejects the call if the same key is still in flight or started less than 1500 ms ago;
        // otherwise it records this task and the current time under the key.
        if (requestMap.get(requestKey) != null) {
            return ERROR_REQUEST_TOO_FAST;
        } else {
            Long lastTime = requestTimeMap.get(requestKey);
            if (lastTime != null && System.currentTimeMillis() - lastTime < 1500) {
                return ERROR_REQUEST_TOO_FAST;
            } else {
                requestMap.put(requestKey, this);
                requestTimeMap.put(requestKey, System.currentTimeMillis());
            }
        }

        // CANCEL
        if (isCancelled()) {
            return ERROR_REQUEST_CANCELD;
        }

        // 判断网络链接异常
        if (mContext == null) {
            return ERROR_REQUEST_CANCELD;
        }
        // Returns the no-network code when there is no active network or it is not connected, so
        // the service is never invoked offline.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ERROR_NETWORK_CONNECTION;
        }

        // CANCEL
        if (isCancelled()) {
            return ERROR_REQUEST_CANCELD;
        }

        try {
            Method service = getMethod();
            if (service == null) {
                return ERROR_METHOD;
            }
            mResponse = (ApiBaseResponse) service.invoke(mService, mParams);
            // Checked again after the blocking call, so a task cancelled during the call reports
            // cancellation rather than success.
            if (isCancelled()) {
                return ERROR_REQUEST_CANCELD;
            }
            return REQUEST_SUCCEED;
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_NETWORK_EXCEPTION;
        }
    }

    /**
     * Resolves mMethod by name only: the first public method with that name wins, and parameter
     * types are not checked against mParams. Hits are cached under the service's string form
     * concatenated with the method name, with no separator. Misses are not cached, so an unknown
     * name is searched again on every call. Access is synchronized because background threads
     * share the map.
     */
    private Method getMethod() {
        synchronized (methodCacheMap) {
            try {
                String key = mService + mMethod;
                Method method = methodCacheMap.get(key);
                if (method != null) {
                    return method;
                } else {
                    Method[] allMethod =  mService.getClass().getMethods();
                    for (Method service : allMethod) {
                        if (mMethod.equals(service.getName())) {
                            method = service;
                            methodCacheMap.put(key, method);
                            return method;
                        }
                    }
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 授权过期：清空用户信息，清空缓存，跳转登录页面
     */
    private void licenseExpired() {
        Utils.clearUserInfo(mContext);
        TpDataCache.getDataCache().clean();
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
        // from a non-Activity context requires it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * <p>
     * 请求监听器
     * </p>
     */
    public interface RemoteCallListener {
        /**
         * 请求被取消时调用
         */
        boolean onCanceled();

        /**
         * onLicenseExpired: 会话超时回调
         *
         * @return true:已自行处理 false:清除用户信息并跳转登录页面
         */
        boolean onLicenseExpired();

        /**
         * 请求成功
         *
         * @param method 调用的方法名
         * @param response 服务器返回
         */
        void onSucceed(String method, ApiBaseResponse response);

        /**
         * 网络不可用时调用
         *
         * @return true:不做处理 false:toast方式提示没网络
         */
        boolean onNoNetworkException();

        /**
         * 请求失败
         */
        boolean onFailed(String method, ApiBaseResponse response);
    }

    /**
     * 请求集
     */
    public static Map<Object, Object> requestMap = new HashMap<Object, Object>();

    /**
     * 请求时间集
     */
    public static Map<Object, Long> requestTimeMap = new HashMap<Object, Long>();
}
