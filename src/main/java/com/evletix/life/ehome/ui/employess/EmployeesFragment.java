/*
 * Shows a paged list of TpleEmpWorld entries for the title and id stored in the arguments, fetched
 * ten at a time from RemoteService.empWorldService. loadOnceTopStackData, loadTopStackData,
 * flashList and pull-to-refresh all restart at offset 0 through loadData, while pull-up load-more
 * asks for the page that starts at the current list size. TplRequest reports back to onSucceed or
 * onFailed, and both clear the pending-first-page flag. onSucceed posts the unread count on
 * EventBus and merges the page into the list the adapter was built on. Tapping a row opens
 * EmpWorldDetailActivity with that entry's id and the latest isAllowMsg value.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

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
import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.other.BaseLoadFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class EmployeesFragment extends BaseLoadFragment implements OnRItemClick {

    /**
     * Starts true so loadTopStackData keeps fetching until a request succeeds; onFailed sets it
     * back, so the next return to the top of the stack retries.
     */
    protected boolean isNetError = true;
    @Override
    public boolean getAnnotationSate() {
        return true;
    }
    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_fragment;
    }

    private Adapter_EmpWorld adapter;

    private LinearLayout ll_Item;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    /**
     * The same list object is handed to the adapter in onBind. updateListData changes it in place
     * and then calls notifyDataSetChanged, and its size is the offset for the next load-more.
     */
    private List<TpleEmpWorld> list;

    private String titleName;
    private int knowledgeId;
    private int offset;
    /**
     * True from the moment a first-page request is sent until its success or failure callback;
     * load-more checks it so it cannot overwrite offset before that reply is merged.
     */
    private boolean isFirstPagePending;
    /**
     * Taken from the latest successful response and forwarded to the detail screen; it is null
     * until a response arrives.
     */
    private String mIsAllowMsg;

    public static BaseFragment newInstance(String args, int knowledgeId) {
        EmployeesFragment fragment = new EmployeesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("titleName", args);
        bundle.putInt("knowledgeId", knowledgeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Limits view setup to the first onBind, so later binds keep the existing list, adapter and
     * listener instead of replacing them with empty ones.
     */
    private boolean isFirst = true;

    @Override
    public void onBind() {
        if (isFirst) {
            xRefreshView = findViewById(R.id.xRefreshView);
            recyclerView = findViewById(R.id.recyclerView);
            ll_Item = findViewById(R.id.ll_Item);
            // 设置LinearLayoutManager
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
                // The recycler itself never scrolls vertically, so vertical drags are left to the
                // views around it.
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
        isFirst = false;
        super.onBind();
    }

    @Override
    public void loadOnceTopStackData() {
        super.loadOnceTopStackData();
        Bundle bundle = getArguments();
        titleName = bundle.getString("titleName");
        knowledgeId = bundle.getInt("knowledgeId", 0);
        // Reads the arguments that newInstance stored, then requests the first page without
        // isShow.
        loadData(0, knowledgeId, false);
    }

    @Override
    public void flashList() {

        // Unlike the two stack hooks, this reload does not call a super method first.
        Bundle bundle = getArguments();
        titleName = bundle.getString("titleName");
        knowledgeId = bundle.getInt("knowledgeId", 0);
        loadData(0, knowledgeId, false);
    }

    @Override
    public void loadTopStackData() {
        super.loadTopStackData();
        if (isNetError) {
            Bundle bundle = getArguments();
            titleName = bundle.getString("titleName");
            knowledgeId = bundle.getInt("knowledgeId", 0);
            loadData(0, knowledgeId, false);
        }
    }

    /**
     * Stores offset for updateListData, which reads it when the response arrives; load-more is not
     * sent while a first page is pending, so that reply is still read with offset 0.
     */
    private void loadData(int offset, int knowledgeId, boolean isShow) {
        this.offset = offset;
        // Only a first-page request raises the flag; a load-more leaves it as it is.
        if (offset == 0) {
            isFirstPagePending = true;
        }
        GetEmpWorldListRequest req = new GetEmpWorldListRequest();
        req.setTitleId(String.valueOf(knowledgeId));
        req.setTitleName(titleName);
        req.setOffset(offset);
        // The page size matches the threshold in updateListData, where a shorter reply marks the
        // last page.
        req.setPageSize(10);
        // The fragment is the callback, and "queryEmpWorldList" is the method name handed back to
        // onSucceed, where the switch matches it.
        TplRequest tplRequest = new TplRequest(getActivity(), isShow, this,
                RemoteService.empWorldService, "queryEmpWorldList", req);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        isNetError = false;
        isFirstPagePending = false;
        switch (method) {
            case "queryEmpWorldList":
                GetEmpWorldListResponse pageResponse = (GetEmpWorldListResponse) response;
                int unreadCount = pageResponse.getUnreadCount();
                // Every successful page, whether refresh or load-more, posts an EventFlashList
                // with code 2, tagged with the server's unread count.
                EventBus.getDefault().post(new EventFlashList(2).setTag(unreadCount));
                mIsAllowMsg = pageResponse.getIsAllowMsg();
                List<TpleEmpWorld> data = pageResponse.getData();
                updateListData(data);
                break;
        }
    }

    private void updateListData(List<TpleEmpWorld> data) {
        if (data != null && data.size() != 0) {
            // A reply of 7 rows means there is no further page, so pull-up is disabled; exactly 10
            // rows keeps it on, and the next load-more starts at list.size().
            if (data.size() < 10) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            // A first-page reply replaces the rows; later pages append to them.
            if (offset == 0 && list.size() != 0) {
                list.clear();
            }
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty page only disables pull-up, so the existing rows stay even after a
            // refresh.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Marks the error so the next loadTopStackData retries, and frees load-more by clearing
        // the pending flag.
        isNetError = true;
        isFirstPagePending = false;
        return true;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the delayed runnables
     * below run on that thread.
     */
    private Handler mHandler = new Handler();

    // 配置XRefreshView参数，主要是刷新Listener
    public XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            // After 300 ms the first page is requested, and onLoad stops both indicators at once
            // instead of waiting for the reply.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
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
                    // Skipped while a first page is still in flight. With 20 rows shown, the
                    // request goes out at offset 20.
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
        // The titleName argument serves as the tag.
        return getArguments().getString("titleName");
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        Intent intent = new Intent(getContext(), EmpWorldDetailActivity.class);
        // postion indexes the list the adapter shows, so it matches the tapped row.
        String knowledgeId = list.get(postion).getEmpWorldId();
        intent.putExtra("empWorldId", knowledgeId);
        // This is null if no page has loaded yet.
        intent.putExtra("mIsAllowMsg", mIsAllowMsg);
        startActivity(intent);
    }
}
