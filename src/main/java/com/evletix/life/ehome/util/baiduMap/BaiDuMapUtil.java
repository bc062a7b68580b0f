/*
 * Gets the current city through the Baidu location SDK. startLocation creates one static client on
 * first use and restarts it for a single fix. The shared listener stops the client when a result
 * arrives, saves a non-empty city in SpfUtils under "nowCity", and posts an Event_City on the
 * default EventBus. The event is posted even when no city came back.
 */
package com.evletix.life.ehome.util.baiduMap;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.util.net.SpfUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度定位取当前城市：定位一次，拿到城市后存入 SpfUtils 的 "nowCity"，并通过 EventBus 发出 {@link Event_City}。
 * 定位结果没有城市时也发出事件（城市为 null），订阅方自行显示默认文字。
 */
public class BaiDuMapUtil {

    /** 保存当前城市的键 */
    public static final String KEY_NOW_CITY = "nowCity";

    /**
     * Created on the first startLocation and then reused. The listener is registered only at
     * creation, so it is attached once.
     */
    private static LocationClient locationClient;

    private static final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stops the client as soon as a result arrives, so a one-shot request ends here.
            stopLocation();
            String city = location == null ? null : location.getCity();
            // Only a non-empty city is saved, so an earlier saved city survives a lookup that
            // found none.
            if (!TextUtils.isEmpty(city)) {
                SpfUtils.getInstance().Save(KEY_NOW_CITY, city);
            }
            // Subscribers get the event with a null city when the lookup found none.
            EventBus.getDefault().post(new Event_City(city));
        }
    };

    /**
     * 开始一次定位（需要已获得定位权限）；上一次还没返回时重新开始
     */
    public static synchronized void startLocation() {
        if (locationClient == null) {
            // Uses the application context, so the static client does not hold an Activity.
            locationClient = new LocationClient(TpleApplication.getContext());
            locationClient.registerLocationListener(listener);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // 0：只定位一次
            option.setScanSpan(0);
            // Address results must be requested for getCity to be filled in.
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            locationClient.setLocOption(option);
        }
        // Stopping before starting restarts any request still running, so one request is active at
        // a time.
        locationClient.stop();
        locationClient.start();
    }

    /**
     * 停止定位
     */
    public static synchronized void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }
}
