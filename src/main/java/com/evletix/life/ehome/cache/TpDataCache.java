/*
 * Holds app-wide state in one lazily created instance: the login result, the unread count, the
 * chosen areas, one reused Toast and the registry of live Activities. Only getDataCache and the
 * Activity registry methods synchronize; the other fields are plain reads and writes. Screens
 * register through addActivity and unregister through removeActivity, and getActivityNowList hands
 * out a snapshot for iteration.
 */
package com.evletix.life.ehome.cache;

import android.app.Activity;
import android.widget.Toast;

import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的数据缓存（单例）：登录返回的用户信息、未读消息数、绿生活选中的区域，
 * 以及所有 onCreate 过且尚未销毁的 Activity（供 TpleApplication.exit0 统一关闭）。
 * 只存在内存中，进程重启后需要重新登录。
 */
public class TpDataCache {

    private static TpDataCache dataCache;

    /** 登录返回（含 token 与员工信息），未登录时为 null */
    private LoginResponse user;

    /** 未读消息数，数字字符串，由 MsgBroadcastReceiver 写入 */
    public String msgCount = "0";

    /** 绿生活发布页选中的区域：序号 -> 区域信息 */
    public Map<Integer, Map<String, String>> checked_Areas = new HashMap<Integer, Map<String, String>>();

    /** onCreate 过且尚未销毁的 Activity */
    private final ArrayList<Activity> activityNowList = new ArrayList<Activity>();

    private Toast toast;

    private TpDataCache() {
    }

    /**
     * Synchronized, so two threads asking at the same time cannot create two instances.
     */
    public static synchronized TpDataCache getDataCache() {
        if (dataCache == null) {
            dataCache = new TpDataCache();
        }
        return dataCache;
    }

    public LoginResponse getUser() {
        return user;
    }

    public void setUser(LoginResponse user) {
        this.user = user;
    }

    /**
     * 返回所有存活的 Activity（副本，遍历时 finish 不会影响列表本身）
     */
    public ArrayList<Activity> getActivityNowList() {
        // The copy is made under the lock, so iterating it cannot clash with a concurrent add or
        // remove.
        synchronized (activityNowList) {
            return new ArrayList<Activity>(activityNowList);
        }
    }

    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityNowList) {
            // An Activity already in the list is not added twice, so one removeActivity call fully
            // unregisters it.
            if (!activityNowList.contains(activity)) {
                activityNowList.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activityNowList) {
            // Removing an Activity that is not in the list does nothing.
            activityNowList.remove(activity);
        }
    }

    /**
     * 全局 Toast（应用上下文），重复调用只替换文字，不会堆叠
     */
    public Toast getToast(String message) {
        if (toast == null) {
            // Built with the application context, so the Toast does not hold on to any Activity.
            toast = Toast.makeText(TpleApplication.getContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        return toast;
    }

    /**
     * 清空用户相关的缓存（退出登录、会话过期时调用）。存活 Activity 列表不受影响。
     */
    public void clean() {
        user = null;
        // Reset to the string 0 rather than null, matching its initial value.
        msgCount = "0";
        checked_Areas.clear();
    }
}
