/*
 * Shows another employee's profile from a serialized TpleEmployee passed in the launching intent
 * under "tpleEmployee". initIntent stores that object. initControl then finds the nickname, points
 * and badge views, fills ids with four row layouts and calls initUserInfo, which writes a label
 * and value into each row and picks a badge image. The activity is also a TplRequest listener: a
 * successful "logout" call clears TpDataCache and opens the login screen, and a failure shows the
 * response message as a toast.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.login.LoginActivity;

/**
 * 用户中心（别人）
 */
public class TpOtherCenterActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    private TextView tvNikeName;//用户昵称
    private TextView tvPoints;//用户总积分
    ImageView huizhang;//徽章
    /**
     * The profile being shown. It stays null when the intent has no such extra, and then
     * initUserInfo leaves every view as the layout defines it.
     */
    TpleEmployee employee;

    public TpOtherCenterActivity() {
        this.layoutResID = R.layout.tp_other_center_layout;
    }

    @Override
    public void initIntent() {
        // The extra is read twice, once for the null check and once for the cast, and a missing
        // extra leaves employee null.
        if (getIntent().getSerializableExtra("tpleEmployee")!=null) {
            employee = (TpleEmployee)getIntent().getSerializableExtra("tpleEmployee");
        }

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();

        // This must be assigned before initUserInfo runs, because its loop reads ids.length; each
        // id is a row layout holding its own tv_left and tv_right.
        ids = new Integer[]{R.id.user_item_one, R.id.user_item_two, R.id.user_item_three, R.id.user_item_four,};
        tvNikeName = (TextView) findViewById(R.id.tv_nike_name);
        tvPoints = (TextView) findViewById(R.id.tv_user_integral_points);

        huizhang = (ImageView) findViewById(R.id.iv_personal_huizhang);

        initUserInfo();

    }

    private void initUserInfo() {
        if (employee != null) {
            tvNikeName.setText(employee.getNickname());
            // Concatenating with an empty string turns the points value into text, so setText
            // receives a string even when the value is numeric.
            tvPoints.setText(employee.getPoints()+"");

            // The loop index also selects the row content: i = 0, 1, 2, 3 give the name, gender,
            // company and department rows in setUserText.
            for (int i = 0; i < ids.length; i++) {
                View integraAccount = findViewById(ids[i]);
                TextView tvLeft = (TextView) (integraAccount.findViewById(R.id.tv_left));
                TextView tvRight = (TextView) (integraAccount.findViewById(R.id.tv_right));
                setUserText(tvLeft, tvRight, i);
            }
        }
    }
    /**
     * Maps a row index to a fixed label and one employee field; an index above 3 sets neither
     * view. The badge is set on every call, so the four rows run setXz four times with the same
     * value.
     */
    private void setUserText(TextView tvLeft, TextView tvRight, int i) {
        switch (i) {
            case 0:
                tvLeft.setText("员工姓名");
                tvRight.setText(employee.getName());
                break;
            case 1:
                tvLeft.setText("性别");
                tvRight.setText(employee.getGender());
                break;
            case 2:
                tvLeft.setText("所属公司");
                tvRight.setText(employee.getOrganName());
                break;
            case 3:
                tvLeft.setText("所属部门");
                tvRight.setText(employee.getDeptName());
                break;
            default:
                break;
        }
        setXz(employee.getJoiningDate());
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("他的信息");
    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    protected void rightButton(View arg0) {
        super.rightButton(arg0);
        // The right title button opens the feedback screen after the base class has handled the
        // click.
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Only the "logout" method is acted on here; any other successful call does nothing.
        if ("logout".equals(method)) {
            //清理本地缓存
            TpDataCache.getDataCache().clean();
            startActivity(new Intent(this, LoginActivity.class));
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

    /**
     * Filled in initControl, and null until then.
     */
    private Integer[] ids = null;

    /**
     * The parameter is matched against badge keys, three working-years keys and five run levels,
     * and each key selects the drawable of the same name. Null or any other value leaves the
     * ImageView's current image unchanged.
     */
    private void setXz(String joiningDate) {
        if (joiningDate != null) {
            if (joiningDate.equals("working_years_3")) {
                huizhang.setImageResource(R.drawable.working_years_3);
            } else if (joiningDate.equals("working_years_5")) {
                huizhang.setImageResource(R.drawable.working_years_5);
            } else if (joiningDate.equals("working_years_10")) {
                huizhang.setImageResource(R.drawable.working_years_10);
            } else if (joiningDate.equals("run_level_1")) {
                huizhang.setImageResource(R.drawable.run_level_1);
            } else if (joiningDate.equals("run_level_2")) {
                huizhang.setImageResource(R.drawable.run_level_2);
            } else if (joiningDate.equals("run_level_3")) {
                huizhang.setImageResource(R.drawable.run_level_3);
            } else if (joiningDate.equals("run_level_4")) {
                huizhang.setImageResource(R.drawable.run_level_4);
            } else if (joiningDate.equals("run_level_5")) {
                huizhang.setImageResource(R.drawable.run_level_5);
            }
        }
    }
}
