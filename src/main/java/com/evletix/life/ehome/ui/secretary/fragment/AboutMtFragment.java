/*
 * Shows a paged list of messages of type "3" inside TpUserSecretaryActivity, ten per page, and
 * loads more as the user scrolls to the bottom. onCreateView inflates the layout, then initViews
 * sets the paging state and sends the first getMessageList request with this fragment as the
 * callback. onSucceed replaces the adapter data on the first reply and appends on later ones. It
 * moves offset forward only after a full page and clears hasMoreData after a short or empty one.
 * The host must be a TpUserSecretaryActivity, since getContext() is cast to it and its ToastShow
 * is used.
 */
package com.evletix.life.ehome.ui.secretary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.MessageCenterAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

public class AboutMtFragment extends Fragment implements TplRequest.RemoteCallListener {


    /**
     * Host activity; used as the context for the adapter and the request, and for toasts.
     */
    private TpUserSecretaryActivity mContext;
    private PullToRefreshListView mLv_tple_message;
    private ListView mListView;
    private int offset;
    /**
     * True until the first reply is processed; onFailed also checks it to know whether a load-more
     * footer is showing.
     */
    private boolean isStart;
    private boolean hasMoreData;
    private MessageCenterAdapter adapter;
    /**
     * Fixed at 2. loadData sends position + 1 as the message type, and the adapter receives
     * position along with the first page.
     */
    private int position;
    private View mView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        mContext = (TpUserSecretaryActivity) getContext();
        mView = LayoutInflater.from(getContext()).inflate(R.layout.aboutme_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {

        adapter = new MessageCenterAdapter(mContext);
        mLv_tple_message = (PullToRefreshListView) mView.findViewById(R.id.lv_tple_message);
        initListView();
        isStart = true;
        // These fields are set before loadData, so the first request goes out with offset 0 and
        // message type "3".
        position=2;
        offset = 0;
        hasMoreData = true;
        loadData();
    }

    private void initListView() {

        mListView = mLv_tple_message.getRefreshableView();
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDividerHeight((int) DisplayUtil.px2dip(mContext, 0));
        mListView.setScrollingCacheEnabled(false);
        mListView.setAdapter(adapter);
        mLv_tple_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override //下啦刷新
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh starts again from offset 0 and allows loading more again; isStart
                // stays false, so the reply goes through the append branch.
                offset = 0;
                hasMoreData = true;
                loadData();
            }

            @Override //上提加载更多
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When the last page was already reached, the loading footer is closed at once;
                // loadData still runs, and its reply passes through onSucceed again.
                if (!hasMoreData) {
                    mLv_tple_message.onPullUpRefreshComplete();
                }
                loadData();
            }
        });
        mLv_tple_message.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        mLv_tple_message.setScrollLoadEnabled(true);
        mLv_tple_message.setPullRefreshEnabled(false);
    }

    private void loadData() {
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        // With position 2 this sends "3"; the string concatenation turns the int into text.
        req.setMessageType("" + (position + 1));
        req.setOffset(offset);
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        if ("getMessageList".equals(method)) {
            // Unchecked cast: the reply to getMessageList is expected to be a PageResponse of
            // TpleMessage.
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>) response;
            if (isStart) {
                if (tpleMessages.getData().size() > 0) {
                    // For example, 10 items move offset from 0 to 10 and keep hasMoreData true,
                    // while 6 items clear hasMoreData and leave offset at 0.
                    if (tpleMessages.getData().size() < 10) { //每页条数

                        hasMoreData = false;
                    } else {
                        offset += 10;
                    }
                } else {
                    mContext.ToastShow("暂无消息");
                }
                // Runs even for an empty list, so the adapter always receives position with the
                // first reply.
                adapter.setMessageData(tpleMessages.getData(), position);
                isStart = false;
            } else {
                if (tpleMessages.getData().size() <= 0) {
                    hasMoreData = false;
                    mContext.ToastShow("暂无消息");
                } else if (tpleMessages.getData().size() > 0 && tpleMessages.getData().size() < 10) {
                    hasMoreData = false;
                    adapter.loadMore(tpleMessages.getData());
                } else {
                    offset += 10;
                    adapter.loadMore(tpleMessages.getData());
                }
                mLv_tple_message.onPullUpRefreshComplete();
            }
            mLv_tple_message.setHasMoreData(hasMoreData);
            mLv_tple_message.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));
        }
    }


    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // No pull-up footer is shown during the first load, so only load-more failures need it
        // closed.
        if ("getMessageList".equals(method) && !isStart) {
            mLv_tple_message.onPullUpRefreshComplete();
        }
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
