/*
 * Shows one article and lets the user toggle a like on it. The article id comes from the
 * "contentId" extra, and the detail is requested in initControl. Each tap on the like row sends
 * "getKnowledgePraise". Both replies return to onSucceed, which branches on the method name. The
 * displayed count starts from the server's praise number and moves by one for each toggle reply.
 * If the last toggle reply was "0", leaving by the back key or the header button sets result code
 * 102.
 */
package com.evletix.life.ehome.ui.element;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowledgeResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.evletix.life.ehome.ui.BaseActivity;

public class KnowledgeDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener {


    private String dianzanStatues;
    private LinearLayout ll_dianzan;
    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvTime;
    private TextView tvSmalltitle;
    private TextView tvGongsi;
    private TextView tvReadNum;
    private ImageView ivSrc;
    private TextView tvContent;
    private TextView tvDianzan;
    private ImageView iv_dianzan;
    /**
     * Like status from the detail reply. "0" shows the dianzan_push icon and any other value shows
     * dianzan.
     */
    private String mPraiseStatus;
    /**
     * Praise count as received with the detail.
     */
    private int mPraiseNum;
    /**
     * Displayed like count. It starts at mPraiseNum and changes by one for each toggle reply.
     */
    private int mDianzanNum;
    private String mContentId;
    /**
     * True when the last toggle reply was "0". It decides whether leaving the screen sets result
     * 102.
     */
    private boolean mIsNoDianZan;

    public KnowledgeDetailActivity() {
        layoutResID = R.layout.activity_knowledge_detail;
    }


    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initControl() {
        super.initControl();
        // The header button and backBtnFunction both leave the screen the same way, with result
        // 102 only when mIsNoDianZan is set.
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsNoDianZan){
                    setResult(102);
                }
                KnowledgeDetailActivity.this.finish();
            }
        });
        mTitle.setText("百科知识园");
        mContentId = getIntent().getStringExtra("contentId");
        initViews();
        loadData();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvSmalltitle = (TextView) findViewById(R.id.tv_smalltitle);
        tvGongsi = (TextView) findViewById(R.id.tv_gongsi);
        tvReadNum = (TextView) findViewById(R.id.tv_readNum);
        ivSrc = (ImageView) findViewById(R.id.iv_src);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvDianzan = (TextView) findViewById(R.id.tv_dianzan);
        ll_dianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
        iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
        ll_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap only sends the toggle request; the icon and count change when the reply
                // arrives in onSucceed.
                loadDianzan();
                if ("0".equals(mPraiseStatus)) {

                }
            }
        });
    }

    private void loadData() {
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mContentId);
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.knowledgeService,
                "getKnowledgeDetail", stringRequest);
        tplRequest.execute();
    }
    /**
     * Sends the same article id as the detail request. The reply's param decides which way the
     * displayed count moves.
     */
    private void loadDianzan() {
        StringRequest stringRequest1 = new StringRequest();
        stringRequest1.setParam(mContentId);
        TplRequest tplRequest1 = new TplRequest(this, true, this, RemoteService.knowledgeService,
                "getKnowledgePraise", stringRequest1);
        tplRequest1.execute();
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
        if (mIsNoDianZan){
            setResult(102);
        }
        finish();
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
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getKnowledgeDetail")) {
            GetKnowledgeResponse getKnowledgeResponse = (GetKnowledgeResponse) response;
            TpleKnowledge tpleKnowledge = getKnowledgeResponse.getTpleKnowledge();
            tvTitle.setText(tpleKnowledge.getTitle());
            tvDesc.setText(tpleKnowledge.getSubTitle());
            // Keeps only the first 11 characters of the publish date, so the date string must be
            // at least that long.
            tvTime.setText(tpleKnowledge.getPublishDate().substring(0, 11));
            tvContent.setText(tpleKnowledge.getContent());
            tvReadNum.setText("阅读 " + tpleKnowledge.getReadNum());
            mPraiseNum = tpleKnowledge.getPraiseNum();
            mDianzanNum = mPraiseNum;
            tvDianzan.setText(mPraiseNum + "");
            Glide.with(this).load(tpleKnowledge.getImgPath()).into(ivSrc);
            tvSmalltitle.setText(tpleKnowledge.getTitleName());
            tvGongsi.setText(tpleKnowledge.getOrganName());
            mPraiseStatus = tpleKnowledge.getPraiseStatus();
            if ("0".equals(mPraiseStatus)) {
                iv_dianzan.setImageResource(R.drawable.dianzan_push);
            } else {
                iv_dianzan.setImageResource(R.drawable.dianzan);
            }
        } else if (method.equals("getKnowledgePraise")) {
            StringResponse stringResponse = (StringResponse) response;
            String param = stringResponse.getParam();
            // A "0" reply shows dianzan_push and lowers the count by one; any other reply raises
            // it by one and shows dianzan. For example, a count of 12 becomes 11 after a "0" reply
            // and returns to 12 after a later non-"0" reply.
            if ("0".equals(param)) {
                iv_dianzan.setImageResource(R.drawable.dianzan_push);
                mDianzanNum--;
                tvDianzan.setText(mDianzanNum + "");
                mIsNoDianZan = true;
            } else {
                mDianzanNum++;
                tvDianzan.setText(mDianzanNum + "");
                iv_dianzan.setImageResource(R.drawable.dianzan);
                mIsNoDianZan = false;

            }

        }
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

}
