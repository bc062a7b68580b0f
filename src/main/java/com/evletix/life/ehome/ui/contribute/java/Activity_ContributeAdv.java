/*
 * Shows a donation campaign introduction page in a WebView whose address arrives as the "url"
 * intent extra. open builds that intent, plays the Breathe transition when the caller is an
 * Activity and starts the screen; initControl then loads the page and keeps a progress dialog up
 * until the WebView reports the page finished or an error.
 */
package com.evletix.life.ehome.ui.contribute.java;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.WebViewUtil;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;

/**
 * 认捐活动介绍页面
 *
 */
public class Activity_ContributeAdv extends BaseActivity {

    @ViewInject(R.id.webView)
    public WebView webView;//web_view

    private ProgressDialog progressDialog;

    public Activity_ContributeAdv() {
        layoutResID = R.layout.activity_contribute_adv;
    }

    /**
     * A null context is ignored and nothing starts.
     */
    public static void open(Context cont, String url) {
        if (cont != null) {
            Intent intent = new Intent(cont, Activity_ContributeAdv.class);
            if (cont instanceof Activity)
                ActivityUtil.setActivityAnimation((Activity) cont, AnimationUtil.MyAnimationType.Breathe);
            intent.putExtra("url", url);
            cont.startActivity(intent);

        }
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("认捐活动介绍");

        String url = getIntent().getStringExtra("url");
        // Without a url extra the WebView stays empty and no progress dialog is shown.
        if (url != null) {

            WebViewUtil.loadWeb(webView, url);

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.data_loading));
            // Cancelable, so the back key dismisses the dialog while the page is still loading.
            progressDialog.setCancelable(true);
            progressDialog.show();

            // Both callbacks dismiss the dialog, so it closes whether loading succeeds or fails.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    progressDialog.dismiss();
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    progressDialog.dismiss();
                }
            });
        }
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
    public void initIntent() {

    }

    @Override
    public void backBtnFunction() {

    }

}
