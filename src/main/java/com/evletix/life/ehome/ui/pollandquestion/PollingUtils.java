/*
 * Schedules a service to be started repeatedly through AlarmManager and checks whether a service
 * is currently running. Start and stop both build their PendingIntent from the same class, the
 * same action and request code 0. Because of that, the intent built in stopPollingService matches
 * the alarm set earlier and can cancel it.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;

/**
 * 轮询服务工具：用 AlarmManager 每隔若干秒启动一次服务（PollService 每次启动发一条刷新广播），
 * 以及查询服务是否在运行。
 */
public class PollingUtils {

    private PollingUtils() {
    }

    /**
     * 服务是否在运行。
     *
     * @param className 服务的完整类名
     */
    public static boolean isServiceWork(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Only the first 200 running services are scanned, and a match requires the exact fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(200);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 立即启动一次服务，之后每 seconds 秒再启动一次。
     */
    public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        // ELAPSED_REALTIME does not wake the device, and the first trigger is immediate. The
        // interval is computed as a long in milliseconds, so 60 seconds becomes 60000.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                seconds * 1000L, pendingIntent(context, cls, action));
    }

    /**
     * 取消 startPollingService 设下的定时启动（同一个服务类和 action）。
     */
    public static void stopPollingService(Context context, Class<?> cls, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = pendingIntent(context, cls, action);
        if (manager != null) {
            manager.cancel(pendingIntent);
        }
        // The PendingIntent itself is cancelled as well, so the next call to pendingIntent creates
        // a fresh one instead of reusing this one.
        pendingIntent.cancel();
    }

    private static PendingIntent pendingIntent(Context context, Class<?> cls, String action) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
