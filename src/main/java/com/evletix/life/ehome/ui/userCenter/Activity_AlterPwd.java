/*
 * A screen that changes the password of the user whose name is kept in shared preferences. A click
 * checks that the new password matches its confirmation. It then builds an editPass request from
 * the three fields and that user name, and sends it through TplRequest with this activity as
 * listener. A successful reply clears TpDataCache, removes the stored user name and password,
 * opens LoginActivity and finishes this screen. A failed call shows the server's message.
 */
package com.evletix.life.ehome.ui.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.databinding.ActivityAlterPwdBinding;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.editUserPassRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.login.LoginActivity;
import com.evletix.life.ehome.util.Base64Util;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;

//修改密码
public class Activity_AlterPwd extends BaseActivity<ActivityAlterPwdBinding> implements TplRequest.RemoteCallListener{


    /**
     * A null context does nothing; the transition animation is set only when the caller is an
     * Activity, and before the start call.
     */
    public static void open(Context context) {
        if (context != null) {
            Intent in = new Intent(context, Activity_AlterPwd.class);
            if (context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            context.startActivity(in);
        }
    }
    public Activity_AlterPwd() {
        layoutResID = getLayoutId();
    }

    protected int getLayoutId() {
        return R.layout.activity_alter_pwd;
    }

    @Override
    public void initIntent() {

    }
    @Override
    public void initControl() {
        // The base setup runs first, then the title text is set.
        super.initControl();
        mTitle.setText("修改密码");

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

    /**
     * Every click routed here, whatever the view, starts the password change.
     */
    public void onClick(View v) {
        alterPwd();
    }


    private void alterPwd() {
        // Fields are trimmed, so leading and trailing spaces never reach the request.
        String oldPass = B.etOldPwd.getText().toString().trim();
        String newPass = B.etNewPwd.getText().toString().trim();
        String reNewPass = B.etRePwd.getText().toString().trim();
        // Only the new and confirmation fields are compared, exactly and case-sensitively; on a
        // mismatch a toast is shown and nothing is sent.
        if(!newPass.equals(reNewPass)){
            ToastShow("确认密码必须和新密码一致");
        }
        else{
            SharedPreferences preferences = getSharedPreferences("tple_ehome", Context.MODE_APPEND);
            // An absent key yields an empty user name.
            String username = preferences.getString("edit_user_name", "");
            editUserPassRequest request = new editUserPassRequest();
            request.setName(Base64Util.getBase64(username));
            // Each password is joined with the marker and user name before encoding, e.g. old
            // password a and user u become Base64 of a#yuangongEjia#u.
            request.setOldPass(Base64Util.getBase64(oldPass+"#yuangongEjia#"+username));
            request.setnPass(Base64Util.getBase64(newPass+"#yuangongEjia#"+username));
            TplRequest tplRequest = new TplRequest(Activity_AlterPwd.this, true, this, RemoteService.appUserService, "editPass", request);
            tplRequest.execute();
        }

    }


    @Override
    public void onSucceed( String method,  ApiBaseResponse response) {
        // Acts only on an editPass reply whose code is INVOKE_SUCCEED; any other reply reaching
        // here changes nothing.
        if("editPass".equals(method) && response.getRspCode() == ProtocolCode.INVOKE_SUCCEED){
            Toast.makeText(Activity_AlterPwd.this, response.getRspMessage(),Toast.LENGTH_LONG).show();
            TpDataCache.getDataCache().clean();
            SharedPreferences preferences = getSharedPreferences("tple_ehome", Context.MODE_APPEND);
            SharedPreferences.Editor editor = preferences.edit();
            // Putting null removes the key, so later reads of both keys return their defaults and
            // the user must log in again.
            editor.putString("edit_user_name",null);
            editor.putString("edit_password", null);
            // commit writes synchronously, so the keys are removed before LoginActivity starts.
            editor.commit();
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes this screen from the back stack, so back from login does not
            // return here.
            finish();
        }
    }
    @Override
    public boolean onFailed( String method, ApiBaseResponse response) {
        // The server's message is shown for every failed call.
        Toast.makeText(Activity_AlterPwd.this, response.getRspMessage(),Toast.LENGTH_LONG).show();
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



}
