/*
 * Shows one employee video by id: the detail query fills the counters, the two tab fragments and
 * the share helper, then startPlay hands the stream URL to the ijkplayer PlayerView, which starts
 * only when the cover is tapped. The isPlay field links playing and sharing to the
 * saveEmpWorldCount request, and a successful reply bumps the matching local counter. A praise tap
 * changes the count locally and then sends empWorldPraise. Every server call goes through
 * TplRequest with this activity as listener, so onSucceed dispatches on the method name. A comment
 * bar swaps places with the bottom action bar as the keyboard opens and closes, and onNewIntent
 * rebuilds the player and reloads for a new id.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldResponse;
import com.evletix.life.ehome.service.api.pkg.SaveEmpWorldMsgRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.saveEmpWorldCountRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.difficul.MediaUtils;
import com.evletix.life.ehome.ui.dwjsport.AndroidShare2;
import com.evletix.life.ehome.ui.pollandquestion.FragmentInfo;
import com.evletix.life.ehome.util.BitmapUtil;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.Utils;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.widget.BackEditText;
import com.evletix.life.ehome.widget.KeyboardListenerLinearLayout;
import com.dou361.ijkplayer.bean.VideoijkBean;
import com.dou361.ijkplayer.listener.OnShowThumbnailListener;
import com.dou361.ijkplayer.widget.PlayerView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 员工视屏详情
 */

public class EmpVideoDetailActivity2 extends BaseActivity implements TplRequest.RemoteCallListener, View.OnClickListener {

    /**
     * Shown in place of ll_bottom while the keyboard is open, and hidden again when it closes or a
     * comment is sent.
     */
    private LinearLayout ll_edit; // 编辑留言

    private List<TUserMsg> questionList = new ArrayList<>();

    private String videoImg;

    private String videoPath;

    private ImageView mIv_bg;

    private ImageView mIv_play;

    private LinearLayout mLl_shared;

    private LinearLayout mLl_message;

    private LinearLayout mLl_dianzan;

    private TextView tv_shared_count;

    private TextView tv_message_count;

    private TextView tv_dianzan_count;
    /**
     * Id of the video record sent with every request; set from the intent and replaced in
     * onNewIntent.
     */
    private String mEmpWorldId;
    private String mPlayNum;
    private String mShareNum;
    private String mTitle;
    private String mPraiseNum;
    private String mOrganName;
    /**
     * 0 means the user has not praised and 1 means praised; any other value leaves the praise icon
     * and text color as they were.
     */
    private int mPraiseStatus;
    /**
     * Local praise count, seeded from the detail reply and stepped up or down by one on each
     * praise tap.
     */
    private int mDianzanCount;
    private Integer mPraiseNum_int;
    /**
     * When true, the next detail reply calls startPlay; queryDetail overwrites it on every call.
     */
    private boolean isFlashVideo = true;
    /**
     * Play duration from the detail reply; 0 means a play is counted on the play click, and any
     * other value means it is counted when the player's timer completes.
     */
    private int mPlayTime;

    /**
     * Set to 1 after a play click and 2 after a successful share; it is sent with
     * saveEmpWorldCount and read again in onSucceed when the reply arrives, so it selects which
     * counter is bumped.
     */
    private int isPlay;
    private String mContent;
    private MessageFragment mMessageFragment;
    private OnHeadContentSuccess mOnHeadContentSuccess;
    private View iv_back;
    /**
     * Left margin in pixels that centers the indicator under the first tab, at a quarter of the
     * screen width.
     */
    private int mFirstIndicaterLocation;
    private int mIndicaterWidth;
    private int mSecondIndicaterLocation;
    /**
     * Badge texts by tab index, given to the page adapter and walked by setUpTabBadge.
     */
    private List<String> mBadgeCountList = new ArrayList<>();
    private Handler mHandler;

    private TabLayout mTab;
    private ViewPager mViewPager;
    private VideoDetailPageAdapter mVideoDetailPageAdapter;
    private HotFragment mHotFragment;
    private String mMIsAllowMsg;
    private AndroidShare2 mAs;
    private int mPlayNum_int;
    private int mShareNum_int;
    private String mMsgNum;
    private LinearLayout mLl_indcater;
    private int mScrennWidth;
    private RelativeLayout relativeLayout;

    /**
     * 垂直视频播放控件
     */
    private PlayerView player;
    private BackEditText etMessage;
    private TextView tvSend;
    /**
     * True while the comment bar was opened by the message button; the back key on the edit text
     * only closes the bar when this is set.
     */
    private boolean isEditShow;
    private KeyboardListenerLinearLayout rootView;
    private TextView tv_nodata;
    private ArrayList<VideoijkBean> list;
    private ImageView iv_addZan;
    /**
     * Portrait height of the player box, the screen width times 9 / 16.
     */
    private int heightH;
    private int offset;
    private LinearLayout ll_bottom;

    /**
     * Only chooses the layout resource through the inherited layoutResID field; view setup waits
     * for initControl.
     */
    public EmpVideoDetailActivity2() {
        layoutResID = R.layout.activity_emp_video_detail;
    }

    @Override
    public void initVariable() {
    }


    @Override
    public void initIntent() {
        // Either extra may be null if the caller left it out; iniViewpager and every request read
        // these values later.
        mEmpWorldId = getIntent().getStringExtra("empWorldId");
        mMIsAllowMsg = getIntent().getStringExtra("mIsAllowMsg");
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current player gets its onDestroy call before initVideoPlayer replaces the field, so
        // the old instance is released before its reference is lost.
        if (player != null) {
            player.onDestroy();
            player = null;
        }
        initVideoPlayer();

        // Restores the cover and play icon that the cover click hid, so the new video again starts
        // only on a tap.
        mIv_bg.setVisibility(View.VISIBLE);
        mIv_play.setVisibility(View.VISIBLE);
        mEmpWorldId = intent.getStringExtra("empWorldId");
        mMIsAllowMsg = intent.getStringExtra("mIsAllowMsg");
        // The fragments received the old id as arguments; the EmpBean event carries the new id and
        // comment flag to any EventBus subscriber.
        EmpBean empBean = new EmpBean(mEmpWorldId, mMIsAllowMsg);
        EventBus.getDefault().post(empBean);
        // Reloads with playback setup, but passes false for the TplRequest flag that initControl
        // passes as true.
        queryDetail(true, false);
    }

    @Override
    public void initControl() {
        super.initControl();
        // ShareSDK is initialized before any detail reply can build the share helper.
        ShareSDK.initSDK(this);
        initView();
        // The detail query runs after initView, because its reply writes into the views, fragments
        // and player created there.
        queryDetail(true, true);

    }

    @Override
    public void saveData() {
    }

    /**
     * Stores the playback flag for onSucceed, then sends queryEmpWorldDetail with the current id;
     * isShow goes to TplRequest unchanged.
     */
    public void queryDetail(boolean isFlashVideo, boolean isShow) {
        this.isFlashVideo = isFlashVideo;
        StringRequest stringRequest = new StringRequest();

        stringRequest.setParam(mEmpWorldId);
        TplRequest tplRequest = new TplRequest(this, isShow, this, RemoteService.empWorldService, "queryEmpWorldDetail", stringRequest);
        tplRequest.execute();

    }

    private void initView() {

        mIv_bg = (ImageView) findViewById(R.id.iv_bg);
        mIv_play = (ImageView) findViewById(R.id.iv_play);
        iv_addZan = (ImageView) findViewById(R.id.iv_addZan);
        relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        // The player box is sized to 16:9 of the screen width; on a 1080 px wide screen, 1080 * 9
        // / 16 gives 607 after integer division.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        heightH = DisplayUtil.getDisplayWidth(this) * 9 / 16;
        layoutParams.height = heightH;
        relativeLayout.setLayoutParams(layoutParams);
        // The fragments are built here with the id values that initIntent read.
        iniViewpager();
        initListView();
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mLl_shared = (LinearLayout) findViewById(R.id.ll_shared);
        mLl_message = (LinearLayout) findViewById(R.id.ll_message);
        mLl_dianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
        tv_shared_count = (TextView) findViewById(R.id.tv_shared_count);
        tv_message_count = (TextView) findViewById(R.id.tv_message_count);
        tv_dianzan_count = (TextView) findViewById(R.id.tv_dianzan_count);
        mLl_shared.setOnClickListener(this);
        mLl_message.setOnClickListener(this);
        mLl_dianzan.setOnClickListener(this);
        // rootView must be found before initVideoPlayer runs, because that method passes it to the
        // PlayerView constructor.
        rootView = (KeyboardListenerLinearLayout) findViewById(R.id.ll_root);
        rootView.setOnKeyboardChangedListener(new KeyboardListenerLinearLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean isOpen) {
                // An open keyboard shows the comment bar in place of the action bar and a closed
                // one swaps them back, whether or not the comment button opened it.
                if (isOpen) {
                    ll_edit.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    ll_edit.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
            }
        });


        etMessage = (BackEditText) findViewById(R.id.et_message);
        etMessage.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView textView) {
                // Back on the edit text only reverts the bars when the comment bar was opened
                // through the message button.
                if (isEditShow) {
                    isEditShow = false;
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                }
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check works on trimmed text, so input made only of spaces counts as empty
                // and shows the cancel label.
                String string = s.toString().trim();
                if (TextUtils.isEmpty(string)) {
                    tvSend.setText("取消");
                } else {
                    // At 200 trimmed characters or more a warning is shown on each edit, but the
                    // text is neither cut nor kept from being sent.
                    if (string.length() >= 200) {
                        ToastShow("留言不能超过200个字");
                    }
                    tvSend.setText("提交");
                }
            }
        });
        // The watcher above only runs on later edits, and by then tvSend is set.
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etMessage.getText().toString().trim();
                // With empty text the button acts as cancel, closing the bar and toggling the
                // keyboard away; otherwise the text is posted through saveMsg.
                if (TextUtils.isEmpty(text)) {
                    isEditShow = false;
                    ll_edit.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    saveMsg();
                }
            }
        });

        /**
         * 初始化员工视屏播放控件
         */
        list = new ArrayList<>();
        // Builds the first player; onNewIntent builds any later ones through the same method.
        initVideoPlayer();
        iv_back = findViewById(R.id.iv_back);
        // The back arrow finishes the activity directly and does not go through onBackPressed, so
        // the player never sees this back action.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initVideoPlayer() {
        // 创建一个空的播放器
        player = new PlayerView(this,rootView) {
            @Override
            public PlayerView toggleProcessDurationOrientation() {
                hideSteam(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return setProcessDurationOrientation(getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public PlayerView setPlaySource(List<VideoijkBean> list) {
                return super.setPlaySource(list);
            }
        }
                .setTitle("") // 播放控件的title
                .setProcessDurationOrientation(0)
                .setScaleType(2) // 设置缩放类型
                .forbidTouch(false) // 禁止触摸
                .hideSteam(true) // 隐藏分辨率
                .hideCenterPlayer(true) // 隐藏播放按钮
                .setChargeTie(false, 60); // 设置收费的时候每次播放的时长及最大播放时长

        // 播放按钮的点击事件的回调
        player.setOnPlayClickListener(new PlayerView.OnPlayClickListener() {
            @Override
            public void onPlayClick() {
                //未设置播放时长时，点击播放即统计
                isPlay = 1;
                // With a nonzero mPlayTime nothing is sent here; the listener set in startPlay
                // sends the count when the timer completes, using whatever isPlay holds then.
                if (mPlayTime == 0) {
                    saveCount(isPlay);
                }
            }
        });
        //全屏切换的回调
        player.setOnScrollfullListener(new PlayerView.OnScrollfullListener() {
            @Override
            public void screenOn(boolean isFull) {
                // When the callback reports true, the box returns to the 16:9 height heightH and
                // system UI is shown; when it reports false, the box fills its parent in both
                // directions.
                if (isFull) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    layoutParams.height = heightH;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    relativeLayout.setLayoutParams(layoutParams);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
                    layoutParams.height =  LinearLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    relativeLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    private void iniViewpager() {

        // The indicator line must exist before the pager, because onPageScrolled moves child 0 of
        // mLl_indcater.
        initLinerlayout();
        mTab = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        List<FragmentInfo> fragmentInfolist = new ArrayList<>();

        // Both fragments get the same two arguments; the recommend tab comes first and the
        // comments tab second, matching the indicator centers at one quarter and three quarters of
        // the screen.
        mHotFragment = new HotFragment();
        Bundle args2 = new Bundle();
        args2.putString("mEmpWorldId", mEmpWorldId);
        args2.putString("mMIsAllowMsg", mMIsAllowMsg);
        mHotFragment.setArguments(args2);
        fragmentInfolist.add(new FragmentInfo("推荐", mHotFragment));

        mMessageFragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString("mEmpWorldId", mEmpWorldId);
        args.putString("mMIsAllowMsg", mMIsAllowMsg);
        mMessageFragment.setArguments(args);
        fragmentInfolist.add(new FragmentInfo("评论", mMessageFragment));

        mVideoDetailPageAdapter = new VideoDetailPageAdapter(getSupportFragmentManager(), fragmentInfolist, this, mBadgeCountList);
        mViewPager.setAdapter(mVideoDetailPageAdapter);
        mTab.setupWithViewPager(mViewPager);
        // Unselected tabs use the grey color, and the selected tab uses the same red as the
        // indicator line.
        mTab.setTabTextColors(getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_ff3030));

        // Badge texts are added after the adapter receives the list; setUpTabBadge reads them by
        // index.
        mBadgeCountList.add(0, "0");
        mBadgeCountList.add(1, "10");


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onPageScrolled:" + position + "," + positionOffset + "," + positionOffsetPixels);
                // The second center sits under the third quarter, and the translation slides the
                // indicator linearly between the two centers. For a 1080 px screen and a 45 px
                // indicator, the first center is 270 - 22 = 248 and the second 810 - 22 = 788, so
                // the offset is 540; halfway from page 0 (position 0, offset 0.5) moves it 270 px.
                mSecondIndicaterLocation = (mScrennWidth / 4) * 3 - mIndicaterWidth / 2;

                int offset = mSecondIndicaterLocation - mFirstIndicaterLocation;
                // Child 0 is the single indicator view that initLinerlayout adds.
                View childAt = mLl_indcater.getChildAt(0);
                childAt.setTranslationX((position + positionOffset) * offset);
            }


            @Override
            public void onPageSelected(int position) {
            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
            //0是静止状态，1是手指按住拖动状态，2是自动滚动状态
        });

    }

    private void initLinerlayout() {
        mLl_indcater = (LinearLayout) findViewById(R.id.ll_indcater);
        View view = new View(this);
        view.setBackgroundResource(R.color.color_ff3030);
        // The indicator is 15 dp wide and 2 dp tall; half its width is subtracted so that its
        // center sits on the quarter line.
        mIndicaterWidth = (int) DisplayUtil.dip2px(this, 15);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIndicaterWidth, (int) DisplayUtil.dip2px(this, 2));


        mScrennWidth = DisplayUtil.getDisplayWidth(this);
        mFirstIndicaterLocation = (mScrennWidth / 4) * 1 - mIndicaterWidth / 2;

        layoutParams.leftMargin = mFirstIndicaterLocation;
        view.setLayoutParams(layoutParams);
        mLl_indcater.addView(view);
    }

    /**
     * Rebuilds the custom view of each tab from the adapter, one per badge entry, so the list must
     * not be longer than the tab count, or getTabAt returns null.
     */
    public void setUpTabBadge() {
        for (int i = 0; i < mBadgeCountList.size(); i++) {
            TabLayout.Tab tab = mTab.getTabAt(i);
            View customView = tab.getCustomView();
            if (customView != null) {
                // An old custom view is detached from its parent before the new one is set on the
                // tab.
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            //设置自定义View
            tab.setCustomView(mVideoDetailPageAdapter.getTabItemView(i));
        }
        //选中当前所在的tab
        mTab.getTabAt(mTab.getSelectedTabPosition()).getCustomView().setSelected(true);
    }


    @Override
    public void initObserver() {
    }

    /**
     * 统计
     *
     * @param isPlay
     */
    private void saveCount(int isPlay) {
        // Sends one count event. onSucceed bumps the play counter for isPlay 1 and the share
        // counter for 2, but it reads the field rather than this argument.
        saveEmpWorldCountRequest saveEmpWorldCountRequest = new saveEmpWorldCountRequest();
        saveEmpWorldCountRequest.setEmpWorldId(mEmpWorldId);
        saveEmpWorldCountRequest.setIsPlay(isPlay);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.empWorldService, "saveEmpWorldCount", saveEmpWorldCountRequest);
        tplRequest.execute();
    }

    @Override
    public void backBtnFunction() {

    }

    private void initListView() {
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        List<TUserMsg> questionList = new ArrayList<>();

        TUserMsg tUserMsg = new TUserMsg();
        TpleEmployee tpleEmployee = new TpleEmployee();
        tpleEmployee.setName("haha ");
        tUserMsg.setEmployee(tpleEmployee);
        tUserMsg.setMsgDate("haha");
        tUserMsg.setMsgContent("xixi");

    }

    //提交留言
    private void saveMsg() {
        // The content is set only for non-empty trimmed text; the send button already calls this
        // only in that case, and the reply branch in onSucceed clears the field and reloads the
        // comments.
        SaveEmpWorldMsgRequest saveEmpWorldMsgRequest = new SaveEmpWorldMsgRequest();
        saveEmpWorldMsgRequest.setEmpWorldId(mEmpWorldId);
        String trim = etMessage.getText().toString().trim();

        if (!TextUtils.isEmpty(trim)) {
            saveEmpWorldMsgRequest.setMsgContent(trim);
        }
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.empWorldService, "saveEmpWorldMsg", saveEmpWorldMsgRequest);
        tplRequest.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player and mutes audio focus; onResume undoes both.
        if (player != null)
            player.onPause();
        MediaUtils.muteAudioFocus(this, true);
    }

    /**
     * 隐藏虚拟按键
     *
     * @param window
     */
    public void setHideVirtualKey(Window window) {
        //4.4及以上使用沉浸式粘性模式
        if (Build.VERSION.SDK_INT >= 19) {
            // Hides the navigation and status bars and lays content out behind them. The flags go
            // to this activity's own decor view rather than the window argument, and on API 19 and
            // up one extra flag bit is added.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions |= 0x00001000;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        } else {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            View decorView = getWindow().getDecorView();
            // Below API 19 the low-profile flag is added instead of the extra bit used above.
            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 判断设备是否有虚拟按键
     *
     * @param context
     * @return
     */
    public boolean checkDeviceHasNavigationBar(Context context) {
        // Starts from the framework boolean config_showNavigationBar when that resource exists; an
        // id of 0 means it was not found.
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // The hidden android.os.SystemProperties.get is reached by reflection; invoke passes
            // the class as receiver, which a static method ignores.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A property value of 1 forces false and 0 forces true; any other value, or a
            // reflection failure caught below, keeps the resource answer.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }

        return hasNavigationBar;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each layout pass compares the root view height with rootView's height. A gap above 100
        // px is treated as an open keyboard and restores system UI; otherwise the navigation bar
        // is hidden again when the device has one.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //根视图与布局可见高度的差值
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > 100) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                } else {
                    boolean hasNavigationBar = checkDeviceHasNavigationBar(EmpVideoDetailActivity2.this);

                    if (hasNavigationBar) {

                        setHideVirtualKey(getWindow());

                    }
                }
            }
        });
        if (player != null)
            player.onResume();
        MediaUtils.muteAudioFocus(this, false);

    }

    @Override
    protected void onDestroy() {
        // Releases the player after the superclass teardown.
        super.onDestroy();
        if (null != player)
            player.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Forwards the new configuration so that the player can follow a rotation.
            player.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {

        // The player gets the first chance at back; if it reports the event handled, the activity
        // is not closed.
        if (player != null && player.onBackPressed())
            return;
        super.onBackPressed();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Dispatches on the request method name; a name without a branch is ignored.
        if (method.equals("saveEmpWorldMsg")) {
            // Calls getMsgList(0) on the comments fragment so the new comment shows, then clears
            // the input and swaps the comment bar back for the action bar.
            mMessageFragment.getMsgList(0);

            String trim = etMessage.getText().toString().trim();
            etMessage.setText(null);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            ll_edit.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
            ToastShow("评论成功");
        } else if (method.equals("saveEmpWorldCount")) {
            // Only an INVOKE_SUCCEED code bumps a counter. isPlay is read now, so it reflects the
            // last play or share action, not necessarily the one this reply answers.
            if (isPlay == 1 && response.getRspCode() == ProtocolCode.INVOKE_SUCCEED) {
                mPlayNum_int++;
                // Counters pass through compareNum; for example, 999 plays become 1000 and show as
                // 1.0k.
                mPlayNum = compareNum(mPlayNum_int);
                mHotFragment.setPlayCount("播放 " + mPlayNum);
                mMessageFragment.setPlayCount("播放 " + mPlayNum);
            } else if (isPlay == 2 && response.getRspCode() == ProtocolCode.INVOKE_SUCCEED) {
                mShareNum_int++;
                mShareNum = compareNum(mShareNum_int);
                mHotFragment.setSharedCount("分享 " + mShareNum);
                mMessageFragment.setSharedCount("分享 " + mShareNum);
                tv_shared_count.setText("" + mShareNum);
            }
            // The refresh event is posted for both kinds of count and for any response code that
            // reaches this method.
            EventBus.getDefault().post(new EventFlashList(1));
        } else if (method.equals("queryEmpWorldDetail")) {
            // The cast relies on queryEmpWorldDetail always answering with a GetEmpWorldResponse.
            GetEmpWorldResponse getEmpWorldResponse = (GetEmpWorldResponse) response;


            mPlayTime = getEmpWorldResponse.getPlayTime();
            final TpleEmpWorld tpleEmpWorld = getEmpWorldResponse.getTpleEmpWorld();
            videoPath = tpleEmpWorld.getVideoPath();
            videoImg = tpleEmpWorld.getVideoImg();
            mContent = tpleEmpWorld.getContent();
            mOrganName = tpleEmpWorld.getOrganName();
            // With a cover URL, the share image comes from the cover via Glide; without one, the
            // current screen is captured instead.
            if (!TextUtils.isEmpty(videoImg)) {

                initShareSDK();
            } else {
                nomarlPicShare();
            }
            // Playback is set up only when the query asked for it; both shown callers pass true.
            if (isFlashVideo) {
                startPlay();
            }
            mPlayNum_int = tpleEmpWorld.getPlayNum();
            mPlayNum = compareNum(mPlayNum_int);
            mPraiseNum_int  = tpleEmpWorld.getPraiseNum();
            mShareNum_int = tpleEmpWorld.getShareNum();
            mShareNum = compareNum(mShareNum_int);
            int msgNum = tpleEmpWorld.getMsgNum();
            mMsgNum = compareNum(msgNum);
            mTitle = tpleEmpWorld.getSubject();


            tv_shared_count.setText("" + mShareNum);
            tv_message_count.setText("" + mMsgNum);
            tv_dianzan_count.setText("" + mPraiseNum);

            // Praise count and status are reset from the server on every detail reply, which
            // replaces any local praise toggles made since the previous query.
            mPraiseStatus = getEmpWorldResponse.getPraiseStatus();
            mDianzanCount = mPraiseNum_int;
            mPraiseNum = compareNum(mDianzanCount);
            tv_dianzan_count.setText("" + mPraiseNum);
            mHotFragment.onHeadsuccessed(mTitle, tpleEmpWorld.getOrganName(), "播放 " + mPlayNum, "点赞 " + mPraiseNum, "分享 " + mShareNum);
            mMessageFragment.onHeadsuccessed(mTitle, tpleEmpWorld.getOrganName(), "播放 " + mPlayNum, "点赞 " + mPraiseNum, "分享 " + mShareNum);
           // Status 0 gives grey text and the plain icon, and status 1 gives red text and the lit
           // icon.
           if (mPraiseStatus == 0) {
                tv_dianzan_count.setTextColor(getResources().getColor(R.color.color_999999));
                iv_addZan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_video));
            } else if (mPraiseStatus == 1) {
                tv_dianzan_count.setTextColor(getResources().getColor(R.color.color_ff3030));
                iv_addZan.setImageDrawable(getResources().getDrawable(R.drawable.dainzan_light_2x));
            }


        } else if (method.equals("empWorldPraise")) {
            EventBus.getDefault().post(new EventFlashList(1));
        }
    }

    /**
     * First tries lossless PNG. Only while the result is larger than size bytes does it retry as
     * JPEG at quality 100, 90 and so on down to 20; the loop stops once options reaches 10, so it
     * never compresses at 10. It returns the last attempt even if that is still too big.
     */
    public static byte[] bitmap2Bytes(Bitmap bm, int size) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        //超过指定大小时逐步降低质量压缩，质量降到10为止
        while (baos.toByteArray().length > size && options != 10) {
            // The stream is cleared so that each attempt replaces the previous bytes instead of
            // appending to them.
            baos.reset();//重置baos即清空baos
            //这里压缩options%，把压缩后的数据存放到baos中
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options = options - 10;
        }
        return baos.toByteArray();
    }

    /**
     * 获取网络图片资源
     *
     * @param url
     * @return
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Opens the URL and copies the whole body into memory in 1 KB reads through 10 KB buffers,
        // then decodes it. On IOException it prints the trace and returns null. As blocking
        // network I/O, it must run off the Android main thread.
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(), 10 * 1024);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            out = new BufferedOutputStream(dataStream, 10 * 1024);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Flush pushes the buffered tail into dataStream; without it, up to 10 KB at the end
            // would be missing from data.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads the cover as a bitmap asynchronously; until it arrives, mAs keeps its earlier value,
     * which is null on the first load.
     */
    private void initShareSDK() {

        Glide.with(this).load(videoImg).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mIv_bg.setImageBitmap(resource);
                mAs = new AndroidShare2(EmpVideoDetailActivity2.this, "太平e家APP", "trace.png");
                mAs.initShareParamsForVideo(resource, mTitle, mOrganName, mContent);
            }
        });


    }

    private void startPlay() {
        // The source list is cleared so that a repeated detail reply replaces the single stream
        // instead of adding another.
        list.clear();
        VideoijkBean m1 = new VideoijkBean();
        m1.setStream("高清");
        // 需要播放的视频地址
        /**
         * 调用播放控件的"setPlaySource"方法传入需要播放的视频地址,
         * 该方法的参数为一个List<VideoijkBean>的数据集 VideoijkBean(因为同一个视频提清需要一个流地址列表)
         * 该对象包含2个一个参数 1.Stream是个name 2.url就是需要播放的视频地址
         */
        if (!TextUtils.isEmpty(videoPath)) {

            // For users flagged Y, the path is cut to start at the first ehome/ and passed to
            // Utils.getVideoUrl; for example, /files/ehome/v/1.mp4 becomes ehome/v/1.mp4, and a
            // path without ehome/ is passed whole.
            String isCdn = TpDataCache.getDataCache().getUser().getIsCdn();
            if("Y".equals(isCdn)){
                m1.setUrl(Utils.getVideoUrl(videoPath.substring(!videoPath.contains("ehome/") ? 0 : videoPath.indexOf("ehome/"), videoPath.length())));

            }else{
                m1.setUrl(videoPath);
            }
        } else {
            // An empty path still gives the player one source, with an empty URL.
            m1.setUrl("");
        }
        /**
         * 添加一个流地址
         */
        list.add(m1);
        player.setPlaySource(list);
        // Playback starts only from a cover tap, which hides the back arrow, the play icon and the
        // cover and then starts the player; each startPlay replaces this listener.
        mIv_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_back.setVisibility(View.INVISIBLE);
                if (player != null) {
                    player.showThumbnail(new OnShowThumbnailListener() {
                        @Override
                        public void onShowThumbnail(ImageView ivThumbnail) {
                            Glide.with(EmpVideoDetailActivity2.this)
                                    .load("xx")
                                    .placeholder(R.color.white)
                                    .error(R.color.color_000000)
                                    .into(ivThumbnail);
                        }
                    });

                    player.startPlay();
                }
                mIv_play.setVisibility(View.INVISIBLE);
                mIv_bg.setVisibility(View.INVISIBLE);
            }
        });
        // With a nonzero play time, the player is given that time, and its completion callback
        // sends the play count that the play click deferred.
        if(mPlayTime!=0){
            player.setPlayTime(mPlayTime);
            player.setOnTimeCompleteListener(new PlayerView.OnTimeCompleteListener() {
                @Override
                public void onTimeComplete() {
                    saveCount(isPlay);
                }
            });
        }
    }

    /**
     * Shortens a count to one decimal: 1000 to 9999 get a k suffix, 10000 and above a w suffix,
     * and all others print as they are. For example, 1234 gives 1.2k and 25000 gives 2.5w; 9999
     * gives 9.999, which %.1f rounds to 10.0k; negative values fall through unchanged.
     */
    private String compareNum(int playnum) {

        String str;
        if (playnum >= 1000 && playnum < 10000) {
            //按照k显示
            float num = playnum / 1000.0f;
            str = (String.format("%.1f", num).toString()) + "k";

        } else if (playnum >= 10000) {
            // 按照w显示
            float num = playnum / 10000.0f;
            str = (String.format("%.1f", num).toString()) + "w";
        } else {
            //按照原值显示
            str = String.valueOf(playnum);
        }
        return str;
    }

    @Override
    public boolean onFailed(String s, ApiBaseResponse apiBaseResponse) {
        // No branch here acts on the failure, and every path returns false to TplRequest.
        if (s.equals("saveEmpWorldCount")) {
            if (isPlay == 1 && apiBaseResponse.getRspCode() == 400) {

            } else if (isPlay == 2 && apiBaseResponse.getRspCode() == 400) {

            }

        }
        int rspCode = apiBaseResponse.getRspCode();
        String rspMessage = apiBaseResponse.getRspMessage();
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

    @Override
    public void onClick(View v) {
        // Handles the three bottom buttons: share, comment and praise.
        switch (v.getId()) {
            case R.id.ll_shared:
                // mAs stays null until a detail reply has built a share helper, so earlier taps
                // are ignored.
                if (mAs != null) {
                    mAs.show();
                    mAs.setOnSharedClickListener(new AndroidShare2.SharedClickListener() {

                        @Override
                        public void onClick() {
                            // The share count is sent once, when the platform reports success.
                        }

                        @Override
                        public void onSuccess() {
                            // The share is counted once per reported success, with isPlay 2
                            // telling onSucceed to bump the share counter.
                            isPlay = 2;
                            saveCount(isPlay);
                        }


                    });
                }


                break;
            case R.id.ll_message:
                // Comments open only when the caller passed Y as mIsAllowMsg; otherwise a toast
                // says comments are closed.
                if ("Y".equals(mMIsAllowMsg)) {
                    isEditShow = true;
                    ll_edit.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    etMessage.requestFocus();

                    // Asks both the window and the input method to show the keyboard; the rootView
                    // listener then handles the bar swap when it opens.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.showSoftInput(ll_edit, 0);

                    im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    ToastShow("暂未开启评论");
                }
                break;
            case R.id.ll_dianzan:
                // Praise toggles locally before the server call: status 0 becomes 1 with the count
                // up by one, and 1 becomes 0 with the count down by one; for example, 999 liked
                // shows 1.0k.
                if (mPraiseStatus == 0) {
                    mPraiseStatus = 1;
                    mDianzanCount++;
                    mPraiseNum = compareNum(mDianzanCount);
                    tv_dianzan_count.setText(mPraiseNum);
                    tv_dianzan_count.setTextColor(getResources().getColor(R.color.color_ff3030));
                    iv_addZan.setImageDrawable(getResources().getDrawable(R.drawable.dainzan_light_2x));
                } else if (mPraiseStatus == 1) {
                    mPraiseStatus = 0;
                    mDianzanCount--;
                    mPraiseNum = compareNum(mDianzanCount);
                    tv_dianzan_count.setText(mPraiseNum);
                    tv_dianzan_count.setTextColor(getResources().getColor(R.color.color_999999));
                    iv_addZan.setImageDrawable(getResources().getDrawable(R.drawable.dianzan_video));
                }

                // Both fragments get the new text, then empWorldPraise is sent with the same
                // request whichever way the toggle went; its reply only posts a refresh event.
                mHotFragment.setDianZanCount("点赞 " + mPraiseNum);
                mMessageFragment.setDianZanCount("点赞 " + mPraiseNum);
                saveDianZan();

                break;

        }
    }

    /**
     * Captures the current window through the decor view's drawing cache, saves it as trace.png in
     * the file cache and shares that image. Bitmap.createBitmap needs a width and height above
     * zero, so the window must already be laid out.
     */
    private void nomarlPicShare() {
        int width = getWindow().getDecorView().getRootView().getWidth();
        int height = getWindow().getDecorView().getRootView().getHeight();
        Bitmap temBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        View settingLayer = getWindow().getDecorView().getRootView();

        settingLayer.setDrawingCacheEnabled(true);
        settingLayer.buildDrawingCache();
        temBitmap = settingLayer.getDrawingCache();

        BitmapUtil.saveImage(temBitmap, BitmapUtil.getFileCache(this) + "trace.png", Bitmap.CompressFormat.PNG);
        mAs = new AndroidShare2(EmpVideoDetailActivity2.this, "太平e家APP", BitmapUtil.getFileCache(this) + "trace.png");
        mAs.initShareParamsForVideo(temBitmap, mTitle, mOrganName, mContent);

    }

    /**
     * 点赞
     */
    private void saveDianZan() {
        // Sends only the video id; the request itself does not say whether the praise is added or
        // removed.
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mEmpWorldId);
        TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.empWorldService, "empWorldPraise", stringRequest);
        tplRequest.execute();
    }


    /**
     * Stores the callback in mOnHeadContentSuccess.
     */
    public void setOnHeadContentSuccess(OnHeadContentSuccess onHeadContentSuccess) {
        mOnHeadContentSuccess = onHeadContentSuccess;
    }

    /**
     * Callback shape for head content: a title, an organ name and three preformatted text lines
     * like those the detail reply passes to the fragments' onHeadsuccessed.
     */
    interface OnHeadContentSuccess {
        void onHeadsuccessed(String mTitle, String organName, String s, String s1, String s2);
    }

}
