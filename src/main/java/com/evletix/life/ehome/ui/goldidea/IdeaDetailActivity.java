/*
 * Shows one submitted idea fetched by its id and, depending on an intent flag, a review-status
 * panel whose images, texts and right-hand button follow the idea's status code. initControl reads
 * the ideaId and statues extras, binds the views, then sends getIdeaById, and onSucceed fills the
 * screen and the picture grid from the reply. From the status panel the button either opens a
 * confirm dialog whose confirm sends delIdea, or opens ReleaseActivity to edit the idea. A static
 * field in TpleApplication points at the live instance from initControl until onDestroy.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleIdea;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetIdeaResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.greenlife.ImageAdapter;
import com.evletix.life.ehome.ui.greenlife.PostPicDetailActivity;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdeaDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener{
    private TextView tvTitle, tvName, tvTime, tvOrgName, tvContent, tvStatuesTitle, tvStatuesContent;
    private ImageView mIv_top_statues,iv_status;
    private LinearLayout llStatues;
    private Button mButton;
    /**
     * Id of the idea, read from the intent; it is the parameter of both getIdeaById and delIdea
     * and is forwarded to ReleaseActivity when editing.
     */
    private String mIdeaId;
    private MyGrideView grideView;
    /**
     * Picture URLs of the loaded idea, set in onSucceed and handed to the picture viewer when a
     * grid cell is tapped.
     */
    private List<String> mPicUrl;
    private TpleIdea mTpleIdea;
    /**
     * Confirm dialog made by showOkDialog; onSucceed dismisses it after delIdea, which is only
     * sent from this dialog's confirm button.
     */
    private PublicDialog dialog;
    /**
     * Display mode from the statues extra, default 0: 1 hides the status panel, 2 shows it, and
     * any other value leaves those views as the layout defines them.
     */
    private int mStatues;
    private Map<Integer, String> pathMap = new HashMap<Integer, String>();
    private List<Map.Entry<Integer, String>> positionList;

    public IdeaDetailActivity() {
        layoutResID = R.layout.activity_idea_detail;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        // Publishes this instance through a static field so other code can reach it; onDestroy
        // clears it again.
        TpleApplication.ideaDetailActivity = this;
        mIdeaId = getIntent().getStringExtra("ideaId");
        mStatues=getIntent().getIntExtra("statues",0);
        initView();
        // Views must be bound before the request is sent, because onSucceed writes straight into
        // them.
        loadData();
    }

    private void loadData() {
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mIdeaId);
        // Calls getIdeaById on the idea service with this activity as the callback; the result
        // arrives in onSucceed or in one of the failure hooks.
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.ideaService, "getIdeaById", stringRequest);
        tplRequest.execute();
    }

    @Override
    public void initObserver() {

    }

    private void initView() {
        mIv_top_statues = (ImageView) findViewById(R.id.iv_top_statues);
        mButton = (Button) findViewById(R.id.iv_right_four);
        // Clears the button's background so only its text shows; its label, visibility and click
        // action are set later from the idea's status.
        mButton.setBackground(null);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrgName = (TextView) findViewById(R.id.tv_org_name);
        llStatues = (LinearLayout) findViewById(R.id.ll_statues);
        tvStatuesTitle = (TextView) findViewById(R.id.tv_statues_title);
        tvStatuesContent = (TextView) findViewById(R.id.tv_statues_content);
        tvContent = (TextView) findViewById(R.id.tv_content);
        grideView = (MyGrideView) findViewById(R.id.grideView);
        iv_status= (ImageView) findViewById(R.id.iv_status);
        // A tap opens the picture viewer with the whole URL list and the tapped index so it can
        // start at that picture; tapping the third cell, for example, sends position 2.
        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(IdeaDetailActivity.this, PostPicDetailActivity.class);
                // The cast needs the list returned by getPicUrl to implement Serializable at run
                // time, otherwise it throws ClassCastException.
                intent.putExtra("picList", (Serializable) mPicUrl);
                intent.putExtra("position", position);
                IdeaDetailActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Both requests share this callback, so the method name picks the branch.
        if (method.equals("getIdeaById")) {
            GetIdeaResponse getIdeaResponse = (GetIdeaResponse) response;
            mTpleIdea = getIdeaResponse.getTpleIdea();
            // A null idea leaves the screen as it was, with no message.
            if (mTpleIdea != null) {
                String status = mTpleIdea.getStatus();
                // Only mode 2 reveals the status panel and fills it from the status string; status
                // "0", for example, gets the first progress image and a visible withdraw button.
                if (mStatues == 1) {
                    mIv_top_statues.setVisibility(View.GONE);
                    llStatues.setVisibility(View.GONE);
                    iv_status.setVisibility(View.GONE);
                } else if (mStatues == 2) {
                    mIv_top_statues.setVisibility(View.VISIBLE);
                    llStatues.setVisibility(View.VISIBLE);
                    iv_status.setVisibility(View.VISIBLE);
                    // Statuses 0 to 3 all show the under-review texts and differ only in the top
                    // progress image; only 0 leaves the withdraw button visible, while 1 to 3 hide
                    // it although they attach the same listener.
                    if ("0".equals(status)) {
                        mIv_top_statues.setImageResource(R.drawable.gloden_statues1);
                        iv_status.setImageResource(R.drawable.golden_audit);
                        tvStatuesTitle.setText("审核中");
                        tvStatuesContent.setText("当前您的建议（提案）正在审核中，请您耐心等待！");
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText("撤销");
                        mButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOkDialog();
                            }
                        });
                    } else if ("1".equals(status)) {
                        mIv_top_statues.setImageResource(R.drawable.gloden_statues2);
                        iv_status.setImageResource(R.drawable.golden_audit);
                        tvStatuesTitle.setText("审核中");
                        tvStatuesContent.setText("当前您的建议（提案）正在审核中，请您耐心等待！");
                        mButton.setVisibility(View.GONE);
                        mButton.setText("撤销");
                        mButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOkDialog();
                            }
                        });
                    } else if ("2".equals(status)) {
                        mIv_top_statues.setImageResource(R.drawable.gloden_statues3);
                        iv_status.setImageResource(R.drawable.golden_audit);
                        tvStatuesTitle.setText("审核中");
                        tvStatuesContent.setText("当前您的建议（提案）正在审核中，请您耐心等待！");
                        mButton.setVisibility(View.GONE);
                        mButton.setText("撤销");
                        mButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOkDialog();
                            }
                        });

                    }

                    // Starts a second chain; a status string equals at most one value, so 3 to 5
                    // never overlap with 0 to 2.
                    if ("3".equals(status)) {
                        mIv_top_statues.setImageResource(R.drawable.gloden_statues4);
                        iv_status.setImageResource(R.drawable.golden_audit);
                        tvStatuesTitle.setText("审核中");
                        tvStatuesContent.setText("当前您的建议（提案）正在审核中，请您耐心等待！");
                        mButton.setVisibility(View.GONE);
                        mButton.setText("撤销");
                        mButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showOkDialog();
                            }
                        });

                    } else if ("4".equals(status)) {
                        // Accepted: pass badge, a fixed message, and the button is hidden.
                        mIv_top_statues.setImageResource(R.drawable.gloden_statues5);
                        iv_status.setImageResource(R.drawable.golden_pass);
                        tvStatuesTitle.setText("已采纳");
                        tvStatuesContent.setText("当前建议（提案）已采纳，积分已经发放到您的账户，请注意查收，感谢您的参与");
                        mButton.setVisibility(View.GONE);
                    } else if ("5".equals(status)) {
                        for (int i = 0; i < mTpleIdea.getPicUrl().size(); i++) {
                            String s = mTpleIdea.getPicUrl().get(i);
                        }
                        // Rejected: the panel text shows the reason stored on the idea, and the
                        // button becomes an edit action that reopens the idea in ReleaseActivity
                        // by id.
                        mIv_top_statues.setImageResource(R.drawable.gloden_statues5);
                        iv_status.setImageResource(R.drawable.golden_nopass);
                        tvStatuesTitle.setText("未通过");
                        tvStatuesContent.setText(mTpleIdea.getReason());
                        mButton.setVisibility(View.VISIBLE);
                        mButton.setText("编辑");
                        mButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(IdeaDetailActivity.this, ReleaseActivity.class);
                                intent.putExtra("ideaId", mIdeaId);
                                startActivity(intent);
                            }
                        });
                    }
                }
                // These fields are filled in every mode, whether or not the status panel is shown.
                tvTitle.setText(mTpleIdea.getSubject());
                tvTime.setText(mTpleIdea.getFcd());
                tvOrgName.setText(mTpleIdea.getOrganName());
                tvName.setText("建议人: " + mTpleIdea.getUserName());
                tvContent.setText(mTpleIdea.getContent());
                mPicUrl = mTpleIdea.getPicUrl();
                // A fresh ImageAdapter is built on each load and filled with the URL list.
                ImageAdapter adapter = new ImageAdapter(this);
                grideView.setClickable(true);
                grideView.setFocusable(true);
                grideView.setAdapter(adapter);
                adapter.update(mPicUrl);
            }
        } else if (method.equals("delIdea")) {
            ToastShow("撤销成功");
            dialog.dismiss();
            finish();

        }
    }


    /**
     * Builds a new confirm dialog on each call; cancel only dismisses it, while confirm sends
     * delIdea without dismissing, leaving that to onSucceed.
     */
    private void showOkDialog() {
        this.dialog = new PublicDialog(this, R.style.CustomProgressDialog, new PublicDialog.DialogBtnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.public_dialog_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.public_dialog_confirm:
                        StringRequest stringRequest = new StringRequest();
                        stringRequest.setParam(mIdeaId);
                        TplRequest tplRequest = new TplRequest(IdeaDetailActivity.this, false,
                                IdeaDetailActivity.this, RemoteService.ideaService, "delIdea", stringRequest);
                        tplRequest.execute();
                        break;
                    default:
                        break;
                }
            }
        });
        this.dialog.onWindowFocusChanged(true);
        // Neither the back key nor a tap outside closes it, so the user must pick one of the two
        // buttons.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setConfirmContent("确定");
        this.dialog.setCancleContent("取消");
        this.dialog.setContent("是否确定要撤销该金点子吗？");
        this.dialog.getContentView().setGravity(4);
        this.dialog.setCancelVisibility(true);
        this.dialog.setTitleVisibility(false);
        if (this.dialog != null && !this.dialog.isShowing()) {
            this.dialog.show();
        }

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Every failure, whichever request caused it, only shows the response code as a toast;
        // after a failed delIdea the dialog stays open.
        ToastShow(response.getRspCode() + "");
        return false;
    }

    /**
     * This hook and the two below do nothing and return false.
     */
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
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so it does not outlive this activity.
        TpleApplication.ideaDetailActivity = null;
    }
}
