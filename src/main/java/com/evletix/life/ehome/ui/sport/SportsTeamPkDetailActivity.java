/*
 * Shows the detail of a team PK that arrives as a serialized GetTeamPkDtlResponse extra.
 * initIntent reads the extra first, and initVariable then picks a view. Status 0 or 1 shows the
 * image inside a scroll view. Any other status loads the end page into a WebView whose client
 * sends tel: links through a CALL_PHONE permission check. When the permission has to be asked for,
 * the call intent is kept in a field and started later from onRequestPermissionsResult.
 */
package com.evletix.life.ehome.ui.sport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SportsTeamPkDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener,View.OnClickListener{
    private ImageView imageView;
    GetTeamPkDtlResponse dtlResponse;
    private ScrollView sv;
    private WebView wv;
    /**
     * Holds the most recent tel: call intent so onRequestPermissionsResult can start it once
     * CALL_PHONE is granted; each new tel: link replaces it.
     */
    private Intent intent;
    /**
     * Only this request code is acted on in onRequestPermissionsResult; other codes are just
     * passed to the superclass.
     */
    private int REQUEST_CODE = 10010;

    public SportsTeamPkDetailActivity() {
        layoutResID = R.layout.activity_team_pk_detail;
    }

    @Override
    public void initIntent() {
        // The extra is optional. When it is absent, dtlResponse stays null, and initVariable and
        // mSetTitleText skip the parts that read it.
        if(getIntent().getSerializableExtra("dtlResponse") != null){
            dtlResponse = (GetTeamPkDtlResponse) getIntent().getSerializableExtra("dtlResponse");
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void initVariable() {
        // The views are looked up before the null check, so they are bound even when no detail was
        // passed.
        imageView = (ImageView) findViewById(R.id.iv_team_img);
        sv = (ScrollView) findViewById(R.id.rl_team_img);
        wv = (WebView)findViewById(R.id.wv) ;
        if(dtlResponse == null){
            return;
        }
        // The status alone chooses the view: for example, status 2 or -1 takes the WebView branch
        // and never loads the image.
        if(dtlResponse.getStatus() == 0 || dtlResponse.getStatus() == 1){
            sv.setVisibility(View.VISIBLE);
            wv.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(dtlResponse.getImgUrl(), imageView);
        }else{
            // INVISIBLE keeps the scroll view's space in the layout, unlike the GONE used for the
            // WebView in the other branch.
            sv.setVisibility(View.INVISIBLE);
            wv.setVisibility(View.VISIBLE);
            wv.loadUrl(dtlResponse.getEndPage()) ;
            wv.getSettings().setJavaScriptEnabled(true);

            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(url.startsWith("tel:")){
                        intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                        //权限检查

                        if (ActivityCompat.checkSelfPermission(SportsTeamPkDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SportsTeamPkDetailActivity.this,new String[]{Manifest.permission.CALL_PHONE},REQUEST_CODE);

                        }else{
                            startActivity(intent);
                        }

                    }else{
                        view.loadUrl(url);
                    }

                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load, so a page with a certificate problem is not
                    // shown.
                    handler.cancel();
                }
            });

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE){
            // The call starts only if the first result is a grant and a tel: link has set the
            // intent; an empty result array, as from a cancelled request, does nothing.
            if (grantResults.length >0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && intent != null){
                startActivity(intent);
            }
        }
    }

    @Override
    public void initControl() {
        super.initControl();

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        // Without the extra the title keeps whatever the base class set.
        if(dtlResponse != null){
            mTitle.setText(dtlResponse.getTeamPkName());
        }
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the response's message for any failed request as a long toast.
        Toast.makeText(this,response.getRspMessage(),Toast.LENGTH_LONG).show();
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
