/*
 * Sticky service that counts steps from the accelerometer. onCreate restores today's count from
 * the StepData table and the error counters from SpUtil, then starts listening. Each sample goes
 * through onSensorChanged, which derives the vertical acceleration, and then onVertical, which
 * detects peaks, updates CURRENT_STEP and saves every ten steps. checkDay runs before counting a
 * step, before answering a request and on each start command, and rolls the count over when the
 * date changes. The count lives in static fields shared with the static save(Context), so it
 * outlives a single service instance within the process.
 */
package com.evletix.life.ehome.ui.dwjsport.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.evletix.life.ehome.pedometer.AccPos;
import com.evletix.life.ehome.pedometer.LowpassFilter;
import com.evletix.life.ehome.ui.dwjsport.pojo.StepData;
import com.evletix.life.ehome.ui.dwjsport.utils.DbUtils;
import com.evletix.life.ehome.ui.sport.SportingActivity;
import com.evletix.life.ehome.util.SpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 计步服务：用加速度传感器数步，今天的步数在 {@link #CURRENT_STEP}，并存入数据库 basepedo 的
 * StepData 表（每天一行）。
 * <p>
 * 绑定方（SportMainFragment）通过 Messenger 发 what == 0 的消息询问步数，本服务回一条
 * what == 1 的消息，data 里 "step" 为当前步数。
 * <p>
 * 数步：低通滤波（pedometer/LowpassFilter）得到重力方向，原始加速度在重力方向上的分量减去重力
 * 即竖直方向的动态加速度；它从低于 0 升过 {@link #STEP_HIGH} 记一步。与上一峰相隔不到
 * {@link #MIN_STEP_INTERVAL_MS} 的峰（如摇晃手机）不计，记为误步（SpUtil errStep / errTime）。
 * 跑步页面（SportingActivity）开着时，数到的每一步也加到它的 currStep。
 */
public class StepService extends Service implements SensorEventListener, Handler.Callback {
    private static final String TAG = "StepService";

    /** 今天的步数（SportMainFragment 等直接读写） */
    public static int CURRENT_STEP;
    /** CURRENT_STEP 所属的日期 yyyy-MM-dd */
    private static String stepDay;

    /** 客户端 → 服务：请求当前步数 */
    public static final int MSG_GET_STEP = 0;
    /** 服务 → 客户端：当前步数，data "step" */
    public static final int MSG_STEP = 1;

    static final String DB_NAME = "basepedo";
    /** 传感器采样率（SENSOR_DELAY_GAME 约 50 Hz）与重力低通的截止参数 */
    private static final float RATE = 50f;
    private static final float GRAVITY_FREQ = 5f;
    /** 滤波器从 0 开始，前 1 秒（50 个采样）只用来收敛，不数步 */
    private static final int WARM_UP_SAMPLES = 50;
    /** 竖直动态加速度（m/s²）超过它算一个峰 */
    static final float STEP_HIGH = 1.2f;
    /** 峰之后须回落到它以下才能数下一步 */
    static final float STEP_LOW = 0f;
    /** 两步最短间隔（每秒至多 4 步） */
    static final long MIN_STEP_INTERVAL_MS = 250;
    /** 每走这么多步存一次库 */
    private static final int SAVE_EVERY_STEPS = 10;

    private Messenger messenger;
    private SensorManager sensorManager;
    private boolean listening;

    private LowpassFilter gravity;
    private int samples;
    private boolean armed;
    private long lastPeakMs = -1;
    private int stepsSinceSave;
    private int errStep;
    private String errTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // Messages sent through the binder are handled by handleMessage on the main thread.
        messenger = new Messenger(new Handler(Looper.getMainLooper(), this));
        DbUtils.createDb(this, DB_NAME);
        String today = today();
        int stored = storedSteps(today);
        // When static state from an earlier instance today survived in the process, the larger of
        // the in-memory and stored counts wins, so counted but unsaved steps are kept. On a new
        // day, or in a fresh process, the stored value is taken.
        if (today.equals(stepDay)) {
            CURRENT_STEP = Math.max(CURRENT_STEP, stored);
        } else {
            CURRENT_STEP = stored;
            stepDay = today;
        }
        errTime = SpUtil.getString(this, "errTime", null);
        // 误步按天计
        errStep = errTime != null && errTime.startsWith(today) ? SpUtil.getInt(this, "errStep", 0) : 0;
        startListening();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 没有传感器时不注册；再次启动时重试
        startListening();
        checkDay();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /** 回答绑定方的步数请求 */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_GET_STEP) {
            checkDay();
            // A request without replyTo is still consumed but gets no answer.
            if (msg.replyTo != null) {
                Message reply = Message.obtain(null, MSG_STEP);
                Bundle data = new Bundle();
                data.putInt("step", CURRENT_STEP);
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    Log.w(TAG, "reply failed", e);
                }
            }
            return true;
        }
        return false;
    }

    private void startListening() {
        if (listening) {
            return;
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            Log.w(TAG, "no accelerometer");
            return;
        }
        gravity = new LowpassFilter(RATE, GRAVITY_FREQ);
        samples = 0;
        armed = false;
        // listening stays false if registration fails, so a later onStartCommand retries it. The
        // filter and warm-up counter are reset on each attempt.
        listening = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Other sensor types are dropped; an event with a null sensor is let through.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        AccPos raw = new AccPos(event.values[0], event.values[1], event.values[2]);
        gravity.addAcceleration(raw);
        AccPos g = gravity.pos;
        if (++samples <= WARM_UP_SAMPLES) {
            return;
        }
        double gNorm = Math.sqrt(g.x * g.x + g.y * g.y + g.z * g.z);
        // A gravity estimate below 1 m/s² is skipped, which also keeps the division below away
        // from zero.
        if (gNorm < 1.0) {
            return;
        }
        // 原始加速度在重力方向上的分量减去重力：竖直方向的动态加速度
        double vertical = (raw.x * g.x + raw.y * g.y + raw.z * g.z) / gNorm - gNorm;
        // SensorEvent.timestamp is in nanoseconds, so dividing by 1,000,000 gives milliseconds.
        // elapsedRealtime is used when no timestamp is set.
        long ms = event.timestamp > 0 ? event.timestamp / 1000000L : SystemClock.elapsedRealtime();
        onVertical(vertical, ms);
    }

    /** 迟滞比较：回落到 STEP_LOW 以下后再升过 STEP_HIGH 为一个峰 */
    private void onVertical(double vertical, long ms) {
        // Example: values -0.3, 0.8, 1.5, 1.9, -0.1 arm the detector, count one peak at 1.5, then
        // re-arm. A swing that stays above 1.2 counts only once.
        if (vertical < STEP_LOW) {
            armed = true;
            return;
        }
        if (!armed || vertical <= STEP_HIGH) {
            return;
        }
        armed = false;
        long last = lastPeakMs;
        // The timer moves on even for a rejected peak. Peaks every 200 ms are therefore all
        // rejected after the first, since each is under 250 ms from the one before.
        lastPeakMs = ms;
        if (last >= 0 && ms - last < MIN_STEP_INTERVAL_MS) {
            errStep++;
            errTime = now();
            return;
        }
        // Rolling the day over before the increment makes a step after midnight count toward the
        // new day.
        checkDay();
        CURRENT_STEP++;
        // 跑步页面开着时，这一步也算进本次跑步
        SportingActivity run = SportingActivity.instance;
        if (run != null && !run.isFinishing()) {
            run.currStep++;
        }
        if (++stepsSinceSave >= SAVE_EVERY_STEPS) {
            save();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** 跨天：先把前一天的最终步数存库，再从新的一天（库里已有则接着）数起 */
    private void checkDay() {
        String today = today();
        if (!today.equals(stepDay)) {
            if (stepDay != null) {
                // The old day's final count is written before CURRENT_STEP is replaced, so that
                // row ends with the last value counted.
                saveSteps(stepDay, CURRENT_STEP);
            }
            stepDay = today;
            // Normally 0, unless a row for the new day already exists.
            CURRENT_STEP = storedSteps(today);
            errStep = 0;
            stepsSinceSave = 0;
        }
    }

    private void save() {
        stepsSinceSave = 0;
        save(this);
        SpUtil.putInt(this, "errStep", errStep);
        // errTime stays null until the first rejected peak, so nothing overwrites the stored value
        // before then.
        if (errTime != null) {
            SpUtil.putString(this, "errTime", errTime);
        }
    }

    /** 把当前步数立即写入数据库（关屏、关机时由 StepService2 调用） */
    public static void save(Context context) {
        DbUtils.createDb(context, DB_NAME);
        // Falls back to today when no day has been set yet in this process.
        String day = stepDay != null ? stepDay : today();
        saveSteps(day, CURRENT_STEP);
        SpUtil.putString(context, "lastSaveTime", now());
    }

    /**
     * Synchronized on the class, so the instance and static save paths cannot interleave this
     * query-then-insert and add two rows for one day.
     */
    private static synchronized void saveSteps(String day, int step) {
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day});
        if (list.isEmpty()) {
            StepData data = new StepData();
            data.setToday(day);
            data.setStep(String.valueOf(step));
            DbUtils.insert(data);
        } else {
            StepData data = list.get(0);
            data.setStep(String.valueOf(step));
            DbUtils.update(data);
        }
    }

    /**
     * Returns the largest parseable count among the day's rows, or 0 when there are none.
     */
    private static int storedSteps(String day) {
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day});
        int max = 0;
        for (StepData data : list) {
            try {
                max = Math.max(max, Integer.parseInt(data.getStep()));
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad step value " + data.getStep());
            }
        }
        return max;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Saves the count when the app's task is removed from recents.
        save();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the final save, so no sample changes the count during or
        // after it.
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
        save();
        super.onDestroy();
    }

    static String today() {
        // A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
        // It uses the default time zone, so the day boundary follows the device's zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
