/*
 * Share dialog built on ShareSDK. The constructor initialises the SDK, loads popwindow_share and
 * routes every button to onClick. Callers can switch the payload with initShareParams (a file
 * path) or initShareParamsForVideo (a cover bitmap plus text). Each of these clears the other's
 * image field, so only one image source is live. onClick dismisses the dialog, maps the tapped
 * view to a platform and its ShareParams, notifies the listener and shares with this object as the
 * platform listener. The complete, error and cancel callbacks post to the main looper before any
 * Toast or listener call.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evletix.life.ehome.R;

import java.util.HashMap;

/**
 * 分享对话框（微信、朋友圈、QQ、微博，布局同 PopWindowForShare）：分享一张图片（截屏文件或
 * 视频封面）及标题、文字。点了某个平台先回调 {@link SharedClickListener#onClick()}，平台报告
 * 分享成功后回调 {@link SharedClickListener#onSuccess()}。
 */
public class AndroidShare2 extends Dialog implements View.OnClickListener, PlatformActionListener {

    /** 分享点击与成功的回调 */
    public interface SharedClickListener {
        void onClick();

        void onSuccess();
    }

    private final Context context;
    /**
     * Bound to the main looper, because platform callbacks may arrive on another thread and a
     * Toast needs a looper thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SharedClickListener sharedClickListener;

    private String title;
    private String text;
    private String imagePath;
    private Bitmap imageData;

    /**
     * @param title     分享的标题（也是默认的文字）
     * @param imagePath 要分享的本地图片文件
     */
    public AndroidShare2(Context context, String title, String imagePath) {
        super(context);
        this.context = context;
        this.title = title;
        // The body starts equal to the title, so a plain image share carries the title as its
        // text.
        this.text = title;
        this.imagePath = imagePath;
        ShareSDK.initSDK(context);
        setContentView(R.layout.popwindow_share);
        findViewById(R.id.tv_Wechat).setOnClickListener(this);
        findViewById(R.id.tv_Wechatmoments).setOnClickListener(this);
        findViewById(R.id.tv_QQ).setOnClickListener(this);
        findViewById(R.id.tv_Sina).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.tv_Cancel).setOnClickListener(this);
    }

    /** 分享本地图片文件（如截屏 trace.png） */
    public void initShareParams(String imagePath) {
        this.imagePath = imagePath;
        this.imageData = null;
    }

    /** 分享视频：封面图、标题，文字为机构名和简介 */
    public void initShareParamsForVideo(Bitmap cover, String title, String organName, String content) {
        this.imageData = cover;
        this.imagePath = null;
        // An empty title keeps the one from the constructor.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(organName)) {
            sb.append(organName);
        }
        if (!TextUtils.isEmpty(content)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        // Example: organName "A" and content "B" give "A B". With only one of them, the text is
        // that one alone. With neither, it falls back to the title.
        this.text = sb.length() > 0 ? sb.toString() : this.title;
    }

    public void setOnSharedClickListener(SharedClickListener listener) {
        this.sharedClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap. The two cancel views then return without notifying the
        // listener.
        dismiss();
        String name;
        Platform.ShareParams sp;
        int id = v.getId();
        if (id == R.id.tv_Wechat) {
            name = Wechat.NAME;
            sp = new Wechat.ShareParams();
        } else if (id == R.id.tv_Wechatmoments) {
            name = WechatMoments.NAME;
            sp = new WechatMoments.ShareParams();
        } else if (id == R.id.tv_QQ) {
            name = QQ.NAME;
            sp = new QQ.ShareParams();
        } else if (id == R.id.tv_Sina) {
            name = SinaWeibo.NAME;
            sp = new SinaWeibo.ShareParams();
        } else {
            return; // 取消
        }
        // The listener's onClick fires before the client check, so it runs even when the app turns
        // out not to be installed.
        if (sharedClickListener != null) {
            sharedClickListener.onClick();
        }
        sp.setTitle(title);
        sp.setText(text);
        if (imageData != null) {
            sp.setImageData(imageData);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        // The share is typed as an image whenever a bitmap or a non-empty path is set; otherwise
        // only the title and text go out.
        sp.setShareType(imageData != null || !TextUtils.isEmpty(imagePath) ? Platform.SHARE_IMAGE : Platform.SHARE_TEXT);
        Platform platform = ShareSDK.getPlatform(name);
        // When the platform client is not valid, the share stops with a Toast and none of the
        // callbacks below follow.
        if (platform == null || !platform.isClientValid()) {
            Toast.makeText(context, "您未安装" + label(name) + "客户端", Toast.LENGTH_LONG).show();
            return;
        }
        platform.setPlatformActionListener(this);
        platform.share(sp);
    }

    private static String label(String name) {
        if (QQ.NAME.equals(name)) {
            return "QQ";
        }
        if (SinaWeibo.NAME.equals(name)) {
            return "新浪";
        }
        // Wechat and WechatMoments both fall through to this label.
        return "微信";
    }

    // 平台回调可能不在主线程
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The Toast and onSuccess run on the main thread, in that order.
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                if (sharedClickListener != null) {
                    sharedClickListener.onSuccess();
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        toast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("分享已取消");
    }

    private void toast(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
