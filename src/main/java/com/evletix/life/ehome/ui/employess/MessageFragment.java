/*
 * Shows the message list for one employee-world item, ten per page, under the same header layout
 * HotFragment uses. Messages are requested only when the permission value is "Y", both at creation
 * and on each EmpBean event from the EventBus, which also carries a new permission. Requests go
 * through TplRequest to onSucceed, where the stored offset decides whether a page replaces or
 * extends mList. The header is filled through the OnHeadContentSuccess callback and the three
 * count setters.
 */
package com.evletix.life.ehome.ui.employess;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMsgListRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends Fragment implements TplRequest.RemoteCallListener, EmpVideoDetailActivity2.OnHeadContentSuccess {
    private View mView;
    private RecyclerView mRecyclerView;
    private XRefreshView xRefreshView;
    private VideoMessageAdapter mVideoMessageAdapter;
    /**
     * Handed to the adapter at construction and only cleared and appended in place, followed by
     * notifyDataSetChanged.
     */
    private List<TUserMsg> mList = new ArrayList<>();
    private String mEmpWorldId;
    private String mMIsAllowMsg;
    private View mHeadView;
    private LinearLayout ll_left_head;
    private LinearLayout ll_middle_head;
    private LinearLayout ll_right_head;
    private TextView mPlayCount_head;
    private TextView mDianZanCount_head;
    private TextView mSharedCount_head;
    private TextView mTv_title;
    private TextView mTv_org_name;
    private EmpVideoDetailActivity2 mContext;
    /**
     * Offset of the latest request; onSucceed reads it to replace or append.
     */
    private int offset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        mEmpWorldId = arguments.getString("mEmpWorldId");
        mMIsAllowMsg = arguments.getString("mMIsAllowMsg");
        // Cast of getContext(), so the fragment works only inside EmpVideoDetailActivity2.
        mContext = (EmpVideoDetailActivity2) getContext();
        EventBus.getDefault().register(this);
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_video_right, null, false);
        // Any value other than "Y", null included, leaves the list empty and sends no request.
        if ("Y".equals(mMIsAllowMsg)) {
            getMsgList(0);
        }
        // The header must exist before initView, which adds it to the adapter.
        initHeader();
        initView();
        return mView;
    }

    private void initHeader() {
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.layout_head_video_detail, null, false);
        ll_left_head = ((LinearLayout) mHeadView.findViewById(R.id.ll_left));
        ll_middle_head = ((LinearLayout) mHeadView.findViewById(R.id.ll_middle));
        ll_right_head = ((LinearLayout) mHeadView.findViewById(R.id.ll_right));
        mPlayCount_head = (TextView) mHeadView.findViewById(R.id.playCount_head);
        mDianZanCount_head = (TextView) mHeadView.findViewById(R.id.dianZanCount_head);
        mSharedCount_head = (TextView) mHeadView.findViewById(R.id.sharedCount_head);
        mTv_title = (TextView) mHeadView.findViewById(R.id.tv_title);
        mTv_org_name = (TextView) mHeadView.findViewById(R.id.tv_org_name);
    }

    @Subscribe
    public void getEmpId(EmpBean bean) {
        mEmpWorldId = bean.getEmpWorldId();
        // The event also carries the permission, so switching to a video that disallows messages
        // stops any new load and clears the list already shown.
        mMIsAllowMsg = bean.getIsAllowMsg();
        if ("Y".equals(mMIsAllowMsg)) {
            getMsgList(0);
        } else {
            mList.clear();
            mVideoMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only one offset is kept, so the response is always treated as belonging to the latest call.
     */
    public void getMsgList(int offset) {
        this.offset = offset;
        GetEmpWorldMsgListRequest request = new GetEmpWorldMsgListRequest();
        request.setOffset(offset);
        // Page size 10 matches the >= 10 test in onSucceed that decides whether more pages may
        // follow.
        request.setPageSize(10);
        request.setEmpWorldId(mEmpWorldId);
        // isShow is false here, so message loads never show the progress indicator.
        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.empWorldService, "queryEmpWorldMsgList", request);
        tplRequest.execute();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        xRefreshView = (XRefreshView) mView.findViewById(R.id.xRefreshView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mVideoMessageAdapter = new VideoMessageAdapter(R.layout.item_empdetail_msg, mList);
        mRecyclerView.setAdapter(mVideoMessageAdapter);
        mVideoMessageAdapter.addHeaderView(mHeadView);
        // The next offset is mList.size(), e.g. 20 after two full pages; onSucceed enables or
        // disables load-more after each page.
        mVideoMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMsgList(mList.size());
            }
        }, mRecyclerView);
        // Pull-up on XRefreshView is off; paging is left to the adapter, and pull-down reloads
        // page one and the header.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                getMsgList(0);
                mContext.queryDetail(false, false);
            }
        });
    }

    @Override
    public void onHeadsuccessed(String title, String orgname, String playCount, String dianzanCount, String shareCount) {
        mTv_title.setText(title);
        mTv_org_name.setText(orgname);
        mPlayCount_head.setText(playCount);
        mDianZanCount_head.setText(dianzanCount);
        mSharedCount_head.setText(shareCount);
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        xRefreshView.stopRefresh();
        // Responses for any other method fall to the else branch and mark the adapter's load-more
        // as failed.
        if (method.equals("queryEmpWorldMsgList")) {
            PageResponse<TUserMsg> pageResponse = (PageResponse<TUserMsg>) response;
            List<TUserMsg> data = pageResponse.getData();
            // A null data field disables both pulls and keeps the current list.
            if (null == data) {
                xRefreshView.setPullLoadEnable(false);
                xRefreshView.setPullRefreshEnable(false);
            } else {
                xRefreshView.setPullRefreshEnable(true);
                // Example: 10 messages keep load-more on; 4 mark the end and turn it off.
                if (data.size() >= 10) {
                    mVideoMessageAdapter.loadMoreComplete();
                    mVideoMessageAdapter.setEnableLoadMore(true);
                } else {
                    mVideoMessageAdapter.loadMoreEnd();
                    mVideoMessageAdapter.setEnableLoadMore(false);
                }
                // Offset 0 comes from creation, an event or a pull-down, so old messages are
                // dropped first.
                if (offset == 0) {
                    mList.clear();
                }
                mList.addAll(data);
                mVideoMessageAdapter.notifyDataSetChanged();
            }
        } else {
            mVideoMessageAdapter.loadMoreFail();
        }
    }

    public void setDianZanCount(String dianzanCount) {
        mDianZanCount_head.setText(dianzanCount);
    }

    public void setPlayCount(String playCount) {
        mPlayCount_head.setText(playCount);
    }

    public void setSharedCount(String sharedCount) {
        mSharedCount_head.setText(sharedCount);
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Only the spinner is stopped; the list and load-more state stay unchanged.
        xRefreshView.stopRefresh();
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

    /**
     * Balances the register call in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
