/*
 * Shows the user's existing pledge for a campaign, identified by the "applyId" extra, and lets it
 * be changed or cancelled. initControl loads the campaign with "getDonation"; onSucceed binds it,
 * takes the user's own quantity and total, and hides the change control once the contribute end
 * date is reached. Tapping the change button opens a reused Pop_ContributeNumAlter, whose
 * onConfirm sends either a cancellation or a new quantity. A successful change refetches the page
 * without the progress indicator, while a successful cancellation posts a sticky EventFlashList
 * and returns to Activity_ContributePage.
 */
package com.evletix.life.ehome.ui.contribute.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.databinding.ActivityContributePageAlterBinding;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleDonation;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.EnrolmentApplyRequest;
import com.evletix.life.ehome.service.api.pkg.GetDonationRequest;
import com.evletix.life.ehome.service.api.pkg.GetDonationResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_ContributePageAlter extends BaseActivity<ActivityContributePageAlterBinding> implements Pop_ContributeNumAlter.OnConfirmListener {

    private TpleDonation data;
    private int num;
    private String applyId;
    private List<String> attributes;

    public Activity_ContributePageAlter() {
        layoutResID = R.layout.activity_contribute_page_alter;
    }

    public static void open(Context cont, String applyId) {
        if (cont != null) {
            Intent intent = new Intent(cont, Activity_ContributePageAlter.class);
            if (cont instanceof Activity)
                ActivityUtil.setActivityAnimation((Activity) cont, AnimationUtil.MyAnimationType.Breathe);
            intent.putExtra("applyId", applyId);
            cont.startActivity(intent);
        }
    }

    @Override
    public void initControl() {
        super.initControl();
        attributes = new ArrayList<>();
        mTitle.setText("认捐活动");
        applyId = getIntent().getStringExtra("applyId");
        if (applyId != null) {
            sendContributePageRequest(applyId, true);
        }
    }

    /**
     * 活动 认捐页面
     */
    private void sendContributePageRequest(String applyId, boolean isShow) {
        GetDonationRequest request = new GetDonationRequest();
        request.setApplyId(applyId);
        // Sends "1" here, where Activity_ContributePage sends "0".
        request.setIsDonation("1");
        TplRequest tplRequest = new TplRequest(this, isShow, this, RemoteService.voteService, "getDonation", request);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        boolean isOverTime = false;
        if ("getDonation".equals(method)) {
            GetDonationResponse getDonationResponse = (GetDonationResponse) response;
            if (getDonationResponse != null) {
                data = getDonationResponse.getTpleDonation();
                B.setData(data);
                ImageLoader.getInstance().displayImage(data.getFinContributePic(), B.ivBack);

                // Starts from the user's pledged quantity; for example 2 at a price of 15 gives a
                // total of 30.
                num = data.getMyContributeNum();
                B.tvTotlePrice.setText("￥" + data.getPrice() * num);


                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // Same string comparison as the pledge page, relying on the zero-padded format; at
                // or after contributeEndDate the quantity can no longer be altered here.
                if (time.compareTo(data.getContributeEndDate()) >= 0) {
                    isOverTime = true;
                } else {
                    isOverTime = false;
                }
                B.llAlterNum.setVisibility(isOverTime ? View.GONE : View.VISIBLE);

                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) B.ivBack.getLayoutParams();
                // Keeps the header image at a 1080:713 aspect ratio; a 720-pixel width gives 475
                // after integer division.
                layout.height = ((DisplayUtil.getDisplayWidth(this) * 713) / 1080);
                B.ivBack.setLayoutParams(layout);
            }
        } else if ("applyEnrolment".equals(method)) {
            // After a quantity change the campaign is reloaded with isShow false, refreshing
            // quantity and total without the progress indicator.
            sendContributePageRequest(applyId, false);
        }
        // A separate if rather than else-if; method matches at most one name, so the branches
        // still exclude each other.
        if ("cancelEnrolment".equals(method)) {
            EventBus.getDefault().postSticky(new EventFlashList(3).setTag(false));
            Activity_ContributePage.open(this, applyId);
            finish();
        }
    }


    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Only a failed change is shown; a failed cancellation or load shows nothing. Returns
        // false for every method.
        if ("applyEnrolment".equals(method)) {
            ToastShow(response.getRspMessage());
        }
        return false;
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
    public void initIntent() {

    }

    @Override
    public void backBtnFunction() {

    }

    private Pop_ContributeNumAlter popWin;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_AlterNum://修改活动认捐数量
                if (data != null) {
                    // The popup is created once and reused; setData passes the current quantity
                    // and campaign each time it opens.
                    if (popWin == null) {
                        popWin = new Pop_ContributeNumAlter(this);
                    }
                    popWin.setData(num, data);
                    popWin.setOnConfirmListener(this);
                    popWin.showAndMiss();
                }
                break;
        }

    }

    @Override
    public void onConfirm(String num) {
        // A confirmed quantity of "0" becomes a cancellation request instead of an update to zero.
        if ("0".equals(num)) {
            openApplyEnrolmen();
        } else {
            attributes.clear();
            attributes.add(num);
            sendSaveContribute();
        }
    }

    /**
     * 活动 取消认捐
     */
    public void openApplyEnrolmen() {
        // Apply code 1 under method "cancelEnrolment"; applyId must be numeric.
        EnrolmentApplyRequest req = new EnrolmentApplyRequest();
        req.setApplyId(Integer.valueOf(applyId));
        req.setApply(1);

        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "cancelEnrolment", req);
        request.execute();
    }

    /**
     * 活动 认捐
     */
    private void sendSaveContribute() {
        EnrolmentApplyRequest req = new EnrolmentApplyRequest();
        req.setApplyId(Integer.valueOf(applyId));
        // Apply code 2, with the new quantity as the single attribute.
        req.setApply(2);
        req.setAttributes(attributes);

        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "applyEnrolment", req);
        request.execute();
    }

    @Override
    public void onFlash(String msg) {
        ToastShow(msg);
    }
}
