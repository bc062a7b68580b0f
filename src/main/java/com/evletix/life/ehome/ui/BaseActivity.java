/*
 * Drives pages through a fixed onCreate pipeline and supplies shared helpers: a reused toast,
 * showing and hiding the keyboard, a background avatar download, and no-op request callbacks.
 * Subclasses fill in the hooks. layoutResID, B and mTitle are state that the pipeline fills and
 * the hooks read, so a hook may only use what earlier steps produced; views exist only from
 * initControl on. Registration is paired: onCreate adds the page to TpDataCache and, when enabled,
 * to EventBus, and onDestroy removes it from both.
 */
package com.evletix.life.ehome.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.support.v7.app.AppCompatActivity;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.util.annotationUtil.AnnotationUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 大多数页面的基类。
 * <p>
 * 子类在构造方法（或实例初始化块、initIntent）里给 {@link #layoutResID} 赋布局 id，onCreate 按下面的顺序进行：
 * <ol>
 * <li>记入 TpDataCache 的存活 Activity 列表，取屏幕宽高（{@link #width}/{@link #height}）；</li>
 * <li>{@link #initIntent()}：读取 Intent 参数（也可以在这里决定 layoutResID）；</li>
 * <li>setContentView(layoutResID)；子类声明了绑定类型参数（BaseActivity&lt;XxxBinding&gt;）时用 DataBinding，
 *     绑定对象放在 {@link #B}；</li>
 * <li>注入控件：项目的 @ViewInject（public 字段）与 @ClickEvent 等事件，以及 xUtils 的 @ViewInject 字段；</li>
 * <li>{@link #getEventBusState()} 为 true 时注册 EventBus（onDestroy 注销）；</li>
 * <li>{@link #initControl()}：基类在这里初始化标题栏（见下），子类重写时先调 super.initControl() 再找控件；</li>
 * <li>{@link #initVariable()}：控件建好后的变量、监听设置；</li>
 * <li>{@link #initObserver()}：开始加载数据等。</li>
 * </ol>
 * 标题栏（布局中 include 的公共标题栏）：lay_top_title 容器、btn_top_left 返回、txt_top_title 标题文字（{@link #mTitle}）、
 * btn_top_right 右侧按钮、tv_top_right 右侧文字。返回键点击调 {@link #leftButton(View)}（默认先调
 * {@link #backBtnFunction()} 再 {@link #realLeftButton(View)} 结束页面），右侧按钮调 {@link #rightButton(View)}，
 * 右侧文字调 {@link #rightTextView(View)}。之后调用 setTitle(getTitle())（标题先显示 manifest 中的页面名，
 * 子类可重写 setTitle 改变返回键行为），最后调 {@link #mSetTitleText(TextView)} 让子类设置标题文字。
 * 系统返回键走 Activity 默认处理，不调用 backBtnFunction。页面进入后台时调 {@link #saveData()}。
 * <p>
 * 同时是 TplRequest 的监听者：各回调默认不处理（onFailed 返回 false）。
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity implements TplRequest.RemoteCallListener {

    private static final String TAG = "BaseActivity";

    /** 页面布局 id，子类在 onCreate 之前（构造方法）或 initIntent 中赋值；0 表示不设置布局 */
    protected int layoutResID;

    /** 子类声明了绑定类型时的 DataBinding 对象，否则为 null */
    public B B;

    /** 标题栏的标题文字（txt_top_title）；布局中没有标题栏时是一个不在界面上的 TextView */
    protected TextView mTitle;

    /** 进程内数据缓存（登录用户等） */
    protected TpDataCache cache = TpDataCache.getDataCache();

    /** 屏幕宽、高（px） */
    protected int width;
    protected int height;

    /**
     * Created lazily by ToastShow and reused afterwards; onDestroy cancels it.
     */
    protected Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy.
        TpDataCache.getDataCache().addActivity(this);
        // Read from the current resources, so the values follow the orientation the page was
        // created in.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        // Runs before the layout is set, so a subclass may still change layoutResID here, but no
        // views exist yet.
        initIntent();

        // A zero id skips setContentView; the page then has no content until a subclass sets some,
        // as BaseActivity2 does by falling back to setContentView(stateLayout).
        if (layoutResID > 0) {
            setLayout(layoutResID);
        }
        // Injection runs even when no layout was set; every lookup then fails and each xUtils
        // field is logged.
        injectViews();

        // Registered before initControl, so events posted while the remaining init steps run
        // already reach the page.
        if (getEventBusState()) {
            EventBus.getDefault().register(this);
        }

        initControl();
        initVariable();
        initObserver();
    }

    /**
     * 设置布局；子类声明了 ViewDataBinding 类型参数时通过 DataBinding 设置并保存绑定对象
     */
    private void setLayout(int layoutId) {
        // Binding is tried only when the subclass's type argument names a concrete binding class;
        // otherwise the plain setContentView path below is taken.
        if (hasBindingType()) {
            try {
                // If either catch below fires, B stays null and the page carries on; the check
                // that follows decides whether the layout still has to be set.
                B = DataBindingUtil.setContentView(this, layoutId);
            } catch (RuntimeException e) {
                Log.e(TAG, getClass().getSimpleName() + " 布局未能绑定 DataBinding: " + e.getMessage());
            } catch (LinkageError e) {
                Log.e(TAG, getClass().getSimpleName() + " DataBinding 不可用: " + e);
            }
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            // A child under the content frame means the layout is already installed, and calling
            // setContentView again would replace it; only an empty frame falls through.
            if (content != null && content.getChildCount() > 0) {
                // DataBindingUtil 已经放入了布局（即使绑定失败）
                return;
            }
        }
        setContentView(layoutId);
    }

    /** 子类（沿继承链）是否给 BaseActivity 的类型参数指定了具体的绑定类 */
    private boolean hasBindingType() {
        Class<?> c = getClass();
        // Climbs to the direct subclass of BaseActivity, because only its generic superclass
        // carries the type argument; e.g. for Page extends MidPage extends
        // BaseActivity<PageBinding>, c stops at MidPage.
        while (c != null && c.getSuperclass() != BaseActivity.class) {
            c = c.getSuperclass();
        }
        if (c == null) {
            return false;
        }
        Type type = c.getGenericSuperclass();
        // A raw subclass is not a ParameterizedType and yields false; a type variable or the bare
        // ViewDataBinding also yields false, since neither names a generated binding class.
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            return arg instanceof Class && ViewDataBinding.class.isAssignableFrom((Class<?>) arg)
                    && arg != ViewDataBinding.class;
        }
        return false;
    }

    /**
     * 控件注入：项目自己的 @ViewInject / 事件注解（AnnotationUtil），以及 xUtils 的 @ViewInject 字段
     */
    private void injectViews() {
        if (getAnnotationSate()) {
            AnnotationUtil.ViewInject(this, true);
        }
        // Walks from the runtime class up to, but not including, BaseActivity, so fields declared
        // in intermediate base classes are injected too; fields of BaseActivity itself are never
        // scanned.
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                com.lidroid.xutils.view.annotation.ViewInject inject =
                        field.getAnnotation(com.lidroid.xutils.view.annotation.ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view;
                // With a parentId the view is looked up only inside that parent, which keeps equal
                // ids in different included layouts apart; a missing parent counts as a missing
                // view.
                if (inject.parentId() != 0) {
                    View parent = findViewById(inject.parentId());
                    view = parent == null ? null : parent.findViewById(inject.value());
                } else {
                    view = findViewById(inject.value());
                }
                // A missing view leaves the field as it was (null unless set earlier) and
                // injection goes on with the next field.
                if (view == null) {
                    Log.e(TAG, c.getSimpleName() + "." + field.getName() + " 没有找到控件");
                    continue;
                }
                try {
                    // setAccessible lets private fields be injected; a field whose type does not
                    // accept the view throws IllegalArgumentException, which is logged and
                    // skipped.
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    Log.e(TAG, c.getSimpleName() + "." + field.getName() + " 注入失败: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 是否注入项目的 @ViewInject 字段与事件注解，默认 true
     */
    public boolean getAnnotationSate() {
        return true;
    }

    /**
     * 是否注册 EventBus（子类需有 @Subscribe 方法），默认 false
     */
    public boolean getEventBusState() {
        return false;
    }

    /** 读取 Intent 参数，setContentView 之前调用 */
    public abstract void initIntent();

    /** 控件初始化；基类初始化标题栏，子类重写时先调 super.initControl() */
    public void initControl() {
        initTitleBar();
    }

    /** 控件建好后的变量设置 */
    public abstract void initVariable();

    /** 数据加载、观察者注册等 */
    public abstract void initObserver();

    /** 保存页面数据，页面进入后台（onPause）时调用 */
    public void saveData() {
    }

    /** 标题栏返回键的处理（在 leftButton 中、结束页面之前调用） */
    public abstract void backBtnFunction();

    private void initTitleBar() {
        View titleText = findViewById(R.id.txt_top_title);
        if (titleText instanceof TextView) {
            mTitle = (TextView) titleText;
        } else {
            // 布局中没有标题栏：给一个不显示的 TextView，子类设置标题不会出错
            mTitle = new TextView(this);
        }
        View left = findViewById(R.id.btn_top_left);
        // Each title-bar control is optional; a missing one just gets no listener.
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftButton(v);
                }
            });
        }
        View right = findViewById(R.id.btn_top_right);
        if (right != null) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightButton(v);
                }
            });
        }
        View rightText = findViewById(R.id.tv_top_right);
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightTextView(v);
                }
            });
        }
        // Must come after mTitle is assigned above: before that, the overridden setTitle skips the
        // title bar because mTitle is null.
        setTitle(getTitle());
        // Called last, so text a subclass sets here wins over the label written by setTitle.
        mSetTitleText(mTitle);
    }

    /**
     * 标题同时显示在标题栏
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Until initTitleBar has run, mTitle is null and only the window title changes; a null
        // title leaves the bar untouched.
        if (mTitle != null && title != null) {
            mTitle.setText(title);
        }
    }

    /**
     * 子类设置标题文字（initControl 初始化标题栏时调用）
     */
    protected void mSetTitleText(TextView mTitle) {
    }

    /**
     * 标题栏返回键：先 backBtnFunction()，再 realLeftButton 结束页面
     */
    protected void leftButton(View view) {
        hiddenKeyboard();
        // backBtnFunction runs while the page is still alive; a subclass that overrides
        // realLeftButton can keep the page open, and backBtnFunction still runs first.
        backBtnFunction();
        realLeftButton(view);
    }

    /**
     * 返回键最终的动作，默认结束页面
     */
    protected void realLeftButton(View view) {
        finish();
    }

    /** 标题栏右侧按钮 */
    protected void rightButton(View view) {
    }

    /** 标题栏右侧文字 */
    protected void rightTextView(View view) {
    }

    public Context getContext() {
        return this;
    }

    /**
     * 显示提示（同一个 Toast 复用，连续调用只替换文字）
     */
    public void ToastShow(String message) {
        // Null messages are ignored; the toast is built on the application context rather than on
        // this page.
        if (message == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /** 取消正在显示的提示 */
    public void CancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /** 收起软键盘 */
    public void hiddenKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null) {
            // With no focused view, the decor view's window token is used, so the keyboard can
            // still be hidden.
            View target = focus != null ? focus : getWindow().getDecorView();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** 让输入框获得焦点并弹出软键盘 */
    public void showKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        // Focusable in touch mode is needed for requestFocus to take effect on a touch screen;
        // SHOW_IMPLICIT marks the keyboard request as implicit.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 在后台线程下载头像，存为应用私有文件 "用户id + photo.jpg"（覆盖旧的）。失败只打印，不影响界面。
     */
    public void downloadPhoto(final String path, final String userId) {
        if (path == null || userId == null) {
            return;
        }
        // The thread uses the application context for openFileOutput, which outlives this page;
        // the download may finish after the page has closed.
        final Context appContext = getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    connection = (HttpURLConnection) new URL(path).openConnection();
                    // 15 s limits for connect and read; any failure goes to the catch below and is
                    // only printed.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    is = connection.getInputStream();
                    // Opened only after the connection succeeds, so a failed connect keeps the old
                    // photo; MODE_PRIVATE truncates it otherwise, e.g. userId "42" writes
                    // 42photo.jpg in the app's files directory.
                    fos = appContext.openFileOutput(userId + "photo.jpg", Context.MODE_PRIVATE);
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (connection != null) connection.disconnect();
                }
            }
        }.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every onPause, including when another page covers this one or the page is
        // finishing.
        saveData();
    }

    @Override
    protected void onDestroy() {
        if (toast != null) {
            toast.cancel();
        }
        // getEventBusState is checked again here, so it must return the same value as in onCreate;
        // isRegistered guards against unregistering a page that never registered.
        if (getEventBusState() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Undoes the addActivity call made in onCreate.
        TpDataCache.getDataCache().removeActivity(this);
        super.onDestroy();
    }

    // ---------------- TplRequest.RemoteCallListener：默认不处理 ----------------

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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
}
