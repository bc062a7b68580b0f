/*
 * Loads the "url" extra in a WebView with JavaScript and DOM storage turned on. Links open inside
 * the same view, and the back key steps back through the page history first. The screen title
 * comes from the "title" extra when it is non-empty; otherwise it follows the title of each page
 * that loads.
 */
package com.evletix.life.ehome.ui.webview;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

/**
 * 网页详情: shows the page at the "url" extra. The "title" extra, when given, is the screen title;
 * otherwise the page's own title is shown once it loads.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvTitle;
    private String mUrl;
    private String mTitleText;

    public WebViewActivity() {
        layoutResID = R.layout.activity_webview;
    }

    @Override
    public void initIntent() {
        mUrl = getIntent().getStringExtra("url");
        mTitleText = getIntent().getStringExtra("title");
    }

    @Override
    public void initControl() {
        super.initControl();
        // The extras are read here explicitly, so mUrl and mTitleText are set before they are used
        // below.
        initIntent();
        mTvTitle = (TextView) findViewById(R.id.txt_top_title);
        // The null check covers a layout without a title view. An empty "title" extra counts as
        // missing.
        if (mTvTitle != null && !TextUtils.isEmpty(mTitleText)) {
            mTvTitle.setText(mTitleText);
        }
        mWebView = (WebView) findViewById(R.id.webView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales pages made for desktop widths to fit
        // the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 链接在本页面内打开
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this view and returning true keeps navigation here rather
                // than handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // This runs for every page that reports a title, so the title follows navigation,
                // but only when no extra title was given.
                if (mTvTitle != null && TextUtils.isEmpty(mTitleText) && !TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                }
            }
        });
        // Without a URL the view stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /** 返回键先在网页内后退 */
    @Override
    public void onBackPressed() {
        // Back walks through the WebView history first; only at the first page does it close the
        // activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroying the WebView frees its resources. Setting the field to null makes a later
            // onBackPressed fall through to the default behaviour.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void backBtnFunction() {

    }
}
