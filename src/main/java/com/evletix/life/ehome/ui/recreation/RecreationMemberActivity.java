/*
 * Shows the people who signed up for a recreation activity in a list that loads ten entries per
 * page as the user scrolls. initControl builds the adapter, sets up the list, resets offset and
 * sends the first getMessageList request, with this activity as the callback. onSucceed takes the
 * page from RecreationMember.testData(). On the first reply it replaces the adapter data, and on
 * later replies it appends. offset advances by ten only when a full page arrives. isStart tells
 * the first reply apart from load-more replies, and hasMoreData tells the list whether to keep
 * offering scroll loading.
 */
package com.evletix.life.ehome.ui.recreation;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.RecreationMemberAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.RecreationMember;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.util.List;

public class RecreationMemberActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    private PullToRefreshListView lvActivity;
    private ListView mListView;
    private RecreationMemberAdapter adapter;
    /**
     * Start index of the next page to request; it grows in steps of ten.
     */
    private int offset;
    /**
     * True until the first successful reply is handled; decides whether onSucceed replaces or
     * appends adapter data.
     */
    private boolean isStart = true;
    private List<RecreationMember> members;

    public RecreationMemberActivity() {
        layoutResID = R.layout.tp_recreation_member_layout;
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("已报名人员");
    }

    @Override
    public void initControl() {
        super.initControl();
        //初始化view和数据
        lvActivity = (PullToRefreshListView) findViewById(R.id.lv_tple_recreation);
        adapter = new RecreationMemberAdapter(this);
        // The list must be set up and its adapter attached before loadData, so the first reply has
        // a list to fill.
        initListView();
        offset = 0;
        loadData();
    }


    private void initListView() {

        mListView = lvActivity.getRefreshableView();
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        // px2dip of 0 gives a zero divider height, which matches the null divider set above.
        mListView.setDividerHeight((int) DisplayUtil.px2dip(this, 0));
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(adapter);
        lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override //下啦刷新
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                loadData();
            }

            @Override //上提加载更多
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        // Only scroll-to-bottom loading is enabled on the widget; pull-down refresh is switched
        // off on the next line.
        lvActivity.setScrollLoadEnabled(true);
        lvActivity.setPullRefreshEnabled(false);

    }


    private void loadData() {

        GetMessageListRequest req = new GetMessageListRequest();
        // Page size ten must match the page-size checks in onSucceed, which decide when paging
        // ends.
        req.setPageSize(10);
        req.setMessageType("1");
        req.setOffset(offset);
        // This activity is passed as the RemoteCallListener, so the reply comes back to onSucceed
        // or onFailed under the method name getMessageList.
        TplRequest request = new TplRequest(this, true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getMessageList".equals(method)) {
            List<RecreationMember> rs = RecreationMember.testData();
            members = rs;
            boolean hasMoreData = true;
            if (isStart) {
                if (rs.size() > 0) {
                    // A short page marks the end. For example, 7 items clear hasMoreData and leave
                    // offset at 0, while 10 items move offset to 10 for the next load.
                    if (rs.size() < 10) { //每页条数

                        hasMoreData = false;
                    } else {
                        offset += 10;
                    }
                    adapter.setMessageData(rs);
                } else {
                    ToastShow("暂无数据");
                }

                isStart = false;
            } else {
                // On load-more, an empty page ends paging and shows the no-data toast; nothing is
                // appended.
                if (rs.size() <= 0) {
                    hasMoreData = false;
                    ToastShow("暂无数据");
                } else if (rs.size() > 0 && rs.size() < 10) {
                    hasMoreData = false;
                    adapter.loadMore(rs);
                } else {
                    offset += 10;
                    adapter.loadMore(rs);
                }
                // Closes the pull-up loading footer; the first load was not started by a pull-up,
                // so only this branch needs it.
                lvActivity.onPullUpRefreshComplete();
            }
            lvActivity.setHasMoreData(hasMoreData);
            lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        }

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
    public boolean onFailed(String method, ApiBaseResponse response) {
        Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
        if ("getMessageList".equals(method)) {
            // Closes the loading footer so a failed load does not leave it spinning; the toast
            // above shows the server message for any method.
            lvActivity.onPullUpRefreshComplete();
        }
        return true;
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
