package com.evletix.life.ehome.util;

import android.content.Context;

import com.evletix.life.ehome.ui.dwjsport.AndroidShare2;

/**
 * 分享一张本地图片（如运动轨迹截图）的分享对话框：微信、朋友圈、QQ、微博。
 * 与 AndroidShare2 是同一个对话框。
 */
public class AndroidShare extends AndroidShare2 {

    /**
     * @param title     分享的标题（也是文字）
     * @param imagePath 要分享的本地图片文件
     */
    public AndroidShare(Context context, String title, String imagePath) {
        // Adds nothing to AndroidShare2; the arguments pass straight through.
        super(context, title, imagePath);
    }
}
