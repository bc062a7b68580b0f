/*
 * Shows a paged list of hot videos tied to one employee-world item, below a header that repeats
 * the current video's title, organisation and play, like and share counts. onCreateView reads the
 * item id and message permission from the arguments, registers on the EventBus and requests the
 * first page through TplRequest, which reports back to onSucceed or onFailed. The offset field
 * remembers which page was last asked for, so onSucceed can tell a reload, which replaces mList,
 * from a load-more, which appends to it. The header is filled through the OnHeadContentSuccess
 * callback and the three count setters, and the EventBus registration made in onCreateView is
 * released in onDestroy.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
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
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListResponse;
import com.evletix.life.ehome.service.api.pkg.GetHotVideoListRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One instance serves as the host activity's header callback, the adapter's item click listener
 * and the TplRequest result listener.
 */
public class HotFragment extends Fragment implements EmpVideoDetailActivity2.OnHeadContentSuccess, BaseQuickAdapter.OnItemClickListener, TplRequest.RemoteCallListener {
    private View mView;
    private VideoDetailLeftAdapter mVideoDetailLeftAdapter;
    private View mHeadView;
    private LinearLayout ll_left_head;
    private LinearLayout ll_middle_head;
    private LinearLayout ll_right_head;
    private TextView mPlayCount_head;
    private TextView mDianZanCount_head;
    private TextView mSharedCount_head;
    private TextView mTv_title;
    private TextView mTv_org_name;
    /**
     * The same list is handed to the adapter at construction and is only cleared and appended in
     * place, each time followed by notifyDataSetChanged.
     */
    List<TpleEmpWorld> mList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private XRefreshView xRefreshView;
    private String mMIsAllowMsg;
    private String mEmpWorldId;
    /**
     * Comes from a cast of getContext(), so attaching the fragment to any other activity throws
     * ClassCastException.
     */
    private EmpVideoDetailActivity2 mContext;
    /**
     * Offset of the latest request; onSucceed reads it to choose between replacing and appending.
     */
    private int offset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle holding mEmpWorldId and
        // mMIsAllowMsg, or this line fails.
        Bundle arguments = getArguments();
        mEmpWorldId = arguments.getString("mEmpWorldId");
        mMIsAllowMsg = arguments.getString("mMIsAllowMsg");
        mContext = (EmpVideoDetailActivity2) getContext();
        // Lets getEmpId receive EmpBean events until onDestroy unregisters.
        EventBus.getDefault().register(this);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_hot, null, false);
        // The header must be inflated before initRecycler, which adds mHeadView to the adapter.
        initHeader();
        initRecycler();
        // The first page shows the progress indicator; event reloads, pull-downs and load-more
        // pass false.
        getHotList(0, true);
        return mView;
    }

    /**
     * Another item was chosen: the id is replaced and the list reloads from offset 0, so onSucceed
     * drops the old entries.
     */
    @Subscribe
    public void getEmpId(EmpBean bean) {
        mEmpWorldId = bean.getEmpWorldId();
        getHotList(0, false);
    }

    /**
     * Only one offset is kept, so the value read in onSucceed is the one from the latest call.
     */
    private void getHotList(int offset, boolean isShow) {
        this.offset = offset;
        GetHotVideoListRequest getHotVideoListRequest = new GetHotVideoListRequest();
        getHotVideoListRequest.setEmpWorldId(mEmpWorldId);
        getHotVideoListRequest.setOffset(offset);
        // Pages are requested 8 at a time, and onSucceed enables load-more when a page holds
        // 8 or more, so a shorter page counts as the last one.
        getHotVideoListRequest.setPageSize(8);
        // The method string queryHotVideoList must match the check in onSucceed, or the response
        // is ignored.
        TplRequest tplRequest = new TplRequest(mContext, isShow, this, RemoteService.empWorldService, "queryHotVideoList", getHotVideoListRequest);
        tplRequest.execute();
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

    /**
     * Load-more starts disabled and onSucceed turns it on only after a full page; XRefreshView's
     * own pull-up is off, so paging runs through the adapter while XRefreshView handles pull-down
     * only.
     */
    private void initRecycler() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.lv_detail);
        xRefreshView = (XRefreshView) mView.findViewById(R.id.xRefreshView);
        mVideoDetailLeftAdapter = new VideoDetailLeftAdapter(R.layout.item_video_detail_left, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mVideoDetailLeftAdapter.addHeaderView(mHeadView);
        mRecyclerView.setAdapter(mVideoDetailLeftAdapter);
        mVideoDetailLeftAdapter.setOnItemClickListener(this);
        mVideoDetailLeftAdapter.setEnableLoadMore(false);
        mVideoDetailLeftAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next offset is the count already held, e.g. after two full pages of 8 it
                // asks for offset 16; the header row is not in mList.
                getHotList(mList.size(), false);
            }
        }, mRecyclerView);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down reloads page one and also asks the activity to refresh the header
                // details.
                getHotList(0, false);
                mContext.queryDetail(false, false);
            }
        });
    }

    /**
     * Fills the whole header; the setters below change one count each and leave the rest.
     */
    @Override
    public void onHeadsuccessed(String title, String orgname, String playCount, String dianzanCount, String shareCount) {
        mTv_title.setText(title);
        mTv_org_name.setText(orgname);
        mPlayCount_head.setText(playCount);
        mDianZanCount_head.setText(dianzanCount);
        mSharedCount_head.setText(shareCount);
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
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens a detail screen for the tapped video with the permission from the latest list
        // response; position is used directly as the mList index.
        Intent intent = new Intent(mContext, EmpVideoDetailActivity2.class);
        intent.putExtra("empWorldId", mList.get(position).getEmpWorldId());
        intent.putExtra("mIsAllowMsg", mMIsAllowMsg);
        startActivity(intent);
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // The spinner is stopped before the method check, so a pull-down ends for any successful
        // response.
        xRefreshView.stopRefresh();
        if (method.equals("queryHotVideoList")) {
            GetEmpWorldListResponse getEmpWorldListResponse = (GetEmpWorldListResponse) response;
            // The permission is refreshed from every page and later passed on by onItemClick.
            mMIsAllowMsg = getEmpWorldListResponse.getIsAllowMsg();
            List<TpleEmpWorld> data = getEmpWorldListResponse.getData();
            // A null data field disables both pulls and leaves the shown list unchanged.
            if (null == data) {
                xRefreshView.setPullLoadEnable(false);
                xRefreshView.setPullRefreshEnable(false);
            } else if (null != data) {
                xRefreshView.setPullRefreshEnable(true);
                // Example: a page of 8 keeps load-more on; a page of 5 marks the end and turns it
                // off.
                if (data.size() >= 8) {
                    mVideoDetailLeftAdapter.loadMoreComplete();
                    mVideoDetailLeftAdapter.setEnableLoadMore(true);
                } else {
                    mVideoDetailLeftAdapter.loadMoreEnd();
                    mVideoDetailLeftAdapter.setEnableLoadMore(false);
                }
                // Offset 0 means a first load, event reload or pull-down, so earlier items are
                // dropped before the new page is added.
                if (offset == 0) {
                    mList.clear();
                }
                mList.addAll(data);
                mVideoDetailLeftAdapter.notifyDataSetChanged();
            } else {
                mVideoDetailLeftAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Only the spinner is stopped; the list and load-more state stay as they were.
        xRefreshView.stopRefresh();
        String rspCode = "" + response.getRspCode();
        String rspMessage = response.getRspMessage();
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
     * Balances the register call in onCreateView so no EmpBean events reach a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
