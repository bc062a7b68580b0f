/*
 * Shows one enrolment activity fetched by its ID and lets the user sign up or, for
 * contribution-type activities, contribute. initIntent reads infoID and message_enter from the
 * intent, and initControl binds the views, hides the details section and requests
 * getEnrolmentDetail. onSucceed fills the views from the returned apply and its enrolment info and
 * stores both in fields that onClick reads, so clicks act on the last loaded detail. Signing up
 * either opens an entry form when the activity has attributes, or calls applyEnrolment directly;
 * that call's success opens the results screen and closes this one.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.EnrolmentApplyRequest;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentDetailResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.Date;

public class ActivityEnterDetailActivity extends BaseActivity implements View.OnClickListener,
        TplRequest.RemoteCallListener {
    /**
     * Applicant ID taken from the intent; it becomes 0 when the extra is absent, and it is the
     * only parameter sent to getEnrolmentDetail.
     */
    private int infoID;
    private Button sign_up_submit;
    /**
     * The apply record from the last getEnrolmentDetail response; onClick and the applyEnrolment
     * success branch read it, so it must be loaded before either runs.
     */
    private TpleEnrolmentApply apply;
    private TextView mText_hold_people;
    private ImageView mIv_personal_enter;
    private TextView mEnterNumber;
    private TextView apply_time;
    private RelativeLayout mEnterNumber_layout;
    private TextView apply_person_number;
    private TextView activity_theme;
    private TextView text_Hold_time;
    private TextView text_Activity_location;
    private TextView text_Activity_abstract;
    private LinearLayout event_details_layout;
    private LinearLayout person_layout;
    private ImageView enrollment_results_img;
    private TpleEnrolmentInfo enrolmentInfo;
    private TextView tv_activity_enter_deatil_apply_time, lable_Hold_time, tv_JoinTime, tv_baoming_num, lable_Activity_location;
    /**
     * When true, the activity registers itself in TpleApplication.ActivityEnterActivity and passes
     * the flag on to the screens it opens.
     */
    private boolean message_enter;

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
    public void initControl() {
        super.initControl();

        // message_enter is read in initIntent, so that must run before this check.
        if (message_enter) {
            TpleApplication.ActivityEnterActivity.add(this);
        }

        tv_activity_enter_deatil_apply_time = (TextView) findViewById(R.id.activity_enter_deatil_apply_time);

        lable_Hold_time = (TextView) findViewById(R.id.lable_Hold_time);
        tv_JoinTime = (TextView) findViewById(R.id.tv_JoinTime);
        tv_baoming_num = (TextView) findViewById(R.id.tv_baoming_num);

        lable_Activity_location = (TextView) findViewById(R.id.lable_Activity_location);

        mText_hold_people = (TextView) findViewById(R.id.text_Hold_people);
        mEnterNumber_layout = (RelativeLayout) findViewById(R.id.enterNumber_layout);
        mIv_personal_enter = (ImageView) findViewById(R.id.iv_personal_enter);
        mEnterNumber = (TextView) findViewById(R.id.enterNumber);

        // The success container is forced visible, while the details block and web view below
        // start hidden until data arrives.
        findViewById(R.id.activity_enter_control_success_ll).setVisibility(View.VISIBLE);

        // This is the same view as lable_Activity_location; it is bound again here only to attach
        // the click listener that opens the map.
        TextView Activity_location = (TextView) findViewById(R.id.lable_Activity_location);
        sign_up_submit = (Button) findViewById(R.id.sign_up_submit);
        event_details_layout = (LinearLayout) findViewById(R.id.event_details_layout);
        // Stays hidden until onSucceed receives the detail and shows it.
        event_details_layout.setVisibility(View.GONE);
        person_layout = (LinearLayout) findViewById(R.id.activity_enter_deatil_apply_person_layout);
        findViewById(R.id.activity_enter_control_success_webView).setVisibility(View.GONE);

        enrollment_results_img = (ImageView) findViewById(R.id.enrollment_results_img);
        enrollment_results_img.setVisibility(View.VISIBLE);
        // The request is asynchronous, so the button text set next is the placeholder shown until
        // onSucceed replaces it with a mode-specific label.
        loadDetailData();
        sign_up_submit.setText("报名");

        // 绑定点击监听事件
        sign_up_submit.setOnClickListener(this);
        Activity_location.setOnClickListener(this);
    }

    /**
     * Sends infoID as a string parameter to the getEnrolmentDetail method of voteService; the
     * answer comes back through onSucceed or onFailed with that method name.
     */
    private void loadDetailData() {
        StringRequest req = new StringRequest();
        req.setParam(String.valueOf(infoID));
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService,
                "getEnrolmentDetail", req);
        request.execute();
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("活动");
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // infoID and message_enter must be read here before initControl uses them.
        infoID = intent.getIntExtra("infoID", 0);
        message_enter = intent.getBooleanExtra("message_enter", false);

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
        // Results are told apart by the method name passed to TplRequest, so the strings here must
        // match those in loadDetailData and apply().
        if (method.equals("getEnrolmentDetail")) {
            GetEnrolmentDetailResponse data = (GetEnrolmentDetailResponse) response;
            apply = data.getEnrolmentApply();

            enrolmentInfo = apply.getEnrolment();
            try {
                // The button is disabled when the activity is full or the apply deadline has
                // passed. For example, current 30 with max 30 disables it, but current 0 with max
                // 0 does not, because the non-zero check keeps an empty activity with no limit
                // open. The equals call compares the boxed counts by value.
                if ((enrolmentInfo != null && enrolmentInfo.getEmpCurrCount() != 0 && enrolmentInfo
                        .getEmpCurrCount().equals(enrolmentInfo.getEmpMaxCount()))
                        || (enrolmentInfo != null && !TextUtils.isEmpty(enrolmentInfo.getApplyEndTime()) && new Date(
                        System.currentTimeMillis()).getTime() > TimeUtils
                        .dateToStamp(enrolmentInfo.getApplyEndTime()))) {
                    sign_up_submit.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.button_activityenter_enable_false_sharp));
                    sign_up_submit.setEnabled(false);
                } else {
                    sign_up_submit.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.button_activityenter_shape));
                    sign_up_submit.setEnabled(true);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (enrolmentInfo != null) {
                String empRange = enrolmentInfo.getEmpRange();
                mText_hold_people.setText(empRange);
                ImageLoader.getInstance().displayImage(enrolmentInfo.getImgagePath(), enrollment_results_img);
                event_details_layout.setVisibility(View.VISIBLE);
                // A showCount of 1 hides the applicant-count row; null or any other value leaves
                // it as laid out.
                if (enrolmentInfo.getShowCount() != null && enrolmentInfo.getShowCount() == 1) {
                    person_layout.setVisibility(View.GONE);
                }
                findViewById(R.id.activity_enter_control_holdtimepersonnumber_ll).setVisibility(View.VISIBLE);
                sign_up_submit.setVisibility(View.VISIBLE);
                // 标题
                activity_theme = (TextView) findViewById(R.id.text_Activity_theme);
                activity_theme.setText(enrolmentInfo.getSubject());
                // 举办时间
                text_Hold_time = (TextView) findViewById(R.id.text_Hold_time);
                String starttime = enrolmentInfo.getStartTime();
                // Strips leading zeros from month and day, so a value shaped like yyyy年0M月0D日
                // becomes yyyy年M月D日. The first five characters are then the four-digit year plus
                // 年. This relies on the server format.
                starttime = starttime.replace("年0", "年").replace("月0", "月");
                String startyear = starttime.substring(0, 5);
                String endtime = enrolmentInfo.getEndTime();
                endtime = endtime.replace("年0", "年").replace("月0", "月");
                // When the end time has the same year prefix, that prefix is removed, so the range
                // shows the year only once, for example yyyy年M月D日 至 M月D日.
                endtime = endtime.replace(startyear, "");
                text_Hold_time.setText(starttime + " 至 " + endtime);
                // 活动地点
                text_Activity_location = (TextView) findViewById(R.id.text_Activity_location);
                text_Activity_location.setText(enrolmentInfo.getEnrolmentLocation());
                // 活动摘要
                text_Activity_abstract = (TextView) findViewById(R.id.text_Activity_abstract);
                text_Activity_abstract.setText(enrolmentInfo.getEnrolmentDes());
                // 申请时间
                apply_time = (TextView) findViewById(R.id.activity_enter_deatil_apply_time);
                String applystarttime = enrolmentInfo.getApplyStartTime();
                applystarttime = applystarttime.replace("年0", "年").replace(
                        "月0", "月");
                String applystartyear = applystarttime.substring(0, 5);
                String applyendtime = enrolmentInfo.getApplyEndTime();
                applyendtime = applyendtime.replace("年0", "年").replace("月0", "月");
                applyendtime = applyendtime.replace(applystartyear, "");
                apply_time.setText(applystarttime + " 至 " + applyendtime);
                // 申请数量
                apply_person_number = (TextView) findViewById(R.id.activity_enter_deatil_apply_person_number);
                mEnterNumber_layout.setVisibility(View.VISIBLE);
                mIv_personal_enter.setVisibility(View.GONE);

                // With a max set, the count reads current/max, such as 12/30; with no max or a max
                // of 0, it reads 12人.
                if (enrolmentInfo.getEmpMaxCount() != null && enrolmentInfo.getEmpMaxCount() != 0) {
                    mEnterNumber.setText(enrolmentInfo.getEmpCurrCount() + "/" + enrolmentInfo.getEmpMaxCount());
                } else {
                    mEnterNumber.setText(enrolmentInfo.getEmpCurrCount() + "人");
                }

                // Builds the apply-period range again the same way, for the text view bound in
                // initControl.
                String starttimeApply = enrolmentInfo.getApplyStartTime();
                starttimeApply = starttimeApply.replace("年0", "年").replace("月0", "月");
                String startyearApply = starttimeApply.substring(0, 5);
                String endtimeApply = enrolmentInfo.getApplyEndTime();
                endtimeApply = endtimeApply.replace("年0", "年").replace("月0", "月");
                endtimeApply = endtimeApply.replace(startyearApply, "");
                Drawable drawable;
                // isContribute "1" selects the contribution icons and labels; any other value,
                // null included, keeps the normal activity layout.
                if ("1".equals(enrolmentInfo.getIsContribute())) {
                    drawable = getResources().getDrawable(R.drawable.juan_mine_2x);
                } else {
                    drawable = getResources().getDrawable(R.drawable.active_location);
                }
                Drawable drawableMine;
                // 认捐类活动图标
                if ("1".equals(enrolmentInfo.getIsContribute())) {
                    drawableMine = getResources().getDrawable(R.drawable.juan_shulliang_2x);
                } else {
                    drawableMine = getResources().getDrawable(R.drawable.active_time);
                }
                // 认捐类活动文字

                if ("1".equals(enrolmentInfo.getIsContribute())) {
                    lable_Hold_time.setText("认捐数量：");
                    // In contribution mode, the hold-time row shows contributed over maximum
                    // portions, and the location row shows the apply's field1 followed by 份.
                    text_Hold_time.setText(enrolmentInfo.getContributeNum() + "/" + enrolmentInfo.getMaxContributeNum() + "份");
                    text_Activity_location.setText(apply.getField1() + "份");
                    lable_Activity_location.setText("我的认捐：");
                    sign_up_submit.setText("立即认捐");
                    tv_JoinTime.setText("认捐时间");
                    tv_baoming_num.setText("参与人数：");
                } else {
                    text_Activity_location.setText(enrolmentInfo.getEnrolmentLocation());
                    text_Hold_time.setText(starttime + " 至 " + endtime);
                    sign_up_submit.setText("立即报名");
                    lable_Hold_time.setText("举办时间：");
                    lable_Activity_location.setText("活动地点：");
                }

                tv_activity_enter_deatil_apply_time.setText(starttimeApply + " 至 " + endtimeApply);
                // 数量左侧显示图标
                drawableMine.setBounds(0, 0,
                        drawableMine.getMinimumWidth(),
                        drawableMine.getMinimumHeight());
                lable_Hold_time.setCompoundDrawables(drawableMine, null, null, null);
                // 地点左侧显示图标 参与人数左侧显示图标
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                lable_Activity_location.setCompoundDrawables(drawable, null, null, null);
            }
        }

        // Reached after apply() succeeds; it passes the applyId on to the results screen and
        // closes this screen so that Back does not return here.
        if ("applyEnrolment".equals(method)) {
            Intent intent = new Intent(this, EnrollmentResultsActivity.class);
            intent.putExtra("infoID", apply.getApplyId());
            intent.putExtra("message_enter", message_enter);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the server's message for any failed method.
        ToastShow(response.getRspMessage());
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_submit:

                // 报名开始时间校验
                try {
                    long getDatetamp = TimeUtils.dateToStamp(apply.getEnrolment().getApplyStartTime());
                    if (!TextUtils.isEmpty(apply.getEnrolment().getApplyStartTime()) && new Date(System.currentTimeMillis()).getTime() < getDatetamp) {
                        ToastShow("报名时间为 " + apply.getEnrolment().getApplyStartTime());
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Activities with extra attributes need a form, so the whole apply record is
                // handed to Entry_formActivity; activities without them apply at once.
                if (enrolmentInfo.getAttributes() != null && enrolmentInfo.getAttributes().size() > 0) {
                    if (apply != null) {
                        TpleApplication.ActivityEnterActivity.add(this);

                        Intent intent = new Intent(this, Entry_formActivity.class);
                        intent.putExtra("appinfo", apply);
                        intent.putExtra("message_enter", message_enter);
                        intent.putExtra("fromUserMsg", true);
                        startActivity(intent);
                    }
                } else {
                    apply();
                }
                break;
            case R.id.lable_Activity_location:
                // In contribution mode this label shows the user's contribution rather than a
                // place, so tapping it does nothing.
                if (enrolmentInfo != null && "1".equals(enrolmentInfo.getIsContribute())) {
                    return;
                }
                if (apply != null) {
                    Intent intent = new Intent(this, ActivityEnterBaiduMapActivity.class);
                    intent.putExtra("latLong", apply.getEnrolment().getLatLong());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submits the sign-up for the loaded applyId with apply set to 0 and no attributes; success is
     * handled in the applyEnrolment branch of onSucceed.
     */
    private void apply() {
        EnrolmentApplyRequest req = new EnrolmentApplyRequest();
        req.setApplyId(apply.getApplyId());
        req.setApply(0);// 报名
        req.setAttributes(null); // 设置报名实体属性
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService,
                "applyEnrolment", req);
        request.execute();
    }

    public ActivityEnterDetailActivity() {
        // Sets the inherited layoutResID, so this screen uses the enrollment-results layout.
        layoutResID = R.layout.activity_enrollment_results;
    }
}
