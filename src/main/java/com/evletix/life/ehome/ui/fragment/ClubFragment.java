/*
 * Shows clubs in a pull-to-refresh XListView fed by the voteService "queryClubs" call, in pages of
 * 10. LoadListData records the requested offset in mOffset, and onSucceed reads it to decide
 * whether the page replaces or extends newdatas, the list the adapter and row clicks use.
 * Pull-to-refresh reloads from offset 0, and load-more asks for the items after those already
 * shown. An empty first page swaps the list for a placeholder image.
 */
package com.evletix.life.ehome.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleClub;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class ClubFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, TplRequest.RemoteCallListener {

    private ClubAdapter mClubAdapter;
    private XListView mLv_club;
    private View mView;
    private Context mContext;
    private Handler mHandler;
    /**
     * This is the offset of the latest request. onSucceed relies on it, so it must be set before
     * each call, as LoadListData does.
     */
    private int mOffset = 0;//分页偏移量
    /**
     * datas holds only the latest page, while newdatas collects every page since the last offset-0
     * load.
     */
    private List<TpleClub> datas = new ArrayList<>();
    private ImageView activity_enterlist_iv;
    private List<TpleClub> newdatas = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // The layout is inflated from the container's context, so container must not be null here.
        mView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_fragment_club, null, false);
        initListView();
        return mView;
    }

    /**
     * 初始化List列表
     */
    private void initListView() {
        activity_enterlist_iv = mView.findViewById(R.id.activity_enterlist_iv);
        mHandler = new Handler();
        mLv_club = (XListView) mView.findViewById(R.id.lv_active_club);
        mLv_club.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives.
        mLv_club.setPullLoadEnable(false);
        mLv_club.setXListViewListener(this);
        mLv_club.setOnItemClickListener(this);
        //获取数据
        LoadListData(0);
    }

    private void LoadListData(int offset) {
        PageRequest req = new PageRequest();
        mOffset = offset;
        req.setOffset(offset);
        req.setPageSize(10);
        TplRequest request = new TplRequest(getContext(), false, this, RemoteService.voteService, "queryClubs", req);
        request.execute();

    }

    @Override
    public void onRefresh() {
        // Both pull handlers wait one second, start the request, then stop the header animation at
        // once. The data itself arrives later in onSucceed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadListData(0);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mClubAdapter != null) {
                    // The offset equals the number of items already shown, so after two full pages
                    // newdatas holds 20 and the next request starts at 20. The request is skipped
                    // until the first page has built an adapter.
                    LoadListData(newdatas.size());
                }
                onLoad();
            }
        }, 1000);

    }

    private void onLoad() {
        mLv_club.stopRefresh();
        mLv_club.stopLoadMore();
        mLv_club.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list's pull-refresh header row, so each data row sits one position
        // ahead of its index in newdatas.
        if(position > 0){
            TpleClub tpleClub = newdatas.get(position - 1);
            String clubManageId =  tpleClub.getClubManageId();
            Intent intent = new Intent(getContext(), ActiveClubDetailActivity.class);
            intent.putExtra("clubId",clubManageId);
            startActivity(intent);
        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("queryClubs")) {
            PageResponse<TpleClub> data = (PageResponse<TpleClub>) response;
            // A null page is treated as an empty one, so the checks below can read datas directly.
            datas = data.getData();
            if (datas == null) {
                datas = new ArrayList<>();
            }
            if(datas != null && datas.size() > 0){
                mLv_club.setVisibility(View.VISIBLE);
                activity_enterlist_iv.setVisibility(View.GONE);
                // A page size that is not a multiple of 10 counts as the last page. With 7 items
                // load-more turns off. With exactly 10 it turns on even if nothing follows, and
                // the next load then returns an empty page.
                if (datas.size() % 10 != 0) {
                    mLv_club.setPullLoadEnable(false);
                }else{
                    mLv_club.setPullRefreshEnable(true);
                    mLv_club.setPullLoadEnable(true);
                }
            }else{
                mLv_club.setPullLoadEnable(false);
            }

            // The placeholder image replaces the list only when the first page is empty. An empty
            // later page leaves the list visible.
            if(mOffset == 0 && datas.size() == 0){
                mLv_club.setVisibility(View.GONE);
                activity_enterlist_iv.setVisibility(View.VISIBLE);
            }
            // Offset 0 means a refresh, so earlier pages are dropped before the new one is added.
            if (mOffset == 0) {
                newdatas.clear();
            }
            newdatas.addAll(datas);
            //刷新adapter
            mClubAdapter = new ClubAdapter(newdatas);
            if (mOffset == 0) {
                mLv_club.setAdapter(mClubAdapter);
            } else if (mClubAdapter != null) {
                mClubAdapter.updateSize(newdatas);
                mLv_club.setAdapter(mClubAdapter);
                // After appending, the list scrolls to the offset, so the view lands where the new
                // page begins rather than at the top.
                mLv_club.setSelection(mOffset);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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
