/*
 * Loads the received-message list for the hosting TpMessageActicity, ten items at a time.
 * onCreateView inflates the layout, and initViews resets the paging state and requests the first
 * page. Scrolling to the list end fires the pull-up listener, which requests the next page through
 * loadData. The reply arrives in onSucceed, which either fills the adapter (first load) or appends
 * to it, then updates offset and hasMoreData. The fields offset, hasMoreData and isStart are
 * shared by the listener, loadData and the callbacks.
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
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

/**
 * Description: 接收消息
 */
public class ReceiverFragment extends Fragment implements TplRequest.RemoteCallListener {
    /**
     * True until the first getMessageList reply is handled; it decides whether onSucceed replaces
     * the adapter data or appends a page and closes the pull-up footer.
     */
    private boolean isStart;
    private View mView;
    /**
     * The host activity, cast in onCreateView and also used to show toasts through its ToastShow.
     */
    private TpMessageActicity mContext;
    private MessageCenterAdapter adapter;
    private ListView mListView;
    private PullToRefreshListView lvActivity;
    /**
     * Offset of the next page to request. It moves forward by 10 only after a full page of 10
     * items, so a short page leaves it unchanged.
     */
    private int offset;
    /**
     * Stays 0 in this fragment; it is sent as message type position + 1 and passed to the adapter
     * with the first page.
     */
    private int position;
    private boolean hasMoreData;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted by a TpMessageActicity, otherwise it throws
        // ClassCastException; container is dereferenced on the next line, so it must not be null.
        mContext = (TpMessageActicity) getContext();
        mView = LayoutInflater.from(container.getContext()).inflate(R.layout.receiver_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        lvActivity = (PullToRefreshListView) mView.findViewById(R.id.lv_tple_message);

        adapter = new MessageCenterAdapter(mContext);
        initListView();
        // The state is set before the first request so that its reply takes the initial-load
        // branch of onSucceed.
        isStart = true;
        position = 0;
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
                // With the offset reset above, this asks for the first page again; isStart is not
                // touched, so the reply goes through the append branch of onSucceed.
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
        // Reaching the end of the list drives onPullUpToRefresh, and pull-down refreshing is
        // switched off on the next line.
        lvActivity.setScrollLoadEnabled(true);
        lvActivity.setPullRefreshEnabled(false);
    }

    private void loadData() {
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        // The leading + is the unary plus on the int, and concatenating "" makes a string;
        // position 0 gives "1".
        req.setMessageType(+ (position + 1) + "");
        req.setOffset(offset);
        // The result comes back to this fragment's onSucceed or onFailed, tagged with the method
        // name "getMessageList".
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getMessageList".equals(method)) {
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>) response;
            if (isStart) {
                // Example: a first page of 10 items moves offset to 10 and keeps hasMoreData true,
                // while a first page of 6 leaves offset at 0 and sets hasMoreData false.
                if (tpleMessages.getData().size() > 0) {
                    if (tpleMessages.getData().size() < 10) {
                        hasMoreData = false;
                    } else {
                        offset += 10;

                    }
                }else{
                    // An empty first page only shows a toast; the empty list is still handed to
                    // the adapter below.
                    mContext.ToastShow("暂无消息");
                }
                adapter.setMessageData(tpleMessages.getData(), position);
                isStart = false;
            } else {
                // For later pages, an empty reply ends paging, a reply of 1 to 9 items is appended
                // and ends paging, and a full reply of 10 is appended and advances offset by 10.
                if ( tpleMessages.getData().size() <= 0) {
                    hasMoreData = false;
                    mContext.ToastShow("暂无消息");
                } else if (tpleMessages.getData().size() > 0 && tpleMessages.getData().size() < 10) {
                    hasMoreData = false;
                    adapter.loadMore(tpleMessages.getData());
                } else{
                    offset += 10;
                    adapter.loadMore(tpleMessages.getData());

                }
                // The footer is closed only here, because only later pages come from a pull-up.
                lvActivity.onPullUpRefreshComplete();

            }
            lvActivity.setHasMoreData(hasMoreData);
            lvActivity.setLastUpdatedLabel(TimeUtils.formatDateTime(System.currentTimeMillis()));

        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        Toast.makeText(mContext, response.getRspMessage(), Toast.LENGTH_LONG).show();
        // The footer is reset only after the first load, matching the branch in onSucceed that
        // closes it.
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
