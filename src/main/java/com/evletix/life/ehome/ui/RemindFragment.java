/*
 * Shows the reminder-message list for the hosting TpMessageActicity, paging it ten items at a time
 * as the user scrolls. initViews sets up the pull-to-refresh list and its listener, resets the
 * paging state and sends the first request. onSucceed handles each reply: the first fills the
 * adapter, and later ones are appended. offset moves forward only on full pages, and hasMoreData
 * tells the list when to stop loading. Empty replies are accepted without any message to the user.
 */
package com.evletix.life.ehome.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.MessageCenterAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.FooterLoadingLayout;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

/**
 * Description: 提醒消息
 */
public class RemindFragment extends Fragment implements TplRequest.RemoteCallListener {
    /**
     * Set in initViews and cleared by the first successful getMessageList reply, which separates
     * the initial fill from appended pages.
     */
    private boolean isStart;
    private View mView;
    /**
     * The host activity; the cast in onCreateView fails for any other host.
     */
    private TpMessageActicity mContext;
    private MessageCenterAdapter adapter;
    private ListView mListView;
    private PullToRefreshListView lvActivity;
    /**
     * Item offset sent with each request, advanced by 10 after each full page.
     */
    private int offset;
    /**
     * Fixed at 1 here; the request sends it as message type "2", and the adapter receives it with
     * the first page.
     */
    private int position;
    private boolean hasMoreData;
    /**
     * Because of the null check in initViews, it is created once and kept when the view is built
     * again.
     */
    private FooterLoadingLayout mFooterLoadingLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = (TpMessageActicity) getContext();
        // container.getContext() is called directly, so a null container throws here.
        mView = LayoutInflater.from(container.getContext()).inflate(R.layout.remind_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        if (mFooterLoadingLayout == null) {
            mFooterLoadingLayout = new FooterLoadingLayout(mContext);
        }

        lvActivity = (PullToRefreshListView) mView.findViewById(R.id.lv_tple_message);
        adapter = new MessageCenterAdapter(mContext);
        initListView();
        isStart = true;
        // Set before loadData, since the request reads position, offset and isStart.
        position = 1;
        offset = 0;
        hasMoreData = true;
        loadData();
    }

    private void initListView() {

        mListView = lvActivity.getRefreshableView();
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDividerHeight((int) DisplayUtil.px2dip(mContext, 0));
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(adapter);
        // 设置刷新事件监听
        lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉
                offset = 0;
                // offset 0 plus hasMoreData true restarts paging from the first page.
                hasMoreData = true;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉
                if (!hasMoreData) {
                    // 没有更多说据，刷新完成
                    lvActivity.onPullUpRefreshComplete();
                }
                loadData();

            }
        });
        lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        // Paging is driven by scroll loading at the list end; pull-down refreshing is turned off
        // on the next line.
        lvActivity.setScrollLoadEnabled(true);
        lvActivity.setPullRefreshEnabled(false);
    }

    private void loadData() {
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        // Unary plus, then string concatenation: position 1 becomes "2".
        req.setMessageType(+ (position + 1) + "");
        req.setOffset(offset);
        // onSucceed and onFailed receive the reply, identified by "getMessageList".
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getMessageList".equals(method)) {
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>) response;
            if (isStart) {
                // Example: a first page of 10 items sets offset to 10 and keeps loading enabled; a
                // first page of 3 items keeps offset 0 and sets hasMoreData false. An empty first
                // page changes neither value.
                if (tpleMessages.getData().size() > 0) {
                    if (tpleMessages.getData().size() < 10) {
                        hasMoreData = false;
                    } else {
                        offset += 10;

                    }
                }
                // The first page replaces the adapter contents, even when it is empty.
                adapter.setMessageData(tpleMessages.getData(), position);
                isStart = false;
            } else {
                // An empty later page only ends paging; a page of 1 to 9 items is appended and
                // ends paging; a page of 10 is appended and moves offset forward.
                if ( tpleMessages.getData().size() <= 0) {
                    hasMoreData = false;
                } else if (tpleMessages.getData().size() > 0 && tpleMessages.getData().size() < 10) {
                    hasMoreData = false;
                    adapter.loadMore(tpleMessages.getData());
                } else{
                    offset += 10;
                    adapter.loadMore(tpleMessages.getData());

                }
                // Closes the pull-up footer that the scroll load opened.
                lvActivity.onPullUpRefreshComplete();

            }
            // Passes the final flag to the list so it knows whether to offer further scroll loads.
            lvActivity.setHasMoreData(hasMoreData);
            lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));

        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        Toast.makeText(mContext, response.getRspMessage(), Toast.LENGTH_LONG).show();
        // The footer is reset only for failures after the first load.
        if ("getMessageList".equals(method) && !isStart) lvActivity.onPullUpRefreshComplete();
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
