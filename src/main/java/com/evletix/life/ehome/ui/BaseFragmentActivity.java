/*
 * Serves as the abstract base for the app's screens. On creation it registers with the activity
 * manager and the lifecycle hooks, applies window mode and the saved language, removes restored
 * fragments, sets the layout, injects views and sets up fragment bookkeeping, then calls findView,
 * DataInit and onBind in that order. Fragments are tracked in three shared structures: a
 * tag-to-fragment map, a logical back stack of tags, and an add-order list that decides slide
 * direction on switches. The show, hide, push, pop and switch helpers build a FragmentTransaction
 * and mostly commit it through commitFtr. The class also adds double-back exit, keyboard dismissal
 * on outside taps and forwarding of activity and permission results.
 */
package com.evletix.life.ehome.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.annotationUtil.AnnotationUtil;
import com.evletix.life.ehome.util.net.AppUtil;
import com.evletix.life.ehome.util.net.SpfUtils;
import com.evletix.life.ehome.util.other.ActivityManageUtil;
import com.evletix.life.ehome.util.other.FCommEntity;
import com.evletix.life.ehome.util.other.LanguageInfo;
import com.evletix.life.ehome.util.other.OnPermissionResult;
import com.evletix.life.ehome.util.other.ProssAop_AManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses must supply the layout id, the child-fragment event handler and the request success
 * and failure callbacks; every other hook has a default.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity implements TplRequest.RemoteCallListener {

    /**
     * Listeners added through addOnActivityResult; stays null until the first one is added.
     */
    protected List<onActivityResult> ResultEvents;

    /**
     * When true, a back key the top fragment does not consume needs two presses within 2000 ms to
     * finish the activity.
     */
    protected boolean BackState = false;
    /**
     * Time in ms of the last back press that showed the exit hint; starting at -1 makes the first
     * press always exceed the 2000 ms window.
     */
    long BackTime = -1;

    /** tag ,Fragment */
    protected Map<String, BaseFragment> _map_fragment;

    /** 用于管理 Fragement 的堆栈 */
    public List<String> fragment_stack;

    /** Fragment ADD 的顺序，主要是在 _back 返回操作中区分 进入谁，及 跳出谁 ?*/
    protected List<String> fragment_add_order;

    /** 用于 切换 Fragment&Animation with Container，所以最开始在未展示 Fragment 之前，要做特殊处理 */
    protected String ShowFragmentTag = "";

    /**
     * Saved-state bundle passed to onCreate; non-null means the activity is being recreated, which
     * _CreateDetection uses to strip restored fragments.
     */
    protected Bundle mCreateBundle;
    /**
     * Support FragmentManager cached in ClassInit; null until then, so the fragment helpers only
     * work once onCreate has reached that step.
     */
    protected FragmentManager _fm;

    /**
     * Root of the content, either the custom view from getLayoutView or the root found after
     * inflating getLayoutId; stays null if neither yields a layout.
     */
    protected View mContentView;

    /** 底部 key bar 的背景色 */
    protected int mColor = Color.parseColor("#000000");

    /**
     * Keyed store of BaseFragment$$Temp descriptors, recreated empty on each onCreate.
     */
    protected Map<String,BaseFragment$$Temp>  FCHeap;

    /**
     * 权限处理的回调器
     * */
    public OnPermissionResult onPermissionResult;

    /**
     * 利用 Context 得到任意位置的 系统资源
     */
    public Context context = TpleApplication.getContext();

    /**
     * 用于打开新的 BaseFragmentActivity<br>
     * 给 Bundle 参数
     * @param context 上下文
     */
    public static void open(Context context){
        // Delegates with no extras; the target class is still taken from the call stack.
        open(context,null);
    }

    /**
     * 用于打开新的 BaseFragmentActivity<br>
     * 给 Bundle 参数
     * @param context 上下文
     * @param pBundle 传递的参数
     */
    public static void open(Context context,Bundle pBundle){
        // A null context makes the call a silent no-op.
        if(context!=null) {
            Intent intent = new Intent();
            if (pBundle != null) intent.putExtras(pBundle);
            // Only an Activity caller gets the transition animation set before the start.
            if (context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }

            /*
             * 通过调用栈中 open 调用之后的一层获取调用方的类名，作为要打开的 Activity
             * */
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            // Skips frames until the first open frame of this class, then past every consecutive
            // open frame (covering the one-argument overload), so depth lands on the method that
            // called open. The class of that caller is the activity started, e.g. a call made from
            // code in a LoginActivity starts LoginActivity. Both loops stop at the last frame.
            int depth = 0;
            while (depth < stack.length - 1 && !isOpenFrame(stack[depth])) depth++;
            while (depth < stack.length - 1 && isOpenFrame(stack[depth])) depth++;
            StackTraceElement elemt = stack[depth];
            try {
                // A ClassNotFoundException is only printed, and no activity is started.
                intent.setClass(context, Class.forName(elemt.getClassName()));
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the class and method name, so both open overloads match.
     */
    private static boolean isOpenFrame(StackTraceElement frame) {
        return BaseFragmentActivity.class.getName().equals(frame.getClassName())
                && "open".equals(frame.getMethodName());
    }

    /**
     * Steep mode removes the title, makes the status bar translucent and locks portrait.
     * requestWindowFeature must run before setContentView, which is why onCreate calls this before
     * the layout is set.
     */
    protected void classInit(){
        if (AppUtil.IsSteepMode()){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        }
    }

    /**
     * 根据保存的语言设置更新资源配置
     */
    public void changeAppLanguage() {
        // Maps the saved IsChina flag (default true) to zh or en; unlike languageSeting, this
        // builds a bare language Locale with no country.
        String change = SpfUtils.getInstance().ReadBoolean("IsChina",true) ? "zh" : "en";
        Locale myLocale = new Locale(change);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * 隐藏指定 Fragment，并显示堆栈弹出后的 Fragment
     *
     * @param fragmentTag
     */
    public void removeFragment(String fragmentTag) {
        // Hides the given fragment and shows the tag returned by QuitFragmentStatk. When the stack
        // holds two or more tags, that pop commits its own HideFragment transaction while this one
        // is still being built.
        Fragment fragment = getFM().findFragmentByTag(fragmentTag);
        commitFtr(getFM().beginTransaction().hide(fragment)
                .show(getFM().findFragmentByTag(QuitFragmentStatk())));
    }

    /**
     * 从 Fragment 堆栈中移除指定 Tag
     *
     * @param fragmentTag
     */
    public void clearFragment(String fragmentTag) {
        // Removes only the first matching tag from the logical stack; no transaction runs, and the
        // fragment stays in the map and the manager.
        fragment_stack.remove(fragmentTag);
    }

    /**
     * 获取当前 Activity 的操作 布局ID
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    /**
     * 用于获取像素 . Dimension
     * @param resId : 像素ID
     * @return : 像素值
     */
    public float getDimension(int resId){
        // Returns pixels for the current display, e.g. a 10dp dimension on a density-3 screen
        // gives 30.0.
        return getResources().getDimension(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored before the later steps because _CreateDetection reads it through getCreateBundle.
        mCreateBundle = savedInstanceState;
        //  Activity 之间的跳转管理操作
        ActivityManageUtil.getInstance().pushToStatic(this.getClass(),setLaunchType()).pushActivityObj(this);

        // 利用 AOF 生命周期的统一管理
        ProssAop_AManager.obj().Create(this,this.getClass(),getIntent(),savedInstanceState);

        // app 的模式配置
        classInit();

        // Activity 语言
        languageSeting();

        // Bundle 真假检测
        _CreateDetection();

        // A custom view from getLayoutView wins. Otherwise a positive getLayoutId is inflated; if
        // both are absent, no content is set and mContentView stays null.
        View view = getLayoutView();
        if(view==null) {
            int temp = getLayoutId();
            if (temp > 0) {
                setContentView(temp);
                mContentView = AppUtil.getRootView(this);
            }
        }else {
            setContentView(view);
            mContentView = view;
        }

        // Injection is on by default; overriding getAnnotationSate to return false skips it.
        if(getAnnotationSate()){
            AnnotationUtil.ViewInject(this,true);
        }

        // The fragment collections and manager are created after the layout but before findView,
        // DataInit and onBind, so those hooks can use the fragment helpers; calling a helper
        // earlier hits null collections.
        FCHeap = new LinkedHashMap<String, BaseFragment$$Temp>();
        ClassInit();

        // 底部Key 的处理
        BottomKeyBroadPross();

        // The subclass hooks run in a fixed order: state parsing, EventBus registration, then
        // findView, DataInit and onBind.
        getSavedInstanceState(savedInstanceState);

        // onDestroy checks the same method before unregistering, so an override should return the
        // same value both times.
        if (getEventBusState()) {
            EventBus.getDefault().register(this);
        }
        findView();
        DataInit();
        onBind();
    }


    protected Bundle getCreateBundle(){
        return mCreateBundle;
    }

    /**
     * 如果是重建且有恢复的 Fragment，则先将这些 Fragment 全部移除
     */
    protected void _CreateDetection(){
        // Only on recreation: every fragment the manager restored is removed in one transaction,
        // so the activity rebuilds its fragments itself with an empty map and stack.
        if (getCreateBundle() != null) {
            FragmentManager fm = this.getSupportFragmentManager();
            List<Fragment> FlistTemp = fm.getFragments();
            if (FlistTemp != null) {
                if (FlistTemp.size() > 0) {
                    FragmentTransaction ftr = fm.beginTransaction();
                    for (int i = 0; i < FlistTemp.size(); i++) {
                        ftr.remove(FlistTemp.get(i));
                    }
                    fm.getFragments().clear();
                    commitFtr(ftr);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super always receives the result first, then each registered listener in insertion
        // order; null entries are skipped.
        if(ResultEvents!=null){
            for(onActivityResult event:ResultEvents){
                if(event!=null){
                    event.onActivityResult(requestCode,resultCode,data);
                }
            }
        }
    }

    public void setOnPermissionResult(OnPermissionResult onPermissionResult) {
        this.onPermissionResult = onPermissionResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A registered permission callback receives the result instead of super. Only one callback
        // is held, and setting another replaces it.
        if(onPermissionResult !=null){
            onPermissionResult.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void addOnActivityResult(onActivityResult ResultPross){
        // Creates the list lazily; adding the same listener twice makes it run twice per result.
        if(ResultEvents==null){
            ResultEvents = new ArrayList<onActivityResult>();
        }
        ResultEvents.add(ResultPross);
    }

    /**
     * 主要提供 Bundle 解析操作 
     * @param savedInstanceState
     */
    protected void getSavedInstanceState(Bundle savedInstanceState) { }

    /**
     * 获取控件的实例(View)
     */
    protected void findView() { }

    /**
     * 数据填充(View 初始化与填充操作)
     */
    protected void DataInit() { }

    /**
     * 底部Key 的处理，有导航栏时把占位 View 设为导航栏高度
     * <br/>  {@link #getBottomKeyLayoutId()}
     */
    protected void BottomKeyBroadPross(){
        // -1, the default, disables this step. For any other id, on a device with a navigation
        // bar, that view is sized to full width and the bar's height and painted mColor.
        int lid = getBottomKeyLayoutId();
        if(lid!=-1){
            if (AppUtil.checkDeviceHasNavigationBar(this)) {
                View tempView = findViewById(lid);
                if(tempView!=null) {
                    ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getNavigationBarHeight(this));
                    tempView.setLayoutParams(lp);
                    tempView.setBackgroundColor(mColor);
                }
            }
        }
    }

    /**
     * 设置 Activity 的启动模式
     * @return ACTIVITY_START_TYPE
     */
    protected ActivityManageUtil.ACTIVITY_START_TYPE setLaunchType(){
        // Passed to ActivityManageUtil during onCreate; subclasses override it to change the
        // launch type they register.
        return ActivityManageUtil.ACTIVITY_START_TYPE.Standard;
    }

    /**
     * 用于初始集合
     */
    protected void ClassInit(){
        // Hashtable rejects null keys and values, so adding a fragment whose tag is null throws
        // NullPointerException.
        _fm = getSupportFragmentManager();
        _map_fragment = new Hashtable<String, BaseFragment>();
        fragment_stack = new ArrayList<String>();
        fragment_add_order = new ArrayList<String>();
    }

    public Map<String, BaseFragment> getFragmentHeap() {
        return _map_fragment;
    }

    public FragmentManager getFM() {
        return _fm;
    }

    public void setActivityBackType( boolean backState ){
        BackState = backState;
    }
    
    /**
     * The top-of-stack fragment sees the key first. Only when it returns false does the activity
     * apply double-back exit or the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean backState = false;

        if(fragment_stack.size()>0) {//生命Activity 返回缓存管理
            BaseFragment base = getFragment(fragment_stack.get(fragment_stack.size() - 1));
            if (base != null) {
                backState = base.onKeyDown(keyCode, event);
            }
        }

        if (backState == false) {// 两次返回键的效果
            // The first press, or one more than 2000 ms after the last hint, shows the hint and
            // records the time; a press within 2000 ms finishes. E.g. presses at t=10000 and
            // t=11500 are 1500 ms apart, so finish runs. This branch returns false.
            if (BackState && (keyCode == KeyEvent.KEYCODE_BACK)){
                long temp = new Date().getTime();
                if ((temp - BackTime) > 2000) {
                    Toa("请再按一下退出应用");
                    BackTime = temp;
                } else {
                    this.finish();
                }
            } else {
                backState = super.onKeyDown(keyCode, event);
            }
        }
        return backState;
    }

    public void Toa(String message) {
        // One Toast is reused, so a new message replaces the text shown instead of creating
        // another Toast each time.
        if(toast == null){
            toast = Toast.makeText(this,message,Toast.LENGTH_LONG);
        }else {
            toast.setText(message);
        }
        toast.show();
    }

    protected Toast toast;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onActivityFocus fires each time window focus is gained, not only the first time.
        if(hasFocus){
            onActivityFocus();
        }
    }

    protected void onActivityFocus(){}

    @Override
    protected void onPause() {
        super.onPause();
        // isResume is false here and true in onResume, so it reports whether the activity is
        // between resume and pause.
        isResume = false;
        // The finish animation is applied on every pause, not only on finish.
        AnimationUtil.MyAnimationType temp = getFinshAnimation();
        if(temp!=null){
            ActivityUtil.setActivityAnimation(this,temp);
        }
        // 利用 AOF 生命周期的统一管理
        ProssAop_AManager.obj().Pause(this,this.getClass());
    }

     /**
     * 绑定事件(FragmentActivity onBind) -- IOC
     */
    protected void onBind(){}

    @Override
    protected void onDestroy() {
        // Unregisters under the same getEventBusState check used to register in onCreate.
        super.onDestroy();

        // 利用 AOF 生命周期的统一管理
        ProssAop_AManager.obj().Destory(this,this.getClass());

        if (getEventBusState()) {
            EventBus.getDefault().unregister(this);            
        }
    }

    public int AddFragment(BaseFragment baseFragment) {
        // Replaces any map entry with the same tag, but appends the tag to the add order even if
        // it is already there. Returns the map size, e.g. adding tags A, B, A returns 1, 2, 2.
        _map_fragment.put(baseFragment.getFragmentTag(), baseFragment);
        fragment_add_order.add(baseFragment.getFragmentTag());
        return _map_fragment.size();
    }

    public boolean RemoveFragment(String tag) {
        // Removes only the map entry; the stack, the add order and the FragmentManager are
        // untouched.
        return _map_fragment.remove(tag) != null;
    }

    public BaseFragment getFragment(String tag) {
        // Falls back to the manager's tag lookup and caches a hit in the map. The cast means any
        // fragment found under the tag must be a BaseFragment.
        BaseFragment temp = _map_fragment.get(tag);
        if (temp == null) {
            // 从 FragmentHeap 缓存中找不到
            temp = (BaseFragment) _fm.findFragmentByTag(tag);
            if (temp != null) {
                _map_fragment.put(tag, temp);
            }
        }
        return temp;
    }

    /**
     * 完成 Finish 时的切换动画
     *
     * @return AnimationUtil.MyAnimationType
     */
    public AnimationUtil.MyAnimationType getFinshAnimation() {
        // Null means no animation; finish and onPause apply a non-null result.
        return null;
    }

    @Override
    public void finish() {
        AnimationUtil.MyAnimationType temp = getFinshAnimation();
        if(temp!=null){
            ActivityUtil.setActivityAnimation(this,temp);
        }
        // Finish 的管理操作
        ActivityManageUtil.getInstance().finishActivity(this).qiutActivityObj(this,false);
        // The manager's bookkeeping for this activity runs before super.finish.
        super.finish();
    }

    public Iterator<Map.Entry<String, BaseFragment>> getFragmentIter() {
        // Live iterator over the Hashtable's entries, in no guaranteed order.
        return _map_fragment.entrySet().iterator();
    }


    /** --------------------------------------------------  Fragment + Animation START  ------------------------------------------------*/

    public void AddFragment(int resid, BaseFragment fragment, boolean IsShow) {
        // Adds a single fragment and commits through commitFtr, which picks commit or
        // commitAllowingStateLoss depending on whether the activity is in front.
        FragmentTransaction ftr = getFM().beginTransaction();
        AddFragment(ftr, resid, fragment, IsShow);
        commitFtr(ftr);
    }

    public void AddFragmentByLossStatus(int resid, BaseFragment fragment, boolean IsShow){
        FragmentTransaction ftr = getFM().beginTransaction();
        AddFragment(ftr, resid, fragment, IsShow);
        // Always commits allowing state loss, so it works after onSaveInstanceState, but the
        // change can be lost if the activity is recreated.
        ftr.commitAllowingStateLoss();
    }

    /**
     * Every fragment is added hidden in one transaction, and none is put on the stack; a null
     * varargs array commits an empty transaction.
     */
    public void AddFragment( final int resid, final BaseFragment ...fragment) {
        FragmentTransaction ftr = getFM().beginTransaction();
        if(fragment!=null){
            for (BaseFragment temp:fragment) {
                AddFragment(ftr, resid, temp, false);
            }
        }
        commitFtr(ftr);
    }
    /**
     * 一条链添加 Fragment [ Add,Show,Hide ]
     */
    public void AddFragment(FragmentTransaction ftr,int resid,
                            BaseFragment fragment, boolean IsShow){

        // A resid of 0 means no container: the fragment is only recorded in the map, the add order
        // and, when shown, the stack, with no transaction step. A fragment already added is not
        // added again, but is still shown or hidden.
        if(resid!=0) {
            if (!fragment.isAdded()) {
                ftr.add(resid, fragment, fragment.getFragmentTag());
            }
        }
        AddFragment(fragment);
        if(IsShow){
            if(resid!=0) {
                ftr.show(fragment);
            }
            // Showing pushes the tag without hiding the previous top, which stays visible unless
            // hidden elsewhere.
            fragment_stack.add(fragment.getFragmentTag());
            ShowFragmentTag = fragment.getFragmentTag();
            fragment.onTopStack();
        }else{
            if(resid!=0) {
                ftr.hide(fragment);
            }
        }
    }

    /**
     * 进入和跳出进行显示和隐藏 Fragment ，默认有动画
     * @param InTag in Tag
     * @param OutTag out Tag
     */
    public void HideFragment(String InTag, String OutTag) {
        // Left-slide variant, which switchFragment uses when moving to an earlier-added fragment;
        // ShowFragment is the right-slide variant.
        HideFragment(InTag, OutTag, true);
    }

    /**
     * 进入和跳出进行显示和隐藏 Fragment ，默认有动画
     * @param InTag in  TAG
     * @param OutTag  out TAG
     */
    public void ShowFragment(String InTag, String OutTag) {
        ShowFragment(InTag, OutTag, true);
    }

    /**
     * Builds and commits one transaction through commitFtr.
     */
    public void ShowFragment(String InTag, String OutTag, boolean Animation) {
        FragmentTransaction ftr = getFM().beginTransaction();
        ShowFragment(ftr, InTag, OutTag, Animation);
        commitFtr(ftr);
    }

    public void ShowFragment(FragmentTransaction ftr, String InTag, String OutTag, boolean Animation) {
        // Nothing happens if InTag is not found, even when OutTag is. A missing OutTag, such as
        // the empty tag used on the first push, just shows InTag. The animations are set before
        // show and hide so that they apply to both.
        BaseFragment in = getFragment(InTag);
        BaseFragment out = getFragment(OutTag);
        if (in != null) {
            ShowFragmentTag = InTag;
            in.onTopStack();
            if(Animation){
                ftr.setCustomAnimations(
                        R.anim.animation_aflyframe_slide_right_in,
                        R.anim.animation_aflyframe_slide_right_out);
            }
            ftr.show(in);
            if (out != null) {
                out.onQuitTopStack();
                ftr.hide(out);
            }
        }
    }

    /**
     * 进入与跳出 Fragment
     * @param InTag  in  TAG
     * @param OutTag out TAG
     * @param Animation  是否需要动画
     */
    public void HideFragment(String InTag, String OutTag, boolean Animation) {
        FragmentTransaction ftr = getFM().beginTransaction();
        HideFragment(ftr,InTag,OutTag,Animation);
        commitFtr(ftr);
    }

    /**
     * Mirrors ShowFragment with left-slide animations; here the outgoing fragment is hidden before
     * its onQuitTopStack runs.
     */
    public void HideFragment(FragmentTransaction ftr,String InTag, String OutTag, boolean Animation) {
        BaseFragment in = getFragment(InTag);
        BaseFragment out = getFragment(OutTag);
        if (in != null) {
            ShowFragmentTag = InTag;
            in.onTopStack();
            if(Animation){
                ftr.setCustomAnimations(
                        R.anim.animation_aflyframe_slide_left_in,
                        R.anim.animation_aflyframe_slide_left_out);
            }
            ftr.show(in);
            if (out != null) {
                ftr.hide(out);
                out.onQuitTopStack();
            }
        }
    }

    /**
     * Despite its name, this performs a full switch: direction by add order and the stack reset to
     * this one tag. The caller commits.
     */
    public void ShowFragmentUnAnimation(FragmentTransaction ftr,String showFragmentTag) {
        switchFragment(ftr,showFragmentTag,false);
    }

    /* ***************************************************** Fragment + Animation END ******************************************* */

    /**********************************  Fragment: Stack is Logic Manager START  ***********************************/

    private void switchFragment(String newFragment,boolean Animation){
        FragmentTransaction ftr = getFM().beginTransaction();
        switchFragment(ftr,newFragment,Animation);
        commitFtr(ftr);
    }

    /**
     * 切换 Fragment 操作，按添加顺序决定切入方向，并将堆栈重置为只含新 Fragment
     * @param ftr : 管理器
     * @param newFragment : 跳入的 tag
     * @param Animation : 是否需要动画
     */
    private void switchFragment(FragmentTransaction ftr,String newFragment,boolean Animation){
        // Direction comes from the add order. E.g. with order [A,B,C], switching from C to A gives
        // last=2 > curr=0, so the left slide is used. An unknown current tag, such as the initial
        // empty ShowFragmentTag, gives -1 and always takes the right-slide path.
        int last = fragment_add_order.indexOf(ShowFragmentTag);
        int curr = fragment_add_order.indexOf(newFragment);
        if(last>curr){
            HideFragment(ftr,newFragment, ShowFragmentTag,Animation);
        }else{
            ShowFragment(ftr,newFragment, ShowFragmentTag,Animation);
        }

        // Afterwards the stack holds only the new tag, so a later pop finds nothing below it.
        fragment_stack.clear();
        fragment_stack.add(newFragment);
    }

    public void ShowFragmentAnimation(String showFragmentTag) {
        switchFragment(showFragmentTag,true);
    }

    public void ShowFragmentUnAnimation(String showFragmentTag) {
        switchFragment(showFragmentTag,false);
    }

    /**
     * Fragment 逻辑堆栈 Pop,从堆栈顶端弹出到顶端的下方
     */
    public String QuitFragmentStatk(){
        // Pops the top tag and re-shows the one below it in its own animated, committed
        // transaction, then returns the new top. E.g. stack [A,B,C]: size=2, In=B, Out=C, C is
        // removed and B returned. With one entry nothing is popped and that tag is returned; with
        // none, the literal default is returned.
        String Result = "Title";
        int size = fragment_stack.size() - 1;
        if(size>0){
            String In = fragment_stack.get(size-1);
            String Out = fragment_stack.get(size);
            fragment_stack.remove(size);
            HideFragment(In, Out);
            Result = fragment_stack.get(size - 1);// - 1
        }else if(size==0){
            Result = fragment_stack.get(0);// - 0
        }
        return Result;
    }

    /**
     * 向同一 Activity 中的其他 Fragment 发送事件
     * @param goFragmentTag 目标 Fragment 的 Tag
     * @param eventCode 事件码
     * @param data 数据
     * @return 目标 Fragment 的处理结果，找不到时为 null
     */
    public Object _SendBrotherFragment(String goFragmentTag,int eventCode,Object data){
        // Uses getFragment, so a tag known only to the FragmentManager is also found and cached;
        // SendDataByTag checks only the map.
        Object result = null;
        BaseFragment temp = getFragment(goFragmentTag);
        if(temp!=null){
            result = temp.onEvent(eventCode,data);
        }
        return result;
    }

    /**
     * 给 Fragment 添加缓存栈
     * @param ftr FragmentTransaction
     * @param PushTag 放入 Stack 的 Tag
     */
    public void PushFragmentStack(FragmentTransaction ftr,String PushTag){//Push
        // On an empty stack the tag is pushed first and shown with an empty out tag, so nothing is
        // hidden. Otherwise the current top is hidden with the right slide and the new tag pushed
        // after. A tag already in the stack gets a second entry. The caller commits ftr.
        if(fragment_stack.size()==0){
            fragment_stack.add(PushTag);
            ShowFragment(ftr,PushTag,"",true);
        }else { //先隐藏当前的进行切换
            ShowFragment(ftr,PushTag,fragment_stack.get(fragment_stack.size() - 1),true);
            fragment_stack.add(PushTag);
        }
    }

    /**
     * 给 Fragment 添加缓存栈，允许提交异常
     * <br/> 兼容 "Can not perform this action after onSaveInstanceState"
     * @param PushTag 放入 Stack 的 Tag
     */
    public void PushFragmentStackStateLoss(String PushTag){//Push
        // Same steps as PushFragmentStack, but it builds its own transaction and commits it
        // allowing state loss.
        FragmentTransaction ftr = getFM().beginTransaction();
        if(fragment_stack.size()==0){
            fragment_stack.add(PushTag);
            ShowFragment(ftr,PushTag,"",true);
        }else { //先隐藏当前的进行切换
            ShowFragment(ftr,PushTag,fragment_stack.get(fragment_stack.size() - 1),true);
            fragment_stack.add(PushTag);
        }
        ftr.commitAllowingStateLoss();
    }


    /**************************  Fragment: Stack is Logic Manager END  ********************************/

    /**
     * 用于模拟点击了 back 键进行对应的相应操作
     */
    public void SimulationBack(){
        // Goes through onKeyDown, so the top-fragment and double-back rules apply just as they do
        // for a real key press.
        onKeyDown(KeyEvent.KEYCODE_BACK,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        // On a finger down, a focused EditText loses the keyboard when the touch falls outside its
        // bounds; the event is then dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            b = super.dispatchTouchEvent(ev);
        } else {
            // Other actions go to the window's views first and fall back to onTouchEvent if
            // unhandled, without calling the superclass dispatch.
            b = this.getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        }
        return b;
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The comparisons are strict, so edges count as outside. E.g. an EditText at (100,200)
            // sized 300x80 keeps the keyboard only for x in (100,400) and y in (200,280).
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击 EditText 的事件
                return false;
            } else {
                return true;
            }
        }
        // No focus, or focus on anything other than an EditText, never hides the keyboard.
        return false;
    }

    //获取注解启用状态
    public boolean getAnnotationSate() {
        return true;
    }

    public View getLayoutView() {
        // A non-null override takes precedence over getLayoutId in onCreate.
        return null;
    }

    public View getContentView() {
        return mContentView;
    }

    public BaseFragment getTopStackFragment(){
        BaseFragment baseFragment = null;
        if(fragment_stack.size()>0){
            // Looks only in the map, unlike getFragment, so a stacked tag whose fragment was
            // removed from the map yields null.
            baseFragment = _map_fragment.get(fragment_stack.get(fragment_stack.size()-1));
        }
        return baseFragment;
    }

    /**
     * 获取 BaseFragment Tag 的名字
     * @param cls
     * @return
     */
    protected String getFClassTag(Class<? extends BaseFragment> cls){
        String  result;
        result = AnnotationUtil.getClassFTag(cls);
        return result;
    }

    /**
     * 根据 开启栈规则显示 BaseFragment
     * @param temp
     * @return
     */
    protected BaseFragmentActivity $showFClass(BaseFragment$$Temp temp){
        try {
            // Creates the fragment with its no-argument constructor; instantiation errors are
            // printed, and the method still returns this with nothing added.
            BaseFragment baseFragment = temp.cls.newInstance();
            // Each parameter is wrapped in FCommEntity and stored under AFiyFrame_ plus its index,
            // e.g. two params become AFiyFrame_0 and AFiyFrame_1.
            if(temp.params!=null&&temp.params.length!=0) {// params 使用Bundle 给值
                Bundle bundle = new Bundle();
                for (int i = 0; i < temp.params.length; i++) {
                    FCommEntity fCommEntity = new FCommEntity(temp.params[i]);
                    bundle.putSerializable("AFiyFrame_" + i, fCommEntity);
                }
                baseFragment.setArguments(bundle);
            }
            FragmentTransaction ftr = getFtr();
            // A pId of 0 or -1 only records the fragment in the map and add order. Any other id
            // adds it hidden to that container in its own commit, then pushes or switches to it in
            // the second transaction committed at the end.
            if (temp.pId==0||temp.pId==-1) {
                this.AddFragment(baseFragment);  //Frameworker - > BaseFragment
            }else {  //添加 Fragment 到 ActivityFrame 上
                this.AddFragment(temp.pId, baseFragment,false);
                // The fragment's own tag fills ftag when the descriptor has none.
                if(temp.ftag==null){
                    temp.ftag = baseFragment.getFragmentTag();
                }
                if(temp.isPush()){
                    PushFragmentStack(ftr,temp.ftag);
                }else {
                    ShowFragmentUnAnimation(ftr, temp.ftag);
                }
            }
            commitFtr(ftr);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 开启 Fragment 页面切换
     * @param ftr
     */
    protected BaseFragmentActivity commitFtr(FragmentTransaction ftr){
        // Uses commit while the activity is in front; otherwise commitAllowingStateLoss avoids the
        // exception thrown for commits after onSaveInstanceState, at the cost of possibly losing
        // the change.
        if(AppUtil.isActivityFront(this)) {
            ftr.commit();
        }else {
            ftr.commitAllowingStateLoss();
        }
        return this;
    }

    /**
     * Returns null when the stack is empty or its top tag is not in the map.
     */
    public Object SendDataByTopStack(int eventCode,Object object){
        Object result = null;
        BaseFragment baseFragment = getTopStackFragment();
        if(baseFragment!=null){
            result = baseFragment.onEvent(eventCode,object);
        }
        return result;
    }

    public Object SendDataByTag(String SendTag,int eventCode,Object object){
        Object result = null;
        // Looks only in the map; a tag held only by the FragmentManager is not found.
        BaseFragment baseFragment = _map_fragment.get(SendTag);
        if(baseFragment!=null){
            result = baseFragment.onEvent(eventCode,object);
        }
        return result;
    }

    public Context getContext(){
        return  this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // The fade transition is set on every resume, including returns from other activities.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // 利用 AOF 生命周期的统一管理
        ProssAop_AManager.obj().Resum(this,this.getClass());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 利用 AOF 生命周期的统一管理
        ProssAop_AManager.obj().SaveInstace(this,this.getClass(),outState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 利用 AOF 生命周期的统一管理
        ProssAop_AManager.obj().ReStart(this,this.getClass());
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The lifecycle manager can veto the start by returning false, in which case nothing is
        // started.
        if(ProssAop_AManager.obj().WillStart(this,intent,this.getClass(),requestCode,options)){
            super.startActivityForResult(intent,requestCode,options);
        }
    }

    /**
     * 底部 Key 占位 View 的 id，-1 表示不处理
     * @return
     */
    public int getBottomKeyLayoutId(){
        return -1;
    }

    public void setBottomKeyColor(int color){
        // Only applies if set before BottomKeyBroadPross runs in onCreate; the placeholder is not
        // repainted later.
        mColor = color;
    }

    /**
     * 获取 字符串数组
     *
     * @param rid 字符串数组的 资源id
     * @return : 返回字符串数组
     */
    public String[] getArrStr(int rid) {
        return getResources().getStringArray(rid);
    }
    /**
     * 获取 Int 数组
     *
     * @param rid 字符串数组的 资源id
     * @return : 返回int 数组
     */
    public int[] getArrInt(int rid) {
        return getResources().getIntArray(rid);
    }

    /**
     * 根据 TopStack 进行 Stack 的结构化操作<br/>在Base里进行单例操作<br/>
     *
     * @return : 预留返回状态，暂时没有用
     */
    public boolean ProvidedTopStack() {
        // Collapses the stack to just its top tag; always returns false.
        boolean result = false;
        BaseFragment temp = getTopStackFragment();
        if (temp != null) {
            if (fragment_stack != null) {
                String strCache = temp.getFragmentTag();
                fragment_stack.clear();
                fragment_stack.add(strCache);
            }
        }
        return result;
    }
    
    /**
     * 获取 EditText 内容，为 null 时返回空串
     *
     * @param editText
     * @return
     */
    public String str(final EditText editText) {
        String result = null;
        if (editText != null) {
            result = editText.getText().toString();
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 获取 TextView 内容的快捷方式 Of Text
     *
     * @param textView
     * @return
     */
    public String str(final TextView textView) {
        String result = null;
        if (textView != null) {
            result = textView.getText().toString();
        }
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 多个字符串统一判断 Content 不能为空
     *
     * @return
     */
    protected boolean IsContentNull(String ...data){
        // Returns true at the first string that is blank after trim, e.g. ("a", " ") gives true. A
        // null element throws, and no arguments gives false.
        boolean result = false ;
        for ( String temp : data ) {
            if (temp.trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 多个 EditText 统一判断 Content 不能为空
     *
     * @return
     */
    protected boolean IsContentNull(final EditText ...data){
        // Null views count as empty because str maps them to an empty string.
        boolean result = false ;
        for (final EditText temp : data) {
            if (str(temp).trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 多个 TextView 统一判断 Content 不能为空
     *
     * @return
     */
    protected boolean IsContentNull(final TextView ...data){
        boolean result = false ;
        for (final TextView temp : data) {
            if (str(temp).trim().length() == 0) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 显示 Fragment 从右向左切入切出方式出现 切换
     * @param showFragmentTag
     */
    public void ShowFragmentAnimationByAllowingStateLoss(String showFragmentTag) {
        switchFragmentByAllowingStateLoss(showFragmentTag,true);
    }

    /**
     * Same switch as switchFragment, committed allowing state loss.
     */
    private void switchFragmentByAllowingStateLoss(String newFragment,boolean Animation){
        FragmentTransaction ftr = getFM().beginTransaction();
        switchFragment(ftr,newFragment,Animation);
        ftr.commitAllowingStateLoss();
    }

    private void switchFragmentByAllowingStateLoss(String newFragment){
        FragmentTransaction ftr = getFM().beginTransaction();
        switchFragment(ftr,newFragment,false);
        ftr.commitAllowingStateLoss();
    }

    /**--------------------------------------------------  Fragment + Animation END  ------------------------------------------------*/

    /**-------------------------------------------- EventBus Support START ----------------------------------------------*/

    /**
     * 用于设置 EventBus 是否使用，默认使用
     * @return EventBus 使用状态
     */
    public boolean getEventBusState(){
        // Returning false skips both registration in onCreate and unregistration in onDestroy.
        return true;
    }

    public FragmentTransaction getFtr(){
        // Each call begins a new transaction; the caller must commit it.
        return getFM().beginTransaction();
    }

    /**
     * 按 Class 创建 BaseFragment，isShow 为 true 时立即显示
     * @param fcls Fragment 的 Class
     * @param pid 容器 id
     * @param isShow 是否显示
     * @param parmes 传给 Fragment 的参数
     * @return this
     */
    public BaseFragmentActivity AddShowFragment(Class<? extends BaseFragment> fcls, int pid, boolean isShow,
            Object... parmes){
        // With isShow false the descriptor is discarded, so nothing is created or recorded.
        BaseFragment$$Temp btemp = new BaseFragment$$Temp(fcls, pid, false, parmes);
        if(isShow){
            $showFClass(btemp);
        }
        return this;
    }

    /**
     * True from onResume until onPause.
     */
    private boolean isResume = false;


    /**
     * 该方法不可替换掉 EventBus 依赖
     * @param languageInfo : 界面语言信息
     */
    @Subscribe
    public void languageChage(LanguageInfo languageInfo) {
        // Any LanguageInfo event recreates the activity, and onCreate then reapplies the saved
        // language through languageSeting.
        this.recreate();
    }

    /**-------------------------------------------- EventBus Support END ----------------------------------------------*/

    /**------------------------------  多语言状态 auto ---------------------------*/

    /**
     * 多语言设置
     */
    private void languageSeting(){
        // Reads the same IsChina flag as changeAppLanguage, default true.
        boolean isChina = SpfUtils.getInstance().ReadBoolean("IsChina",true);
        String temp ;
        temp = isChina?"zh":"en";
        languageSeting(temp);
    }

    /**
     * 动态设置 Language
     * @param sta
     */
    private void languageSeting(String sta){
        // Any code other than zh selects Locale.US; zh uses simplified Chinese with a country,
        // unlike the bare Locale from changeAppLanguage.
        Locale locale = "zh".equals(sta) ? Locale.SIMPLIFIED_CHINESE : Locale.US;
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration( conf, dm );
    }

    /**------------------------------ 多语言状态 auto Over ---------------------------*/


    @Override
    public boolean onLicenseExpired() {
        // The default handlers for these three listener cases all return false.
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
     * 该接口为 Fragment 通信准备，用于事件处理与分发
     * @param tag
     * @param eventCode
     * @param data
     * @return
     */
    public abstract Object onChildFragmentEvent(BaseFragment tag, int eventCode, Object data);

    @Override
    public abstract void onSucceed(String requestTag, ApiBaseResponse response);

    /**
     * @param requestTag request tag.
     * @param response   {@link ApiBaseResponse}.
     * @return
     */
    @Override
    public abstract boolean onFailed(String requestTag, ApiBaseResponse response);

    public boolean isResume() {
        return isResume;
    }
}
