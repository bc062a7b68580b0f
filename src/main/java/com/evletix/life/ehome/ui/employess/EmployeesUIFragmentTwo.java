/*
 * Lists TpleEmpWorld items in a two-column grid under a banner image, fetching ten at a time from
 * the "queryEmpWorldList" remote call with the fragment tag as title name. The first page is
 * requested when the fragment first becomes visible; pull-down refresh, pull-up load-more and
 * flashList all go through loadData, which records the offset that updateListData later uses to
 * replace or append. The isFlashList flag lets a reload update the unread count and the
 * allow-message flag without touching the list. Item clicks open a detail activity for the chosen
 * item.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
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

public class  EmployeesUIFragmentTwo extends BaseLazyFragment implements OnRItemClick{

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private Adapter_EmpWorld_New adapter;
    private int knowledgeId;
    private List<TpleEmpWorld> list;
    private int offset;
    /**
     * Set while a page-zero request is out and cleared by either reply; load-more waits on it.
     */
    private boolean isFirstPagePending;

    private LinearLayout ll_Item;
    private String mIsAllowMsg;
    /**
     * Makes the styling in updateListData run only on the first non-empty reply.
     */
    private boolean isFirst = true;

    public static BaseLazyFragment newInstance(int knowledgeId) {
        EmployeesUIFragmentTwo baseFragment = new EmployeesUIFragmentTwo();
        Bundle bundle = new Bundle();
        bundle.putInt("knowledgeId", knowledgeId);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_fragment;
    }

    /**
     * Each call finds the views again and makes a new list and adapter, so items loaded before a
     * repeat call leave the grid and the next load-more offset starts from zero.
     */
    @Override
    public void onBind() {
        xRefreshView = findViewById(R.id.xRefreshView);
        recyclerView = findViewById(R.id.recyclerView);
        ll_Item = findViewById(R.id.ll_Item);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter = new Adapter_EmpWorld_New(getActivity(),list = new ArrayList<>()));
        xRefreshView.setXRefreshViewListener(xRefreshListener);
        adapter.setRClick(this);
    }


    /**
     * When false, onSucceed skips updateListData; refresh and load-more set it back to true before
     * requesting.
     */
    private boolean isFlashList = true;
    @Override
    public void flashList(Object object) {
        // The argument must be a Boolean: any other type throws ClassCastException and null throws
        // NullPointerException on unboxing.
        isFlashList = (boolean)object;
        // knowledgeId stays 0 here until onFragmentFirstVisible has read the argument.
        loadData(0, knowledgeId,false);
        // Stops the indicators right after sending, before the reply is known.
        onLoad();
    }

    @Override
    protected void onFragmentFirstVisible() {
        knowledgeId = getArguments().getInt("knowledgeId", 0);
        // The only request that passes isShow as true.
        loadData(0, knowledgeId, true);
    }


    private void loadData(int offset, int knowledgeId, boolean isShow) {
        this.offset = offset;
        if (offset == 0) {
            isFirstPagePending = true;
        }
        GetEmpWorldListRequest req = new GetEmpWorldListRequest();
        req.setTitleId(String.valueOf(knowledgeId));
        // The title name sent is the fixed string getFragmentTag returns.
        req.setTitleName(getFragmentTag());
        req.setOffset(offset);
        // Page size 10 must match the < 10 test in updateListData.
        req.setPageSize(10);
        TplRequest tplRequest = new TplRequest(getActivity(), isShow, this, RemoteService.empWorldService, "queryEmpWorldList", req);
        tplRequest.execute();
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        isFirstPagePending = false;
        switch (method) {
            case "queryEmpWorldList":
                GetEmpWorldListResponse pageResponse = (GetEmpWorldListResponse) response;
                int unreadCount = pageResponse.getUnreadCount();
                // Posted for every reply, whether or not isFlashList lets the list change.
                EventBus.getDefault().post(new EventFlashList(2).setTag(unreadCount));//刷新emp管理的数据
                mIsAllowMsg = pageResponse.getIsAllowMsg();

                // A false flag from flashList keeps the shown items and skips the banner rebuild.
                if(isFlashList) {
                    List<TpleEmpWorld> data = pageResponse.getData();
                    updateListData(data);
                }
                break;
            default:
                break;
        }
    }


    public XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            // After 300 ms, re-enables list updates and requests page zero.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFlashList = true;
                    loadData(0, knowledgeId,false);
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
                    if (!isFirstPagePending) {
                        // With 10 items held the request asks for offset 10, the second page.
                        loadData(list.size(), knowledgeId,false);
                    }
                    onLoad();
                }
            }, 1000);
        }
    };


    private void updateListData(List<TpleEmpWorld> data) {
        if (data != null && data.size() != 0) {
            // Exactly ten keeps load-more on; an empty next page then switches it off through the
            // else branch.
            if (data.size() < 10) {//当返回数量小于请求数量，则不启用上拉刷新。
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }

            // An offset-0 reply replaces the list, and any other offset appends. Load-more is not
            // sent while a first page is pending, so a first-page reply is read with offset 0.
            if (offset == 0 && list.size() != 0) {
                list.clear();
            }

            // The parent must be a LinearLayout; on page zero its children are removed and a new
            // banner plus the grid are added back, so a refresh never stacks banners.
            LinearLayout vp = (LinearLayout) recyclerView.getParent();
            if (offset == 0) {
                vp.removeAllViews();
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.gloden_banner_2x));
                vp.addView(iv,0);
                if(data.size() > 0) {
                    vp.addView(recyclerView);
                }
            }

            // Sets the backgrounds, a 10 dp bottom margin in pixels, custom header and footer and
            // a pull limit once.
            if (isFirst) {
                recyclerView.setBackground(getResources().getDrawable(R.drawable.holen));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();//获取父控件LinearLayout的参数
                layoutParams.setMargins(0, 0, 0, (int)DisplayUtil.dip2px(getContext(),10) );
                recyclerView.setLayoutParams(layoutParams);

                xRefreshView.setBackground(getResources().getDrawable(R.drawable.hall_bg));
                xRefreshView.setCustomHeaderView(new CustomHeader(getContext()));
                xRefreshView.setCustomFooterView(new CustomFooter(getContext()));

                xRefreshView.setHeadMoveLargestDistence(DisplayUtil.getDisplayHight(getContext()) / 4);//下拉最大距离为屏幕高度的四分之一
            }

            isFirst = false;
            // Appends to the list the adapter holds, after the clear for page zero.
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty page keeps the current items and ends load-more.
            xRefreshView.setPullLoadEnable(false);
        }

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Ends the first-page wait on any failure, but stops the indicators only for the list
        // request.
        isFirstPagePending = false;
        switch (method) {
            case "queryEmpWorldList":
                onLoad();
                break;
            default:
                break;
        }
        return true;
    }


    private void onLoad() {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }


    /**
     * Tied to the Looper of the thread that creates the fragment; the delayed runnables of the
     * refresh listener run there.
     */
    private Handler mHandler = new Handler();

    @Override
    public String getFragmentTag() {
        return "安和金色大厅";
    }



    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        Intent intent = new Intent(getContext(),EmpVideoDetailActivity2.class);
        // The position indexes the list the adapter shares; mIsAllowMsg is null until a reply has
        // arrived.
        intent.putExtra("empWorldId",list.get(postion).getEmpWorldId());
        intent.putExtra("mIsAllowMsg",mIsAllowMsg);
        startActivity(intent);
    }
}
