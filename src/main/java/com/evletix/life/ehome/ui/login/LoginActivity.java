/*
 * Signs an employee in and routes them to the main screen or to an app update. On creation it
 * refills the username and password from shared preferences and, if a username was stored, logs in
 * silently; the login button logs in with a loading dialog and stages the typed credentials for
 * saving. Each login reads the device id or asks for phone-state and storage permissions, encodes
 * the credentials and sends a "login" call through TplRequest, which answers through the
 * RemoteCallListener methods. On success the staged credentials are committed and the user is
 * cached, then either an update dialog appears, whose choice returns through updateCallBcak, or
 * the main screen opens.
 */
package com.evletix.life.ehome.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.util.Base64Util;
import com.evletix.life.ehome.util.UpdateDialog;
import com.evletix.life.ehome.util.UpdateManager;
import com.evletix.life.ehome.util.Utils;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener, UpdateDialog.IUpdateCallBack {
    EditText userName;
    EditText passWord;
    /**
     * The editor in edit is shared: loginAction only stages puts and onSucceed commits them, so
     * typed credentials are written only after a successful login, together with any puts left
     * from an earlier failed attempt.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor edit;
    /**
     * Links the permission request made in loginAction to its result in
     * onRequestPermissionsResult.
     */
    private int REQUEST_CODE = 101;
    private final static int REQUEST_CODE_STORAGE = 102;
    private UpdateManager mMUManager;
    private TelephonyManager mTm;
    /**
     * Static and public, so the value outlives this screen; it becomes the TelephonyManager id
     * once phone-state permission is granted, or "未知" when the permission result denies it.
     */
    public static String deviceId = "null";
    /**
     * Set in onSucceed just before the update dialog is shown and read when the user picks option
     * 1 in updateCallBcak.
     */
    String  mApkUrl="";

    public LoginActivity() {
        this.layoutResID = R.layout.activity_login;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Index 0 is READ_PHONE_STATE and index 1 is WRITE_EXTERNAL_STORAGE, matching the array
        // order in loginAction; mTm is already set because loginAction assigns it before
        // requesting.
        if (requestCode == REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                deviceId = mTm.getDeviceId();
            }
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                deviceId = "未知";
            }
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
            if (grantResults.length > 0 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "您拒绝了权限，可能会导致该应用无法正常更新下载", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void initControl() {
        super.initControl();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = findViewById(R.id.edit_user_name);
        passWord = findViewById(R.id.edit_password);
        preferences = getSharedPreferences("tple_ehome", MODE_APPEND);
        userName.setText(preferences.getString("edit_user_name", ""));
        passWord.setText(preferences.getString("edit_password", ""));
        edit = preferences.edit();
        findViewById(R.id.button_login).setOnClickListener(this);
        // Passing false means no loading dialog and no credentials staged, since they already came
        // from preferences.
        if (!TextUtils.isEmpty(preferences.getString("edit_user_name", ""))) {
            loginAction(false);
        }
    }

    private void loginAction(boolean isShowLoadingDialog) {
        // Kept in a field because the permission callback reads the device id later through it.
        mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int permissionCheck = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE);
        int permissionCheck_sd = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both permissions must already be granted; if either is missing, both are requested
        // together, and the request below is sent without waiting for the answer.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck_sd == PackageManager.PERMISSION_GRANTED) {
            deviceId = mTm.getDeviceId();
        } else {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
        }
        String username = userName.getText().toString();
        String password = passWord.getText().toString();
        // The password, a fixed separator and the username are joined and Base64-encoded, e.g.
        // username "a" and password "b" give "b#yuangongEjia#a" before encoding; the username is
        // also sent Base64-encoded on its own.
        String drowssap = password + "#yuangongEjia#" + username;
        drowssap = Base64Util.getBase64(drowssap + "");
        LoginRequest req = new LoginRequest();
        req.setDrowssap(drowssap);
        req.setUsername(Base64Util.getBase64(username));
        req.setRefresh(0);
        if (isShowLoadingDialog) {//登录的时候需要保存账号密码
            edit.putString("edit_user_name", username);
            edit.putString("edit_password", password);
        }

        // The method name "login" is what onSucceed matches on, and this activity is both the
        // context and the listener.
        TplRequest request = new TplRequest(LoginActivity.this,
                isShowLoadingDialog,
                LoginActivity.this, RemoteService.appUserService, "login", req);
        request.setMessage(getResources().getString(R.string.login_loading));
        request.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                loginAction(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void initIntent() {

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
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("login".equals(method)) {
            edit.commit();
            LoginResponse loginResponse = (LoginResponse) response;
            String headPortrait = loginResponse.getEmployee().getHeadPortrait();
            if (!TextUtils.isEmpty(headPortrait)) {
                downloadPhoto(headPortrait, loginResponse.getEmployee().getEmployeeId());
            }
            TpDataCache.getDataCache().setUser(loginResponse);
            String versionName = Utils.getVersionName(LoginActivity.this);
            // An update is offered only when the server version differs from the installed one,
            // updateAllow is "Y", and the version is neither empty nor the text "null"; e.g.
            // installed "1.0.2" against server "1.0.3" shows the dialog.
            if (loginResponse != null && !versionName.equals(loginResponse.getVersion()) && loginResponse.getUpdateAllow().equals("Y") && !TextUtils.isEmpty(loginResponse.getVersion()) && !"null".equals(loginResponse.getVersion())) {
                mApkUrl = loginResponse.getAppDownLoadUrl();
                final UpdateDialog dialog = new UpdateDialog(this, this);
                String mes;
                // an odd last version digit marks a mandatory update, so no cancel button
                if (Integer.parseInt(loginResponse.getVersion().substring(loginResponse.getVersion().length() - 1)) % 2 == 1) {
                    mes = "现在有新版本" + loginResponse.getVersion() + "了，请您更新。";
                    dialog.setNegativeButton(null, null);
                } else {
                    mes = "有新版本" + loginResponse.getVersion() + "可以更新了,开始更新？";
                }
                dialog.setMessage(mes);
                dialog.show();
            } else {
                // finish() removes the login screen from the back stack once the main screen
                // opens.
                startActivity(new Intent(LoginActivity.this, TpleMainActivity.class));
                finish();
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        LoginResponse loginResponse = (LoginResponse) response;
        // Shows the server's own message for any failed call.
        Toast.makeText(LoginActivity.this, response.getRspMessage(), Toast.LENGTH_LONG).show();
        return true;
    }

    @Override
    public boolean onLicenseExpired() {
        return true;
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
    public void updateCallBcak(int type) {
        // 1 starts the download from mApkUrl; 2 skips the update and opens the main screen with an
        // "isLogin" extra; any other value does nothing.
        switch (type) {
            case 1:
                mMUManager = UpdateManager.getInstence(LoginActivity.this, LoginActivity.this);
                mMUManager.setmApkUrl(mApkUrl);
                mMUManager.showDownloadDialog(LoginActivity.this);
                break;
            case 2:
                Intent intent = new Intent(LoginActivity.this, TpleMainActivity.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager comes from getInstence and may outlive this screen, so its view, dialog,
        // callback and context fields are cleared to stop it pointing at the destroyed activity.
        if (mMUManager != null) {
            mMUManager.mProgressBar = null;
            mMUManager.mContext = null;
            mMUManager.mCallBack = null;
            mMUManager.mProgressText = null;
            mMUManager.mDownloadDialog = null;
            mMUManager = null;
        }
    }
}
