/*
 * Dialog-style activity that edits the user's cellphone, QQ and WeChat contacts. initControl makes
 * the window as wide as the screen, stops an outside touch from closing it, and wires Save and
 * Cancel. Save checks the three fields and sends modifyContactInfo. The values it read stay in
 * cellphone, qq and wx, so onSucceed writes those same values into the cached user, stores the
 * user back, and closes with a fade.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyContactInfoRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.CheckNumber;

public class GreenlifeContactActivityDialog extends BaseActivity implements TplRequest.RemoteCallListener {
    {
        layoutResID = R.layout.gl_contact_dialogactivity;
    }

    public static final int ISEMPTYCODE = 121;
    private EditText iCellphoneEdit;
    private EditText iQQEdit;
    private EditText iWXEdit;
    private Button iCantactSaveButton;
    private Button iContactCancelButton;
    protected String cellphone;
    protected String qq;
    protected String wx;

    /**
     * 默认显示屏，用于获取屏幕宽度
     */
    private Display mDisplay;


    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();

        //点击外面不能消失
        setFinishOnTouchOutside(false);

        mDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        this.mDisplay.getMetrics(dm);

        ViewGroup.LayoutParams params = getWindow().getAttributes();
        // The factor 1 gives the full screen width in pixels. A smaller factor would narrow the
        // dialog.
        params.width = (int) (dm.widthPixels * 1);
        // The cast holds because getAttributes returns a WindowManager.LayoutParams.
        getWindow().setAttributes((WindowManager.LayoutParams) params);

        iCellphoneEdit = findViewById(R.id.iCellphoneEdit);
        iQQEdit = findViewById(R.id.iQQEdit);
        iWXEdit = findViewById(R.id.iWXEdit);

        iCantactSaveButton = findViewById(R.id.iCantactSaveButton);

        iCantactSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cellphone = iCellphoneEdit.getText().toString();
                qq = iQQEdit.getText().toString();
                wx = iWXEdit.getText().toString();

                // At least one field must be filled. If all three are empty, a toast shows and no
                // request is sent.
                if (cellphone.isEmpty() && qq.isEmpty() && wx.isEmpty()) {
                    ToastShow("请至少填写一种联系方式");
                } else if (!TextUtils.isEmpty(cellphone) && !CheckNumber.checkPhone(cellphone)) {
                    ToastShow("输入的电话号码有误！");
                } else if (!TextUtils.isEmpty(qq) && !CheckNumber.checkQQ(qq)) {
                    ToastShow("输入的QQ有误！");
                } else if (!TextUtils.isEmpty(wx) && !CheckNumber.checkStr(wx)) {
                    ToastShow("输入的微信有误！");
                } else {
                    // All three values are sent, including any that were left empty.
                    ModifyContactInfoRequest req = new ModifyContactInfoRequest();
                    req.setMobile(cellphone);
                    req.setQqCode(qq);
                    req.setWechat(wx);

                    TplRequest request = new TplRequest(GreenlifeContactActivityDialog.this, false, GreenlifeContactActivityDialog.this, RemoteService.shopService, "modifyContactInfo", req);

                    request.execute(new Void[0]);
                }

            }
        });

        iContactCancelButton = findViewById(R.id.iContactCancelButton);
        iContactCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Cancel closes the dialog with the same fade that a successful save uses.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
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

        if (method.equals("modifyContactInfo")) {

            // The cached user is updated in place with the values saved on the last Save click,
            // then stored again with setUser.
            LoginResponse user = TpDataCache.getDataCache().getUser();

            TpleEmployee employee = user.getEmployee();
            employee.setMobile(cellphone);
            employee.setQqCode(qq);
            employee.setWechat(wx);
            TpDataCache.getDataCache().setUser(user);

            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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
