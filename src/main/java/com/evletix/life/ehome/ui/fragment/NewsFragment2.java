/*
 * Runs the home tab of the main activity. It builds a scrolling list whose header holds an ad
 * banner with page dots, a grid of eight feature entries and a no-messages notice, and whose rows
 * are paged messages. Every remote call is a TplRequest with this fragment, or the host activity,
 * as callback, and responses come back through onSucceed and onFailed, which branch on the method
 * name. Two fields link a request to its response: offsets tells a message page whether it
 * replaces or extends the list, and isSign decides whether a login response updates the sign-in
 * button or runs the version check. Each resume logs in again with the stored credentials and
 * uploads the last seven days of step counts, and view setup starts a message service and a
 * repeating broadcast alarm.
 */
package com.evletix.life.ehome.ui.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evletix.life.ehome.ui.mentality.MentalityActivity;
import com.evletix.life.ehome.ui.more.Activity_ScoreParadise;
import com.evletix.life.ehome.ui.more.MoreActivity;
import com.evletix.life.ehome.ui.more.MyAdapterNew;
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

public class NewsFragment2 extends Fragment implements AdapterView.OnItemClickListener,
        TplRequest.RemoteCallListener, BannerPager.ImageClickListener,UpdateDialog.IUpdateCallBack,MyImageView.OnImageClickListener, XListView.IXListViewListener {

    private ImageView mButtonRight;
    private TextView mTitle;
    private View mView;
    /**
     * Filled by initAdBinner from the getAds response; image taps come back through OnImageClick.
     */
    public BannerPager mBannerPager;
    private LinearLayout mAdTipLayout;
    private TextView mTop_news_title;
    /**
     * Latest login response; setting it also replaces the user in TpDataCache.
     */
    public LoginResponse mUser;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Handler mHandler;
    private TpleMainActivity mContext;
    private LoginResponse user;
    /**
     * True while the update prompt is up, so later login responses do not show it again;
     * updateCallBcak sets it back to false.
     */
    public boolean isShow;
    private String mApkUrl;
    public AlertDialog dialog;
    /**
     * Backing list for the message rows: cleared when a page with offset 0 arrives, extended
     * otherwise, and its size is the offset for the next load-more.
     */
    ArrayList<TpleMessage> messages = new ArrayList<>();
    /**
     * Static, so the count is shared by every instance of the fragment and goes up by one on each
     * pull-to-refresh.
     */
    private static int refreshCnt = 0;
    private int start = 0;
    public XListView listView;
    private TpMessageAdapter adapter;
    private LinearLayout news_nodata;

    /**
     * Set by onResume so that the next login response only shows or hides the sign-in button; it
     * is then cleared, so later login responses run the version check instead.
     */
    private boolean isSign;
    /**
     * Total usable points from the last signIn response, written into the cached employee.
     */
    private String jfTotal;
    private MyImageView btnSign;
    private Handler handler = new Handler();
    protected TpDataCache cache = TpDataCache.getDataCache();
    /**
     * Starts as the host activity's "isLogin" intent extra; while true the update prompt is held
     * back; pull-to-refresh clears it.
     */
    private boolean isLogin;
    /**
     * Reposts itself every ten minutes once first posted by initView, until onDestroy removes it
     * from the handler.
     */
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // Ten minutes in milliseconds: 10 × 60 × 1000 = 600000.
            handler.postDelayed(this, 10 * 60 * 1000);
        }
    };
    private AlertDialog.Builder builder;
    private String username;
    private String password;
    private ListResponse<TpleAdvertising> listResponse;
    /**
     * True until the first onStop, so views are set up and the first message page is requested
     * only the first time onCreateView runs; later calls reuse the cached mView as it is.
     */
    private boolean isFirst = true;
    /**
     * Offset of the message page last requested; onSucceed reads it to choose between replacing
     * and extending the list.
     */
    private int offsets = 0;

    /**
     * Grid icons in position order; they pair with R.array.mainItems and with the cases 0 to 7 in
     * onItemClickListener.
     */
    private int[] picIds = new int[]{R.drawable.sport,R.drawable.credits_exchange,R.drawable.heart_help
            ,R.drawable.employees_of_heaven_and_earth,R.drawable.secretary
            ,R.drawable.vote_questionnaire,R.drawable.green_life,R.drawable.more};
    /**
     * Team id from the last getTeamPkDtl call, passed on to SportsTeamPkActivity when the response
     * opens that screen.
     */
    private String teamId;
    private MyAdapterNew myAdapter;
    private GiftPakegeDialog giftPakegeDialog;
    /**
     * Week of step rows sent by updateStpes, oldest day first.
     */
    private List<TpleRun> datas = new ArrayList<>();
    /**
     * Ads from the last getAds response; banner positions and dot indices point into this list.
     */
    private List<TpleAdvertising> advertisings;
    private View headView;

    /**
     * Reads the cached message count, which must be a decimal integer string for Integer.parseInt,
     * and shows the badge with that number when positive; otherwise it sets "0" and hides the
     * badge.
     */
    void updateMsgCount(){
        TextView msgView = (TextView) mView.findViewById(R.id.msg_count);
        int cnt = Integer.parseInt(cache.msgCount);
        if(cnt>0){
            msgView.setText(String.valueOf(cnt));
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setText("0");
            msgView.setVisibility(View.GONE);
        }
    }

    /**
     * Moves beginDate back by lastDate days with Calendar, keeping the time of day and rolling
     * over month and year ends; a value of 2 applied to a Wednesday gives the Monday before.
     */
    private static Date getLastDate(Date beginDate, int lastDate) {
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        date.add(Calendar.DATE, -lastDate);
        Date endDate = date.getTime();
        return endDate;
    }

    /**
     * 格式化时间
     */
    private String getTodayDate(Date beginDate) {
        // Uses the same yyyy-MM-dd form as the values matched in the step table's "today" column.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        String endDate = formatter.format(beginDate);
        return endDate;
    }


    /**
     * Builds one TpleRun per day for today and the six days before, and uploads them together with
     * boot, shutdown, error-step and last-save data kept in SpUtil preferences.
     */
    public void updateStpes() {
        if (datas != null) {
            datas.clear();
        }

        DbUtils.createDb(mContext, "basepedo");
        // 把一周的数据添加到数组中
        for (int i = 0; i < 7; i++) {
            // Looks up the stored step rows whose "today" column equals the date i days back.
            List<StepData> list = DbUtils.getQueryByWhere(StepData.class,
                    "today", new String[]{getTodayDate(getLastDate(new Date(), i))});
            // A day with no stored row still gets an entry, with zero steps, distance, speed and
            // run time.
            if (list.size() == 0  || list.isEmpty()) {
                TpleRun week = new TpleRun();
                Date tempDate = new Date();
                Date lastDate = getLastDate(tempDate, i);
                String todayDate = getTodayDate(lastDate);
                week.setRunDay(todayDate);
                week.setRunTime(0);
                week.setSpeed(0.00);
                week.setDistance(0.00);
                week.setRunTime(0);
                week.setStepNum(0);
                // Each day is inserted at index 0, so after the loop the oldest day comes first
                // and today comes last.
                datas.add(0, week);
            } else if (list.size() == 1) {
                StepData stepData = list.get(0);
                String today_step = stepData.getStep();// 当天走的步数
                String today = stepData.getToday();// 当前天
                TpleRun week = new TpleRun();
                // The stored step string must parse as an int; 4000 steps gives distance 4000 ×
                // 0.5 / 1000 = 2.0 and run time (int)(4000 × 0.5 / 1.1) = 1818, with speed fixed
                // at 1.1.
                week.setStepNum(Integer.parseInt(today_step));
                week.setRunDay(today);
                int tempStep = Integer.parseInt(today_step);
                double distance = tempStep * 0.5f / 1000;
                week.setDistance(distance);
                week.setSpeed(1.1);
                week.setRunTime( (int) (tempStep * 0.5f / 1.1));
                datas.add(0, week);
                System.out.println("day==" + week.getRunDay() + "------step="
                        + week.getStepNum());
            }
        }
        // Only non-empty stored times are copied onto the request; errStep defaults to 0 and is
        // always sent.
        String endTime = SpUtil.getString(mContext,"endTime",null);
        String startTime = SpUtil.getString(mContext,"startTime",null);
        int errStep = SpUtil.getInt(mContext, "errStep", 0);

        String errTime = SpUtil.getString(mContext,"errTime",null);
        String lastSaveTime = SpUtil.getString(mContext,"lastSaveTime",null);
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
        // The response is routed back here as "addRunDataAND": success does nothing and failure
        // only prints the response code.
        TplRequest tplRequest = new TplRequest(mContext,false,this, RemoteService.runService, "addRunDataAND", addRunRequest);
        tplRequest.execute();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated once and kept in mView, so the fragment keeps its state and
        // listeners when its view is recreated.
        if (mView == null) {
            // Inflate the layout for this fragment
            mView = inflater.inflate(R.layout.activity_tple_main2, container, false);
        }
        // A View can have only one parent, so the cached view is removed from its old parent
        // first; otherwise returning it to a new container would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // The host must be TpleMainActivity, or this cast throws ClassCastException; its
        // navigation controller, toast and photo download helpers are used throughout.
        mContext = (TpleMainActivity) getContext();
        isLogin = mContext.getIntent().getBooleanExtra("isLogin", false);
        if(isFirst){
            initTitle();
            initView();
            requestMessage(0);
        }

        return mView;
    }

    /**
     * Sets the fixed title text and size and hides the right-hand top button.
     */
    private void initTitle() {
        mTitle = (TextView)mView.findViewById(R.id.txt_top_title);
        mTitle.setTextSize(22);
        mTitle.setText("太平员工e家");
        mButtonRight = (ImageView) mView.findViewById(R.id.btn_top_right);
        mButtonRight.setVisibility(View.GONE);
    }

    private void initView() {
        // The "tple_ehome" preferences hold the saved user name and password that requestLogin
        // reads.
        sp = mContext.getSharedPreferences("tple_ehome", Context.MODE_APPEND);
        edit = sp.edit();
        if (dialog == null) {
            // Built once and reused for every update prompt; button choices come back through
            // updateCallBcak.
            dialog = new UpdateDialog(mContext, this).create();
        }
        // Header view holding the banner, dot row, headline, feature grid and no-data notice; it
        // scrolls together with the message rows.
        headView = View.inflate(mContext, R.layout.activity_tple_item_main, null);
        news_nodata = (LinearLayout) headView.findViewById(R.id.ll_news_nodata);
        mBannerPager = (BannerPager) headView.findViewById(R.id.ehome_integral_ad);
        mAdTipLayout = (LinearLayout) headView.findViewById(R.id.ehome_integral_ll_adtip);
        mTop_news_title = (TextView) headView.findViewById(R.id.top_news_title);


        GridView gridView = (GridView) headView.findViewById(R.id.gridView);
        // Grid taps go to the onItemClickListener field, not to the fragment's own onItemClick.
        gridView.setOnItemClickListener(onItemClickListener);
        myAdapter = new MyAdapterNew(getResources().getStringArray(R.array.mainItems), picIds);
        gridView.setAdapter(myAdapter);
        btnSign = (MyImageView) mView.findViewById(R.id.btn_sign);
        btnSign.setVisibility(View.GONE);
        btnSign.setOnImageClickListener(this);
        listView = (XListView) mView.findViewById(R.id.lv_tple_message);
        // Load-more starts enabled and pull-to-refresh disabled; the first message response sets
        // both according to what it returns.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        // Runs the one-second delayed work for pull-to-refresh and load-more.
        mHandler = new Handler();
        ((ImageView) mView.findViewById(R.id.btn_top_left)).setImageResource(R.drawable.main_left_icon);
        mView.findViewById(R.id.btn_top_left).setVisibility(View.GONE);
        mButtonRight.setImageResource(R.drawable.msg_main2);

        adapter = new TpMessageAdapter(mContext, messages);
        // The header is added before setAdapter, because ListView before API 19 throws if a header
        // is added after the adapter is set.
        listView.addHeaderView(headView, null , true);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        getAds();
        user = TpDataCache.getDataCache().getUser();
        // The photo download is started only when the cached user has an employee with a non-empty
        // portrait path.
        if (user != null
                && user.getEmployee() != null
                && !TextUtils.isEmpty(user.getEmployee().getHeadPortrait())) {
            mContext.downloadPhoto(user.getEmployee().getHeadPortrait(),
                    user.getEmployee().getEmployeeId());
        }
        if(user!=null){
            final TpleEmployee tp = user.getEmployee();

            if(tp!=null){
                // Shows a birthday overlay when the employee's month and day match today.
                if(tp.getBirthday()!=null){
                    try {
                        String bd = tp.getBirthday();
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.getDefault());
                        String today = sdf.format(new Date());
                        // substring(5) drops the leading "yyyy-" of a yyyy-MM-dd birthday, and the
                        // rest is parsed and formatted again as MM-dd so that it compares with
                        // today's MM-dd.
                        String birthday = sdf.format(sdf.parse(bd.substring(5, bd.length())));
                        if(today.equals(birthday)){
                            // Key made from the nickname and the current time as formatted by
                            // TimeUtils; the flag saved under it in the "app" preferences stops
                            // the overlay from showing again for the same key.
                            final String key = "birthday_alert_"+tp.getNickname() + "_"+TimeUtils.toSimpleDateAndTimeString(new Date());
                            SharedPreferences mySharedPreferences= mContext.getSharedPreferences("app", Activity.MODE_PRIVATE);
                            final SharedPreferences.Editor editor = mySharedPreferences.edit();
                            boolean isAlerted = mySharedPreferences.getBoolean(key, false);
                            if(!isAlerted){
                                showBirthdayView(tp.getGender());
                                editor.putBoolean(key, true);
                                editor.apply();
                            }

                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // First run of uploadTask comes 11 seconds after setup.
        handler.postDelayed(uploadTask, 11000);
        Intent intnet = new Intent(mContext, MsgService.class);
        mContext.startService(intnet);
        // Cancelling first removes any alarm with the same broadcast intent, so schedule leaves
        // exactly one repeating alarm.
        cancelSchedule();
        schedule();
    }

    /**
     * Sets a wake-up alarm that broadcasts the "MsgBroadcastReceiver" action 10 seconds from now
     * and then every 60 seconds; from API 19 on the system may deliver repeating alarms inexactly.
     */
    public void schedule() {
        Intent intent = new Intent("MsgBroadcastReceiver");
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager am = (AlarmManager) mContext.getSystemService(getActivity().ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000, 60000, sender);
    }

    /**
     * Builds a PendingIntent with the same action and request code 0 as schedule;
     * AlarmManager.cancel matches on intent equality, which ignores flags, so this removes that
     * alarm.
     */
    public void cancelSchedule() {
        Intent intent = new Intent("MsgBroadcastReceiver");
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) mContext.getSystemService(getActivity().ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Adds a full-screen overlay on top of the activity's content; being clickable, it takes every
     * touch, and a tap removes it from its parent.
     */
    public void showBirthdayView(String gender){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View birthdayView = inflater.inflate(R.layout.birthday_view, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContext.addContentView(birthdayView, lp);
        birthdayView.setClickable(true);
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup)birthdayView.getParent()).removeView(birthdayView);
            }
        });
    }

    /**
     * Response is handled as "getAds" in onSucceed, which fills advertisings and rebuilds the
     * banner.
     */
    private void getAds(){
        ApiBaseRequest req = new ApiBaseRequest();
        TplRequest request = new TplRequest(mContext,false,NewsFragment2.this, RemoteService.cmsService, "getAds", req);
        request.execute();
    }

    /**
     * Logs in again with the stored credentials, using empty strings when nothing is saved.
     */
    private void requestLogin(){
        LoginRequest req = new LoginRequest();
        username = sp.getString("edit_user_name","");
        password = sp.getString("edit_password", "");
        // The password field carries the Base64 of password, a fixed separator string and the user
        // name joined together; the user name is Base64-encoded alone.
        req.setDrowssap(Base64Util.getBase64(password+ "#yuangongEjia#" + username));
        req.setUsername(Base64Util.getBase64(username));
        req.setRefresh(1);
        // These puts stay pending on the shared editor until the "login" success branch calls
        // commit.
        edit.putString("edit_user_name", username);
        edit.putString("edit_password", password);
        TplRequest requestT = new TplRequest(mContext,false, this, RemoteService.appUserService, "login", req);
        requestT.execute();
    }

    /**
     * Each resume arms isSign before logging in, so this login response only updates the sign-in
     * button, and then uploads the week of steps.
     */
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

    /**
     * From now on onCreateView skips setup and returns the cached view.
     */
    @Override
    public void onStop() {
        super.onStop();
        isFirst = false;
    }

    /**
     * Stops uploadTask and the repeating alarm and drops the activity reference.
     */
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

    /**
     * Single success callback for every TplRequest that uses this fragment; the method name picks
     * the branch.
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if("signIn".equals(method)){
            btnSign.setVisibility(View.GONE);
            btnSign.setClickable(false);
            // Points earned default to "0"; when the result list is non-empty, its first map
            // supplies the earned amount ("configjfvalue") and the usable total ("canusejfvalue").
            String jf = "0";
            if(response.getResult()!=null){
                if(!response.getResult().isEmpty()){
                    jf = (String) ((Map) response.getResult().get(0)).get("configjfvalue");
                    jfTotal = (String) ((Map) response.getResult().get(0)).get("canusejfvalue");
                }
            }
            mContext.ToastShow("恭喜获得"+jf + "积分！");
            // The usable total must parse as an int before it is stored on the cached employee.
            cache.getUser().getEmployee().setPoints(Integer.parseInt(jfTotal));
        }else if("addRunDataAND".equals(method)){

        }else if("getAds".equals(method)){
            listResponse = (ListResponse<TpleAdvertising>)response;
            if(listResponse.getData()!=null){
                advertisings = listResponse.getData();
                initAdBinner();
            }
        }else if("getTeamPkDtl".equals(method)){
            // Status 0 or 2 opens the PK detail screen with the response; any other status opens
            // the PK screen with the saved teamId as well.
            GetTeamPkDtlResponse dtlResponse = (GetTeamPkDtlResponse)response;
            if(dtlResponse.getStatus()==0 || dtlResponse.getStatus()==2){
                Intent intent = new Intent(mContext,
                        SportsTeamPkDetailActivity.class);
                intent.putExtra("dtlResponse", dtlResponse);
                startActivity(intent);
            }else{
                Intent intent = new Intent(mContext,
                        SportsTeamPkActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("dtlResponse", dtlResponse);
                startActivity(intent);
            }
        }else if(method.equals("login")){
            // Commits the credentials that requestLogin put on the editor and makes this response
            // the cached user.
            mUser = (LoginResponse)response;
            edit.commit();
            TpDataCache.getDataCache().setUser(mUser);
            // The "signIn" attribute "0" shows and enables the sign-in button and "1" hides it;
            // any other value leaves it unchanged.
            if(isSign){
                if(!TextUtils.isEmpty((CharSequence) mUser.getAttributes().get("signIn")) && "0".equals(mUser.getAttributes().get("signIn"))){
                    btnSign.setVisibility(View.VISIBLE);
                    btnSign.setClickable(true);
                }
                if(!TextUtils.isEmpty((CharSequence) mUser.getAttributes().get("signIn")) && "1".equals(mUser.getAttributes().get("signIn"))){
                    btnSign.setVisibility(View.GONE);
                    btnSign.setClickable(false);
                }
                isSign = false;
            }else {
                // Prompts for an update when the server version differs from the installed version
                // name, updates are allowed ("Y"), and the version is neither empty nor the text
                // "null".
                if (mUser != null) {
                    //与当前版本比较一下
                    if (!Utils.getVersionName(mContext).equals(mUser.getVersion())
                            && mUser.getUpdateAllow().equals("Y")
                            && !TextUtils.isEmpty(mUser.getVersion())
                            && !"null".equals(mUser.getVersion())) {
                        mApkUrl = mUser.getAppDownLoadUrl();
                        String tmp = mUser.getVersion().substring(
                                mUser.getVersion().length() - 1);
                        Integer.parseInt(tmp);
                        String msg = "有新版本"
                                + mUser.getVersion() + "可以更新了,开始更新？";
                        dialog.setMessage(msg);
                        // The prompt is skipped when it is already showing or when the activity
                        // was opened with isLogin set.
                        if (!isShow&&!isLogin) {
                            dialog.show();
                            isShow = true;
                        }
                    }
                }
            }
            // 获取个人头像
            String path = mUser.getEmployee().getHeadPortrait();
            if (!TextUtils.isEmpty(path)) {
                downloadPhoto(path, mUser.getEmployee().getEmployeeId());
            }
            if(mUser!=null){
                // Passes the bpCode and busiId to show, which may raise the gift dialog or the
                // unfinished-activity prompt.
                show(mUser.getBpCode(), mUser.getBusiId());
                if(mUser.getMessages()!=null && !mUser.getMessages().isEmpty()){
                }
                // A non-empty, non-zero unread count goes on navigation tab 0 and grid item 5;
                // otherwise both badges are cleared.
                if(!TextUtils.isEmpty(mUser.getUnreadCount()) && Integer.parseInt(mUser.getUnreadCount())!=0){
                    mContext.mNavigationController.setMessageNumber(0, Integer.parseInt(mUser.getUnreadCount()));
                    myAdapter.setShowMessNum(5,mUser.getUnreadCount());
                }else {
                    myAdapter.setShowMessNum(5,"");
                    mContext.mNavigationController.setHasMessage(0,false);
                }
            }
            getAds();
            // Posted as sticky, so EventBus also delivers it to subscribers that register later.
            EventBus.getDefault().postSticky(new EventFlashList(3));
        }else if(method.equals("getMessageList")){
            // Message pages hold up to 10 items: a page with fewer than 10 is the last one and
            // turns load-more off. From offset 0 with 10 items the list holds 10, load-more asks
            // for offset 10, and a page of 4 makes 14 and turns load-more off.
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>)response;
            List<TpleMessage> data = tpleMessages.getData();
            if(data!=null && data.size()!=0){
                news_nodata.setVisibility(View.GONE);
                listView.setPullRefreshEnable(true);
                if(data.size()<10){
                    listView.setPullLoadEnable(false);
                }else{
                    listView.setPullLoadEnable(true);
                }
                // Offset 0 means a first page or a refresh, so old rows are dropped and a new
                // adapter is set; other offsets extend the list and hand it to the existing
                // adapter.
                if(offsets==0){
                    messages.clear();
                }
                messages.addAll(data);
                if(messages.size()==0){
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(true);
                }else{
                    if(offsets==0){
                        adapter = new TpMessageAdapter(mContext, data);
                        listView.setAdapter(adapter);
                    }else{
                        adapter.setMessageData(messages);
                    }

                }
            }else {
                // An empty page turns load-more off and pull-to-refresh on; the no-data notice
                // appears only when the first page is empty.
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(true);
                if(offsets==0){
                    news_nodata.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        if(method.equals("addRunDataAND")){
            int  rspCode = response.getRspCode();
            System.out.println(""+rspCode);
        }else if(method.equals("getMessageList")){
            int code = response.getRspCode();
            String desc = response.getRspMessage();
            System.out.println("");
        }else if(method.equals("getTeamPkDtl")){
            String desc = response.getRspMessage();
            Toast.makeText(getContext(),desc,Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }


    /**
     * Type empty clears the badge on tab 3. Otherwise it acts only while tab 0 is selected: type
     * "1" shows the gift package dialog, and types "4", "5" and "7" ask whether to resume or end
     * an unfinished run, PK or activity with record id.
     */
    private void show(String type, String id) {
        String message = "";
        String method = "";
        if(TextUtils.isEmpty(type)){
            mContext.mNavigationController.setHasMessage(3,false);
        }else {
            if(mContext.mNavigationController.getSelected()==0){
                if("1".equals(type)){
                    mContext.mNavigationController.setHasMessage(3,true);
                    // Confirming the dialog opens GiftDetailActivity with a package object that
                    // carries only this id.
                    giftPakegeDialog = new GiftPakegeDialog(mContext, new GiftPakegeDialog.OnActionListener() {
                        @Override
                        public void onBtnCommitJump() {
                            //跳转到赠送页
                            Intent i = new Intent(mContext, GiftDetailActivity.class);
                            Bundle bundle= new Bundle();
                            TpleBenefitsPackage pkg = new TpleBenefitsPackage();
                            pkg.setBenefitsPackageId(id);
                            bundle.putSerializable("pkg", pkg);
                            bundle.putString("signed","giftPakegeDialog");
                            i.putExtras(bundle);
                            startActivity(i);
                        }

                        @Override
                        public void onAdverDialogCancel() {

                        }
                    });
                    if(!giftPakegeDialog.isShowing()){
                        giftPakegeDialog.show();
                    }
                    giftPakegeDialog.setCancelable(true);
                    giftPakegeDialog.setCanceledOnTouchOutside(true);
                }else{
                    // Any type other than 4, 5 or 7 leaves the message and method empty.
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
                    builder.setMessage(message).setTitle("提示信息")
                            .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(mContext, SportingActivity.class);
                                    // The type string must parse as an int; it becomes the sport
                                    // type of the resumed session.
                                    intent.putExtra("sportType", Integer.parseInt(type));
                                    intent.putExtra("runRecords", id);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("结束", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    StringRequest req = new StringRequest();
                                    req.setParam(id);
                                    // The end request uses the host activity as callback, so its
                                    // response does not reach this fragment's onSucceed; the local
                                    // sport preferences are then cleared.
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
     * Writes zeros to both sport preference files and then clears them, so each file ends up empty
     * after the last commit.
     */
    private void clearPreferences() {
        SharedPreferences sportPreferences = mContext.getSharedPreferences("sport", 0);
        SharedPreferences.Editor edit = sportPreferences.edit();
        edit.putInt("currStep", 0);
        edit.putInt("runDurationOffset", 0);
        edit.putFloat("distance", 0.0f);
        edit.commit();
        edit.clear();
        edit.commit();
        SharedPreferences tempPreferences2 = mContext.getSharedPreferences("tpl_ehome_sporting", 0);
        SharedPreferences.Editor tempEditor2 = tempPreferences2.edit();
        tempEditor2.commit();
        tempEditor2.putInt("currStep", 0);
        tempEditor2.putInt("runDurationOffset", 0);
        tempEditor2.putFloat("distance", 0);
        tempEditor2.commit();
        tempEditor2.clear();
        tempEditor2.commit();
    }

    /**
     * Shows at most the first ten ads as a dot row and banner images, with the first dot
     * highlighted and the first ad's title as headline.
     */
    private void initAdBinner() {
        if(advertisings!=null  && advertisings.size()!=0){
            mAdTipLayout.removeAllViews();
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < advertisings.size(); i++) {
                if(i>=10)
                    break;
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 6), DensityUtil.dip2px(mContext, 6));
                if(i==0){
                    imageView.setImageResource(R.drawable.num_point);
                }else{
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
                ImageView imageView1 = (ImageView) mAdTipLayout.getChildAt(0);
                imageView1.setImageResource(R.drawable.num_point_on);
            }
            mTop_news_title.setText(advertisings.get(0).getTitle());
            mBannerPager.setUrls(urls);
            mBannerPager.setClickListener(this);
            // On each page change every dot is reset and the one at position % dot count is
            // highlighted; with 3 dots, page 4 selects dot 1 and the headline of ad 1.
            mBannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    int childCount = mAdTipLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        ImageView childAt = (ImageView) mAdTipLayout.getChildAt(i);
                        childAt.setImageResource(R.drawable.num_point);
                    }
                    int pos = arg0 % childCount;
                    mTop_news_title.setText(advertisings.get(pos).getTitle());
                    ImageView imageView1 = (ImageView) mAdTipLayout.getChildAt(pos);
                    imageView1.setImageResource(R.drawable.num_point_on);
                }
            });
        }
    }


    /**
     * 轮播图点击事件*/
    @Override
    public void OnImageClick(int index) {
        TpleAdvertising data = advertisings.get(index);
        if(advertisings.size()>0){
            if (advertisings.get(index).getAdType().equals("1")) {
                Intent intent;
                if ("0".equals(advertisings.get(index).getIsNew())) {
                    intent = new Intent(mContext, TpNewsActiity.class);
                    intent.putExtra("id", advertisings.get(index).getBusiId());
                }else {
                    intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("url", advertisings.get(index).getContentPath());
                }
                startActivity(intent);
            } else if(advertisings.get(index).getAdType().equals("4")){
                //贡献度
                Activity_ContributeAdv.open(getContext(),data.getContentPath());
            }else if (advertisings.get(index).getAdType().equals("2")) {
                //体育PK
                getTeamPkDtl(advertisings.get(index).getBusiId());
            } else if (advertisings.get(index).getAdType().equals("3")) {
                //活动
                String status = advertisings.get(index).getApplyStatus();
                String time = advertisings.get(index).getApplyStartTime();
                // An empty apply status does nothing; "0" means enrolment depends on the start
                // time; any other status opens the results screen.
                if (!TextUtils.isEmpty(status)) {
                    if ("0".equals(status)) {
                        try {
                            long getDatetamp = TimeUtils.dateToStamp(time);
                            // Opens the detail when the start time is empty or has passed;
                            // otherwise a toast shows the start time with a zero after the year
                            // and month markers removed, so "年0X月0Y" becomes "年X月Y".
                            if (TextUtils.isEmpty(time) || new Date(System.currentTimeMillis()).getTime() >= getDatetamp) {
                                //跳转详情
                                Intent intent = new Intent(mContext, ActivityEnterDetailActivity.class);
                                intent.putExtra("infoID", Integer.parseInt(advertisings.get(index).getBusiId()));
                                intent.putExtra("message_enter", true);
                                mContext.startActivity(intent);
                            } else {
                                time = time.replace("年0", "年").replace("月0", "月");
                                mContext.ToastShow("报名时间为" + time);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //跳转详情
                        Intent intent = new Intent(mContext, EnrollmentResultsActivity.class);
                        intent.putExtra("infoID", Integer.parseInt(advertisings.get(index).getBusiId()));
                        mContext.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 团队PK详情*/
    public void getTeamPkDtl(String id){
        StringRequest req = new StringRequest();
        req.setParam(id);
        teamId = id;
        TplRequest request = new TplRequest(mContext,true, NewsFragment2.this, RemoteService.runService, "getTeamPkDtl", req);
        request.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Streams the image on a new thread into the app-private file "<userId>photo.jpg" in 1 KB
     * chunks, replacing any earlier file; errors are printed, and the file stream is closed in
     * finally.
     */
    public void downloadPhoto(final String path,final String userId) {

        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    InputStream is = connection.getInputStream();
                    fos = mContext.openFileOutput(userId + "photo.jpg", Context.MODE_PRIVATE);
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }

        }.start();
    }


    /**
     * Positions 0 to 7 match the order of picIds and the grid labels, and each opens its own
     * screen.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0://体育运动
                      startActivity(new Intent(mContext, MySportActivity.class));
                    break;
                case 1://积分兑换
                    Activity_ScoreParadise.open(mContext);
                    break;
                case 2://心灵E家
                      startActivity(new Intent(mContext, MentalityActivity.class));
                    break;
                case 3:
                      startActivity(new Intent(mContext, EmployeesActivityNewTwo.class));
                    break;
                case 4://员e家秘书
                      startActivity(new Intent(mContext, TpUserSecretaryActivity.class));
                    break;
                case 5://投票问卷
                      startActivity(new Intent(mContext, PollAndQuestionActivity.class));
                    break;
                case 6://绿生活
                      startActivity(new Intent(mContext, GreenlifeMainActivity.class));
                    break;
                case 7://更多
                      startActivity(new Intent(mContext, MoreActivity.class));
                    break;
                //元素周期表
                case R.id.btn_element:
                    startActivity(new Intent(mContext, ElementActivity.class));
                    break;
                case R.id.btn_gold_diea:
                    Intent mIntent = new Intent(mContext, GoldIdeaActivity.class);
                    startActivity(mIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Type 1 starts the APK download from the URL saved by the last version check; types 1 and 2
     * both reset isShow so a later login response can prompt again.
     */
    @Override
    public void updateCallBcak(int type) {
        switch (type) {
            case 1:
                UpdateManager mUManager = UpdateManager.getInstence(mContext, this);
                mUManager.setmApkUrl(mApkUrl);
                mUManager.showDownloadDialog(mContext);
                isShow = false;
                break;
            case 2:
                isShow = false;
                break;
        }
    }

    /**
     * Reloads ads and the first message page and logs in again; isSign is false by then, so this
     * login runs the version check.
     */
    private void geneItems() {
        getAds();
        requestMessage(0);
        requestLogin();
    }

    /**
     * The sign-in button sends "signIn" with showResult 1; the response hides the button and shows
     * the points earned.
     */
    @Override
    public void onImageClick() {
        ApiBaseRequest req = new ApiBaseRequest();
        req.setShowResult(1);
        TplRequest request = new TplRequest(mContext,true,NewsFragment2.this, RemoteService.appUserService, "signIn", req);
        request.execute();
    }

    /**
     * Stops the header and footer progress indicators and stamps the current time as last refresh.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    /**
     * After a one-second delay it clears isLogin so an update prompt can show, bumps the shared
     * counter, and reloads everything; onLoad runs as soon as the requests are issued.
     */
    @Override
    public void onRefresh() {
        //下拉刷新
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


    /**
     * After one second it asks for the page that follows the rows already loaded; nothing happens
     * once onDestroy has cleared the adapter.
     */
    @Override
    public void onLoadMore() {
        //上拉加载
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    requestMessage(messages.size());
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Saves the offset in the field read by the "getMessageList" branch, then asks for up to 10
     * messages of type "5" from that offset.
     */
    private void requestMessage(int offsets){
        this.offsets = offsets;
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        req.setMessageType("5");
        req.setOffset(offsets);
        TplRequest request = new TplRequest(getContext(),false,NewsFragment2.this, RemoteService.appUserService, "getMessageList", req);
        request.execute();
    }
}
