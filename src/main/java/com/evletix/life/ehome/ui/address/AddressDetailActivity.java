/*
 * Shows one contact's details, fetched by id, and lets the user call, text or email that person.
 * initControl reads the id and the logged-in user's flag, binds the views, then sends the detail
 * request. onSucceed fills the views and attaches click listeners only to rows that have a value,
 * so onClick runs only after the contact is loaded. A phone tap stores the chosen number in
 * mMobile and opens a confirm dialog. The dialog's confirm button and the permission callback both
 * dial that stored number.
 */
package com.evletix.life.ehome.ui.address;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTSMailList;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The activity is its own click listener for the contact rows and its own callback for the remote
 * detail request.
 */
public class AddressDetailActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener{

    {
        // Set in an instance initializer so the layout id is already in place when the object is
        // built, before any lifecycle callback runs.
        layoutResID = R.layout.activity_address_detail;
    }

    private PublicDialog mDialog;
    /**
     * Contact id taken from the "id" intent extra; when it is missing or empty, no request is sent
     * and the views stay blank.
     */
    private String mId;
    private TextView tvName;
    private TextView tvOrgName;
    private TextView tvTelphone;
    private TextView tvIpPhone;
    private TextView tvOtherPhone;
    private TextView tvLinePhone;
    private TextView tvEmail;
    private TextView tvJob1;
    private TextView tvJob2;
    private TextView tvJob3;
    private ImageView ivHead;
    /**
     * Stays null until a successful detail response; onClick reads it without a check, which holds
     * only because listeners are attached after it is set.
     */
    private TpleTSMailList mTpleTSMailList;
    private LinearLayout ll_officePhone;
    private LinearLayout ll_officePhoneExt;
    private LinearLayout ll_IPphone;
    private LinearLayout mLl_email;
    private LinearLayout mLl_mobile;
    /**
     * Number from the most recently tapped phone row; the dialog's confirm button and
     * onRequestPermissionsResult read it here because neither receives the number directly.
     */
    private String mMobile;
    /**
     * Per the comment below, 1 marks group attendance staff; initViews uses this value to show or
     * hide the third job line.
     */
    private int mIsTPRS;
    private LinearLayout ll_sendSms;
    private ImageView mIv_sms;
    private TextView mTv_sms;

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        //当前登录用户信息
        LoginResponse user = TpDataCache.getDataCache().getUser();
        //1:集团考勤人员
        mIsTPRS = user.getIsTPRS();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run after mIsTPRS is read, because initViews uses that value to set the visibility
        // of tvJob3.
        initViews();
        if (!TextUtils.isEmpty(mId)) {
            loadData();
        }
    }

    /**
     * Wraps the id in a StringRequest and calls "getMailListDetail" on the mail list service; the
     * result arrives in onSucceed under the same method name.
     */
    private void loadData() {
        StringRequest request = new StringRequest();
        request.setParam(mId);
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.tsMailListService, "getMailListDetail", request);
        tplRequest.execute();
    }


    private void initViews() {
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvOrgName = (TextView) findViewById(R.id.tv_org_name);

        tvTelphone = (TextView) findViewById(R.id.tv_telphone);
        tvIpPhone = (TextView) findViewById(R.id.tv_ip_phone);
        tvOtherPhone = (TextView) findViewById(R.id.tv_other_phone);
        tvLinePhone = (TextView) findViewById(R.id.tv_line_phone);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        mLl_email = (LinearLayout) findViewById(R.id.ll_email);

        tvJob1 = (TextView) findViewById(R.id.tv_job1);
        tvJob2 = (TextView) findViewById(R.id.tv_job2);
        tvJob3 = (TextView) findViewById(R.id.tv_job3);
        // Any value other than 0 or 1 leaves tvJob3 at its layout visibility.
        if(mIsTPRS == 1){
            tvJob3.setVisibility(View.VISIBLE);
        }else if(mIsTPRS == 0){
            tvJob3.setVisibility(View.GONE);
        }
        mLl_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_IPphone = (LinearLayout) findViewById(R.id.ll_IPphone);
        ll_officePhoneExt = (LinearLayout) findViewById(R.id.ll_officePhoneExt);
        ll_officePhone = (LinearLayout) findViewById(R.id.ll_officePhone);
        ll_sendSms = (LinearLayout) findViewById(R.id.ll_sendSms);
        mIv_sms = (ImageView) findViewById(R.id.iv_sms);
        mTv_sms = (TextView) findViewById(R.id.tv_sms);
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
    public void onClick(View view) {
        // Every case reads mTpleTSMailList. The four phone rows store their number in mMobile
        // before opening the confirm dialog, so the later dial uses that number.
        switch (view.getId()) {
            case R.id.ll_mobile:
                mMobile = mTpleTSMailList.getMobile();
                showPubDialig(mMobile);
                break;
            case R.id.ll_IPphone:
                mMobile = mTpleTSMailList.getIPPhone();
                showPubDialig(mMobile);
                break;
            case R.id.ll_officePhoneExt:
                mMobile = mTpleTSMailList.getOfficePhoneExt();
                showPubDialig(mMobile);
                break;
            case R.id.ll_officePhone:
                mMobile = mTpleTSMailList.getOfficePhone();
                showPubDialig(mMobile);
                break;
            // The message/rfc822 type limits the chooser to apps that handle email, and the
            // address is passed as a one-element array.
            case R.id.ll_email:
                String email = mTpleTSMailList.getEmail();
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                startActivity(Intent.createChooser(intent, "Select email application."));
                break;
            case R.id.ll_sendSms:
                // Texting skips the confirm dialog and always uses the mobile number, whichever
                // row was tapped last.
                String mobile = mTpleTSMailList.getMobile();
                sendSms(mobile);
                break;
        }

    }

    /**
     * 发送短信
     * @param mobile
     */
    private void sendSms(String mobile) {
        // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to the number without
        // sending anything.
        Uri smsToUri = Uri.parse("smsto:" + mobile);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);
    }

    /**
     * 当用户给予授权后触发
     * @param requestCode 对应申请权限时的 requestCode 码
     * @param permissions 得到的权限参数
     * @param grantResults 得到的授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 根据 requestCode 判断是你的授权操作
        if (requestCode == REQUEST_CODE) {
            // grantResults is empty when the permission request is interrupted, so its length is
            // checked before the first entry is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 授权成功，做相应操作
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMobile));
                // ACTION_CALL needs CALL_PHONE, so the grant is checked again right before the
                // call starts.
                if (ActivityCompat.checkSelfPermission(AddressDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    AddressDetailActivity.this.startActivity(intent);
                }
            }
        }
    }

    /**
     * A new dialog is built on each tap. The phone parameter only sets the title, while the
     * confirm button dials mMobile, which callers set to the same number first.
     */
    private void showPubDialig(final String phone) {

        mDialog = new PublicDialog(AddressDetailActivity.this, R.style.CustomProgressDialog, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.public_dialog_confirm:
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMobile));
                        // Without CALL_PHONE, permission is requested and the call moves to
                        // onRequestPermissionsResult under REQUEST_CODE; with it, the call starts
                        // right away.
                        if (ActivityCompat.checkSelfPermission(AddressDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            // 向用户申请授权
                            ActivityCompat.requestPermissions(
                                    AddressDetailActivity.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    REQUEST_CODE
                            );
                        } else {
                            AddressDetailActivity.this.startActivity(intent);
                        }
                        break;
                }

            }
        });
        mDialog.setTitleVisibility(true);
        mDialog.setTitle(phone);
        mDialog.onWindowFocusChanged(true);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setConfirmContent("呼叫");
        mDialog.setCancleContent("取消");
        // The content view is hidden, so the dialog shows only the number as its title and the
        // call and cancel buttons.
        mDialog.getContentView().setVisibility(View.GONE);
        mDialog.setCancelVisibility(true);
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Links the CALL_PHONE request in the dialog to its result in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 101;

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Only the detail response is handled; any other method name is ignored.
        if (method.equals("getMailListDetail")) {
            GetTsMailListResponse getTsMailListResponse = (GetTsMailListResponse) response;
            mTpleTSMailList = getTsMailListResponse.getTpleTSMailList();
            // A response without a contact leaves the screen blank and attaches no listeners, so
            // no row can be tapped.
            if (mTpleTSMailList != null) {
                mTitle.setText(mTpleTSMailList.getPsnName());
                String sex = mTpleTSMailList.getSex();
                //未知性别
                if (TextUtils.isEmpty(sex)) {
                    // The image is cropped to a circle and fades in over 1000 ms; the generic head
                    // drawable is used when the load fails.
                    Glide.with(getApplicationContext()).load(mTpleTSMailList.getHeadPortrait()).bitmapTransform(new CropCircleTransformation(this)).error(R.drawable.taishou_head_user).crossFade(1000).into(ivHead);
                    //男
                } else if ("男".equals(sex)) {
                    Glide.with(getApplicationContext()).load(mTpleTSMailList.getHeadPortrait()).bitmapTransform(new CropCircleTransformation(this)).error(R.drawable.notaishou_boy_head).crossFade(1000).into(ivHead);
                    //女
                } else if ("女".equals(sex)) {
                    Glide.with(getApplicationContext()).load(mTpleTSMailList.getHeadPortrait()).bitmapTransform(new CropCircleTransformation(this)).error(R.drawable.notaishou_girl_head).crossFade(1000).into(ivHead);
                }
                tvName.setText(mTpleTSMailList.getPsnName());
                String compName = mTpleTSMailList.getCompName();
                tvOrgName.setText(compName);
                tvJob1.setText(mTpleTSMailList.getDeptName());
                tvJob2.setText(mTpleTSMailList.getDepartName());
                String jobDuty = mTpleTSMailList.getJobDuty();
                String jobTitle = mTpleTSMailList.getJobTitle();
                tvJob3.setText(jobTitle);
                tvEmail.setText(mTpleTSMailList.getEmail());
                // The email row gets its listener even when the address is empty.
                mLl_email.setOnClickListener(this);
                String mobile = mTpleTSMailList.getMobile();
                // Call and text listeners are attached only for a non-empty mobile, so these rows
                // never dial or text an empty number.
                if (!TextUtils.isEmpty(mobile)) {
                    tvTelphone.setText(mobile);
                    //拨打电话
                    mLl_mobile.setOnClickListener(this);
                    //发送短信
                    ll_sendSms.setClickable(true);
                    ll_sendSms.setOnClickListener(this);
                }else{
                    //无号码置灰
                    ll_sendSms.setClickable(false);
                    mIv_sms.setImageResource(R.drawable.address_nosms);
                    mTv_sms.setTextColor(Color.parseColor("#999999"));
                }

                String ipPhone = mTpleTSMailList.getIPPhone();
                // The IP, extension and office rows follow the same rule: each becomes tappable
                // only when its number is non-empty.
                if (!TextUtils.isEmpty(ipPhone)) {
                    tvIpPhone.setText(ipPhone);
                    ll_IPphone.setOnClickListener(this);
                }

                String officePhoneExt = mTpleTSMailList.getOfficePhoneExt();
                if (!TextUtils.isEmpty(officePhoneExt)) {
                    tvOtherPhone.setText(officePhoneExt);
                    ll_officePhoneExt.setOnClickListener(this);
                }

                String officePhone = mTpleTSMailList.getOfficePhone();
                if (!TextUtils.isEmpty(officePhone)) {
                    tvLinePhone.setText(officePhone);
                    ll_officePhone.setOnClickListener(this);
                }

            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // This and the other error callbacks return false and take no action here, so the screen
        // stays as it was.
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
