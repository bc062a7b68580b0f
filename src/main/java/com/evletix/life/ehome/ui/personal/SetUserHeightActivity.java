/*
 * Shows a ruler for setting height, starting from the cached user's stored height or from 150 when
 * none is stored. The ruler works in units offset by 20, so each displayed value is (max + (min +
 * val) / 10) truncated, plus 20. Next forwards the height text and the raw ruler parts to
 * SetUserWeightActivity for a result. A returned "finish" action is passed back to the caller with
 * result code 1, so each screen in the chain closes.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.ruler.Ruler;
import com.evletix.life.ehome.widget.ruler.RulerHandler;

import java.util.Arrays;
import java.util.List;

/*
 * 身高记录
 */
public class SetUserHeightActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

    private TextView height;
    private Button btnNext;
    private Button btnBefore;
    private Ruler rulerWeight;
    private ImageView memberImage;
    /**
     * Raw ruler parts from the last markScrollto callback. They stay 0 until the ruler reports a
     * move and are forwarded unchanged to the weight screen.
     */
    int heightMax;
    int heightMin;
    float heightVal;

    public SetUserHeightActivity() {
        super();
        layoutResID = R.layout.tp_personal_set_height_layout;
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("记录我的体重");
    }

    @Override
    public void initControl() {
        super.initControl();
        height = (TextView) findViewById(R.id.height);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnBefore = (Button) findViewById(R.id.btn_before);
        rulerWeight = (Ruler) findViewById(R.id.ruler_weight);
        memberImage = (ImageView) findViewById(R.id.member_image);
        btnNext.setOnClickListener(this);
        btnBefore.setOnClickListener(this);
        LoginResponse user = TpDataCache.getDataCache().getUser();
        // A missing user leaves the stored height unset.
        Float h = user != null ? user.getEmployee().getHeight() : null;
        // A null, zero or negative stored height falls back to 150.
        if (null == h || h <= 0) {
            h = 150.0F;
        }
        // 刻度尺从 20 开始，显示值 = 刻度值 + 20
        final List<Float> list = Arrays.asList(h - 20.0F, 0F, 0f);
        if (user != null) {
            if (user.getEmployee().getGender().contains("男")) {
                memberImage.setBackgroundResource(R.drawable.member_image_man);
            } else {
                memberImage.setBackgroundResource(R.drawable.member_image_women);
            }
            // Example: a stored 172.5 gives list [152.5, 0, 0] and the text (int)152.5 + 20 =
            // "172"; the default 150 gives "150". The text is only set here when a user is cached;
            // otherwise it is left untouched.
            height.setText(String.format("%d", (int) (list.get(0) + (list.get(1) + list.get(2)) / 10.0f)
                    + 20));
        }
        rulerWeight.setRulerHandler(new RulerHandler() {

            @Override
            public void markScrollto(int max, int min, float val) {
                // Example: max 152, min 3 and val 0.5 give (int)(152 + 0.35) + 20 = 172. min and
                // val only change the result once (min + val) reaches 10.
                height.setText(String.format("%d", (int) (max + (min + val) / 10.0f)
                        + 20));
                heightMax = max;
                heightMin = min;
                heightVal = val;
            }
        });
        // Posted with a 100 ms delay instead of run inline. intValue drops the fraction of
        // list.get(0), so 152.5 starts the ruler at 152.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                rulerWeight.scrollTo(list.get(0).intValue(), list.get(1).intValue(), list.get(2));
            }
        }, 100);
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && data.getAction().equals("finish")) {
            // Passes the same "finish" action up to the screen that started this one, such as
            // SetUserAgeActivity, so it closes too.
            setResult(1, new Intent().setAction("finish"));
            finish();
        }

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        ToastShow(response.getRspMessage());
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
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The text can be empty when no user was cached and the ruler has not yet reported
                // a value.
                if(TextUtils.isEmpty(height.getText().toString())){
                  ToastShow("请设置身高");
                  return;
                }
                Intent intent = new Intent(SetUserHeightActivity.this, SetUserWeightActivity.class);
                intent.putExtra("height", height.getText().toString());
                intent.putExtra("heightMax", heightMax);
                intent.putExtra("heightMin", heightMin);
                intent.putExtra("heightVal", heightVal);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_before:
                finish();
                break;
        }
    }
}
