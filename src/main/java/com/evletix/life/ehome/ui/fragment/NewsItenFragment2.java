/*
 * Shows one tab of paged messages of type "4" inside a WrapContentHeightViewPager, following the
 * same request, paging and height-reporting flow as the type "5" tab. onCreateView publishes the
 * instance in a static field, reserves a 300 height, and requests offset 0. onSucceed clears the
 * list on an offset-0 response, appends the page, advances the offset by 10 only for full pages,
 * rebinds and resizes. reFresh and loadMore drive further requests from outside. setMessagesList
 * lets callers swap in a list directly, but it depends on onCreateView having set the list view
 * and pager.
 */
package com.evletix.life.ehome.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.TpMessageAdapter;
import com.evletix.life.ehome.custom.WrapContentHeightViewPager;
import com.evletix.life.ehome.custom.WrapContentListView;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetMessageListRequest;
import com.evletix.life.ehome.ui.TpleMainActivity;

import java.util.ArrayList;
import java.util.List;

public class NewsItenFragment2 extends Fragment implements TplRequest.RemoteCallListener {
    private View mView;
    private TpleMainActivity mContext;

    private WrapContentListView mListView;
    private TpMessageAdapter mItemBaseAdapter;// 消息列表
    private boolean isFirst = true;
    public ArrayList<TpleMessage> sMessagesList = new ArrayList<>();
    /**
     * Set in onCreateView to the instance whose view was created most recently.
     */
    public static  NewsItenFragment2 NewsItemFragmentInstance = null;
    /**
     * Moves forward by 10 only when a full page of 10 arrives.
     */
    private int offsets = 0;// 从结果集的第几位开始读取数据
    /**
     * Cleared after a page shorter than 10; reFresh restores it.
     */
    private boolean hasMoreData = true;
    private WrapContentHeightViewPager viewPager;
    private int type;
    public NewsItenFragment2() {
    }
    /**
     * Needs the pager and tab index. The index is also kept in the arguments, so a fragment
     * restored through the no-arg constructor takes it there and the pager from its container.
     */
    @SuppressLint("ValidFragment")
    public NewsItenFragment2(WrapContentHeightViewPager viewPager, int type) {
        this.viewPager=viewPager;
        this.type=type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }


    /**
     * The given list becomes the one that later onSucceed calls clear and append to. The item
     * click listener is attached only on this path, not after a network load.
     */
    public void setMessagesList(ArrayList<TpleMessage> sMessagesList) {
        this.sMessagesList = sMessagesList;
        mItemBaseAdapter = new TpMessageAdapter(getContext(), sMessagesList);
        mListView.setAdapter(mItemBaseAdapter);
        // Recomputes the tab height from the list as just rebound.
        viewPager.calculate(type, mListView.getRealHeight());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(getContext(),"wodianle",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tple_main_news, container, false);
        NewsItemFragmentInstance=this;
        // The host must be a TpleMainActivity, used for ToastShow.
        mContext = (TpleMainActivity) getContext();
        mListView=(WrapContentListView)mView.findViewById(R.id.listview);
        // On the restored path the container serves as the pager and the tab index comes from the
        // arguments.
        if (viewPager == null) {
            viewPager = (WrapContentHeightViewPager) container;
            type = getArguments().getInt("type");
        }
        // Placeholder height until real messages are measured.
        viewPager.calculate(type, 300);
        requestMessage();

        return mView;
    }
    private void requestMessage() {
        GetMessageListRequest req = new GetMessageListRequest();
        // The page size of 10 matches the full-page test in onSucceed.
        req.setPageSize(10);
        req.setMessageType("4");
        req.setOffset(offsets);
        TplRequest request = new TplRequest(getContext(), true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();


    }
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        isFirst = false;
        // An offset of 0 here marks a first page or a reFresh, so the list is emptied before this
        // page is added.
        if (offsets == 0) {
            if (sMessagesList.size() == 0 || sMessagesList == null) {

            } else {
                sMessagesList.clear();
            }
        }
        if (method == "getMessageList") {
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>) response;
            if (tpleMessages.getData().size() > 0) {
                // Example: 10 items move offsets from 0 to 10; a following page of 3 leaves
                // offsets at 10, sets hasMoreData false, and the list holds 13.
                if (tpleMessages.getData().size() < 10) {

                    hasMoreData = false;
                } else {
                    offsets = offsets + 10;
                }
            } else {
                mContext.ToastShow("暂无消息");
            }
            List<TpleMessage> data = tpleMessages.getData();
            sMessagesList.addAll(data);
            mItemBaseAdapter = new TpMessageAdapter(getContext(), sMessagesList);
            mListView.setAdapter(mItemBaseAdapter);
            // Reports the measured list height so the pager fits this tab to its content.
            viewPager.calculate(type, mListView.getRealHeight());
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
    public void reFresh(int currentItem) {
        // With offsets back at 0, the response replaces the list instead of appending to it.
        hasMoreData = true;
        offsets = 0;
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        req.setMessageType("4");
        req.setOffset(offsets);
        TplRequest request = new TplRequest(getContext(), true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();

    }

    public void loadMore(int currentItem) {
        // After a short page no request is sent; the user only sees a toast.
        if (hasMoreData) {
            GetMessageListRequest req = new GetMessageListRequest();
            req.setPageSize(10);
            req.setMessageType("4");
            req.setOffset(offsets);
            TplRequest request = new TplRequest(getContext(), true, this, RemoteService.appUserService, "getMessageList", req);
            request.execute();
        } else {
            mContext.ToastShow("没有更多数据");
        }
    }

}
