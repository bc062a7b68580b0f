/*
 * Shows one trouble-rescue application, identified by the "id" intent extra, and lets the user act
 * on it according to its status. initControl reads the id, and initView binds the views and then
 * calls loadDetail, which sends getTroubleRescueById through TplRequest with this activity as the
 * listener. onSucceed sets the title, icon, texts and action row from the returned status string.
 * In the pending state the action row opens a confirmation dialog that sends revokeTroubleRescue.
 * In the rejected state it opens DifficultyFirstActivity. All of these use the same mId, so it
 * must be set before initView runs.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

/**
 * The activity is the callback target for both remote calls, so every reply arrives in the same
 * onSucceed and is told apart by the service method name string.
 */
public class DifficultyDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    private ImageView mIv_statues;
    private TextView mTv_statues;
    private TextView mTv_content;
    private TextView tv_content2;
    private TextView mTv_request;
    private LinearLayout mLl_next;
    private PublicDialog mPriceIsMaxDialog;
    /**
     * Read once in initControl and reused for the detail request, the revoke request and the
     * re-edit intent.
     */
    private String mId;
    private String mStatus;

    /**
     * Assigns the layout field inherited from BaseActivity in the constructor, so it holds a value
     * before any lifecycle callback of this instance runs.
     */
    public DifficultyDetailActivity() {
        layoutResID = R.layout.activity_difficulty_detail;
    }

    /**
     * The title argument is ignored; this override only makes the top-left button close the
     * screen.
     */
    @Override
    public void setTitle(CharSequence title) {
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initControl() {
        // The id must be read before initView, because initView immediately starts the request
        // that sends mId.
        super.initControl();
        mId = getIntent().getStringExtra("id");
        initView();
    }
    private void initStatues(){

    }

    private void initView() {
        mIv_statues = (ImageView) findViewById(R.id.iv_statues);
        mTv_statues = (TextView) findViewById(R.id.tv_statues);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        mTv_request = (TextView) findViewById(R.id.tv_request);
        mLl_next = (LinearLayout) findViewById(R.id.ll_next);
        // The request starts only after every view is bound, because onSucceed writes into all of
        // these fields.
        loadDetail();
    }

    private void loadDetail() {
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mId);
        // The string "getTroubleRescueById" given here is the key that onSucceed compares against
        // to recognise this reply.
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.troubleRescueService,
                "getTroubleRescueById", stringRequest);
        tplRequest.execute();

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
    public void onSucceed(String serviceMethodName, ApiBaseResponse aReturn) {
        // Replies for any other method name fall through both branches and are ignored.
        if (serviceMethodName.equals("getTroubleRescueById")) {

            GetTroubleRescueResponse getTroubleRescueResponse = (GetTroubleRescueResponse) aReturn;

            TpleTroubleRescue troubleRescue = getTroubleRescueResponse.getTroubleRescue();
            String status = troubleRescue.getStatus();

            // A null or empty status, or any value other than "0", "1" or "2", leaves the layout
            // as inflated and the action row without a listener.
            if (!TextUtils.isEmpty(status)) {
                if ("0".equals(status)) {//审核中
                    mTitle.setText("审核中");
                    mIv_statues.setImageResource(R.drawable.diffcult_time);
                    mTv_statues.setText("请耐心等待！");
                    mTv_content.setText("你提交的申请我们的工作人员正在审核中");
                    tv_content2.setVisibility(View.VISIBLE);
                    tv_content2.setText("请耐心等待");
                    mTv_request.setText("撤销");
                    mLl_next.setVisibility(View.VISIBLE);
                    // A new listener is attached each time this branch runs, replacing any earlier
                    // one on the row.
                    mLl_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A fresh dialog is built on every tap, and the field keeps the latest
                            // one so the button callback below can cancel it.
                            mPriceIsMaxDialog = new PublicDialog(DifficultyDetailActivity.this,
                                    R.style.CustomProgressDialog,
                                    new PublicDialog.DialogBtnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            switch (view.getId()) {
                                                case R.id.public_dialog_cancel:

                                                    mPriceIsMaxDialog.cancel();
                                                    break;
                                                case R.id.public_dialog_confirm:

                                                    StringRequest stringRequest = new StringRequest();
                                                    stringRequest.setParam(mId);
                                                    // The revoke reply returns to onSucceed under
                                                    // "revokeTroubleRescue", which closes this screen.
                                                    TplRequest tplRequest = new TplRequest(DifficultyDetailActivity.this, false, DifficultyDetailActivity.this, RemoteService.troubleRescueService,
                                                            "revokeTroubleRescue", stringRequest);
                                                    tplRequest.execute();
                                                    // The dialog closes as soon as the request is
                                                    // started, without waiting for its result.
                                                    mPriceIsMaxDialog.cancel();
                                                    break;
                                            }
                                        }
                                    });
                            mPriceIsMaxDialog.show();
                            mPriceIsMaxDialog.onWindowFocusChanged(true);
                            mPriceIsMaxDialog.setLineColor(Color.parseColor("#E9E9EB"));
                            mPriceIsMaxDialog.setTitle("提示");
                            mPriceIsMaxDialog.setContent("是否要撤销本次申请,是否确认？");
                            mPriceIsMaxDialog.setTitleVisibility(true);
                            ((TextView) mPriceIsMaxDialog.findViewById(R.id.public_dialog_cancel)).setText("否");
                            ((TextView) mPriceIsMaxDialog.findViewById(R.id.public_dialog_confirm)).setText("是");
                        }
                    });
                } else if ("1".equals(status)) {//通过
                    mTitle.setText("已通过");
                    mIv_statues.setImageResource(R.drawable.diffcult_pass);
                    mTv_statues.setText("恭喜您！");
                    mTv_content.setText("你提交的申请已经通过，请继续后续操作");
                    tv_content2.setVisibility(View.GONE);
                    // Hiding the row in the passed state means no tap can reach a listener set by
                    // an earlier reply.
                    mLl_next.setVisibility(View.GONE);

                } else if ("2".equals(status)) {//失败
                    mTitle.setText("未通过");
                    mIv_statues.setImageResource(R.drawable.diffcult_nopass);
                    mTv_statues.setText("很遗憾！");
                    mTv_content.setText("你提交的申请未能通过，请继续后续操作");
                    tv_content2.setVisibility(View.GONE);
                    mTv_request.setText("重新编辑");
                    mLl_next.setVisibility(View.VISIBLE);
                    mLl_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the same id on, so the editing screen works on this
                            // application rather than a new one.
                            Intent intent = new Intent(DifficultyDetailActivity.this, DifficultyFirstActivity.class);
                            intent.putExtra("id", mId);
                            startActivity(intent);
                        }
                    });
                }

            }

        } else if (serviceMethodName.equals("revokeTroubleRescue")) {
            ToastShow("撤销成功");
            // Result code 102 tells the calling screen that the application was withdrawn, before
            // this screen closes.
            setResult(102);
            finish();
        }

    }

    @Override
    public boolean onFailed(String serviceMethodName, ApiBaseResponse aReturn) {
        // This method and the three fallbacks below only return false and do no other work here;
        // TplRequest decides what that value means.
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
