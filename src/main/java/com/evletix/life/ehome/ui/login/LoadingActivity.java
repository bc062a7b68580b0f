package com.evletix.life.ehome.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页 (launcher): opens the log-in screen and finishes. LoginActivity logs in by itself when a
 * user name is saved, so nothing else happens here.
 */
public class LoadingActivity extends Activity {

    /** 设备号; TpleMainActivity fills it from the phone-state permission and sends it in saveUserBomb. */
    public static String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() runs right after the log-in screen starts, so this page leaves the back stack
        // and Back never returns to it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
