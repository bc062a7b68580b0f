/*
 * Agreement screen. Agreeing sends modifyUserInfo with isGreen "Y" and closes the screen at once.
 * Disagreeing returns result code 111 with the extra finish=true and then closes. When
 * modifyUserInfo succeeds, the cached user's employee is also marked "Y", so the local copy
 * matches the request.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyUserInfoRequest;
import com.evletix.life.ehome.ui.BaseActivity;

public class GreenlifeAgreeActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {
    {
        layoutResID =R.layout.gl_agree_activity;
    }

    private TextView tv_disagree;
    private TextView tv_agree;
    /**
     * Has the same value, 111, that the disagree branch passes as its result code.
     */
    public static final int AGREE = 111;

    @Override
    public void initControl() {
        super.initControl();

        tv_disagree = (TextView) findViewById(R.id.tv_disagree);

        tv_agree = (TextView) findViewById(R.id.tv_agree);

        tv_agree.setOnClickListener(this);
        tv_disagree.setOnClickListener(this);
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
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_agree:

                // Only isGreen carries a real value. The other fields are sent as null or 0f.
                ModifyUserInfoRequest params = new ModifyUserInfoRequest();
                params.setHeadPortrait(null);
                params.setHeight(0f);
                params.setIsGreen("Y");
                params.setNickname(null);
                params.setWeight(0f);
                params.setXz(null);
                TplRequest tplRequest = new TplRequest(this,false,this, RemoteService.appUserService,"modifyUserInfo",params);
                tplRequest.execute(new Void[0]);

                // The screen closes without waiting for the reply, and no result is set on this
                // path.
                finish();


                break;
            case R.id.tv_disagree:
                Intent intent=new Intent();
                intent.putExtra("finish",true);
                // On disagree the caller receives code 111 and a finish extra set to true.
                setResult(111,intent);

                finish();
                break;
        }

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if(method.equals("modifyUserInfo")){

            LoginResponse user = TpDataCache.getDataCache().getUser();
            // The cached flag is updated only when a user is cached.
            if(user!=null){
                user.getEmployee().setIsGreen("Y");
            }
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
