/*
 * Shows the psychological-assistance page and lets the user phone the help line. The layout
 * depends on the logged-in user's openHelp flag from TpDataCache, which the login step fills. The
 * call button opens a region dialog that picks a number, then a confirmation dialog that places
 * the call directly. The chosen number is kept in mTel so that when CALL_PHONE permission is
 * granted later, onRequestPermissionsResult can place the pending call.
 */
package com.evletix.life.ehome.ui.mentality;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

public class MentalityActivity extends BaseActivity {

    public MentalityActivity() {
        this.layoutResID = R.layout.activity_mentality;
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("心理援助");
        RelativeLayout isTaiShou = (RelativeLayout) findViewById(R.id.ll_isTaiShou);
        LinearLayout noTaiShou = (LinearLayout) findViewById(R.id.ll_noTaiShou);
        // Only the value 1 shows the ll_isTaiShou block; any other value shows ll_noTaiShou
        // instead.
        if (TpDataCache.getDataCache().getUser().getOpenHelp() == 1) {
            isTaiShou.setVisibility(View.VISIBLE);
            noTaiShou.setVisibility(View.GONE);
        } else {
            isTaiShou.setVisibility(View.GONE);
            noTaiShou.setVisibility(View.VISIBLE);
        }
        // The top-left button simply closes this page.
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Button iv_call = (Button) findViewById(R.id.iv_call);
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPubDialig();
            }
        });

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

    private PublicDialog mDialog;
    private PublicDialog mDialog2;
    /**
     * Shared by the request in CallDialog and the check in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_CODE_LEFT = 102;
    /**
     * Written by the region dialog before CallDialog runs, so it always matches the number shown
     * in the confirmation dialog.
     */
    private String mTel;

    private void showPubDialig() {
        // The cancel button is labelled for the mainland and the confirm button for Hong Kong and
        // Macau, and each sets mTel to its own number; the content view is hidden, so the title
        // carries the prompt.
        mDialog = new PublicDialog(MentalityActivity.this, R.style.CustomProgressDialog, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.public_dialog_cancel:
                        mTel = "400-000-0000";
                        CallDialog(mTel);
                        break;
                    case R.id.public_dialog_confirm:
                        mTel = "+86 400-000-0000";
                        CallDialog(mTel);
                        break;
                }
            }
        });
        mDialog.setTitleVisibility(true);
        mDialog.setTitle("请选择所在地区");
        mDialog.setContent("请选择所在地区");
        mDialog.onWindowFocusChanged(true);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setConfirmContent("港澳地区");
        mDialog.setCancleContent("大陆地区");
        mDialog.getContentView().setVisibility(View.GONE);
        mDialog.setCancelVisibility(true);

        // Shows the dialog only when it is not already on screen.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // A denied request does nothing; on a grant the permission is checked again before the
            // call intent starts, since a direct call needs CALL_PHONE.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mTel));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                } else {
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * The dialog cannot be closed by back or an outside touch, so the user must press a button;
     * only confirm is handled here, and without permission it requests CALL_PHONE and leaves the
     * call to onRequestPermissionsResult.
     */
    private void CallDialog(final String tel) {

        mDialog2 = new PublicDialog(MentalityActivity.this, R.style.CustomProgressDialog, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.public_dialog_confirm:
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + tel));
                        if (ActivityCompat.checkSelfPermission(MentalityActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MentalityActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE);
                        } else {
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
        mDialog2.setTitleVisibility(true);
        mDialog2.setTitle(tel);
        mDialog2.onWindowFocusChanged(true);
        mDialog2.setCancelable(false);
        mDialog2.setCanceledOnTouchOutside(false);
        mDialog2.setConfirmContent("呼叫");
        mDialog2.setCancleContent("取消");
        mDialog2.getContentView().setVisibility(View.GONE);
        mDialog2.setCancelVisibility(true);
        if (mDialog2 != null && !mDialog2.isShowing()) {
            mDialog2.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the fields; the dialogs are not dismissed here.
        if (mDialog != null) {
            mDialog = null;
        }
        if (mDialog2 != null) {
            mDialog2 = null;
        }
    }

}
