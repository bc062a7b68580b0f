// Stand-in for ShareSDK's Platform: share() reports straight to the PlatformActionListener. It
// reports onComplete when the platform's client app is installed (PackageManager) or SSO is off
// (web authorisation), and onError otherwise; nothing is sent anywhere.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** action 编号: 分享 */
    private static final int ACTION_SHARE = 9;

    /** 分享内容 */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private String url;
        private String siteUrl;
        private String site;
        private int shareType;

        public ShareParams() {
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** 本地图片文件 */
        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /** 内存中的图片 */
        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", text);
            map.put("title", title);
            map.put("titleUrl", titleUrl);
            map.put("imageUrl", imageUrl);
            map.put("imagePath", imagePath);
            map.put("imageData", imageData);
            map.put("url", url);
            map.put("siteUrl", siteUrl);
            map.put("site", site);
            map.put("shareType", shareType);
            return map;
        }
    }

    private final Context context;
    private PlatformActionListener listener;
    private boolean ssoDisable;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** Package name of the platform's client app. */
    protected abstract String getClientPackage();

    /** 客户端是否已安装 */
    public boolean isClientValid() {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** No authorisation is ever stored here. */
    public boolean isAuthValid() {
        return false;
    }

    public boolean isSSODisable() {
        return ssoDisable;
    }

    /** true: 使用网页授权; false: 使用客户端授权 */
    public void SSOSetting(boolean disable) {
        this.ssoDisable = disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Here the listener is called at once on the calling thread, and onCancel is never called.
     * ShareSDK reports from a background thread after the real share, and calls onCancel when the
     * user cancels.
     */
    public void share(ShareParams params) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        if (params == null) {
            l.onError(this, ACTION_SHARE, new IllegalArgumentException("share params is null"));
        } else if (!ssoDisable && !isClientValid()) {
            l.onError(this, ACTION_SHARE, new IllegalStateException(getName() + " client is not installed"));
        } else {
            l.onComplete(this, ACTION_SHARE, params.toMap());
        }
    }
}
