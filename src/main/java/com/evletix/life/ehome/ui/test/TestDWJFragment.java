/*
 * A test page that logs in with saved credentials each time it becomes visible and shows the
 * result in the StateLayout provided by TestFragment. getSuccView inflates the content and calls
 * initView, which reads the user name and password from shared preferences. On each switch to
 * visible, a toast is shown and loginAction sends the login request through TplRequest. The
 * listener callbacks then set isFirst and switch the layout to the empty, success or error view,
 * and a reload from the layout repeats the same login.
 */
package com.evletix.life.ehome.ui.test;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.util.Base64Util;
import com.evletix.life.ehome.widget.StateLayout;

public class TestDWJFragment extends TestFragment implements TplRequest.RemoteCallListener {
    private StateLayout stateLayout;
    private View mView;
    private SharedPreferences preferences;
    private String mUserName;
    private String mPassWord;


    @Override
    public View getSuccView() {
        // Inflated without a parent because TestFragment attaches it to its StateLayout through
        // bindSuccessView.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.test, null, false);
        // TestFragment.onCreateView creates the StateLayout before asking for this view, so
        // getStateLayout inside initView already returns it.
        initView();
        return mView;
    }
    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            Toast.makeText(getContext(), "哈哈", Toast.LENGTH_SHORT).show();
            loginAction(false);
        }

    }
    @Override
    protected void initView() {
        stateLayout = getStateLayout();//直接获取，用于成功后显示
        // Both keys fall back to an empty string when absent, so the fields are never null
        // afterwards.
        preferences = getContext().getSharedPreferences("tple_ehome", Context.MODE_APPEND);
        mUserName = preferences.getString("edit_user_name","");
        mPassWord = preferences.getString("edit_password","");
    }


    private void loginAction( boolean isShowLoadingDialog) {
        // The password sent is the stored password, the fixed marker and the user name joined in
        // that order, e.g. password p and user u become Base64 of p#yuangongEjiau; the user name
        // is encoded on its own.
        String password = mPassWord + "#yuangongEjia" + mUserName;
        String base64Password = Base64Util.getBase64("" + (password));
        LoginRequest request = new LoginRequest();
        request.setDrowssap(base64Password);
        request.setUsername(Base64Util.getBase64(mUserName));
        request.setRefresh(0);

        // This fragment is passed as the RemoteCallListener, so the outcome comes back through the
        // callbacks below.
        TplRequest tplRequest = new TplRequest(this.getContext(), false,
                this, RemoteService.appUserService, "login", request);
        tplRequest.setMessage(getResources().getString(R.string.login_loading));
        tplRequest.execute();
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Once true, TestFragment.onCreateView no longer replays the visible callback when the
        // view is rebuilt, so a finished login is not sent again from there.
        isFirst = true;
        LoginResponse res = (LoginResponse)response;
        // A null response shows the empty view; any other response shows the inflated content.
        if(res==null)
            stateLayout.showEmptyView();
        else
            stateLayout.showSuccessView();
    }
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        isFirst = true;
        int code = response.getRspCode();
        stateLayout.showErrorView();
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
    @Override
    protected void reLoad() {
        loginAction(false);

    }
}
