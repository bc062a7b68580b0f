/*
 * Runs as a sticky background service that ties the step counter to screen and power events. Its
 * work happens in onCreate. First it records the boot time, then it registers one receiver that
 * stays live until onDestroy. On screen-on or unlock the receiver starts StepService, unless the
 * "StepService" flag in the "tpl_ehome" preferences is false. On screen-off it saves through
 * StepService.save. On shutdown it saves first and then writes StepService.now() under "endTime".
 */
package com.evletix.life.ehome.ui.dwjsport.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.SystemClock;

import com.evletix.life.ehome.util.SpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 屏幕状态监听服务：亮屏/解锁时确保计步服务 {@link StepService} 在运行（设置页
 * WhiteListSetActivity 的开关 tpl_ehome/StepService 关闭时不拉起），关屏时把步数存库，
 * 关机时存库并记下关机时间（SpUtil endTime）。启动时记下本次开机时间（SpUtil startTime）。
 * 这些时间随步数一起上传（NewsFragment2.updateStpes）。
 */
public class StepService2 extends Service {

    private BroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs each time the service is created. A restart within the same boot computes
        // nearly the same instant, so the stored "startTime" is kept.
        recordBootTime();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Screen-on and unlock often arrive close together, so startService can be called
                // twice. Calling it on a service that is already running only delivers another
                // onStartCommand.
                if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                    if (stepServiceEnabled()) {
                        startService(new Intent(StepService2.this, StepService.class));
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    StepService.save(StepService2.this);
                } else if (Intent.ACTION_SHUTDOWN.equals(action)) {
                    // The save comes before the "endTime" write, so the stored shutdown time
                    // follows the last saved steps.
                    StepService.save(StepService2.this);
                    SpUtil.putString(StepService2.this, "endTime", StepService.now());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // Screen on/off broadcasts reach only receivers registered at runtime. Steps are saved on
        // screen-off only while this service is alive.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it recreates it. onCreate then registers the receiver
        // again and repeats the boot-time check.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private boolean stepServiceEnabled() {
        // A missing key reads as true, so the step service is started until the setting is
        // explicitly turned off.
        return getSharedPreferences("tpl_ehome", Context.MODE_PRIVATE).getBoolean("StepService", true);
    }

    /** 开机时间 = 现在 − 开机以来的时长；与记下的相差一分钟以上才算新的一次开机 */
    private void recordBootTime() {
        // Example: if the wall clock reads 10:00:00 and elapsedRealtime is 3,600,000 ms, the boot
        // instant is 09:00:00. Changing the wall clock shifts this value too.
        long boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String stored = SpUtil.getString(this, "startTime", null);
        if (stored != null) {
            try {
                // The stored string drops milliseconds, so even a boot-time match can differ by up
                // to 999 ms. For example, a stored 09:00:00 against a computed 09:00:00.750
                // differs by 750 ms, which is under 60,000, so nothing is rewritten.
                if (Math.abs(format.parse(stored).getTime() - boot) < 60 * 1000L) {
                    return;
                }
            } catch (ParseException e) {
                // 记下的值不可读，重写
            }
        }
        SpUtil.putString(this, "startTime", format.format(new Date(boot)));
    }
}
