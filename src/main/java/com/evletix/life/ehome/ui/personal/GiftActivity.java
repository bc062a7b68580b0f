/*
 * Shows a pull-to-refresh list of benefit packages, fetched from itemsService "getPackageList" in
 * pages of 10. offset, isStart and hasMoreData are shared by onResume, the refresh listener and
 * onSucceed. A reset sets offset to 0 and isStart to true, and loadData requests the page at the
 * current offset. onSucceed then either replaces the adapter data for a first page or appends to
 * it, and moves offset on. Tapping a row opens an award record or the package detail screen,
 * depending on whether the row falls in the adapter's leading award block.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.GiftAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetPackageListResponse;
import com.evletix.life.ehome.service.api.pkg.PackageListRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.award.ActivityAwardRecore;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 福利包列表界面
 */
public class GiftActivity extends BaseActivity implements TplRequest.RemoteCallListener, Serializable {
    private GiftAdapter giftAdapter;
    private PullToRefreshListView iGiftList;
    private ListView iListView;
    /**
     * Start index of the next page to request. It moves on by 10 only after a full page of 10
     * arrives, so a short page leaves it in place.
     */
    int offset;
    /**
     * True while the next response should replace the list rather than extend it.
     */
    boolean isStart = true;
    /**
     * Cleared once a page returns fewer than 10 items; a pull-up then sends no request.
     */
    boolean hasMoreData = true;
    private List<TpleBenefitsPackage> packages = new ArrayList<TpleBenefitsPackage>();

    public GiftActivity() {
        super();
        layoutResID = R.layout.gift_layout;
    }
    @Override
    public void initIntent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging and reloads from the first page each time the screen returns to the
        // foreground, for example on coming back from GiftDetailActivity.
        offset = 0;
        hasMoreData = true;
        isStart = true;
        loadData();
    }
    @Override
    public void initControl() {
        super.initControl();
        giftAdapter = new GiftAdapter(this);
        iGiftList = (PullToRefreshListView) findViewById(R.id.lv_tple_gift);
        iListView = iGiftList.getRefreshableView();

        iListView.setDivider(null);
        iListView.setVerticalScrollBarEnabled(false);
        iListView.setDividerHeight((int) DisplayUtil.px2dip(this, 0));
        iListView.setScrollingCacheEnabled(false);
        iListView.setAdapter(giftAdapter);
        iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TpleBenefitsPackage data = (TpleBenefitsPackage) giftAdapter.getItem(position);
                // 前面的条目是已领取的奖励记录
                if (position < giftAdapter.getAwardListNum()) {
                    ActivityAwardRecore.open(GiftActivity.this,data.getBenefitsPackageId());

                } else {
                    // Every other row opens GiftDetailActivity with the whole package object in
                    // the bundle, not just its id.
                    Intent i = new Intent(GiftActivity.this, GiftDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pkg", data);
                    bundle.putString("signed", "giftActivity");
                    i.putExtras(bundle);
                    startActivity(i);
                }
            }
        });
        iGiftList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                hasMoreData = true;
                isStart = true;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // With no more data, the pull-up only ends the refresh state and sends nothing.
                if (!hasMoreData) {
                    iGiftList.onPullDownRefreshComplete();
                } else {
                    loadData();
                }
            }
        });
        iGiftList.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        iGiftList.setScrollLoadEnabled(true);
        iGiftList.setPullRefreshEnabled(true);
    }

    /**
     * Does not change offset itself. A second call made before a response arrives therefore asks
     * for the same page again.
     */
    public void loadData() {
        PackageListRequest req = new PackageListRequest();
        req.setPageSize(10);
        req.setOffset(offset);
        TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getPackageList",
                req);
        request.execute();
    }
    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("福利包列表");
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
        if ("getPackageList".equals(method)) {
            GetPackageListResponse tpleMessages = (GetPackageListResponse) response;
            // First page: 10 items set offset to 10 and keep hasMoreData true; 7 items clear
            // hasMoreData and leave offset at 0; 0 items only toast and leave the adapter's rows
            // as they were. Later page: 10 items are appended and add 10 to offset; 1 to 9 items
            // are appended and clear hasMoreData; 0 items append nothing.
            packages = tpleMessages.getAllData(offset);
            if (isStart) {
                if (tpleMessages.getAllData(offset).size() > 0) {
                    if (tpleMessages.getAllData(offset).size() < 10) {
                        hasMoreData = false;
                    } else {
                        offset += 10;
                        hasMoreData = true;
                    }
                    giftAdapter.setMessageData(packages);
                    // Sets the award row count to the size of getPackList(), or 0 when that list
                    // is null. Rows below this count are treated as award records on click.
                    giftAdapter.setAwardListNum(tpleMessages.getPackList() == null ? 0 : tpleMessages
                            .getPackList().size());
                } else {
                    ToastShow("暂无礼包");
                }
                isStart = false;
                iGiftList.onPullDownRefreshComplete();
            } else {
                if (tpleMessages.getAllData(offset).size() <= 0) {
                    hasMoreData = false;
                } else if (tpleMessages.getAllData(offset).size() > 0
                        && tpleMessages.getAllData(offset).size() < 10) {
                    hasMoreData = false;
                    giftAdapter.loadMore(packages);
                } else {
                    offset += 10;
                    giftAdapter.loadMore(packages);
                }
                iGiftList.onPullUpRefreshComplete();
            }
            // Both branches end by pushing the final hasMoreData to the list view and refreshing
            // its last-updated label.
            iGiftList.setHasMoreData(hasMoreData);
            iGiftList.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Only the load-more path ends its pull-up state here. A failed first page leaves isStart
        // true, so the next response received is still handled as a first page.
        if ("getPackageList".equals(method) && !isStart) iGiftList.onPullUpRefreshComplete();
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
