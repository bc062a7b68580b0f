/*
 * Application subclass that sets up process-wide state at startup and exposes it through static
 * fields. onCreate stores the instance, builds the inflater and preferences helper, initializes
 * the map SDK, reads a mode from an assets properties file, configures the image loader with an
 * image cache directory, and starts two services. Other code reaches the instance through
 * getContext and shares the static activity and fragment lists and flags. setDisplayImage is the
 * shared image-loading entry point, and exit0 finishes every activity the data cache tracks.
 */
package com.evletix.life.ehome;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.baidu.mapapi.SDKInitializer;
import com.evletix.life.ehome.cache.StorageUtils;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.cache.TpLog;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.service.StepService;
import com.evletix.life.ehome.ui.dwjsport.service.StepService2;
import com.evletix.life.ehome.ui.greenlife.PostSearchActivity;
import com.evletix.life.ehome.util.ImageLoaderConfig;
import com.evletix.life.ehome.util.SharedPreferencesUtils;
import com.evletix.life.ehome.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全局对象
 */
public class TpleApplication extends MultiDexApplication {

    private static final int REQUEST_CODE = 101;


    private static final String TAG = "TpleApp";
    public static BaseActivity ideaDetailActivity = null;
    public static boolean isRefreshData = false;
    public static List<BaseActivity> baseActivities = new ArrayList<BaseActivity>();//管理活着的Activity
    public static List<BaseActivity> albumActivity = new ArrayList<BaseActivity>();//管理GrassAlbumActivity
    public static BaseActivity greenMainActivity = null;//管理GreenMainActivity
    public static List<BaseActivity> ActivityEnterActivity = new ArrayList<BaseActivity>();
    public static List<Fragment> greenFragment = new ArrayList<Fragment>();
    public static List<PostSearchActivity> searchActivity = new ArrayList<>();//管理PostSearchActivity
    /**
     * Set in onCreate and null until then, so getContext returns null before the application is
     * created.
     */
    public static TpleApplication instance;
    public static SharedPreferencesUtils utils;
    public static String versionName;
    public DisplayImageOptions mOptions;
    public LayoutInflater inflater;
    public String configMode;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because SDKInitializer below and loadProperties both reach the
        // application through getContext, which returns this field.
        instance = this;
        inflater = LayoutInflater.from(this);
        utils = new SharedPreferencesUtils(this);
        SDKInitializer.initialize(getContext());
        Properties configFile = this.loadProperties("config.properties");
        // If the file is missing or unreadable, loadProperties returns an empty Properties, so
        // configMode is null.
        configMode = configFile.getProperty("mode");
        //创建默认的ImageLoader配置参数
        File cacheDir = StorageUtils.getCacheDirectory(StorageUtils.FILE_TYPE.IMAGE);
        String IUI_cache = cacheDir.getAbsolutePath();
        //添加配置信息
        ImageLoaderConfig.initImageLoader(this, IUI_cache);
        TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        versionName = Utils.getVersionName(this);
        // 启动步数监测服务
        Intent stepIntent = new Intent(this, StepService.class);
        // Both services are started on every process start; starting a service that is already
        // running sends it another start request rather than creating a second instance.
        startService(stepIntent);
        //启动屏幕状态监听服务
        Intent screenIntent = new Intent(this, StepService2.class);
        startService(screenIntent);
        Log.i(TAG, "onCreate: true");
    }


    /**
     * 获取全局对象
     */
    public static TpleApplication getContext() {
        return instance;
    }


    /**
     * Reads a properties file from the app assets; any IOException, a missing file included, is
     * logged and whatever was loaded is returned instead of throwing.
     */
    private Properties loadProperties(String path) {

        // instance of Properties class for holding the key,value data
        Properties props = new Properties();
        try {
            // try to read properties file
            props.load(TpleApplication.getContext().getAssets().open(path));
        } catch (FileNotFoundException e) {
            // Caught before IOException because it is a subclass of it; putting IOException first
            // would not compile.
            TpLog.e("Could not find the properties file.", e);

        } catch (IOException e) {
            TpLog.e("Could not open the properties file.", e);

        }

        return props;
    }

    /**
     * 退出程序，关闭所有Activity
     */
    public void exit0() {

        // The timer task runs on the timer's own thread after 500 ms, while the activities below
        // are finished at once on the caller's thread.
        Timer exitTimer = new Timer();
        exitTimer.schedule(new TaskEnd(), 500);
        ArrayList<Activity> list = TpDataCache.getDataCache().getActivityNowList();      //返回一个存所有onCreate过的Activity的类
        for (int i = 0; i < list.size(); i++) {
            list.get(i).finish();
        }

    }

    class TaskEnd extends TimerTask {
        public void run() {

        }
    }


    /**
     * Returns true if a running service has exactly this class name; only the first 30 services
     * ActivityManager reports are checked, and a null or empty result counts as not running.
     */
    public boolean isServiceRunning(String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) this.getSystemService(
                Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(30);

        if (services == null || services.isEmpty()) {
            return false;
        }

        for (int i = 0; i < services.size(); i++) {
            // Compared with equals, so the name must be the full class name, e.g. the value of
            // StepService.class.getName().
            if (services.get(i).service.getClassName().equals(serviceClassName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 根据路径设加载图片
     */
    public void setDisplayImage(String path, final ImageView imageView, int defaultId, int failedId) {
        // Options are rebuilt for every call with a view present. Zero ids fall back
        // to R.drawable.products.
        if (imageView != null) {
            mOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(defaultId == 0 ? R.drawable.products : defaultId)
                    .showImageOnFail(failedId == 0 ? R.drawable.products : failedId)// 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                    .build();
        }
        // With a null imageView no new options are built, so whatever mOptions the previous call
        // left in this shared field is passed.
        ImageLoader.getInstance().displayImage(path, imageView, mOptions);
    }

}
