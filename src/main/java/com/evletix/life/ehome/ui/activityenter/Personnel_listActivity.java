/*
 * Shows the people signed up for one enrolment (enrolmentId) in a list that loads more pages as
 * the user scrolls to the bottom. loadData asks for "getEnrolmentApplyEmpList" ten records at a
 * time from offset. onSucceed replaces the adapter data on the first response and appends on later
 * ones. The fields offset, hasMoreData and isStart are shared by the scroll listener, loadData and
 * the callbacks, and together they decide which page comes next and whether loading stops.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentApplyEmpListRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.util.List;

//查看活动的报名人员列表
public class Personnel_listActivity extends BaseActivity implements TplRequest.RemoteCallListener {

    private PullToRefreshListView lvActivity;
    private EnrolmentApplyAdapter adapter;
    private ListView mListView;
    private List<TpleEnrolmentApply> personlist;
    private boolean isAlterTiler;//判断标题显示“参与人员”还是“参加人员”

    public Personnel_listActivity() {
        layoutResID = R.layout.activity_personnel_list;
    }

    /**
     * Advances by 10 only after a full page arrives, so a short or failed page is never counted.
     */
    private int offset;
    boolean hasMoreData = true;
    /**
     * Stays true until the first successful list response. It decides whether data is replaced or
     * appended, and whether the footer must be closed.
     */
    private boolean isStart = true;
    /**
     * Defaults to 0 when the extra is missing, and that value is still sent in the request.
     */
    private int enrolmentId = 0;

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        // The title is read from the intent here rather than in initIntent, because it is needed
        // when the title view is set up.
        isAlterTiler = getIntent().getBooleanExtra("isAlterTiler", false);
        mTitle.setText(isAlterTiler ? "参与人员" : "参加人员");
    }

    @Override
    public void initIntent() {
        enrolmentId = getIntent().getIntExtra("enrolmentId", 0);
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        lvActivity = (PullToRefreshListView) findViewById(R.id.lv_personnel_list);
        adapter = new EnrolmentApplyAdapter(Personnel_listActivity.this);
        initListView();
    }

    private void initListView() {
        mListView = lvActivity.getRefreshableView();
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDividerHeight((int) DisplayUtil.px2dip(Personnel_listActivity.this, 0));
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(adapter);
        lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Goes back to the first page and allows loading again.
                offset = 0;
                hasMoreData = true;
                loadData();
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more data the footer is closed and no further page is requested.
                if (!hasMoreData) {
                    lvActivity.onPullUpRefreshComplete();
                    return;
                }
                loadData();
            }
        });
        lvActivity.setLastUpdatedLabel(TimeUtils
                .formatDateTime(System.currentTimeMillis()));
        // Only bottom scroll-loading is active, because pull-down refresh is turned off on the
        // next line.
        lvActivity.setScrollLoadEnabled(true);
        lvActivity.setPullRefreshEnabled(false);

        isStart = true;
        offset = 0;
        hasMoreData = true;//是否可以加载数据
        loadData();
    }

    private void loadData() {
        GetEnrolmentApplyEmpListRequest req = new GetEnrolmentApplyEmpListRequest();
        req.setEnrolmentId(enrolmentId);
        // Must match the 10 used in onSucceed, since a page shorter than this marks the end of the
        // data.
        req.setPageSize(10);
        req.setOffset(offset);
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "getEnrolmentApplyEmpList", req);
        request.execute();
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
        if ("getEnrolmentApplyEmpList".equals(method)) {
            PageResponse<TpleEnrolmentApply> tpleEnrolmentApply = (PageResponse<TpleEnrolmentApply>) response;
            if (isStart) {
                // For example, a first page of 10 moves offset to 10 and keeps loading on. A
                // following page of 4 is appended, sets hasMoreData false and leaves offset at 10.
                // A first page of 0 shows "暂无消息" and sets empty data.
                if (tpleEnrolmentApply.getData().size() > 0) {
                    if (tpleEnrolmentApply.getData().size() < 10) {
                        hasMoreData = false;
                    } else {
                        offset += 10;
                    }

                } else {
                    ToastShow("暂无消息");
                }
                adapter.setEnrolmentApplyData(tpleEnrolmentApply.getData());
                isStart = false;
            } else {
                if (tpleEnrolmentApply.getData().size() <= 0) {
                    hasMoreData = false;
                } else if (tpleEnrolmentApply.getData().size() > 0 && tpleEnrolmentApply.getData().size() < 10) {
                    hasMoreData = false;
                    adapter.loadMore(tpleEnrolmentApply.getData());
                } else {
                    offset += 10;
                    adapter.loadMore(tpleEnrolmentApply.getData());
                }
                // Only later pages came from a pull-up, so only they close the footer.
                lvActivity.onPullUpRefreshComplete();
            }
            lvActivity.setHasMoreData(hasMoreData);
            lvActivity.setLastUpdatedLabel(TimeUtils
                    .formatDateTime(System.currentTimeMillis()));
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
        // Closes the footer on failure in the same cases as onSucceed. offset is unchanged, so the
        // next pull-up asks for the same page again.
        if ("getEnrolmentApplyEmpList".equals(method) && !isStart) lvActivity.onPullUpRefreshComplete();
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
