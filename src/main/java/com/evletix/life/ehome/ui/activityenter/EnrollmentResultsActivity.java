/*
 * Shows a user's existing enrolment or pledge for one activity and lets them cancel it.
 * initControl binds the views and then calls loadResultData, which asks the vote service for
 * getEnrolmentDetail using the infoID extra. onSucceed stores enrolmentApply and info and lays out
 * the page; the cancel button, the person-list icon and the location label all read those fields,
 * so they rely on that response having arrived. The cancel button opens a confirm dialog whose Yes
 * sends cancelEnrolment. A successful cancel, like the back button, posts an empty
 * TpleEnrolmentApply on EventBus and finishes, and on some entry paths it first finishes every
 * activity in TpleApplication.ActivityEnterActivity. An isContribute value of "1" switches the
 * page to pledge wording and icons.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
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
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click listener for its own views and as the callback for every TplRequest it
 * starts, telling requests apart by their method name in onSucceed.
 */
public class EnrollmentResultsActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {
    private TextView tv_baoming_num, tv_top_right, lable_Hold_time, lable_Activity_location, tv_JoinTime, text_Hold_time, text_Activity_theme, text_Activity_abstract, text_Activity_location, tv_activity_enter_deatil_apply_time, mText_hold_people, lable_Activity_abstract, enterNumber;
    private LinearLayout event_details_layout, webView_layout;
    private RelativeLayout enterNumber_layout;
    private PublicDialog removeCateDialog;
    private Button sign_up_submit;
    private ImageView mImagev, mIv_personal_enter;
    /**
     * Read from intent extras in initIntent, with infoID defaulting to 0 and the flags to false;
     * the flags decide which activities leftButton and a successful cancel close.
     */
    private int infoID;
    private boolean isCamlistEnter, message_enter, fromUserMsg;
    /**
     * Both stay null until a getEnrolmentDetail response with an apply record arrives; info is the
     * enrolment nested inside enrolmentApply.
     */
    private TpleEnrolmentApply enrolmentApply;
    private TpleEnrolmentInfo info;
    private WebView activity_enter_control_success_webView;
    /**
     * Receives the ten applicant field values, Field1 first, each time a detail response with an
     * apply record arrives.
     */
    private List<String> fields = new ArrayList<>();

    /**
     * Only selects the screen layout, by storing its resource id in the inherited layoutResID
     * field.
     */
    public EnrollmentResultsActivity() {
        layoutResID = R.layout.activity_enrollment_results;

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("活动报名");

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        // If the extra is missing, 0 is later sent as the detail request parameter.
        infoID = intent.getIntExtra("infoID", 0);
        isCamlistEnter = intent.getBooleanExtra("camlist_enter", false);
        //从消息中心进入
        message_enter = getIntent().getBooleanExtra("message_enter", false);
        fromUserMsg = getIntent().getBooleanExtra("fromUserMsg", false);

    }

    @Override
    public void initObserver() {
    }

    @Override
    public void saveData() {
    }

    @Override
    public void initControl() {
        super.initControl();
        lable_Hold_time = (TextView) findViewById(R.id.lable_Hold_time);
        lable_Activity_location = (TextView) findViewById(R.id.lable_Activity_location);
        tv_JoinTime = (TextView) findViewById(R.id.tv_JoinTime);
        tv_activity_enter_deatil_apply_time = (TextView) findViewById(R.id.activity_enter_deatil_apply_time);
        tv_baoming_num = (TextView) findViewById(R.id.tv_baoming_num);
        mImagev = (ImageView) findViewById(R.id.enrollment_results_img);
        mImagev.setVisibility(View.VISIBLE);
        mIv_personal_enter = (ImageView) findViewById(R.id.iv_personal_enter);
        mIv_personal_enter.setOnClickListener(this);
        //顶上参加人数布局
        enterNumber_layout = (RelativeLayout) findViewById(R.id.enterNumber_layout);
        enterNumber = (TextView) findViewById(R.id.enterNumber);
        webView_layout = (LinearLayout) findViewById(R.id.webView_layout);
        //普通活动的详情数据
        activity_enter_control_success_webView = (WebView) findViewById(R.id.activity_enter_control_success_webView);
        activity_enter_control_success_webView.setVisibility(View.GONE);
        mText_hold_people = (TextView) findViewById(R.id.text_Hold_people);
        WebSettings webSettings = activity_enter_control_success_webView.getSettings();
        //将图片调整到适合webview的大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        //活动详情布局
        event_details_layout = (LinearLayout) findViewById(R.id.event_details_layout);
        //活动详情主题
        text_Activity_theme = (TextView) findViewById(R.id.text_Activity_theme);
        text_Activity_theme = (TextView) findViewById(R.id.text_Activity_theme);
        //活动时间
        text_Hold_time = (TextView) findViewById(R.id.text_Hold_time);
        //活动地点lable
        lable_Activity_location = (TextView) findViewById(R.id.lable_Activity_location);
        //活动地点
        text_Activity_location = (TextView) findViewById(R.id.text_Activity_location);
        lable_Activity_abstract = (TextView) findViewById(R.id.lable_Activity_abstract);
        text_Activity_abstract = (TextView) findViewById(R.id.text_Activity_abstract);
        //取消报名
        sign_up_submit = (Button) findViewById(R.id.sign_up_submit);
        //刚进入页面我们先将webview和详细布局隐藏
        event_details_layout.setVisibility(View.GONE);
        sign_up_submit.setOnClickListener(this);
        lable_Activity_location.setOnClickListener(this);
        // The button starts with the green background; showVisibility swaps it for the disabled
        // background once the apply deadline has passed.
        sign_up_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_activityenter_green_sharp));
        // The detail request is sent last, so every view that onSucceed fills is already bound
        // when the response comes back.
        loadResultData();

    }

    /**
     * Sends infoID as a string parameter to the vote service's getEnrolmentDetail; the result
     * returns through onSucceed or onFailed under that method name.
     */
    private void loadResultData() {
        StringRequest req = new StringRequest();
        req.setParam(String.valueOf(infoID));
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "getEnrolmentDetail", req);
        request.execute();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        // Each case depends on the detail response: the person-list icon reads both info and
        // enrolmentApply, and the location label needs enrolmentApply.
        switch (v.getId()) {
            case R.id.iv_personal_enter:
                Intent intent = new Intent(this, Personnel_listActivity.class);
                // The list screen receives a boolean telling whether this is a pledge
                // (isContribute "1") and the enrolment id whose applicants it should show.
                intent.putExtra("isAlterTiler", "1".equals(info.getIsContribute()));
                intent.putExtra("enrolmentId", enrolmentApply.getEnrolmentId());
                startActivity(intent);
                break;
            case R.id.sign_up_submit:
                opendialog();
                break;
            case R.id.lable_Activity_location:
                // For pledges this label shows the user's own pledge instead of a place, so the
                // tap is ignored; for a normal activity the map screen receives the enrolment's
                // latLong string.
                if (info != null) {
                    if ("1".equals(info.getIsContribute())) {
                        return;
                    }
                }
                if (enrolmentApply == null) {
                    return;
                }
                Intent intentBaiduMap = new Intent(this, ActivityEnterBaiduMapActivity.class);
                intentBaiduMap.putExtra("latLong", enrolmentApply.getEnrolment().getLatLong());
                startActivity(intentBaiduMap);
                break;
        }
    }

    /**
     * 取消报名时弹出dialog
     */
    public void opendialog() {
        // Yes sends the cancel request. No leaves the enrolment in place and re-runs the deadline
        // check, so the button is greyed out and disabled if the apply end time has already
        // passed.
        removeCateDialog = new PublicDialog(this, R.style.CustomProgressDialog, new PublicDialog.DialogBtnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.public_dialog_confirm:
                        openApplyEnrolmen();
                        break;
                    case R.id.public_dialog_cancel:
                        try {
                            // dateToStamp turns the apply end time into epoch milliseconds for
                            // comparison with the current time; a ParseException is only logged,
                            // and the button stays as it was.
                            long getDatetamp = TimeUtils.dateToStamp(info.getApplyEndTime());
                            if (!TextUtils.isEmpty(info.getApplyEndTime())) {
                                if (new Date(System.currentTimeMillis()).getTime() > getDatetamp) {
                                    //当前时间戳大于报名截止时间戳，按钮设置背景色灰色，不可点击
                                    sign_up_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_activityenter_enable_false_sharp));
                                    sign_up_submit.setEnabled(false);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        removeCateDialog.setTitle("提示");
        removeCateDialog.onWindowFocusChanged(true);
        // The dialog can be closed only through its two buttons, because back presses and outside
        // taps are both turned off.
        removeCateDialog.setCancelable(false);
        removeCateDialog.setCanceledOnTouchOutside(false);
        removeCateDialog.setConfirmContent("是");
        removeCateDialog.setCancleContent("否");
        removeCateDialog.setContent("是否确认");
        TextView contentView = removeCateDialog.getContentView();
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams layout = contentView.getLayoutParams();
        // The content spans the dialog's width and has a fixed height of 125 pixels.
        layout.width = RelativeLayout.LayoutParams.FILL_PARENT;
        layout.height = 125;
        contentView.setLayoutParams(layout);
        removeCateDialog.setCancelVisibility(true);
        removeCateDialog.setConfirmTextColor(Color.WHITE);
        removeCateDialog.setCancelTextColor(Color.BLACK);
        removeCateDialog.setConfirmBackGround(Color.parseColor("#237dcb"));
        removeCateDialog.setCancelBackGround(Color.WHITE);
        removeCateDialog.setTitleVisibility(true);
        if (removeCateDialog != null && !removeCateDialog.isShowing()) {
            removeCateDialog.show();
        }
    }

    /**
     * Cancels the apply record loaded by the detail request, using its applyId with an apply value
     * of 1; success is handled in onSucceed under cancelEnrolment.
     */
    public void openApplyEnrolmen() {
        EnrolmentApplyRequest req = new EnrolmentApplyRequest();
        req.setApplyId(enrolmentApply.getApplyId());
        req.setApply(1);//取消报名
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "cancelEnrolment", req);
        request.execute();
    }

    /**
     * 返回
     *
     * @param arg0
     */
    @Override
    protected void leftButton(View arg0) {
        // From the camlist entry only this screen closes. From the message centre every activity
        // in TpleApplication.ActivityEnterActivity is finished as well; on the remaining path they
        // are finished only when fromUserMsg is set. Both of those paths post an empty
        // TpleEnrolmentApply on EventBus before finishing.
        if (isCamlistEnter) {
            finish();
        } else if (message_enter) {
            for (BaseActivity mActivity : TpleApplication.ActivityEnterActivity) {
                mActivity.finish();
            }
            EventBus.getDefault().post(new TpleEnrolmentApply());
            finish();
        } else {
            if (fromUserMsg) {
                for (BaseActivity mActivity : TpleApplication.ActivityEnterActivity) {
                    mActivity.finish();
                }
            }
            EventBus.getDefault().post(new TpleEnrolmentApply());
            finish();
        }
    }


    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the server's response message as a long toast.
        Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // After a successful cancel, the activities in ActivityEnterActivity are closed only for
        // the message-centre entry, while the EventBus post and finish happen every time.
        if ("cancelEnrolment".equals(method)) {
            if (message_enter) {
                for (BaseActivity mActivity : TpleApplication.ActivityEnterActivity) {
                    mActivity.finish();
                }
            }
            EventBus.getDefault().post(new TpleEnrolmentApply());
            finish();
        } else if ("getEnrolmentDetail".equals(method)) {
            GetEnrolmentDetailResponse data = (GetEnrolmentDetailResponse) response;
            enrolmentApply = data.getEnrolmentApply();
            // Nothing is laid out when the response has no apply record or no enrolment, so the
            // details layout stays hidden.
            if (enrolmentApply != null) {
                fields.add(enrolmentApply.getField1());
                fields.add(enrolmentApply.getField2());
                fields.add(enrolmentApply.getField3());
                fields.add(enrolmentApply.getField4());
                fields.add(enrolmentApply.getField5());
                fields.add(enrolmentApply.getField6());
                fields.add(enrolmentApply.getField7());
                fields.add(enrolmentApply.getField8());
                fields.add(enrolmentApply.getField9());
                fields.add(enrolmentApply.getField10());
                info = enrolmentApply.getEnrolment();
                if (info != null) {
                    String empRange = info.getEmpRange();
                    mText_hold_people.setText(empRange);
                    Glide.with(this).load(info.getImgagePath())
                            .into(mImagev);
                    //判断是否显示顶部参加人数
                    if (info.getShowCount() != null) {
                        if (info.getShowCount().intValue() == 1) {
                            enterNumber_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    //判断是否显示下面人数详情页面
                    if (info.getShowEmpList() != null) {
                        if (info.getShowEmpList().intValue() == 1) {
                            mIv_personal_enter.setVisibility(View.VISIBLE);
                        }
                    }
                    // showVisibility reveals the details and settles the cancel button's state
                    // before the texts are filled in.
                    showVisibility();
                    enterNumber.setText(info.getEmpCurrCount() + "人");
                    text_Activity_theme.setText(info.getSubject());
                    //活动开始时间
                    String starttime = info.getStartTime().replace("年0", "年").replace("月0", "月");
                    String startyear = (String) starttime.substring(0, 5);
                    //活动结束时间
                    String endtime = info.getEndTime().replace("年0", "年").replace("月0", "月").replace(startyear, "");
                    //报名开始时间
                    String starttimeApply = info.getApplyStartTime().replace("年0", "年").replace("月0", "月");
                    // The apply period is trimmed the same way, with its year prefix taken from
                    // the apply start time.
                    String startyearApply = (String) starttimeApply.substring(0, 5);
                    //报名结束时间
                    String endtimeApply = info.getApplyEndTime().replace("年0", "年").replace("月0", "月").replace(startyearApply, "");
                    text_Activity_abstract.setText(info.getEnrolmentDes());

                    // An isContribute value of "1" picks the pledge icons and texts: the first row
                    // shows the pledged count over the maximum, and the second shows the user's
                    // own pledge from Field1. Otherwise the rows show the hold period and the
                    // location.
                    Drawable drawable = "1".equals(info.getIsContribute()) ? getResources().getDrawable(R.drawable.juan_shulliang_2x) : getResources().getDrawable(R.drawable.active_time);
                    Drawable drawableMine = "1".equals(info.getIsContribute()) ? getResources().getDrawable(R.drawable.juan_mine_2x) : getResources().getDrawable(R.drawable.active_location);
                    if ("1".equals(info.getIsContribute())) {
                        lable_Hold_time.setText("认捐数量：");
                        text_Hold_time.setText(info.getContributeNum() + "/" + info.getMaxContributeNum() + "份");
                        text_Activity_location.setText(enrolmentApply.getField1() + "份");
                        lable_Activity_location.setText("我的认捐：");
                        sign_up_submit.setText("取消认捐");
                        tv_JoinTime.setText("认捐时间");
                        tv_baoming_num.setText("参与人数：");
                    } else {
                        text_Activity_location.setText(info.getEnrolmentLocation());
                        text_Hold_time.setText(starttime + " 至 " + endtime);
                        sign_up_submit.setText("取消报名");
                        lable_Hold_time.setText("举办时间：");
                        lable_Activity_location.setText("活动地点：");
                    }
                    // The apply period text is set in both modes.
                    tv_activity_enter_deatil_apply_time.setText(starttimeApply + " 至 " + endtimeApply);
                    // setCompoundDrawables draws nothing unless bounds are set first, so each icon
                    // is given its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    lable_Hold_time.setCompoundDrawables(drawable, null, null, null);
                    drawableMine.setBounds(0, 0, drawableMine.getMinimumWidth(), drawableMine.getMinimumHeight());
                    lable_Activity_location.setCompoundDrawables(drawableMine, null, null, null);
                }
            }
        }
    }

    /**
     * Shows the image and the details layout, then handles the cancel button only when canCancel
     * is 1. In that case the button is greyed and disabled once the apply deadline has passed, and
     * it is made visible unless the page was opened from the camlist entry. With any other
     * canCancel value the button keeps its layout visibility.
     */
    public void showVisibility() {
        mImagev.setVisibility(View.VISIBLE);
        event_details_layout.setVisibility(View.VISIBLE);
        //判断是否显示取消报名按钮
        if (info.getCanCancel().intValue() == 1) {
            try {
                long getDatetamp = TimeUtils.dateToStamp(info.getApplyEndTime());
                if (!TextUtils.isEmpty(info.getApplyEndTime())) {
                    if (new Date(System.currentTimeMillis()).getTime() > getDatetamp) {
                        //当前时间戳大于报名截止时间戳，按钮设置背景色灰色，不可点击
                        sign_up_submit.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_activityenter_enable_false_sharp));
                        sign_up_submit.setEnabled(false);
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (!isCamlistEnter) {
                sign_up_submit.setVisibility(View.VISIBLE);
            }
        }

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
     * Back runs the default handling and then the same routing as the title bar's back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        leftButton(null);
    }

    @Override
    public void backBtnFunction() {

    }
}
