/*
 * Displays one donation campaign, identified by the "applyId" extra, and lets the user pick a
 * quantity and pledge it. initControl requests the campaign through TplRequest as "getDonation";
 * onSucceed binds the returned TpleDonation into the layout, sizes the header image, shows the
 * total and enables confirmation only while places remain and the apply end time has not passed.
 * The quantity lives in etNum, is adjusted by the plus and minus buttons in onClick and repriced
 * by the text watcher. Confirming sends "applyEnrolment"; on success a sticky EventFlashList is
 * posted and the screen is replaced by Activity_ContributePageAlter.
 */
package com.evletix.life.ehome.ui.contribute.java;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.databinding.ActivityContributePageBinding;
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

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Activity_ContributePage extends BaseActivity<ActivityContributePageBinding> {

    /**
     * Campaign returned by getDonation; null until that response arrives, which onClick checks
     * before acting.
     */
    private TpleDonation data;
    /**
     * Quantity last read from or written to etNum.
     */
    private int num;
    private String applyId;

    /**
     * Request payload for applyEnrolment: a single element holding the quantity as text.
     */
    private List<String> attributes;

    public Activity_ContributePage() {
        layoutResID = R.layout.activity_contribute_page;
    }

    public static void open(Context cont, String applyId) {
        if (cont != null) {
            Intent intent = new Intent(cont, Activity_ContributePage.class);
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
            // Without an applyId no request is made and the page stays as laid out.
            sendContributePageRequest(applyId);
        }
        B.etNum.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable et) {
            // The minus button shows its inactive drawable for 0, 1 or empty text, matching
            // onClick, which never decrements below 1.
            if ("1".equals(et.toString()) || "0".equals(et.toString()) ||
                    "".equals(et.toString())) {
                B.tvPlus.setBackgroundDrawable(getResources().getDrawable(R.drawable.juan_jian_2x));
            } else {
                B.tvPlus.setBackgroundDrawable(getResources().getDrawable(R.drawable.juan_jian_push_2x));
            }
            if ("".equals(et.toString())) {
                B.tvTotlePrice.setText("");
            } else {
                    // BigInteger keeps the product exact even for long digit strings; for example
                    // text "3" with a price of 20 shows "￥60.0".
                    BigInteger num=new BigInteger(et.toString());
                num=num.multiply(BigInteger.valueOf((long) data.getPrice()));
               B.tvTotlePrice.setText("￥" + num + ".0");
            }

        }
    };

    /**
     * 设置控件高度
     */
    private void setAllHeight() {
        setHeight(B.llButt, 376);
        setHeight(B.llTop2, 80);
        setHeight(B.llTop3, 80);
        setHeight(B.llTop4, 90);
    }

    /**
     * 屏幕高度 HasVirtualKey 有虚拟键盘的时候
     *
     * @return
     */
    private int getScreenHeight() {
        int screenHeight;
        if (DisplayUtil.checkDeviceHasNavigationBar(this)) {
            screenHeight = DisplayUtil.getNoHasVirtualKey(this);
        }
        screenHeight = DisplayUtil.getDisplayHight(this);
        return screenHeight;
    }

    /**
     * 设置高度
     */
    private void setHeight(View v, int h) {

        LinearLayout.LayoutParams  buttLayout = (LinearLayout.LayoutParams) v.getLayoutParams();
        int heightH = getScreenHeight();
        // Scales a height from a 1334-unit-tall design to the screen; for 376 on a 1920-pixel
        // screen, 376*1920/1334 gives 541 after integer division.
        buttLayout.height = (h * heightH) / 1334;
        v.setLayoutParams(buttLayout);
    }

    /**
     * 活动 认捐页面
     */
    private void sendContributePageRequest(String applyId) {
        GetDonationRequest request = new GetDonationRequest();
        request.setApplyId(applyId);
        request.setIsDonation("0");

        // Passes true for the flag that Activity_ContributePageAlter names isShow; this activity
        // is the listener that receives onSucceed or onFailed.
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.voteService, "getDonation", request);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getDonation".equals(method)) {

            GetDonationResponse getDonationResponse = (GetDonationResponse) response;
            if (getDonationResponse != null) {
                data = getDonationResponse.getTpleDonation();

                B.setData(data);
                B.llHomeView.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) B.ivBack.getLayoutParams();
                // Keeps the header image at a 1080:1188 aspect ratio; a 720-pixel-wide screen
                // gives 720*1188/1080 = 792.
                layout.height = ((DisplayUtil.getDisplayWidth(this) * 1188) / 1080);
                B.ivBack.setLayoutParams(layout);
                ImageLoader.getInstance().displayImage(data.getContributePic(), B.ivBack);

                // Reads the starting quantity from etNum as laid out; parseInt requires the field
                // to hold an integer at this point.
                num = Integer.parseInt(B.etNum.getText().toString().trim());
                B.tvTotlePrice.setText("￥" + data.getPrice() * num);

                boolean isNoOverMaxNum = true;//是否没有超过最大人数
                // Both counts arrive as strings and must parse as integers.
                if (Integer.parseInt(data.getContributeNum()) < Integer.parseInt(data.getMaxContributeNum())) {
                    isNoOverMaxNum = true;
                } else {
                    isNoOverMaxNum = false;
                }
                boolean isNoTime = true;//是否在认捐时间内
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                // The fixed-width, zero-padded yyyy-MM-dd HH:mm:ss format makes string order match
                // time order, provided applyEndTime uses the same format.
                if (time.compareTo(data.getApplyEndTime()) < 0) {
                    isNoTime = true;
                } else {
                    isNoTime = false;
                }
                B.tvConfirm.setEnabled(isNoOverMaxNum && isNoTime);
                boolean isShow = B.tvConfirm.isEnabled();

                B.topNoView.setVisibility(isShow ? View.GONE : View.VISIBLE);
                // The label reports a full campaign; when only the time has passed the button
                // keeps its normal label but stays disabled and topNoView is shown.
                B.tvConfirm.setText(!isNoOverMaxNum ? "已认捐完" : "立即认捐");
            }
        } else if ("applyEnrolment".equals(method)) {
            // Sticky, so a subscriber registered later still receives it; tag true here is the
            // counterpart of the false posted after a cancellation in
            // Activity_ContributePageAlter.
            EventBus.getDefault().postSticky(new EventFlashList(3).setTag(true));
            Activity_ContributePageAlter.open(this, applyId);
            finish();
        }
    }


    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Only a failed pledge is shown to the user; a failed getDonation leaves the page as it
        // was. Returns false for every method.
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

    public void onClick(View v) {
        // Clicks on the topNoView overlay are ignored.
        if (v.getId ()!=R.id.topNoView) {
            String numText = B.etNum.getText().toString().trim();
            if (data != null) {
                // isZero is true whenever the field holds any text, including "0"; empty text sets
                // num to 0 and leaves it false.
                boolean isZero = false;
                if ("".equals(numText)) {
                    num = 0;
                    isZero = false;
                } else {
                    num = Integer.parseInt(numText);
                    isZero = true;
                }

                switch (v.getId()) {
                    case R.id.tv_Confirm://立即认捐
                        // Empty text and a quantity of 0 each stop with their own toast before any
                        // request is sent.
                        if (isZero) {
                            if (num == 0) {
                                ToastShow("捐赠数量不能为0");
                                return;
                            } else {
                                attributes.clear();
                                attributes.add(num + "");
                                sendSaveContribute();
                            }
                        } else {
                            ToastShow("捐赠数量不能为空");
                            return;
                        }
                        break;
                    case R.id.tv_Plus://减
                        // Minus stops at 1; a 0 from empty text stays 0, while plus turns it into
                        // 1.
                        if (num > 1) {
                            num--;
                        }
                        break;
                    case R.id.tv_Add://加
                        num++;
                        break;
                }
                // Writing num back triggers the text watcher; the cursor is then moved to the end
                // and the total set again as price times num.
                B.etNum.setText(num + "");
                B.etNum.setSelection(B.etNum.length());
                B.tvTotlePrice.setText("￥" + data.getPrice() * num);
            }
        }
    }

    /**
     * 活动 认捐 （“立即认捐”执行这个方法）
     */
    private void sendSaveContribute() {
        EnrolmentApplyRequest req = new EnrolmentApplyRequest();
        // applyId must be numeric for Integer.valueOf. Apply code 0 is used for a new pledge,
        // while Activity_ContributePageAlter sends 1 to cancel and 2 to change the quantity.
        req.setApplyId(Integer.valueOf(applyId));
        req.setApply(0);
        req.setAttributes(attributes);

        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "applyEnrolment", req);
        request.execute();
    }
}
