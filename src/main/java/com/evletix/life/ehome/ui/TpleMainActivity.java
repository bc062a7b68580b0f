/*
 * Runs the app's main screen: a ViewPager of four fragments switched by a bottom tab bar, plus up
 * to three floating buttons (chat, award, contribute). Each floating button is built only when the
 * cached user's flags ask for it, and is visible only on the first tab. initControl reads the
 * cached user, creates the floating views, requests phone-state and storage permissions, sends a
 * getNotice request and resends any saved prize result that was never sent. Server replies arrive
 * through the TplRequest.RemoteCallListener callbacks: onSucceed turns a getNotice reply into a
 * series of dialogs and possibly the speech popup, and onFailed falls back to the popup alone. An
 * EventFlashList event re-reads the user and brings the floating buttons back in line with the new
 * flags.
 */
package com.evletix.life.ehome.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleDonation;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.pojo.TpleRemind;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetNoticeResponse;
import com.evletix.life.ehome.service.api.pkg.GetPrizeResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.SavePrizeRequest;
import com.evletix.life.ehome.service.api.pkg.SaveUserBombRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.award.AwardActivity;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePage;
import com.evletix.life.ehome.ui.contribute.java.Activity_ContributePageAlter;
import com.evletix.life.ehome.ui.employess.EmployeesActivityNewTwo;
import com.evletix.life.ehome.ui.fragment.ActiveFragment;
import com.evletix.life.ehome.ui.fragment.AddressFragment;
import com.evletix.life.ehome.ui.fragment.Fragment_MainActivities;
import com.evletix.life.ehome.ui.fragment.MineFragment;
import com.evletix.life.ehome.ui.fragment.NewsFragment2;
import com.evletix.life.ehome.ui.login.LoadingActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollAndQuestionActivity;
import com.evletix.life.ehome.ui.popWin.Pop_Speech;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.net.SpfUtils;
import com.evletix.life.ehome.widget.AwardChatView;
import com.evletix.life.ehome.widget.ChatView;
import com.evletix.life.ehome.widget.ContributeView;
import com.evletix.life.ehome.widget.dialog.ActiveUnreadDialog;
import com.evletix.life.ehome.widget.dialog.BirthdayDialog;
import com.evletix.life.ehome.widget.dialog.GiftPakegeDialog;
import com.evletix.life.ehome.widget.dialog.HasChildrenDialog;
import com.evletix.life.ehome.widget.dialog.QuizUnreadDialog;
import com.evletix.life.ehome.widget.dialog.SplashDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageBottomTabLayout;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.Subscribe;

public class TpleMainActivity extends BaseActivity implements TplRequest.RemoteCallListener, ChatView.OnImageClickListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at -1 makes
     * the first press always show the toast.
     */
    long BackTime = -1;
    private MineFragment mMineFragment;
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mMFragmentList;
    /**
     * "Y" or "N" flag from the cached user; the chat view is created only when it is "Y" at
     * initControl time.
     */
    private String mIsUI;
    private ChatView mChatView;
    private AwardChatView awardChatView; // 抽奖按钮
    private ContributeView contributeView; // 贡献按钮
    public NavigationController mNavigationController;
    /**
     * Index of the selected bottom tab, set by the tab listener. reFlashPage reads it so floating
     * buttons are only reconciled while tab 0 is showing.
     */
    public int currentIndex;
    private LoginResponse mUser;
    /**
     * Together with mIsUserBomb, gates the speech popup: it shows only when this is "Y" and
     * mIsUserBomb is "0".
     */
    private String mIsBombScreen;
    private String mIsUserBomb;
    private ValueAnimator mValueAnimator;
    private SplashDialog mSplashDialog;
    /**
     * Assigned in initControl before getNotice is sent, so dialog builders and click listeners
     * that use it find it set.
     */
    private TpleMainActivity mContext;
    private QuizUnreadDialog mQuizUnreadDialog;
    private Pop_Speech popWinSpeech;
    /**
     * Read from the "statues" intent extra, defaulting to 0; the value 1 opens the activities tab
     * at startup.
     */
    private int mStatues;
    /**
     * mStartTime, mEnrolmentLocation and mSubject are copied from a getNotice enrolment and
     * consumed right after by showActiveDialog.
     */
    private String mStartTime;
    private String mEnrolmentLocation;
    private String mSubject;
    private String prizeDrawId; // 抽奖id
    private String applyId; // 贡献页面id
    /**
     * "1" makes the contribute button open the alter page and "0" the normal page; null or any
     * other value makes a click do nothing.
     */
    private String isDonation; // 贡献是否处于已捐赠状态中
    private String mEmail;
    public Fragment_MainActivities activitiesFragment;
    private ActiveFragment mActiveFragment;
    private NewsFragment2 mNewsFragment;
    /**
     * Ties the requestPermissions call in initControl to the matching branch of
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1010;
    private TpleDonation tpleDonation;
    private TelephonyManager mTm;

    /**
     * Moves the date back by requireDays calendar days. Calendar.add carries across month and year
     * ends, so day 3 minus 5 days lands in the previous month, and a negative count moves forward.
     */
    private static Date getLastDate(Date date, int requireDays) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(Calendar.DATE, -requireDays);
        return instance.getTime();
    }

    /**
     * Sets the layout resource field inherited from BaseActivity before any lifecycle callback
     * runs.
     */
    public TpleMainActivity() {
        layoutResID = R.layout.activity_tple_mymain;
    }

    /**
     * Delegates to the news fragment. mNewsFragment exists only after initView, so this must not
     * be called before initControl has run.
     */
    public void getTeamPkDtl(String teamPKId) {
        mNewsFragment.getTeamPkDtl(teamPKId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= 23) {

        }
    }

    /**
     * Releases each floating view. The null checks are needed because each view exists only if its
     * flag was set when initControl ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChatView != null) {
            mChatView.destory();
        }
        if (awardChatView != null) {
            awardChatView.destory();
        }
        if (contributeView != null) {
            contributeView.destory();
        }
    }

    @Override
    public void initIntent() {

    }

    @Override
    public boolean getEventBusState() {
        return true;
    }

    /**
     * Handles only events of type 3. A Boolean tag maps true to "1" and false to "0", and any
     * other tag leaves isDonation as it was. reFlashPage then re-reads the cached user, so when a
     * user is cached, its own donation flag replaces the value set here.
     */
    @Subscribe
    public void onEvent(EventFlashList event) {

        if (event != null && event.getType() == 3) {
            if (event.getTag()!=null && event.getTag() instanceof Boolean) {
                boolean isContribute = (boolean)event.getTag();
                isDonation = isContribute?"1":"0";
            }
            reFlashPage();
        }
    }

    /**
     * Re-reads the user flags, then shows or hides each floating view only when its current state
     * differs from what the flag asks for. Nothing changes on other tabs, because the tab listener
     * already hides everything there. A view that was never created stays null, so a flag that
     * turns on later does not make a button appear.
     */
    private void reFlashPage(){
        initUser();
        if (currentIndex == 0) {
            if (!TextUtils.isEmpty(mIsUI)) {
                if ("N".equals(mIsUI) && mChatView != null && mChatView.isShown()) {
                    mChatView.hide();
                }
                if ("Y".equals(mIsUI) && mChatView != null && !mChatView.isShown()) {
                    mChatView.show();
                }
            }
            if (TextUtils.isEmpty(prizeDrawId) && awardChatView != null && awardChatView.isShown()) {
                awardChatView.hide();
            }
            if (!TextUtils.isEmpty(prizeDrawId) && awardChatView != null && !awardChatView.isShown()) {
                awardChatView.shown();
            }
            if (TextUtils.isEmpty(applyId) &&contributeView != null && contributeView.isShown() ) {
                contributeView.hide();
            }
            if (!TextUtils.isEmpty(applyId) && contributeView != null && !contributeView.isShown()) {
                contributeView.shown();
            }
        }

    };

    /**
     * Copies the display flags and ids from the cached user. When no user is cached, the previous
     * values are kept unchanged.
     */
    private void initUser(){
        mUser = TpDataCache.getDataCache().getUser();
        if (mUser != null) {
            mIsUI = mUser.getIsUI();
            prizeDrawId = mUser.getPrizeDrawId();
            mIsBombScreen = mUser.getIsBombScreen();
            mIsUserBomb = mUser.getIsUserBomb();
            applyId = mUser.getApplyId();
            isDonation = mUser.getIsDonation();
        }
    }


    /**
     * initUser must run first, because the flags it loads decide which floating views are built.
     * mStatues must be read before initView, which uses it to pick the starting tab.
     */
    @Override
    public void initControl() {
        super.initControl();
        initUser();
        // Award button: a click opens AwardActivity with the current prizeDrawId. The listener
        // reads the field at click time, so later initUser updates are used.
        if (!TextUtils.isEmpty(prizeDrawId)) {
            awardChatView = new AwardChatView(TpleMainActivity.this);
            awardChatView.shown();
            awardChatView.setOnImageClickListener(new AwardChatView.OnImageClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(mContext, AwardActivity.class);
                    intent.putExtra("prizeDrawId",prizeDrawId);
                    startActivity(intent);
                }
            });
        }
        // Contribute button: a click picks the page from isDonation at click time, not at
        // creation.
        if (!TextUtils.isEmpty(applyId)) {
            contributeView = new ContributeView(this);
            contributeView.shown();
            contributeView.setOnImageClickListener(new ContributeView.OnImageClickListener() {
                @Override
                public void onClick() {
                    if (isDonation != null) {
                        if ("1".equals(isDonation)) {
                            Activity_ContributePageAlter.open(TpleMainActivity.this,applyId);
                        } else if("0".equals(isDonation)) {
                            Activity_ContributePage.open(TpleMainActivity.this,applyId);
                        }

                    }

                }
            });
        }
        if ("Y".equals(mIsUI)) {
            mChatView = new ChatView(this, R.drawable.ic_speach_icon);
            mChatView.show();
            mChatView.setOnImageClickListener(this);
        }
        // If either permission is missing, both are requested together; the answer comes back in
        // onRequestPermissionsResult in that same order.
        int i1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        int i2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (i1 != PackageManager.PERMISSION_GRANTED||i2!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(TpleMainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE);
        }
        mContext = this;
        getNotice();
        Intent intent = getIntent();
        mStatues = intent.getIntExtra("statues", 0);
        mFragmentManager = getSupportFragmentManager();
        initView();
        SpfUtils sp = SpfUtils.getInstance(this);
        // The saved prize result is stored per user under the employee email plus "_prizeKey". It
        // is resent only while its isPrize is 0. The flag sent is 0 when the saved status code is
        // 9996 and 1 for any other code.
        String saveKey = TpDataCache.getDataCache().getUser().getEmployee().getEmail()+ "_prizeKey";
        GetPrizeResponse carchData = sp.ReadByObj(saveKey, GetPrizeResponse.class);
        if (carchData != null && carchData.getIsPrize() == 0) {
            sendSavePrizeRequest(carchData.getPrizeDrawId(),carchData.getStatusCode()!=9996?1:0);
        }
    }

    /**
     * The popup is built once and reused on later calls. Confirming opens the employees screen
     * marked as coming from here, reports the popup through saveSplash and dismisses it.
     */
    private void showSpeechPop() {
        if (popWinSpeech == null) {
            popWinSpeech = new Pop_Speech(this);
            popWinSpeech.setOnSureListener(new Pop_Speech.OnSureListener() {
                @Override
                public void onSure(Pop_Speech popWind) {
                    Intent intent = new Intent(TpleMainActivity.this, EmployeesActivityNewTwo.class);
                    intent.putExtra("isFromTpl", true);  // 从tpl跳过来
                    startActivity(intent);
                    saveSplash();
                    popWind.dismiss();
                }
            });
        }
        popWinSpeech.show();
    }
    /**
     * Sends applyId as the single parameter of a getDonation call to the vote service; the reply
     * comes back through onSucceed or onFailed under that method name.
     */
    private void sendContributePageRequest(String applyId){
        StringRequest request = new StringRequest();
        request.setParam(applyId);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.voteService, "getDonation", request);
        tplRequest.execute();
    }

    /**
     * The dialog is built on the application context, not this activity. On API 19 and later its
     * window type is set to TYPE_TOAST, and on earlier versions to TYPE_SYSTEM_ALERT. The back key
     * can cancel it, but an outside touch cannot.
     */
    private void showSplashDialog() {
        mSplashDialog = new SplashDialog(getApplicationContext(),
                new GiftPakegeDialog.OnActionListener() {
                    @Override
                    public void onBtnCommitJump() {
                        Intent intent = new Intent(TpleMainActivity.this,EmployeesActivityNewTwo.class);
                        intent.putExtra("isFromTpl",true);  // 从tpl跳过来
                        startActivity(intent);
                        saveSplash();
                    }

                    @Override
                    public void onAdverDialogCancel() {
                        mSplashDialog.dismiss();
                    }
                });
        if (Build.VERSION.SDK_INT >= 19) {
            mSplashDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            mSplashDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        mSplashDialog.setCancelable(true);
        mSplashDialog.setCanceledOnTouchOutside(false);
        mSplashDialog.showDialog();
        // Drives the dialog's progress from 1 to 100 over 5000 ms with ease-in-out timing, and
        // dismisses the dialog when the value reaches 100.
        mValueAnimator = ValueAnimator.ofInt(1, 100);
        mValueAnimator.setDuration(5000);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                mSplashDialog.setProgress(value);
                if (value == 100) {
                    mSplashDialog.dismiss();
                }
            }
        });
        mValueAnimator.start();
    }

    /**
     * Sends an empty base request; the reply is handled in onSucceed or onFailed under the method
     * name "getNotice".
     */
    private void getNotice() {
        ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.appUserService, "getNotice", apiBaseRequest);
        tplRequest.execute();
    }

    /**
     * The order in which fragments are added fixes the tab indexes: 0 news, 1 activities, 2
     * address, 3 mine. The four tab items must be added in the same order. mActiveFragment is
     * built here but is not one of the pages.
     */
    private void initView() {
        PageBottomTabLayout tab = (PageBottomTabLayout) this.findViewById(R.id.tab);
        mMFragmentList = new ArrayList<Fragment>();
        mNewsFragment = new NewsFragment2();
        mMFragmentList.add(mNewsFragment);
        mActiveFragment = new ActiveFragment();
        activitiesFragment = new Fragment_MainActivities();
        mMFragmentList.add(activitiesFragment);
        mMFragmentList.add(new AddressFragment());
        mMineFragment = new MineFragment();
        mMFragmentList.add(mMineFragment);
        mNavigationController = tab.custom()
                .addItem(newItem(R.drawable.home_page, R.drawable.home_page_select, "首页"))
                .addItem(newItem(R.drawable.activity, R.drawable.activityon, "活动"))
                .addItem(newItem(R.drawable.address_book, R.drawable.address_book_click, "通讯录"))
                .addItem(newItem(R.drawable.mine, R.drawable.mine_on, "我的"))
                .build();
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), mMFragmentList));
        mNavigationController.setupWithViewPager(viewPager);
        // Leaving tab 0 hides every floating view. Returning to it shows each one again only if
        // its flag still allows it.
        mNavigationController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index, int old) {
                currentIndex = index;
                if (!(index == 0)) {
                    if (mChatView != null) {
                        mChatView.hide();
                    }
                    if (awardChatView != null) {
                        awardChatView.hide();
                    }
                    if (contributeView != null) {
                        contributeView.hide();
                    }
                } else {
                    if (mChatView != null && !TextUtils.isEmpty(mIsUI) && "Y".equals(mIsUI)) {
                        mChatView.show();
                    }
                    if (awardChatView != null && !TextUtils.isEmpty(prizeDrawId)) {
                        awardChatView.shown();
                    }
                    if (contributeView != null && !TextUtils.isEmpty(applyId)) {
                        contributeView.shown();

                    }
                }
                // Tab 3 refreshes the points text from the cached employee. tvPoints is null until
                // the fragment's view exists, so the first visit may skip the update.
                if (index == 3) {
                    String s = TpDataCache.getDataCache().getUser().getEmployee().getPoints().toString();
                    if (mMineFragment.tvPoints != null) {
                        mMineFragment.tvPoints.setText(s);
                    }
                }
            }

            @Override
            public void onRepeat(int index) {
            }
        });
        // A mStatues of 1 opens the activities tab instead of the news tab.
        if (mStatues == 1) {
            mNavigationController.setSelect(1);
        }
    }

    /**
     * IsPrize is sent as given; initControl passes 0 or 1 depending on the saved status code.
     */
    private void sendSavePrizeRequest(String prizeDrawId,int IsPrize) {
        SavePrizeRequest request = new SavePrizeRequest();
        request.setPrizeDrawId(prizeDrawId);
        request.setIsPrize(IsPrize);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.prizeService, "savePrize", request);
        tplRequest.execute();
    }

    /**
     * Reports that the popup was acted on, sending device details such as deviceName "A.b.C" from
     * manufacturer, device and model, and osName "android" followed by the release string. It
     * needs mUser to be loaded. deviceId is whatever onRequestPermissionsResult or LoadingActivity
     * last stored.
     */
    private void saveSplash() {
        SaveUserBombRequest saveUserBombRequest = new SaveUserBombRequest();
        saveUserBombRequest.setAppVersion(mUser.getVersion());
        saveUserBombRequest.setDeviceId(LoadingActivity.deviceId);
        saveUserBombRequest.setDeviceType("2");
        saveUserBombRequest.setDeviceName(Build.MANUFACTURER+"."+Build.DEVICE+"."+Build.MODEL);
        saveUserBombRequest.setOsName("android"+Build.VERSION.RELEASE);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.empWorldService, "saveUserBomb", saveUserBombRequest);
        tplRequest.execute();
    }

    /**
     * Builds one bottom tab with normal and checked icons: gray text normally, and the
     * color_237dcb color when selected.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        MyItemView normalItemView = new MyItemView(this);
        normalItemView.initialize(drawable, checkedDrawable, text);
        normalItemView.setTextDefaultColor(Color.GRAY);
        normalItemView.setTextCheckedColor(getResources().getColor(R.color.color_237dcb));
        normalItemView.setBackground(Color.RED);
        return normalItemView;
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    /**
     * For getNotice, dialogs open in a fixed order: enrolment, then quiz, then each reminder in
     * list order, then the speech popup. Each call creates a new dialog, so several can be open at
     * once and the last one opened is on top.
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getNotice")) {
            GetNoticeResponse getNoticeResponse = (GetNoticeResponse) response;
            TpleEnrolmentInfo enrolment = getNoticeResponse.getEnrolment();

            if (enrolment != null) {
                mStartTime = enrolment.getStartTime();
                mEnrolmentLocation = enrolment.getEnrolmentLocation();
                mSubject = enrolment.getSubject();
                showActiveDialog();
            }

            // Only the value 1 opens the quiz dialog.
            if (getNoticeResponse.getIsNewQuiz() ==  1) {
                showQuizDialog();
            }

            List<TpleRemind> remindList = getNoticeResponse.getRemindList();
            if (remindList == null || remindList.size() == 0) {

            } else {
                for (int i = 0; i < remindList.size(); i++) {
                    TpleRemind s = remindList.get(i);
                    String remindCateGory = s.getRemindCateGory();
                    String remindContent = s.getRemindContent();
                    String remindSubject = s.getRemindSubject();
                    // Category "1" uses the married-style dialog, "2" the children dialog and "3"
                    // the birthday dialog. Any other category is skipped without showing anything.
                    if ("1".equals(remindCateGory)) {
                        showMarriedDialog(remindSubject,remindContent);
                    } else if ("2".equals(remindCateGory)) {
                        showHasChildrenDialog(remindSubject,remindContent);
                    } else if ("3".equals(remindCateGory)) {
                        showBirthdayDialog(remindContent);
                    }
                }
            }
            // The same check appears in onFailed, so the speech popup shows whether getNotice
            // succeeds or fails.
            if (!TextUtils.isEmpty(mIsBombScreen) && "Y".equals(mIsBombScreen)) {
                if ("0".equals(mIsUserBomb)) {
                    showSpeechPop();
                }
            }

        } else if (method.equals("saveUserBomb")) {
            String rspMessage = response.getRspMessage();
            String rspCode = "" + response.getRspCode();
        }
    }

    /**
     * Confirming switches to bottom tab 1, then selects the first inner tab and page of the
     * activities fragment. Text is set after show() so the dialog's views already exist.
     */
    private void showActiveDialog() {
        ActiveUnreadDialog mActiveUnreadDialog = new ActiveUnreadDialog(mContext,
                new ActiveUnreadDialog.OnActionListener() {
                    @Override
                    public void onBtnCommitJump() {
                        mNavigationController.setSelect(1);
                        activitiesFragment.mTablayout.getTabAt(0).select();
                        activitiesFragment.mViewpager.setCurrentItem(0);
                    }

                    @Override
                    public void onAdverDialogCancel() {
                    }
                });
        if (!mActiveUnreadDialog.isShowing()) {
            mActiveUnreadDialog.show();
        }
        mActiveUnreadDialog.setTitle(mSubject);
        mActiveUnreadDialog.setTime(mStartTime);
        mActiveUnreadDialog.setWhere(mEnrolmentLocation);
        mActiveUnreadDialog.showDialog();
        mActiveUnreadDialog.setCancelable(true);
        mActiveUnreadDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Kept in a field, unlike the other dialogs. Confirming opens the poll and question screen
     * with the unRead extra set to true.
     */
    private void showQuizDialog() {
        mQuizUnreadDialog = new QuizUnreadDialog(mContext,
                new GiftPakegeDialog.OnActionListener() {
                    @Override
                    public void onBtnCommitJump() {
                        Intent intent = new Intent(mContext, PollAndQuestionActivity.class);
                        intent.putExtra("unRead", true);
                        startActivity(intent);
                    }

                    @Override
                    public void onAdverDialogCancel() {

                    }
                });
        if (!mQuizUnreadDialog.isShowing()) {
            mQuizUnreadDialog.show();
        }
        mQuizUnreadDialog.showDialog();
        mQuizUnreadDialog.setCancelable(true);
        mQuizUnreadDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Same dialog class as the children reminder, with married drawables added. Both buttons do
     * nothing beyond what the dialog itself does.
     */
    private void showMarriedDialog(String remindSubject,String content) {
        HasChildrenDialog mHasChildrenDialog = new HasChildrenDialog(mContext,
                new HasChildrenDialog.OnActionListener() {
                    @Override
                    public void onBtnCommitJump() {

                    }

                    @Override
                    public void onAdverDialogCancel() {

                    }
                });
        if (!mHasChildrenDialog.isShowing()) {
            mHasChildrenDialog.show();
        }
        mHasChildrenDialog.setTitle(remindSubject);
        mHasChildrenDialog.setContent(content);
        mHasChildrenDialog.setBackGround(R.drawable.married_icon,R.drawable.married_back);
        mHasChildrenDialog.showDialog();
        mHasChildrenDialog.setCancelable(true);
        mHasChildrenDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Same as showMarriedDialog but keeps the dialog's default background.
     */
    private void showHasChildrenDialog(String remindSubject,String content) {
        HasChildrenDialog mHasChildrenDialog = new HasChildrenDialog(mContext,
                new HasChildrenDialog.OnActionListener() {
                    @Override
                    public void onBtnCommitJump() {

                    }

                    @Override
                    public void onAdverDialogCancel() {

                    }
                });
        if (!mHasChildrenDialog.isShowing()) {
            mHasChildrenDialog.show();
        }
        mHasChildrenDialog.setTitle(remindSubject);
        mHasChildrenDialog.setContent(content);
        mHasChildrenDialog.showDialog();
        mHasChildrenDialog.setCancelable(true);
        mHasChildrenDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The title is set to an empty string. The content is set only when non-null, so otherwise the
     * dialog keeps its own default. Confirming switches to bottom tab 1.
     */
    private void showBirthdayDialog(String content) {
        BirthdayDialog mBirthdayDialog = new BirthdayDialog(mContext,
                new BirthdayDialog.OnActionListener() {
                    @Override
                    public void onBtnCommitJump() {
                        mContext.mNavigationController.setSelect(1);
                    }

                    @Override
                    public void onAdverDialogCancel() {

                    }
                });
        if (!mBirthdayDialog.isShowing()) {
            mBirthdayDialog.show();
        }
        mBirthdayDialog.setTitle("");
        if (content != null) {
            mBirthdayDialog.setContent(content);
        }
        mBirthdayDialog.showDialog();
        mBirthdayDialog.setCancelable(true);
        mBirthdayDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Only a failed getNotice has a fallback: the speech popup, gated as in onSucceed. Every
     * method returns false.
     */
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        if (method.equals("getNotice")) {
            if (!TextUtils.isEmpty(mIsBombScreen) && "Y".equals(mIsBombScreen)) {
                if ("0".equals(mIsUserBomb)) {
                    showSpeechPop();
                }
            }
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
     * Exit needs two presses within 2000 ms. For example, a press at 10000 ms shows the toast and
     * stores 10000; a press at 11500 ms gives 1500, which is not over 2000, so the activity
     * finishes.
     */
    @Override
    public void onBackPressed() {
        long temp = new Date().getTime();
        if (temp - BackTime > 2000) {
            ToastShow("再按一次退出应用");
            BackTime = temp;
        } else {
            TpleMainActivity.this.finish();
            super.onBackPressed();
        }
    }

    /**
     * Index 0 is READ_PHONE_STATE and index 1 is WRITE_EXTERNAL_STORAGE, matching the request
     * order in initControl. A granted phone permission stores the TelephonyManager device id in
     * LoadingActivity.deviceId; a denial stores a fixed fallback string. A storage denial shows a
     * long toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mTm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
                LoadingActivity.deviceId = mTm.getDeviceId();
            }
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                LoadingActivity.deviceId = "未知";
            }
            if (grantResults.length > 0
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
            if (grantResults.length > 0
                    && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this,"您拒绝了权限，可能会导致该应用无法正常更新下载",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Click handler for the chat view: it opens the employees screen marked as coming from here.
     * Unlike the speech popup, it does not call saveSplash.
     */
    @Override
    public void onClick() {
        Intent intent = new Intent(this, EmployeesActivityNewTwo.class);
        intent.putExtra("isFromTpl", true);  // 从tpl跳过来
        startActivity(intent);
    }
}
