/*
 * Shows a two-column grid of TpleEmpWorld entries below a header image. It loads lazily on first
 * visibility and fetches ten at a time from RemoteService.empWorldService, using the constant from
 * getFragmentTag as the title name. TplRequest calls back onSucceed or onFailed; success posts the
 * unread count on EventBus, keeps the isAllowMsg value and, while isFlashList is true, passes the
 * rows to updateListData. A first-page reply rebuilds the recycler's parent as header image plus
 * grid, and the first non-empty page also applies the grid's background, margins and custom
 * refresh header and footer. Tapping a cell opens EmpVideoDetailActivity2.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.custom.CustomFooter;
import com.evletix.life.ehome.util.custom.CustomHeader;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.other.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 福利 》 大咖说
 */
public class EmployeesSpeachFragmentTwo extends BaseLazyFragment implements OnRItemClick {
    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_fragment;
    }

    private Adapter_EmpWorld_New adapter;

    private LinearLayout ll_Item;

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;

    /**
     * The adapter is built on this list, and its size is the load-more offset.
     */
    private List<TpleEmpWorld> list;

    private int knowledgeId;
    /**
     * Offset of the last request. updateListData reads it to choose between replacing the rows and
     * rebuilding the header, or appending.
     */
    private int offset;
    /**
     * Raised by offset-0 requests and cleared by either callback; load-more waits on it.
     */
    private boolean isFirstPagePending;
    private String mIsAllowMsg;

    public static BaseLazyFragment newInstance(int knowledgeId) {
        EmployeesSpeachFragmentTwo fragment = new EmployeesSpeachFragmentTwo();
        Bundle bundle = new Bundle();
        bundle.putInt("knowledgeId", knowledgeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True until the first non-empty page has been shown. Only updateListData reads and clears it,
     * so the one-time styling runs once per fragment instance.
     */
    private boolean isFirst = true;

    @Override
    public void onBind() {
        xRefreshView = findViewById(R.id.xRefreshView);
        recyclerView = findViewById(R.id.recyclerView);
        ll_Item = findViewById(R.id.ll_Item);
        // Two columns, so a page of 10 entries fills 5 grid rows. The recycler's own vertical
        // scrolling is switched off.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // 设置adapter
        recyclerView.setAdapter(adapter = new Adapter_EmpWorld_New(getActivity(), list = new ArrayList<>()));
        xRefreshView.setXRefreshViewListener(xRefreshListener);
        adapter.setRClick(this);
    }

    /**
     * Gates only the merge of rows. The unread-count event and mIsAllowMsg update on every
     * success, and refresh and load-more set it back to true.
     */
    private boolean isFlashList = true;

    @Override
    public void flashList(Object o) {
        // o must be a Boolean; when false, responses still post the unread count but leave the
        // grid alone until the next refresh or load-more.
        isFlashList = (boolean) o;
        loadData(0, knowledgeId, false);
        onLoad();
    }

    @Override
    protected void onFragmentFirstVisible() {
        Bundle bundle = getArguments();
        knowledgeId = bundle.getInt("knowledgeId", 0);
        // Only this first load passes isShow true.
        loadData(0, knowledgeId, true);
    }

    private void loadData(int offset, int knowledgeId, boolean isShow) {
        this.offset = offset;
        if (offset == 0) {
            isFirstPagePending = true;
        }
        GetEmpWorldListRequest req = new GetEmpWorldListRequest();
        req.setTitleId(String.valueOf(knowledgeId));
        // The title name sent is the fixed string from getFragmentTag, not an argument.
        req.setTitleName(getFragmentTag());
        req.setOffset(offset);
        // Ten per page, the same threshold updateListData uses to detect the last page.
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
                // Posted on every successful page, even when isFlashList blocks the grid update.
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
            // A reply of 6 entries disables pull-up. A reply of 10 keeps it on, and the next
            // load-more starts at list.size().
            if (data.size() < 10) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            // A reply at offset 0 replaces the entries; other pages append.
            if (offset == 0 && list.size() != 0) {
                list.clear();
            }

            // The recycler's parent must be a LinearLayout, both for this cast and for the
            // LinearLayout.LayoutParams cast below.
            LinearLayout vp = (LinearLayout) recyclerView.getParent();
            if (offset == 0) {
                // Every child is removed, including the recycler, then added back as the image at
                // index 0 followed by the grid, so repeated refreshes do not stack extra images.
                vp.removeAllViews();
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_speech_head));
                vp.addView(iv, 0);
                // Inside this branch data is non-empty, so the grid is added back here.
                if (data.size()>0) {
                    vp.addView(recyclerView);
                }
            }
            // Applies the one-time styling on the first non-empty page only.
            if (isFirst) {
                recyclerView.setBackground(getResources().getDrawable(R.drawable.bg_speech_content));

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // The left, right and bottom margins are 10 dp. The -106 dp top margin pulls the
                // grid upward over the lower part of the header image placed above it.
                layoutParams.setMargins(
                        (int) DisplayUtil.dip2px(getContext(), 10),
                        (int) DisplayUtil.dip2px(getContext(), -106),
                        (int) DisplayUtil.dip2px(getContext(), 10),
                        (int) DisplayUtil.dip2px(getContext(), 10));
                recyclerView.setLayoutParams(layoutParams);

                xRefreshView.setBackgroundColor(Color.parseColor("#952a2a"));
                xRefreshView.setCustomHeaderView(new CustomHeader(getContext(), R.layout.xrefreshview_header_mycustom));
                xRefreshView.setCustomFooterView(new CustomFooter(getContext(), R.layout.xrefreshview_footer_mycustom));
                // Limits how far the pull-down header can travel to a quarter of what
                // DisplayUtil.getDisplayHight returns; if it returns 1920, the limit is 480.
                xRefreshView.setHeadMoveLargestDistence(DisplayUtil.getDisplayHight(getContext()) / 4);
            }
            isFirst = false;
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty reply leaves the grid and the header untouched.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        isFirstPagePending = false;
        switch (method){
            case "queryEmpWorldList":
                // Stops both indicators when the list request fails.
                onLoad();
                break;
        }
        return true;
    }

    private Handler mHandler = new Handler();

    // 配置XRefreshView参数，主要是刷新Listener
    public XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-enables merging so this refresh updates the grid even if flashList turned
                    // it off.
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
                    // Skipped while a first page is pending. With 20 cells shown, the request goes
                    // out at offset 20.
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
        // This fixed tag is also sent as the request's title name.
        return "太平金色大厅";
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        Intent intent = new Intent(getContext(), EmpVideoDetailActivity2.class);
        // postion indexes the shared list, and mIsAllowMsg is null if no page has loaded yet.
        intent.putExtra("empWorldId", list.get(postion).getEmpWorldId());
        intent.putExtra("mIsAllowMsg", mIsAllowMsg);
        startActivity(intent);
    }
}
