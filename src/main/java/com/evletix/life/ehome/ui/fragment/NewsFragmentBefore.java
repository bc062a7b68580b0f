/*
 * Runs the home screen: a header of feature buttons and an ad banner sits above a paged message
 * list, and the screen also drives login, daily sign-in, app-update prompts and step-data upload.
 * onCreateView inflates the layout once and, on first creation only, wires the views and requests
 * ads and the first page of messages. Each onResume re-logs in with stored credentials and uploads
 * the last seven days of steps. Every server call goes through TplRequest with this fragment as
 * listener, and onSucceed and onFailed dispatch on the method name. The messages list, the offset
 * of the last page request and the ad list are shared between the request, response and click
 * handlers.
 */
package com.evletix.life.ehome.ui.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.TpMessageAdapter;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleAdvertising;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.MsgService;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunANDRequest;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.service.api.pkg.LoginRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.TpNewsActiity;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterDetailActivity;
import com.evletix.life.ehome.ui.activityenter.EnrollmentResultsActivity;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributeAdv;
import com.evletix.life.ehome.ui.dwjsport.MySportActivity;
import com.evletix.life.ehome.ui.dwjsport.pojo.StepData;
import com.evletix.life.ehome.ui.dwjsport.utils.DbUtils;
import com.evletix.life.ehome.ui.element.ElementActivity;
import com.evletix.life.ehome.ui.employess.EmployeesActivityNewTwo;
import com.evletix.life.ehome.ui.goldidea.GoldIdeaActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.ui.integral.IntegralMainActivity;
import com.evletix.life.ehome.ui.more.Activity_ScoreParadise;
import com.evletix.life.ehome.ui.more.MoreActivity;
import com.evletix.life.ehome.ui.personal.GiftDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollAndQuestionActivity;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.ui.sport.SportingActivity;
import com.evletix.life.ehome.ui.sport.SportsTeamPkActivity;
import com.evletix.life.ehome.ui.sport.SportsTeamPkDetailActivity;
import com.evletix.life.ehome.ui.webview.WebViewActivity;
import com.evletix.life.ehome.util.Base64Util;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.util.SpUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.util.UpdateDialog;
import com.evletix.life.ehome.util.UpdateManager;
import com.evletix.life.ehome.util.Utils;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.view.MyImageView;
import com.evletix.life.ehome.widget.BannerPager;
import com.evletix.life.ehome.widget.dialog.GiftPakegeDialog;
import com.evletix.life.ehome.widget.dialog.QuizUnreadDialog;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.maxwin.view.XListView;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class NewsFragmentBefore extends Fragment implements AdapterView.OnItemClickListener,
        TplRequest.RemoteCallListener, View.OnClickListener,
        BannerPager.ImageClickListener, UpdateDialog.IUpdateCallBack,
        MyImageView.OnImageClickListener, XListView.IXListViewListener {
    /**
     * Hidden until a login response reports the user has not signed in today; tapping it triggers
     * onImageClick, which sends the signIn request.
     */
    private MyImageView btnSign;    //签到按钮
    private ImageView mButtonRight;
    private ScrollView mScrollView;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private ListView mRefreshableView;
    private TextView mTitle;
    private QuizUnreadDialog mQuizUnreadDialog;
    private LinearLayout news_nodata;
    /**
     * Update prompt built once in initView; its message is filled in from the server version when
     * a login response offers an update.
     */
    public AlertDialog dialog;
    private AlertDialog.Builder builder;
    public BannerPager mBannerPager;
    /**
     * Holds one dot indicator per banner image, at most 10, rebuilt by initAdBinner.
     */
    private LinearLayout mAdTipLayout;

    private Button btnHepler;    //用户小助手按钮
    private Button btnGreenlife;
    private Button btnIntegral;
    private Button btnSports;
    private Button btnWthd;
    private Button btnActivityEnter;
    private Button btn_more;
    private Button btn_employees;
    private Button btn_integral;   //积分商城
    private Button btn_poll_question;//处理待办事情
    private Button btn_mentality;
    private Button btn_difficulty;
    private Button btn_element;
    private Button btn_gold_diea;
    /**
     * The first message page replaces this with a new adapter, and later pages reuse it; onDestroy
     * sets it to null, which onLoadMore checks before paging.
     */
    private TpMessageAdapter adapter;
    /**
     * The host is cast to TpleMainActivity, so this fragment assumes that activity type; it is
     * cleared in onDestroy.
     */
    private TpleMainActivity mContext;
    /**
     * Filled from the login response and handed to UpdateManager when the user accepts the update.
     */
    private String mApkUrl;       //apk的下载地址
    /**
     * Preferences file holding the stored user name and password; edit's pending writes are
     * committed only when a login succeeds.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private String username;
    private String password;
    /**
     * Accumulates every loaded page; its size is the offset for the next page request.
     */
    ArrayList<TpleMessage> messages = new ArrayList<>();
    //消息的开始页
    private int start = 0;
    /**
     * Keeps the update dialog from opening again until updateCallBcak reports the user's answer.
     */
    public boolean isShow;
    /**
     * Static, so the count is shared by every instance and survives fragment recreation; each
     * pull-to-refresh increments it.
     */
    private static int refreshCnt = 0;
    public static int lastStep = 0;
    private List<TpleAdvertising> advertisings;
    private ListResponse<TpleAdvertising> listResponse;
    private int mOpenHelp;
    private Handler handler = new Handler();
    protected TpDataCache cache = TpDataCache.getDataCache();
    /**
     * Each run reposts itself 10 * 60 * 1000 = 600000 ms later, so it repeats until onDestroy
     * removes it from the handler.
     */
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 10 * 60 * 1000);
        }
    };
    /**
     * Usable points total taken from the signIn response and written onto the cached employee.
     */
    private String jfTotal;
    /**
     * Latest login response; it is also stored in TpDataCache for other screens.
     */
    public LoginResponse mUser;
    /**
     * Cached user read once in initView for the avatar download and the birthday check.
     */
    private LoginResponse user;
    /**
     * Set in onResume so the next login response updates the sign-in button instead of running the
     * version check.
     */
    private boolean isSign;
    /**
     * Delays the pull-refresh and load-more work by one second.
     */
    private Handler mHandler;
    /**
     * Remembered by getTeamPkDtl so the success handler can pass it to the PK page.
     */
    private String teamId;
    /**
     * Inflated once and reused across onCreateView calls, so view state survives the fragment's
     * view being recreated.
     */
    private View mView;

    private TextView tv_pollquesion_msg;
    /**
     * Read from the host's launch intent; while true the update dialog is suppressed, and a
     * pull-to-refresh clears it.
     */
    private boolean isLogin;

    /**
     * cache.msgCount must be a decimal string, since Integer.parseInt throws on null or
     * non-numeric text; "3" shows a badge of 3, while "0" or a negative value hides it.
     */
    void updateMsgCount() {
        TextView textView = (TextView) mView.findViewById(R.id.msg_count);
        int count = Integer.parseInt(cache.msgCount);
        if (count > 0) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("0");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Message list that carries headView as its header; load-more starts enabled and pull-refresh
     * is enabled once a page response arrives.
     */
    public XListView listView;
    /**
     * Header layout holding the feature buttons, the banner and the no-data notice, added to the
     * list as its first row.
     */
    private View headView;
    private TextView mTop_news_title;

    /**
     * 获取指定日期之前若干天的日期
     *
     * @return Date
     */
    private static Date getLastDate(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }

    /**
     * 将日期格式化为yyyy-MM-dd
     *
     * @param date date
     * @return return
     */
    private String getTodayDate(Date date) {
        // The pattern matches the "today" column values that updateStpes queries by.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(date);
        return dateStr;
    }

    /**
     * 最近一个星期的运动数据
     */
    private List<TpleRun> datas;

    {
        datas = new ArrayList<>();
    }

    /**
     * For i from 0 to 6 it queries the StepData rows whose today value equals the date i days
     * back, and inserts each result at index 0 so the finished list runs from six days ago to
     * today. A day with no row gets a zero record, a day with one row gets computed values, and a
     * day with more than one row adds nothing. The list and the stored boot, shutdown and error
     * values are then sent as addRunDataAND.
     */
    public void updateStpes() {
        if (datas != null) {
            datas.clear();
        }
        // The pedometer database must be opened before the queries below can run.
        DbUtils.createDb(mContext, "basepedo");
        for (int i = 0; i < 7; i++) {
            List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{getTodayDate(getLastDate(new Date(), i))});
            // Days with no stored row still get a zeroed entry, so that day is still sent in the
            // upload.
            if (list.size() == 0 || list.isEmpty()) {
                TpleRun run = new TpleRun();
                Date date = new Date();
                Date days = getLastDate(date, i);
                run.setRunDay(getTodayDate(days));
                run.setRunTime(0);
                run.setSpeed(0.0);
                run.setDistance(0.0);
                run.setRunTime(0);
                run.setStepNum(0);
                datas.add(0, run);
            } else if (list.size() == 1) {
                StepData data = list.get(0);
                String step = data.getStep();
                String time = data.getToday();
                TpleRun tpleRun = new TpleRun();
                tpleRun.setStepNum(Integer.parseInt(step));
                tpleRun.setRunDay(time);
                int s = Integer.parseInt(step);
                // Assumes 0.5 m per step and converts to kilometres; 4000 steps gives 4000 * 0.5 /
                // 1000 = 2.0.
                double distance = (s * 0.5F / 1000.0F);
                tpleRun.setDistance(distance);
                tpleRun.setSpeed(1.1);
                // Divides the metres walked by the fixed speed of 1.1 and truncates; 4000 steps
                // gives 2000 / 1.1 = 1818.18, stored as 1818.
                tpleRun.setRunTime((int) (s * 0.5F / 1.1));
                datas.add(0, tpleRun);
                System.out.println("day==" + tpleRun.getRunDay() + "------step=" + tpleRun.getStepNum());
            }
        }
        // Only non-empty stored values are copied into the request; errStep defaults to 0 when
        // absent.
        String endTime = SpUtil.getString(mContext, "endTime", null);
        String startTime = SpUtil.getString(mContext, "startTime", null);
        int errStep = SpUtil.getInt(mContext, "errStep", 0);
        String errTime = SpUtil.getString(mContext, "errTime", null);
        String lastSaveTime = SpUtil.getString(mContext, "lastSaveTime", null);
        AddRunANDRequest addRunRequest = new AddRunANDRequest();
        if (!TextUtils.isEmpty(endTime)) {
            addRunRequest.setShutdownDate(endTime);
        }
        if (!TextUtils.isEmpty(startTime)) {
            addRunRequest.setBootDate(startTime);
        }
        if (!TextUtils.isEmpty(errTime)) {
            addRunRequest.setErrorStepDate(errTime);
        }
        if (!TextUtils.isEmpty(lastSaveTime)) {
            addRunRequest.setLastSaveDate(lastSaveTime);
        }
        addRunRequest.setErrorStep(errStep);
        addRunRequest.setRunDateList(datas);
        // The response lands in the addRunDataAND branches of onSucceed and onFailed.
        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.runService, "addRunDataAND", addRunRequest);
        tplRequest.execute();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still be attached to a previous container, and a view can have only
        // one parent, so it is detached before being returned.
        if (mView == null) {
            mView = inflater.inflate(R.layout.activity_tple_main2, container, false);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        mContext = (TpleMainActivity) getContext();
        isLogin = mContext.getIntent().getBooleanExtra("isLogin", false);
        // isFirst stays true until the first onStop, so a view recreated later is returned as-is
        // without rewiring listeners or reloading data.
        if (isFirst) {
            initTitle();
            initView();
            requestMessage(0);
        }
        return mView;
    }

    /**
     * Sets the fixed title text and hides the right-hand top button.
     */
    private void initTitle() {
        mTitle = (TextView) mView.findViewById(R.id.txt_top_title);
        mTitle.setTextSize(22);
        mTitle.setText("太平员工e家");
        mButtonRight = (ImageView) mView.findViewById(R.id.btn_top_right);
        mButtonRight.setVisibility(View.GONE);
    }

    /**
     * Binds the header and list views, attaches listeners, and loads the ads. It also downloads
     * the cached user's avatar and checks for a birthday greeting. Finally it starts the message
     * service, the ten-minute task and the one-minute alarm. headView must be inflated before its
     * buttons are looked up.
     */
    private void initView() {
        // MODE_MULTI_PROCESS lets this file be read alongside other processes of the app, such as
        // the started service.
        sp = mContext.getSharedPreferences("tple_ehome", mContext.MODE_MULTI_PROCESS);
        edit = sp.edit();
        // Built only once, so repeated calls reuse the same update dialog.
        if (dialog == null) {
            dialog = new UpdateDialog(mContext, this).create();
        }
        headView = View.inflate(mContext, R.layout.fragment_news_before, null);
        news_nodata = (LinearLayout) headView.findViewById(R.id.ll_news_nodata);
        mBannerPager = (BannerPager) headView.findViewById(R.id.ehome_integral_ad);
        mAdTipLayout = (LinearLayout) headView.findViewById(R.id.ehome_integral_ll_adtip);
        mTop_news_title = (TextView) headView.findViewById(R.id.top_news_title);
        tv_pollquesion_msg = (TextView) headView.findViewById(R.id.tv_pollquesion_msg);
        {
            //用户小助手
            btnHepler = (Button) headView.findViewById(R.id.btn_hepler);
            //积分商城
            btn_integral = (Button) headView.findViewById(R.id.btn_integral);
            //绿色人生
            btn_mentality = (Button) headView.findViewById(R.id.btn_mentality);
            //组织系统
            btn_difficulty = (Button) headView.findViewById(R.id.btn_difficulty);
            //体育运动
            btnSports = (Button) headView.findViewById(R.id.btn_sports);
            //组织系统
            btn_employees = (Button) headView.findViewById(R.id.btn_employees);
            //更多
            btn_more = (Button) headView.findViewById(R.id.btn_more);
            //金点子
            btn_gold_diea = (Button) headView.findViewById(R.id.btn_gold_diea);
        }
        //签到按钮
        btnSign = (MyImageView) mView.findViewById(R.id.btn_sign);
        btnSign.setVisibility(View.GONE);
        btnSign.setOnImageClickListener(this);
        listView = (XListView) mView.findViewById(R.id.lv_tple_message);
        // Load-more is on from the start; pull-refresh stays off until the first message response
        // enables it.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        mHandler = new Handler();
        btn_element = (Button) headView.findViewById(R.id.btn_element);
        btn_poll_question = (Button) headView.findViewById(R.id.btn_poll_question);
        btnGreenlife = (Button) headView.findViewById(R.id.btn_greenlife);
        btnGreenlife.setOnClickListener(this);
        btn_gold_diea.setOnClickListener(this);
        btn_poll_question.setOnClickListener(this);
        btnHepler.setOnClickListener(this);
        btnSports.setOnClickListener(this);
        btn_employees.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        btn_element.setOnClickListener(this);
        btn_integral.setOnClickListener(this);
        btn_mentality.setOnClickListener(this);
        btn_difficulty.setOnClickListener(this);
        ((ImageView) mView.findViewById(R.id.btn_top_left)).setImageResource(R.drawable.main_left_icon);
        ((ImageView) mView.findViewById(R.id.btn_top_left)).setVisibility(View.GONE);
        mButtonRight.setImageResource(R.drawable.msg_main2);
        //加载数据
        adapter = new TpMessageAdapter(mContext, messages);
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView, null, true);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        getAds();
        user = TpDataCache.getDataCache().getUser();

        // Skips the download when there is no user, employee or portrait URL.
        if (user != null && user.getEmployee() != null && !TextUtils.isEmpty(user.getEmployee().getHeadPortrait())) {
            mContext.downloadPhoto(user.getEmployee().getHeadPortrait(), user.getEmployee().getEmployeeId());
        }
        //登录成功后检查是否生日
        if (user != null) {
            TpleEmployee tp = user.getEmployee();
            if (tp != null && tp.getBirthday() != null) {
                try {
                    String bd = tp.getBirthday();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                    String today = sdf.format(new Date());
                    // Drops the first five characters, expected to be the year and its dash, then
                    // parses and reformats the rest as MM-dd so single-digit parts become
                    // zero-padded before comparing with today.
                    String birthday = sdf.format(sdf.parse(bd.substring(5, bd.length())));
                    if (today.equals(birthday)) {
                        // The flag is keyed by nickname plus the formatted current time and stored
                        // in the "app" preferences, so a key already set does not show the
                        // greeting again.
                        String key = "birthday_alert_" + tp.getNickname() + "_" + TimeUtils.toSimpleDateAndTimeString(new Date());
                        SharedPreferences mySharedPreferences = mContext.getSharedPreferences("app", mContext.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        if (!mySharedPreferences.getBoolean(key, false)) {
                            String gender = tp.getGender();
                            showBirthdayView(gender);

                            editor.putBoolean(key, true);
                            editor.apply();
                        }
                    }
                } catch (ParseException e) {
                }
            }
        }
        // First run after 11000 ms; uploadTask then reposts itself every ten minutes.
        handler.postDelayed(uploadTask, 11000);//11秒后首次执行，之后每10分钟执行一次
        //开启监听服务
        Intent service = new Intent(mContext, MsgService.class);
        mContext.startService(service);
        // Cancelling first means only one repeating alarm exists, however many times the view is
        // set up.
        cancelSchedule();
        schedule();
    }

    /**
     * 开启定时调度任务
     */
    public void schedule() {
        //	PendingIntent（一个特殊的Intent）主要去取得相对于当前应用程序的操作（Intent）包含了Intennt本身，这个Intent的应用程序以及用户ID（uid），启动的Activity组件信息的名称packageName，Activity的名字className
        Intent intent = new Intent("MsgBroadcastReceiver");
        // Same action and request code 0 as in cancelSchedule, so both calls resolve to the same
        // PendingIntent and the cancel matches this alarm.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        //开始时间
        AlarmManager am = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        // RTC_WAKEUP first fires 10 s from now and then repeats every 60000 ms; since API 19,
        // setRepeating timing is inexact and may be batched.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10 * 1000, 1000 * 60, sender);
    }

    /**
     * 取消定时调度任务
     */
    public void cancelSchedule() {
        Intent intent = new Intent("MsgBroadcastReceiver");
        // Builds an intent matching the one in schedule, which AlarmManager.cancel needs in order
        // to find the alarm.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(getActivity().ALARM_SERVICE);
        am.cancel(sender);
    }

    //添加生日祝福的布局
    public void showBirthdayView(String gender) {
        // Full-screen overlay added over the activity content; it is clickable so touches do not
        // reach the views beneath, and a tap removes it from its parent.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.birthday_view, null);

        //添加全屏布局
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mContext.addContentView(view, params);
        view.setClickable(true);

        //设置关闭布局事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup contentView = (ViewGroup) view.getParent();
                contentView.removeView(view);
            }
        });

    }

    /**
     * 获取广告信息 广告类型  1图文信息 2pk信息 3活动报名信息
     */
    private void getAds() {
        // An empty base request; the ad list is delivered to the getAds branch of onSucceed.
        ApiBaseRequest req = new ApiBaseRequest();
        TplRequest request = new TplRequest(mContext, false, this, RemoteService.cmsService, "getAds", req);
        request.execute();
    }

    /**
     * Reads the stored name and password, defaulting to empty strings. The password field carries
     * the Base64 of password, a fixed separator and username joined together, and the username is
     * Base64 on its own. The same values are written back to the editor, which the login success
     * handler commits.
     */
    private void requestLogin() {
        LoginRequest req = new LoginRequest();
        username = sp.getString("edit_user_name", "");
        password = sp.getString("edit_password", "");
        req.setDrowssap(Base64Util.getBase64(password + "#yuangongEjia#" + username));
        req.setUsername(Base64Util.getBase64(username));
        req.setRefresh(1);
        edit.putString("edit_user_name", username);
        edit.putString("edit_password", password);
        TplRequest requestT = new TplRequest(mContext, false, this, RemoteService.appUserService, "login", req);
        requestT.execute();
    }

    /**
     * Cleared by onStop so later onCreateView calls skip setup.
     */
    private boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        isSign = true;
        requestLogin();
        updateStpes();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        super.onPause();
        adapter = null;
        handler.removeCallbacks(uploadTask);
        cancelSchedule();
        isLogin = false;

        mContext = null;

    }

    private int offset = 0;
    /**
     * Offset of the last requestMessage call; 0 tells the response handler that it holds the first
     * page and must replace the list.
     */
    private int offsets = 0;

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("signIn".equals(method)) {
            btnSign.setVisibility(View.GONE);
            btnSign.setClickable(false);
            String jf = "0";
            List<?> result = response.getResult();
            if (result != null && !result.isEmpty()) {
                // The first result element is a map; configjfvalue is the points just earned,
                // shown in the toast, and canusejfvalue is the new usable total.
                jf = (String) ((Map) result.get(0)).get("configjfvalue");
                jfTotal = (String) ((Map) result.get(0)).get("canusejfvalue");
            }
            mContext.ToastShow("恭喜获得" + jf + "积分！");
            cache.getUser().getEmployee().setPoints(Integer.parseInt(jfTotal));
        } else if ("addRunDataAND".equals(method)) {
        } else if ("getAds".equals(method)) {
            listResponse = (ListResponse<TpleAdvertising>) response;
            if (listResponse.getData() != null) {
                advertisings = listResponse.getData();
                initAdBinner();
            }
        } else if ("getTeamPkDtl".equals(method)) {
            GetTeamPkDtlResponse dtlResponse = (GetTeamPkDtlResponse) response;
            // Status 0 or 2 opens the detail page with the fetched data; any other status opens
            // the PK page, which also gets the remembered teamId.
            if (dtlResponse.getStatus() == 0 || dtlResponse.getStatus() == 2) {
                Intent intent = new Intent(mContext, SportsTeamPkDetailActivity.class);
                intent.putExtra("dtlResponse", dtlResponse);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, SportsTeamPkActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("dtlResponse", dtlResponse);
                startActivity(intent);
            }
        } else if (method.equals("login")) {

            mUser = (LoginResponse) response;

            // Persists the credentials written by requestLogin now that the server has accepted
            // them.
            edit.commit();
            TpDataCache.getDataCache().setUser(mUser);
            // With isSign set, a signIn attribute of "0" shows the button and "1" hides it; any
            // other value leaves it unchanged. The flag is then cleared so later logins run the
            // version check.
            if (isSign) {
                //未签到
                if (!TextUtils.isEmpty(((CharSequence) mUser.getAttributes().get("signIn"))) && "0".equals(mUser.getAttributes().get("signIn"))) {
                    btnSign.setVisibility(View.VISIBLE);
                    btnSign.setClickable(true);
                }
                //已签到
                if (!TextUtils.isEmpty(((CharSequence) mUser.getAttributes().get("signIn"))) && "1".equals(mUser.getAttributes().get("signIn"))) {
                    btnSign.setVisibility(View.GONE);
                    btnSign.setClickable(false);
                }
                isSign = false;
            } else {
                // Offers an update only when the server version differs from the installed version
                // name, updates are allowed ("Y"), and the version is neither empty nor the
                // literal text "null".
                if (mUser != null && !Utils.getVersionName(mContext).equals(mUser.getVersion())
                        && mUser.getUpdateAllow().equals("Y") && !TextUtils.isEmpty(mUser.getVersion()) && !"null".equals(mUser.getVersion())) {
                    mApkUrl = mUser.getAppDownLoadUrl();
                    Integer.parseInt(mUser.getVersion().substring(mUser.getVersion().length() - 1));
                    String tipInfo = "有新版本" + mUser.getVersion() + "可以更新了,开始更新？";
                    dialog.setMessage(tipInfo);
                    // The dialog opens only when it is not already showing and the isLogin extra
                    // is false.
                    if (!isShow && !isLogin) {
                        dialog.show();
                        isShow = true;
                    }
                }
            }
            String path = mUser.getEmployee().getHeadPortrait();
            if (!TextUtils.isEmpty(path)) {
                downloadPhoto(path, mUser.getEmployee().getEmployeeId());
            }
            //处理推送的各种消息
            if (mUser != null) {
                // Handles the push type and business id carried by the login response, such as a
                // pending gift package or an unfinished run.
                show(mUser.getBpCode(), mUser.getBusiId());
                List<TpleMessage> pushMsg = mUser.getMessages();
                if (pushMsg != null && !pushMsg.isEmpty()) {
                }
                // An empty or zero count hides the badge and clears the tab-0 marker. Otherwise
                // "12" gets the wide background at text size 10, while "3" gets the single-digit
                // background at size 12.
                if (TextUtils.isEmpty(mUser.getUnreadCount()) || Integer.parseInt(mUser.getUnreadCount()) == 0) {
                    tv_pollquesion_msg.setVisibility(View.INVISIBLE);
                    mContext.mNavigationController.setHasMessage(0, false);
                } else {
                    mContext.mNavigationController.setMessageNumber(0, Integer.parseInt(mUser.getUnreadCount()));
                    if (Integer.parseInt(mUser.getUnreadCount()) >= 10) {
                        tv_pollquesion_msg.setText(mUser.getUnreadCount());
                        tv_pollquesion_msg.setBackgroundResource(R.drawable.text_shape);
                        tv_pollquesion_msg.setTextSize(10);
                    } else {
                        tv_pollquesion_msg.setText(mUser.getUnreadCount());
                        tv_pollquesion_msg.setBackgroundResource(R.drawable.text_shape_single);
                        tv_pollquesion_msg.setTextSize(12);
                    }
                    tv_pollquesion_msg.setVisibility(View.VISIBLE);
                }
            }
            // The ads are fetched again after login, and the sticky post means subscribers
            // registered later still receive the list-refresh event.
            getAds();
            // 修改消息列表
            EventBus.getDefault().postSticky(new EventFlashList(3));
        } else if (method.equals("getMessageList")) {
            // An empty page turns off load-more and shows the no-data notice only for the first
            // page. A page with fewer than 10 items, the requested page size, is taken as the last
            // and also turns load-more off.
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>) response;
            List<TpleMessage> data = tpleMessages.getData();
            if (data == null || data.size() == 0) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(true);
                if (offsets == 0) {
                    news_nodata.setVisibility(View.VISIBLE);
                }
            } else {
                if (data != null) {
                    news_nodata.setVisibility(View.GONE);
                    listView.setPullRefreshEnable(true);
                    if (data.size() < 10) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                }
                if (offsets == 0) {
                    messages.clear();
                }
                messages.addAll(data);
                if (messages.size() == 0) {
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(true);
                } else {
                    if (offsets == 0) {
                        // The first page gets a fresh adapter over that page's list; later pages
                        // pass the whole accumulated messages list to the existing adapter.
                        adapter = new TpMessageAdapter(mContext, data);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.setMessageData(messages);
                    }
                }
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        if (method.equals("addRunDataAND")) {
            int rspCode = response.getRspCode();
            System.out.println("" + rspCode);
        } else if (method.equals("getMessageList")) {
            int rspCode = response.getRspCode();
            String rspMessage = response.getRspMessage();
            System.out.println("");
        } else if (method.equals("getTeamPkDtl")) {
            String rspMessage = response.getRspMessage();
            Toast.makeText(getContext(), rspMessage, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * An empty type clears the tab-3 marker. Otherwise it acts only when the first tab is
     * selected: type "1" shows the gift-package dialog for the given id, and "4", "5" and "7" pick
     * the prompt text and the server method that ends that unfinished run, PK or activity.
     */
    private void show(String type, String id) {
        String message = "", method = "";
        if (TextUtils.isEmpty(type)) {
            mContext.mNavigationController.setHasMessage(3, false);
        } else {
            if (mContext.mNavigationController.getSelected() == 0) {
                if ("1".equals(type)) {// 福利包通知
                    mContext.mNavigationController.setHasMessage(3, true);
                    giftPakegeDialog = new GiftPakegeDialog(mContext, new GiftPakegeDialog.OnActionListener() {
                        @Override
                        public void onAdverDialogCancel() {
                        }

                        @Override
                        public void onBtnCommitJump() {
                            //福利包
                            Intent i = new Intent(mContext, GiftDetailActivity.class);
                            Bundle bundle = new Bundle();
                            TpleBenefitsPackage pkg = new TpleBenefitsPackage();
                            pkg.setBenefitsPackageId(id);
                            bundle.putSerializable("pkg", pkg);
                            bundle.putString("signed", "giftPakegeDialog");
                            i.putExtras(bundle);
                            startActivity(i);
                        }
                    });
                    // The dialog can be dismissed by back press or by touching outside it.
                    if (!giftPakegeDialog.isShowing()) {
                        giftPakegeDialog.show();
                    }
                    giftPakegeDialog.setCancelable(true);
                    giftPakegeDialog.setCanceledOnTouchOutside(true);
                } else {
                    if ("4".equals(type)) {
                        message = "您还有一个运动未结束!";
                        method = "modifyRunByDone";
                    } else if ("5".equals(type)) {
                        message = "您还有一个PK未结束!";
                        method = "modifyRunPkByDone";
                    } else if ("7".equals(type)) {
                        message = "您还有一个活动未结束!";
                        method = "modifyRunActivityByDone";
                    }
                    final String mMethod = method;
                    builder = new AlertDialog.Builder(mContext);
                    // "Continue" resumes the run in SportingActivity with its type and record id;
                    // "End" sends the finishing method for that record and resets local sport
                    // progress.
                    builder.setMessage(message).setTitle("提示信息").setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, SportingActivity.class);
                                    intent.putExtra("sportType", type);
                                    intent.putExtra("runRecords", id);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StringRequest req = new StringRequest();
                                    req.setParam(id);       //runRecordsId
                                    // The host activity, not this fragment, is the listener, so
                                    // the response goes to the activity.
                                    TplRequest request = new TplRequest(mContext, false, mContext, RemoteService.runService, mMethod, req);
                                    request.execute();
                                    clearPreferences();
                                }
                            }).setCancelable(false);
                    builder.show();
                }
            }
        }
    }

    /**
     * In both the "sport" and "tpl_ehomet_sporting" files, the step, duration and distance values
     * are zeroed and committed, then the file is cleared and committed again, so each file ends up
     * empty.
     */
    private void clearPreferences() {
        SharedPreferences preferences = mContext.getSharedPreferences("sport", mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("currStep", 0);
        edit.putInt("runDurationOffset", 0);
        edit.putFloat("distance", 0);
        edit.commit();
        edit.clear();
        edit.commit();
        SharedPreferences preferences1 = mContext.getSharedPreferences("tpl_ehomet_sporting", mContext.MODE_PRIVATE);
        SharedPreferences.Editor edit1 = preferences1.edit();
        edit1.commit();
        edit1.putInt("currStep", 0);
        edit1.putInt("runDurationOffset", 0);
        edit1.putFloat("distance", 0);
        edit1.commit();
        edit1.clear();
        edit1.commit();
    }

    /**
     * Returns early when there are no ads. It builds one 6dp dot per ad for at most 10 ads, 5dp
     * apart, with the first dot highlighted, and gives the banner the same capped list of image
     * URLs. The title shows the first ad's title and follows page changes.
     */
    private void initAdBinner() {
        if (advertisings == null || advertisings.size() == 0) {
            return;
        }
        mAdTipLayout.removeAllViews();
        ArrayList<String> urls = new ArrayList<>();

        // Both the dots and the URL list stop at 10 ads.
        for (int i = 0; i < advertisings.size() && i < 10; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 6), DensityUtil.dip2px(mContext, 6));
            if (i == 0) {
                imageView.setImageResource(R.drawable.num_point);
            } else {
                layoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
                imageView.setImageResource(R.drawable.num_point);
            }
            imageView.setFocusableInTouchMode(false);
            imageView.setFocusable(false);
            imageView.setLayoutParams(layoutParams);
            mAdTipLayout.addView(imageView);
            urls.add(advertisings.get(i).getImgUrl());
        }
        if (mAdTipLayout.getChildAt(0) != null) {
            ((ImageView) mAdTipLayout.getChildAt(0)).setImageResource(R.drawable.num_point_on);
        }
        mTop_news_title.setText(advertisings.get(0).getTitle());
        mBannerPager.setUrls(urls);
        mBannerPager.setClickListener(this);
        mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int length = mAdTipLayout.getChildCount();
                for (int i = 0; i < length; i++) {
                    (((ImageView) mAdTipLayout.getChildAt(i))).setImageResource(R.drawable.num_point);
                }
                // The modulus maps banner positions past the dot count back into range; with 3
                // dots, position 7 selects dot 1 and ad 1's title.
                int i = position % length;
                mTop_news_title.setText(advertisings.get(i).getTitle());
                ((ImageView) mAdTipLayout.getChildAt(i)).setImageResource(R.drawable.num_point_on);
            }
        });
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    /**
     * 点击轮播图时跳转到相应的页面
     *
     * @param index position ad索引
     */
    @Override
    public void OnImageClick(int index) {
        TpleAdvertising data = advertisings.get(index);
        if (advertisings.size() <= 0) {
            return;
        }
        if (advertisings.get(index).getAdType().equals("1")) {
            //资讯类型 1旧新闻采编 2新闻动态（外部链接 ) 0新闻动态（内部连接）
            Intent intent;
            String isNew = advertisings.get(index).getIsNew();
            if ("0".equals(isNew)) {
                intent = new Intent(mContext, TpNewsActiity.class);
                intent.putExtra("id", advertisings.get(index).getBusiId());
            } else {
                intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", advertisings.get(index).getContentPath());
            }
            startActivity(intent);
        } else if (advertisings.get(index).getAdType().equals("4")) {
            Activity_ContributeAdv.open(getContext(), data.getContentPath());
        } else if (advertisings.get(index).getAdType().equals("2")) {
            //跳转pk详情页
            getTeamPkDtl(advertisings.get(index).getBusiId());
        } else if (advertisings.get(index).getAdType().equals("3")) {
            //跳转活动报名页
            //applyStatus 报名状态（0未报名 1已报名）
            String applyStatus = advertisings.get(index).getApplyStatus();
            String applyStartTime = advertisings.get(index).getApplyStartTime();
            if (!TextUtils.isEmpty(applyStatus)) {
                if ("0".equals(applyStatus)) {
                    long getDatetamp = 0;
                    try {
                        // TimeUtils.dateToStamp may throw ParseException, which is caught below
                        // and only printed.
                        getDatetamp = TimeUtils.dateToStamp(applyStartTime);
                        if (!TextUtils.isEmpty(applyStartTime)
                                && new Date(System.currentTimeMillis()).getTime() < getDatetamp) {
                            // Removes a leading zero after the year and month characters, so "月05"
                            // becomes "月5" in the toast.
                            applyStartTime = applyStartTime.replace("年0", "年").replace("月0", "月");
                            mContext.ToastShow("报名时间为" + applyStartTime);
                        } else {
                            Intent intent = new Intent(mContext, ActivityEnterDetailActivity.class);
                            // busiId must be a decimal string, since it is parsed with
                            // Integer.parseInt.
                            intent.putExtra("infoID", Integer.parseInt(advertisings.get(index).getBusiId()));
                            intent.putExtra("message_enter", true);
                            mContext.startActivity(intent);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(mContext, EnrollmentResultsActivity.class);
                    intent.putExtra("infoID", Integer.parseInt(advertisings.get(index).getBusiId()));
                    mContext.startActivity(intent);
                }
            }
        }
    }

    /**
     * Stores the id so onSucceed can forward it, then requests the PK details; the result is
     * handled in the getTeamPkDtl branches.
     */
    public void getTeamPkDtl(String id) {
        StringRequest req = new StringRequest();
        req.setParam(id);
        teamId = id;
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.runService, "getTeamPkDtl", req);
        request.execute();
    }

    /**
     * 下载头像并保存到应用私有目录
     *
     * @param path   url
     * @param userId 用户id，用作文件名前缀
     */
    public void downloadPhoto(final String path, final String userId) {
        // Runs the network read off the main thread and copies 1 KB chunks into a private file
        // named userId + "photo.jpg"; MODE_PRIVATE replaces any earlier file with that name.
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    InputStream is = connection.getInputStream();
                    fos = mContext.openFileOutput(userId + "photo.jpg", mContext.MODE_PRIVATE);
                    byte[] buffer = new byte[1024];
                    int temp = -1;
                    while ((temp = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, temp);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private GiftPakegeDialog giftPakegeDialog;

    @Override
    public void onClick(View v) {
        // Each header button opens its own activity; the mentality button goes through
        // Activity_ScoreParadise's static open method.
        switch (v.getId()) {
            case R.id.btn_sports:
                //我的运动
                startActivity(new Intent(mContext, MySportActivity.class));
                break;
            case R.id.btn_integral:
                //积分商城
                startActivity(new Intent(mContext, IntegralMainActivity.class));
                break;
            case R.id.btn_mentality://绿色人生
                Activity_ScoreParadise.open(mContext);
                break;
            case R.id.btn_difficulty://组织系统
                startActivity(new Intent(mContext, EmployeesActivityNewTwo.class));
                break;
            case R.id.btn_hepler:
                //用户小助手
                startActivity(new Intent(mContext, TpUserSecretaryActivity.class));
                break;
            //处理待办事项
            case R.id.btn_poll_question:
                startActivity(new Intent(mContext, PollAndQuestionActivity.class));
                break;
            case R.id.btn_greenlife://绿色人生健康测评
                startActivity(new Intent(mContext, GreenlifeMainActivity.class));
                break;
            case R.id.btn_element://太平码
                startActivity(new Intent(mContext, ElementActivity.class));
                break;
            case R.id.btn_gold_diea://金点子入口
                Intent intent = new Intent(mContext, GoldIdeaActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_employees://组织系统
                startActivity(new Intent(mContext, EmployeesActivityNewTwo.class));
                break;
            case R.id.btn_more:
                startActivity(new Intent(mContext, MoreActivity.class));
            default:
                break;
        }
    }

    @Override
    public void updateCallBcak(int type) {
        switch (type) {
            case 1:
                //更新
                UpdateManager mUManager = UpdateManager.getInstence(mContext, this);
                mUManager.setmApkUrl(mApkUrl);
                mUManager.showDownloadDialog(mContext);
                isShow = false;
                break;
            case 2:
                //取消
                isShow = false;
                break;
            default:
                break;
        }

    }

    /*
     * 更新数据全部
     */
    private void geneItems() {
        getAds();
        requestMessage(0);
        requestLogin();
    }

    @Override
    public void onImageClick() {
        ApiBaseRequest req = new ApiBaseRequest();
        req.setShowResult(1);
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.appUserService, "signIn", req);
        request.execute();
    }

    /**
     * 刷新和加载停止状态的改变
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onRefresh() {
        // After a 1 s delay it clears isLogin so the update prompt is allowed again, bumps the
        // shared refresh counter and reloads. onLoad runs right after the requests are sent, not
        // when their responses arrive.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLogin = false;
                start = ++refreshCnt;
                geneItems();
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next offset is the number of messages already held; with 20 loaded, the
                // request asks for offset 20.
                if (adapter != null) {
                    requestMessage(messages.size());
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * 获取消息的列表
     */
    private void requestMessage(int offset) {
        // The offset is recorded before sending so the response handler knows whether to replace
        // or append; the page size of 10 matches the "fewer than 10" last-page test in onSucceed.
        offsets = offset;
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        req.setMessageType("5");
        req.setOffset(offset);
        TplRequest request = new TplRequest(getContext(), false, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();
    }
}
