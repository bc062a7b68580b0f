/*
 * Applies one set of WebView settings and then loads the given page.
 */
package com.evletix.life.ehome.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 的通用设置并加载页面
 */
public class WebViewUtil {

    /**
     * 打开 JavaScript、DOM 存储，页面按宽度自适应，链接在本 WebView 内打开，然后加载 url。
     * 调用方可在之后设置自己的 WebViewClient 替换默认的。
     */
    public static void loadWeb(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lays the page out at its own viewport width and zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser. Setting it before loadUrl covers the first page too.
        webView.setWebViewClient(new WebViewClient());
        // With a null url, the settings are still applied but nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
