/*
 * Shows one tab of paged messages of type "5" inside a WrapContentHeightViewPager. onCreateView
 * publishes the instance in a static field, reserves a 300 height for its tab and requests the
 * first page at offset 0. onSucceed clears the list when the offset is still 0, appends the page,
 * advances the offset, rebinds the adapter and reports the list's real height to the pager.
 * loadMora and reFresh are the outside entry points: one continues from the current offset and the
 * other resets to 0. Both send the same request, so every result comes back through onSucceed.
 */
package com.evletix.life.ehome.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class NewsItenFragment extends Fragment implements TplRequest.RemoteCallListener {
    /**
     * Set in onCreateView, so it refers to the instance whose view was created most recently.
     */
    public static NewsItenFragment NewsItemFragmentInstance = null;
    /**
     * Accumulates pages across loadMora calls; cleared when a response arrives while offsets is 0.
     */
    public ArrayList<TpleMessage> sMessagesList = new ArrayList<>();
    private View mView;
    private TpleMainActivity mContext;
    private WrapContentListView mListView;
    private TpMessageAdapter mItemBaseAdapter;// 消息列表
    /**
     * Advances by 10 only when a full page of 10 arrives.
     */
    private int offsets = 0;// 从结果集的第几位开始读取数据
    /**
     * Set false after a page shorter than 10; only reFresh sets it back to true.
     */
    private boolean hasMoreData = true;
    private boolean isFirst = true;
    private WrapContentHeightViewPager viewPager;
    private int type;

    public NewsItenFragment() {
    }

    /**
     * Supplies the pager and this tab's index. The index is also kept in the arguments, so a
     * fragment restored through the no-arg constructor takes it there and the pager from its
     * container.
     */
    @SuppressLint("ValidFragment")
    public NewsItenFragment(WrapContentHeightViewPager viewPager, int type) {
        this.viewPager = viewPager;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tple_main_news, container, false);
        NewsItemFragmentInstance = this;
        // The host must be a TpleMainActivity, whose ToastShow is used for the empty and no-more
        // messages.
        mContext = (TpleMainActivity) getContext();
        mListView = (WrapContentListView) mView.findViewById(R.id.listview);
        // A fragment restored through the no-arg constructor has no pager, so the container is
        // used as the pager and the tab index is read from the arguments.
        if (viewPager == null) {
            viewPager = (WrapContentHeightViewPager) container;
            type = getArguments().getInt("type");
        }
        // Placeholder height for this tab until the list has data to measure.
        viewPager.calculate(type, 300);
        requestMessage();


        return mView;
    }

    private void requestMessage() {
        GetMessageListRequest req = new GetMessageListRequest();
        // The page size of 10 must agree with the 10 used in onSucceed to detect a full page.
        req.setPageSize(10);
        req.setMessageType("5");
        req.setOffset(offsets);
        TplRequest request = new TplRequest(getContext(), true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();


    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        isFirst = false;
        // Offset 0 means a first page or a reFresh, so old messages are dropped before new ones
        // are added. Because the offset advances only after this check, the next page appends
        // instead of clearing.
        if (offsets == 0) {
            if (sMessagesList.size() == 0 || sMessagesList == null) {

            } else {
                sMessagesList.clear();
            }
        }
        if (method == "getMessageList") {
            PageResponse<TpleMessage> tpleMessages = (PageResponse<TpleMessage>) response;
            if (tpleMessages.getData().size() > 0) {
                // Example: the first response has 10 items, so offsets becomes 10. The second has
                // 4 items, so hasMoreData becomes false, offsets stays 10 and the list holds 14.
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
            // Measured after the adapter is set, so the pager resizes this tab to fit all loaded
            // messages.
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


    public void loadMora(int currentItem) {
        // Once the last short page has arrived, no request is sent and only a toast is shown.
        if (hasMoreData) {
            GetMessageListRequest req = new GetMessageListRequest();
            req.setPageSize(10);
            req.setMessageType("5");
            req.setOffset(offsets);
            TplRequest request = new TplRequest(getContext(), true, this, RemoteService.appUserService, "getMessageList", req);
            request.execute();

        } else {
            mContext.ToastShow("没有更多数据");
        }
    }


    public void reFresh(int currentItem) {
        // Resetting offsets to 0 makes onSucceed clear the old list before adding the fresh first
        // page.
        hasMoreData = true;
        offsets = 0;
        GetMessageListRequest req = new GetMessageListRequest();
        req.setPageSize(10);
        req.setMessageType("5");
        req.setOffset(offsets);
        TplRequest request = new TplRequest(getContext(), true, this, RemoteService.appUserService, "getMessageList", req);
        request.execute();

    }
}
