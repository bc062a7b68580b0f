/*
 * Shows a lazily loaded, paged list of TpleEmpWorld entries: nothing is fetched until
 * onFragmentFirstVisible reads the title and id from the arguments and requests the first page
 * with isShow true. Pages of ten come from RemoteService.empWorldService through TplRequest, and
 * its onSucceed and onFailed callbacks both clear the pending-first-page flag. Success posts the
 * unread count on EventBus and, while isFlashList is true, merges the rows into the list the
 * adapter holds. flashList(Object), pull-to-refresh and load-more reuse the same loadData path,
 * and tapping a row opens EmpWorldDetailActivity.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.recycle.OnRItemClick;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListResponse;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.other.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmployeesFragmentTwo extends BaseLazyFragment implements OnRItemClick {
    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_fragment;
    }

    private Adapter_EmpWorld adapter;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    /**
     * The adapter is built on this list. updateListData edits it in place, and its size is the
     * offset for load-more.
     */
    private List<TpleEmpWorld> list;

    private String titleName;
    private int knowledgeId;
    private int offset;
    /**
     * Set by each offset-0 request and cleared by either callback, so load-more cannot replace
     * offset while a first page is still outstanding.
     */
    private boolean isFirstPagePending;
    private String mIsAllowMsg;

    public static BaseLazyFragment newInstance(String args, int knowledgeId) {
        EmployeesFragmentTwo fragment = new EmployeesFragmentTwo();
        Bundle bundle = new Bundle();
        bundle.putString("titleName", args);
        bundle.putInt("knowledgeId", knowledgeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBind() {
        // Runs on every onBind with no guard, so each call builds a fresh empty list and adapter
        // and rebinds the listener.
        xRefreshView = findViewById(R.id.xRefreshView);
        recyclerView = findViewById(R.id.recyclerView);
        // 设置LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            // The recycler itself refuses vertical scrolling.
            @Override
            public boolean canScrollVertically() {
                //如果你是垂直滚动的ListView,需要改成false
                return false;
            }
        });
        // 设置adapter
        recyclerView.setAdapter(adapter = new Adapter_EmpWorld(getActivity(), list = new ArrayList<>()));
        xRefreshView.setXRefreshViewListener(xRefreshListener);
        adapter.setRClick(this);
    }

    /**
     * Gates only the list merge in onSucceed; the unread-count event and mIsAllowMsg are updated
     * either way. Refresh and load-more set it back to true.
     */
    private boolean isFlashList = true;

    @Override
    protected void onFragmentFirstVisible() {
        Bundle bundle = getArguments();
        titleName = bundle.getString("titleName");
        knowledgeId = bundle.getInt("knowledgeId", 0);
        // Only this first load passes isShow true; every other caller passes false.
        loadData(0, knowledgeId, true);
    }

    @Override
    public void flashList(Object o) {
        // o must be a Boolean. The request uses the knowledgeId and titleName fields, which stay 0
        // and null until onFragmentFirstVisible has run.
        isFlashList = (boolean) o;
        loadData(0, knowledgeId, false);
        // Stops the indicators right away, before the reply arrives.
        onLoad();
    }

    private void loadData(int offset, int knowledgeId, boolean isShow) {
        this.offset = offset;
        if (offset == 0) {
            isFirstPagePending = true;
        }
        GetEmpWorldListRequest req = new GetEmpWorldListRequest();
        req.setTitleId(String.valueOf(knowledgeId));
        req.setTitleName(titleName);
        req.setOffset(offset);
        // A reply shorter than this page size is treated as the last page in updateListData.
        req.setPageSize(10);
        TplRequest tplRequest = new TplRequest(getActivity(), isShow, this,
                RemoteService.empWorldService, "queryEmpWorldList", req);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        isFirstPagePending = false;
        switch (method) {
            case "queryEmpWorldList":
                GetEmpWorldListResponse pageResponse = (GetEmpWorldListResponse) response;
                int unreadCount = pageResponse.getUnreadCount();
                // Posted on every successful page, even when isFlashList blocks the list update.
                EventBus.getDefault().post(new EventFlashList(2).setTag(unreadCount));
                mIsAllowMsg = pageResponse.getIsAllowMsg();
                if (isFlashList) {
                    List<TpleEmpWorld> data = pageResponse.getData();
                    updateListData(data);
                }
                break;
        }
    }

    private void updateListData(List<TpleEmpWorld> data) {
        if (data != null && data.size() != 0) {
            // A reply of 4 rows disables pull-up. A reply of 10 keeps it on, and the next offset
            // is list.size().
            if (data.size() < 10) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            // A reply to an offset-0 request clears the old rows before adding the new ones.
            if (offset == 0 && list.size() != 0) {
                list.clear();
            }
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty reply leaves the list untouched.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        isFirstPagePending = false;
        switch (method){
            case "queryEmpWorldList":
                // Stops the refresh and load-more indicators when the list request fails.
                onLoad();
                break;
        }
        return true;
    }

    /**
     * Bound to the looper of the constructing thread, where the delayed runnables run.
     */
    private Handler mHandler = new Handler();

    // 配置XRefreshView参数，主要是刷新Listener
    public XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-enables merging, so this reply updates the list even if flashList last
                    // turned it off.
                    isFlashList = true;
                    loadData(0, knowledgeId, false);
                    onLoad();
                }
            }, 300);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFlashList = true;
                    // Skipped while a first page is pending. With 10 rows shown, the request goes
                    // out at offset 10.
                    if (!isFirstPagePending) {
                        loadData(list.size(), knowledgeId, false);
                    }
                    onLoad();
                }
            }, 1000);
        }
    };

    private void onLoad() {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }


    @Override
    public String getFragmentTag() {
        return getArguments().getString("titleName");
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        Intent intent = new Intent(getContext(), EmpWorldDetailActivity.class);
        // postion indexes the shared list, so it matches the tapped row.
        String knowledgeId = list.get(postion).getEmpWorldId();
        intent.putExtra("empWorldId", knowledgeId);
        intent.putExtra("mIsAllowMsg", mIsAllowMsg);
        startActivity(intent);
    }
}
