package com.evletix.life.ehome.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * 消息监听服务: while it runs, the "MsgBroadcastReceiver" alarm that NewsFragment2 schedules every
 * 60 s reaches a MsgBroadcastReceiver registered here (newer Android versions no longer deliver
 * that implicit broadcast to the receiver declared in the manifest), which fetches the unread
 * count and posts the notices as notifications.
 */
public class MsgService extends Service {

    public static final String ACTION = "MsgBroadcastReceiver";
    private MsgBroadcastReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new MsgBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ACTION);
        // Context.RECEIVER_NOT_EXPORTED exists only from API 33. It limits delivery to broadcasts
        // from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, a service killed by the system is recreated and onCreate registers
        // the receiver again. The restart intent may be null, and it is unused here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // This guard stops unregisterReceiver from being called twice, which would throw
        // IllegalArgumentException.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so returning null refuses binding.
        return null;
    }
}
