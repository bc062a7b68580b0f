/*
 * Collects device and app checks: the fixed immersive-mode flag, the content root view, the
 * navigation bar, whether an Activity is in front, and network state. getAccessToken builds the
 * signature for the mall token request by sorting the parameters, joining the non-empty ones as
 * key=value pairs, and uppercasing the hex of their MD5 digest. Nothing is stored between calls.
 */
package com.evletix.life.ehome.util.net;

import android.app.Activity;
import android.app.ActivityManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.ehome.util.DisplayUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 应用与设备状态：沉浸式开关、根布局、导航栏、网络、前台判断，以及商城接口的签名
 */
public class AppUtil {

    /** 是否使用沉浸式（无标题栏、透明状态栏、竖屏）界面 */
    private static final boolean STEEP_MODE = true;

    /**
     * Always true, because the flag is a compile-time constant.
     */
    public static boolean IsSteepMode() {
        return STEEP_MODE;
    }

    /**
     * Activity 内容区（android.R.id.content）里 setContentView 放入的根 View；还没有内容时返回内容区本身
     */
    public static View getRootView(Activity activity) {
        // android.R.id.content is the frame that holds the layout passed to setContentView.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            // Before the content frame exists, the window's decor view is returned instead.
            return activity.getWindow().getDecorView();
        }
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        return DisplayUtil.checkDeviceHasNavigationBar(context);
    }

    /** 导航栏高度（px），系统没有定义时为 0 */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the platform dimension by name. getIdentifier returns 0 when it is not defined.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Activity 是否在前台（已 resume）。支持库的 Activity 看生命周期状态，其他看任务栈顶。
     */
    public static boolean isActivityFront(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // A LifecycleOwner reports RESUMED only between onResume and onPause.
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is requested. Matching by class name means any instance of the same
        // Activity class at the top counts as in front.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && activity.getClass().getName().equals(top.getClassName());
    }

    /** 当前是否有可用的网络连接 */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Both an active network and a live connection are needed. For example, a network that is
        // still connecting gives false.
        return info != null && info.isConnected();
    }

    /**
     * 商城取 token 请求的签名：参数按名字排序后拼成 "k1=v1&k2=v2…"（空值跳过），取 MD5 的 32 位大写十六进制
     */
    public static String getAccessToken(String client_secret, String timestamp, String client_id,
                                        String username, String password, String grant_type) {
        // The TreeMap orders keys alphabetically: client_id, client_secret, grant_type, password,
        // timestamp, username. Here that is also the insertion order, but the map's sorting is
        // what guarantees it.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("client_id", client_id);
        params.put("client_secret", client_secret);
        params.put("grant_type", grant_type);
        params.put("password", password);
        params.put("timestamp", timestamp);
        params.put("username", username);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null or empty values are skipped. For example, with an empty password the string is
            // client_id=a&client_secret=b&grant_type=c&timestamp=t&username=u.
            if (e.getValue() == null || e.getValue().length() == 0) {
                continue;
            }
            // The separator goes before every pair except the first, so there is no leading or
            // trailing "&".
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // The hex string from MD5Util is uppercased before it is returned.
        return MD5Util.Md5ByteToStr(MD5Util.md5(sb.toString())).toUpperCase();
    }
}
