/*
 * Pages a two-column grid of items fetched from the empWorld service for the knowledge id stored
 * in the fragment's arguments. On a first page, the first item becomes a header view above the
 * grid. The base class's load callbacks, flashList and the pull-to-refresh listener all go through
 * loadData, and the reply comes back in onSucceed or onFailed. loadData records the requested
 * offset and a first-page-pending flag in fields that updateListData and the load-more handler
 * read back. As a result, each reply is laid out against the offset of the latest request sent.
 * Tapping the header or a grid cell opens the detail screen with that item's id and the last
 * received message permission.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.other.BaseLoadFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class EmployeesTaiPingFragment extends BaseLoadFragment implements OnRItemClick {

    private static final String KNOWLEDGE_ID = "knowledgeId";
    /**
     * Starts true, so the first loadTopStackData loads. A success clears it and a failure sets it
     * again, so later calls reload only after a failure or before any success.
     */
    protected boolean isNetError = true;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    private Adapter_GoldenHall adapter;
    /**
     * Holds grid items only, never the header item, so adapter positions index straight into it.
     */
    private List<TpleEmpWorld> list;
    private String titleName;
    private int knowledgeId;
    private String mIsAllowMsg;
    /**
     * Lets onBind build the views, list and adapter once; later binds keep the existing grid and
     * its data.
     */
    private boolean isFirst = true;
    private LinearLayout ll_Item;
    /**
     * Offset of the most recent request, not necessarily of the reply being handled;
     * updateListData uses it to choose between rebuilding and appending.
     */
    private int offset;
    /**
     * True from sending an offset-0 request until any reply or failure arrives; while set,
     * load-more sends nothing.
     */
    private boolean isFirstPagePending;
    /**
     * Bound to the Looper of the thread that creates the fragment; runs the delayed refresh and
     * load-more work.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.layout_knowledge_fragment;
    }

    /**
     * Every load reads the id back from these arguments, defaulting to 0.
     */
    public static BaseFragment newInstance(int knowledgeId) {
        EmployeesTaiPingFragment employeesTaiPingFragment = new EmployeesTaiPingFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KNOWLEDGE_ID, knowledgeId);
        employeesTaiPingFragment.setArguments(bundle);

        return employeesTaiPingFragment;
    }

    @Override
    public void onBind() {
        if (isFirst) {
            xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            ll_Item = findViewById(R.id.ll_Item);

            // Two columns per row, and the grid's own layout manager refuses vertical scrolling.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            // updateListData mutates this list in place and then notifies the adapter.
            list = new ArrayList<>();
            adapter = new Adapter_GoldenHall(getActivity(), list);


            recyclerView.setAdapter(adapter);

            xRefreshView.setXRefreshViewListener(xRefreshListener);
            adapter.setRClick(this);
        }
        isFirst = false;
        super.onBind();
    }

    @Override
    public void loadOnceTopStackData() {
        super.loadOnceTopStackData();
        knowledgeId = getArguments().getInt(KNOWLEDGE_ID, 0);
        // Always requests the first page, which replaces the header and grid.
        loadData(0, knowledgeId, false);
    }

    @Override
    public void flashList() {
        knowledgeId = getArguments().getInt(KNOWLEDGE_ID, 0);
        loadData(0, knowledgeId, false);
    }

    @Override
    public void loadTopStackData() {
        super.loadTopStackData();
        // Reloads only while the last outcome was a failure or nothing has succeeded yet.
        if (isNetError) {
            knowledgeId = getArguments().getInt(KNOWLEDGE_ID, 0);
            loadData(0, knowledgeId, false);
        }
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
        // Page size 9 pairs with the size check in updateListData: a reply shorter than 9 turns
        // pull-load off.
        req.setPageSize(9);

        // The method name given here is the key onSucceed switches on; this fragment receives the
        // callbacks.
        TplRequest tplRequest = new TplRequest(getActivity(), isShow, this, RemoteService.empWorldService, "queryEmpWorldList", req);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Any success clears both flags before dispatch, releasing the load-more guard.
        isNetError = false;
        isFirstPagePending = false;
        switch (method) {
            case "queryEmpWorldList":
                GetEmpWorldListResponse pageResponse = (GetEmpWorldListResponse) response;
                int unreadCount = pageResponse.getUnreadCount();
                // Posted on every successful page, load-more pages included, with type 2 tagged by
                // the unread count.
                EventBus.getDefault().post(new EventFlashList(2).setTag(unreadCount));
                mIsAllowMsg = pageResponse.getIsAllowMsg();
                final List<TpleEmpWorld> data = pageResponse.getData();
                updateListData(data);
                break;
        }
    }

    private void updateListData(final List<TpleEmpWorld> data) {
        if (data != null && data.size() != 0) {
            // Example: a reply of 9 keeps pull-load on; a reply of 5 means no further page, so it
            // goes off.
            if (data.size() < 9) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }
            // A new first page replaces everything held before it.
            if( offset==0&&list.size()!=0){
                list.clear();
            }

            // The grid's parent must be a LinearLayout, and its layout params
            // FrameLayout.LayoutParams, or the casts below throw.
            LinearLayout vp= (LinearLayout) recyclerView.getParent();
            if (offset==0) {
                // Clears every child of the container, the grid included, so the header goes back
                // at index 0 and the grid is re-added after it. With exactly one item, the grid is
                // empty.
                vp.removeAllViews();

                // the first item is shown as a header above the grid
                View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_golden_hall, null);
                ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_content =view.findViewById(R.id.tv_content);

                // Always true here because empty data is handled by the outer else, so every
                // non-empty first page adds a header.
                if(data.size()>0){
                    vp.addView(view,0);
                    ImageLoader.getInstance().displayImage(data.get(0).getImgPath(), iv_head);
                    tv_title.setText(data.get(0).getSubject());
                    tv_content.setText(data.get(0).getOrganName());

                    // Captures this reply's data, so the header opens the item from that first
                    // page; mIsAllowMsg is read when tapped.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), EmpVideoDetailActivity2.class);
                            intent.putExtra("empWorldId", data.get(0).getEmpWorldId());
                            intent.putExtra("mIsAllowMsg", mIsAllowMsg);
                            startActivity(intent);

                        }
                    });

                    vp.addView(recyclerView);
                    if(data.size()>1){
                        // Example: 9 items give one header and 8 grid cells.
                        for (int i = 1; i < data.size(); i++) {
                            list.add(data.get(i));
                        }
                    }

                }
            }else {
                // Later pages are appended whole, with no header.
                list.addAll(data);
            }
            // Re-applies 15 dp side margins, converted to pixels, on every non-empty reply.
            FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) vp.getLayoutParams();
            layoutParams.setMargins((int)DisplayUtil.dip2px(getContext(),15),0,(int)DisplayUtil.dip2px(getContext(),15),0);
            vp.setLayoutParams(layoutParams);

            adapter.notifyDataSetChanged();
        } else {
            // Null or empty data only turns pull-load off; the current header and grid stay, even
            // for an offset-0 request.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Arms the retry in loadTopStackData and releases the load-more guard; the list is
        // untouched.
        isNetError = true;
        isFirstPagePending = false;
        return true;
    }

    private void onLoad() {
        // Stops both the refresh and load-more indicators, whichever is running.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }

    @Override
    public String getFragmentTag() {
        return "太平金色大厅";
    }

    @Override
    public boolean getAnnotationSate() {
        return true;
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        Intent intent = new Intent(getContext(), EmpVideoDetailActivity2.class);
        // Grid position 0 is the second item of the first page, because the header item is not in
        // the list.
        intent.putExtra("empWorldId", list.get(postion).getEmpWorldId());
        intent.putExtra("mIsAllowMsg", mIsAllowMsg);
        startActivity(intent);
    }

    public XRefreshView.SimpleXRefreshListener xRefreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            // After 300 ms the first page is requested and the indicator stops at once, without
            // waiting for the reply.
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
                    // The next offset is the number of grid rows already held plus the header item.
                    if (!isFirstPagePending) {
                        // Example: a first page of 9 holds 8 grid rows, so the next offset is 9.
                        // Skipped while a first page is pending, since that request's offset would
                        // overwrite the field and the first-page reply would be appended instead
                        // of rebuilt.
                        loadData(list.size() + 1, knowledgeId, false);
                    }
                    // Runs even when the request is skipped, so the indicator never stays open.
                    onLoad();
                }
            }, 1000);
        }
    };

}
