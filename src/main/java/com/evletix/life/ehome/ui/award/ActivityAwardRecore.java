/*
 * Shows the prizes of one draw in a RecyclerView. initControl sets up the list with an adapter
 * over the details field, attaches the long-press copy handler and then calls loadData, which
 * sends prizeDrawId through TplRequest. When getPrizeList succeeds, onSucceed refills that same
 * list in place, notifies the adapter and shows either the list or the empty text. Failures show
 * the server message as a toast.
 */
package com.evletix.life.ehome.ui.award;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.award.Adapter_AwardRecore;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TplePrizeDetail;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖记录：一次抽奖（prizeDrawId）所得奖品的明细（名称、卡密、有效期），来自
 * prizeService.getPrizeList。长按一行把卡密复制到剪贴板。
 */
public class ActivityAwardRecore extends BaseActivity implements TplRequest.RemoteCallListener {

    private String prizeDrawId;
    private RecyclerView rvAward;
    private TextView tvEmpty;
    private Adapter_AwardRecore adapter;
    /**
     * The adapter is built over this list, so it is refilled in place and never replaced.
     */
    private final List<TplePrizeDetail> details = new ArrayList<TplePrizeDetail>();

    public ActivityAwardRecore() {
        layoutResID = R.layout.activity_award_recore;
    }

    /**
     * @param prizeDrawId 抽奖 id（福利包列表里奖励记录的 benefitsPackageId 也是它）
     */
    public static void open(Context context, String prizeDrawId) {
        // A null context is ignored and nothing starts.
        if (context != null) {
            Intent intent = new Intent(context, ActivityAwardRecore.class);
            intent.putExtra("prizeDrawId", prizeDrawId);
            context.startActivity(intent);
        }
    }

    @Override
    public void initIntent() {
        prizeDrawId = getIntent().getStringExtra("prizeDrawId");
    }

    @Override
    public void initControl() {
        super.initControl();
        // Read again here in case initIntent has not set it yet, so either call order works.
        if (prizeDrawId == null) {
            prizeDrawId = getIntent().getStringExtra("prizeDrawId");
        }
        rvAward = (RecyclerView) findViewById(R.id.rv_award_recore);
        tvEmpty = (TextView) findViewById(R.id.tv_award_empty);
        rvAward.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Adapter_AwardRecore(this, details);
        adapter.setOnItemLongClickListener(new Adapter_AwardRecore.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                copyCardPwd(adapter.getItem(position));
            }
        });
        rvAward.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        StringRequest req = new StringRequest();
        // The draw id is the request's single parameter; a null id is sent as is.
        req.setParam(prizeDrawId);
        // The method name passed here must match the "getPrizeList" check in onSucceed, or the
        // result is ignored.
        TplRequest request = new TplRequest(this, true, this, RemoteService.prizeService, "getPrizeList", req);
        request.execute();
    }

    private void copyCardPwd(TplePrizeDetail detail) {
        // A missing item or empty content copies nothing and shows no toast.
        if (detail == null || TextUtils.isEmpty(detail.getPrizeContent())) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("cardPwd", detail.getPrizeContent()));
        ToastShow("卡密已复制");
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("中奖记录");
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getPrizeList".equals(method)) {
            // The response for this method is assumed to be a ListResponse; any other type throws
            // ClassCastException here.
            List<TplePrizeDetail> data = ((ListResponse<TplePrizeDetail>) response).getData();
            // Cleared before adding so a repeated load does not duplicate rows; a null result
            // leaves the list empty and shows the empty text.
            details.clear();
            if (data != null) {
                details.addAll(data);
            }
            adapter.notifyDataSetChanged();
            boolean empty = details.isEmpty();
            tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            rvAward.setVisibility(empty ? View.GONE : View.VISIBLE);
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
}
