/*
 * Shows a two-column grid of TpleEmpWorld items fetched ten at a time from the "queryEmpWorldList"
 * remote call, with a banner image above the grid and pull-down refresh and pull-up load-more from
 * an XRefreshView. onBind builds the views, the adapter and the list they share, and must run
 * before any reply arrives because the reply handling uses them. The lifecycle hooks and the
 * refresh listener all go through loadData, which records the requested offset. Replies come back
 * through onSucceed or onFailed, and updateListData uses the recorded offset to replace the list
 * on page zero or append to it otherwise. Item clicks open a detail activity with the item's id
 * and the allow-message flag kept from the last reply.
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
import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.custom.CustomFooter;
import com.evletix.life.ehome.util.custom.CustomHeader;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.other.BaseLoadFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EmployeesUIFragment extends BaseLoadFragment implements OnRItemClick {

    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private Adapter_EmpWorld_New adapter;
    /**
     * Read from the "knowledgeId" argument set in newInstance, with 0 when it is absent, and sent
     * as the title id of every request.
     */
    private int knowledgeId;
    private List<TpleEmpWorld> list;
    /**
     * Offset of the most recent request; updateListData reads it when the reply arrives to choose
     * between replacing and appending.
     */
    private int offset;
    /**
     * True from a page-zero request until its reply or failure; load-more is skipped meanwhile so
     * it cannot overwrite offset with a nonzero value before the first page lands.
     */
    private boolean isFirstPagePending;
    private String titleName;
    private String mIsAllowMsg;

    private LinearLayout ll_Item;
    /**
     * Starts true so the first loadTopStackData fetches page zero; each failure sets it back to
     * true so the next call retries, and each success turns those reloads off.
     */
    protected boolean isNetError = true;

    private boolean isFirst = true;
    /**
     * Guards onBind so the views, the adapter and its list are set up only on the first call;
     * later calls go straight to the base class.
     */
    private boolean isFirstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_fragment;
    }

    public static BaseFragment newInstance(int knowledgeId) {
        EmployeesUIFragment baseFragment = new EmployeesUIFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("knowledgeId", knowledgeId);
        baseFragment.setArguments(bundle);
        return baseFragment;
    }

    @Override
    public void onBind() {
        if (isFirstLoad) {
            xRefreshView = findViewById(R.id.xRefreshView);
            recyclerView = findViewById(R.id.recyclerView);
            ll_Item = findViewById(R.id.ll_Item);
            // Two columns, with the grid's own vertical scrolling turned off.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The adapter gets the same list object that updateListData fills and OnRItemClick
            // indexes, so all three see the same items after notifyDataSetChanged.
            recyclerView.setAdapter(adapter = new Adapter_EmpWorld_New(getActivity(),list = new ArrayList<>()));
            xRefreshView.setXRefreshViewListener(xRefreshListener);
            adapter.setRClick(this);
        }
        isFirstLoad = false;
        super.onBind();
    }

    @Override
    public void loadOnceTopStackData() {
        super.loadOnceTopStackData();
        knowledgeId = getArguments().getInt("knowledgeId", 0);
        loadData(0, knowledgeId, false);
    }


    @Override
    public void flashList() {
        knowledgeId = getArguments().getInt("knowledgeId", 0);
        // Reloads page zero, whose reply replaces the current items.
        loadData(0, knowledgeId, false);
    }

    @Override
    public void loadTopStackData() {
        super.loadTopStackData();
        if(isNetError){
            knowledgeId = getArguments().getInt("knowledgeId", 0);
            loadData(0, knowledgeId, false);
        }
    }



    /**
     * The page size of 10 must match the < 10 test in updateListData, which treats a short page as
     * the last one.
     */
    private void loadData(int offset, int knowledgeId, boolean isShow) {
        this.offset = offset;
        if (offset == 0) {
            isFirstPagePending = true;
        }
        GetEmpWorldListRequest req = new GetEmpWorldListRequest();
        req.setTitleId(String.valueOf(knowledgeId));
        req.setTitleName(titleName);
        req.setOffset(offset);
        req.setPageSize(10);
        // The request carries this fragment and the method name "queryEmpWorldList", the name
        // onSucceed switches on.
        TplRequest tplRequest = new TplRequest(getActivity(), isShow, this, RemoteService.empWorldService, "queryEmpWorldList", req);
        tplRequest.execute();
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Both flags are reset before the switch, so any successful reply ends the first-page wait
        // and stops the retries in loadTopStackData.
        isNetError = false;
        isFirstPagePending = false;
        switch (method) {
            case "queryEmpWorldList":
                GetEmpWorldListResponse pageResponse = (GetEmpWorldListResponse) response;
                int unreadCount = pageResponse.getUnreadCount();
                // The unread count is posted for load-more pages as well as for page zero.
                EventBus.getDefault().post(new EventFlashList(2).setTag(unreadCount));//刷新emp管理的数据
                // Kept for OnRItemClick; it stays null until the first successful reply.
                mIsAllowMsg = pageResponse.getIsAllowMsg();
                List<TpleEmpWorld> data = pageResponse.getData();
                updateListData(data);
                break;
            default:
                break;
        }
    }


    public XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            // After 300 ms, requests page zero; onLoad then stops the indicators right after the
            // request is sent, not when the reply comes back.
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
                    if (!isFirstPagePending) {
                        // The offset is the number of items already held: with 20 items the
                        // request asks for offset 20, the third page of ten.
                        loadData(list.size(), knowledgeId, false);
                    }
                    onLoad();
                }
            }, 1000);
        }
    };


    private void updateListData(List<TpleEmpWorld> data) {
        if (data != null && data.size() != 0) {
            // A full page of ten leaves load-more on; if the next page is then empty, the else
            // branch turns it off. With 7 items it is turned off at once.
            if (data.size() < 10) {//当返回数量小于请求数量，则不启用上拉刷新。
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }

            if (offset == 0 && list.size() != 0) {
                list.clear();
            }


            // The grid's parent must be a LinearLayout; on page zero all its children are removed,
            // a new banner is put first and the grid is re-added, so repeated refreshes keep a
            // single banner.
            LinearLayout vp = (LinearLayout) recyclerView.getParent();
            if (offset == 0) {
                vp.removeAllViews();
                ImageView iv = new ImageView(getContext());
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageDrawable(getResources().getDrawable(R.drawable.gloden_banner_2x));
                vp.addView(iv, 0);

                if(data.size() > 0) {
                    vp.addView(recyclerView);
                }
            }


            // The background, a 10 dp bottom margin converted to pixels, the custom header and
            // footer and the pull limit are set once, on the first non-empty reply.
            if (isFirst) {
                recyclerView.setBackground(getResources().getDrawable(R.drawable.holen));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();//获取父控件LinearLayout的参数
                layoutParams.setMargins(0, 0, 0, (int) DisplayUtil.dip2px(getContext(), 10));
                recyclerView.setLayoutParams(layoutParams);

                xRefreshView.setBackground(getResources().getDrawable(R.drawable.hall_bg));
                xRefreshView.setCustomHeaderView(new CustomHeader(getContext()));
                xRefreshView.setCustomFooterView(new CustomFooter(getContext()));

                xRefreshView.setHeadMoveLargestDistence(DisplayUtil.getDisplayHight(getContext()) / 4);//下拉最大距离为屏幕高度的四分之一
            }

            isFirst = false;
            // Appends after the clear above, so page zero ends up alone and later pages follow it
            // in order.
            list.addAll(data);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null page leaves the shown items as they were, even on a refresh.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Marks the failure for the retry in loadTopStackData and ends the first-page wait so
        // load-more can run again.
        isNetError = true;
        isFirstPagePending = false;
        return true;
    }


    private void onLoad() {
        // Stops both indicators whichever gesture started them.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }


    /**
     * Created with the fragment, so it posts to the Looper of the thread that builds the fragment;
     * the delayed refresh and load-more runnables run there.
     */
    private Handler mHandler = new Handler();

    @Override
    public String getFragmentTag() {
        return "安和金色大厅";
    }

    @Override
    public boolean getAnnotationSate() {
        return true;
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        Intent intent = new Intent(getContext(),EmpVideoDetailActivity2.class);
        // The position indexes the list shared with the adapter.
        intent.putExtra("empWorldId",list.get(postion).getEmpWorldId());
        intent.putExtra("mIsAllowMsg",mIsAllowMsg);
        startActivity(intent);
    }
}
