/*
 * Shows a paged list of expert tags, loading ten at a time through TplRequest and adding each page
 * to questionList, which the attached adapter wraps directly. loadData records the requested
 * offset in position, and onSucceed uses it to decide whether a page replaces the list (offset 0)
 * or is appended, and whether an empty first page hides the list. Pull-up loading waits one
 * second, then requests the next page at an offset equal to the rows already held. Row taps open
 * the tag list screen and home-page taps open the expert home page. onSure checks a phone number
 * and then sends a sign-up request for a tag.
 */
package com.evletix.life.ehome.ui.taipingexpert.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterTagListResponse;
import com.evletix.life.ehome.service.api.pkg.saveTpMasterSignRequest;
import com.evletix.life.ehome.ui.popWin.PopWin_PullUp;
import com.evletix.life.ehome.ui.taipingexpert.ExpertHomePageActivity;
import com.evletix.life.ehome.ui.taipingexpert.ExpertLeftListActivity;
import com.evletix.life.ehome.ui.taipingexpert.TaipingExpertActivity;
import com.evletix.life.ehome.ui.taipingexpert.adapter.ExpertLeftAdapter;
import com.evletix.life.ehome.util.JudgeUtil;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class ExpertLeftFragment extends Fragment implements XListView.IXListViewListener, TplRequest.RemoteCallListener, PopWin_PullUp.OnSureListener{

    /**
     * Taken from the container's context, so this fragment must sit inside a TaipingExpertActivity
     * or the cast in onCreateView throws.
     */
    private TaipingExpertActivity mContext;
    private XListView mLv_expert;
    private List<TpleTag> data = new ArrayList<>();
    private ExpertLeftAdapter mExpertLeftAdapter = new ExpertLeftAdapter(data);
    private Handler mHandler;
    private View mView;
    /**
     * Backing list of the adapter that is actually attached, so new pages are added here and the
     * adapter only needs notifyDataSetChanged.
     */
    private List<TpleTag> questionList = new ArrayList<>();
    private PopWin_PullUp popWin;
    /**
     * Offset of the most recent page request, read when its response arrives.
     */
    private int position;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 让Fragment持有Activity引用
        mContext = (TaipingExpertActivity) container.getContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_expert_left, null, false);
        initView();
        return mView;
    }

    private void initView() {
        mLv_expert = (XListView) mView.findViewById(R.id.lv_expert);
        //关闭下拉刷新，启用上拉加载
        mLv_expert.setPullRefreshEnable(false);
        mLv_expert.setPullLoadEnable(true);
        //上拉刷新和下拉刷新监听事件绑定
        mLv_expert.setXListViewListener(this);

        mHandler = new Handler();

        // The first page is requested at offset 0, so its response clears questionList before the
        // rows are added.
        loadData(0);

        // Replaces the adapter the field started with, which wrapped data, with one over
        // questionList, so questionList is what the view shows.
        mExpertLeftAdapter = new ExpertLeftAdapter(questionList);
        mLv_expert.setAdapter(mExpertLeftAdapter);

        // 设置索引列表中的每一项的点击监听
        mLv_expert.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of this list view is not a data row, so rows are shifted by one:
                // tapping position 3 opens the tag at questionList index 2.
                if (position > 0) {
                    Intent intent = new Intent(mContext, ExpertLeftListActivity.class);
                    // 标签id
                    intent.putExtra("id", questionList.get(position - 1).getTagId());
                    intent.putExtra("tagName", questionList.get(position - 1).getTagName());
                    startActivity(intent);
                }
            }
        });

        //给item内部的子控件添加点击事件
        mExpertLeftAdapter.setOnHomePageItemClickListener(new ExpertLeftAdapter.OnHomePageItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The adapter reports its own row index, which is not shifted, so it indexes
                // questionList directly.
                Intent intent = new Intent(mContext, ExpertHomePageActivity.class);
                // 标签id
                intent.putExtra("id", questionList.get(position).getTagId());
                intent.putExtra("tagName", questionList.get(position).getTagName());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载一页标签数据
     * offset 首次加载为0
     */
    public void loadData(int position) {
        this.position = position;
        PageRequest req = new PageRequest();
        // The offset counts rows, not pages, so the second page of ten starts at offset 10.
        req.setOffset(position);
        req.setPageSize(10);
        TplRequest tplRequest = new TplRequest(mContext, true, this, RemoteService.tpMasterService, "queryTpMasterTagList", req);
        tplRequest.execute();
    }

    @Override
    public void onSure(PopWin_PullUp popWind, String phone, String tagId) {
        // An invalid number only shows a toast, and no request is sent.
        if (!JudgeUtil.isMobile(phone)){
            Toast.makeText(getActivity(),"手机号不合法",Toast.LENGTH_SHORT).show();
        }else {
            saveTpMasterSignRequest req = new saveTpMasterSignRequest();
            req.setPhone(phone);
            req.setTagId(tagId);
            TplRequest tplRequest = new TplRequest(mContext, true, this, RemoteService.tpMasterService, "saveTpMasterSign", req);
            tplRequest.execute();
        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("saveTpMasterSign")){
            ApiBaseResponse baseResponse = response;
            if (baseResponse.getRspCode() == ProtocolCode.INVOKE_SUCCEED){
                Toast.makeText(getActivity(),"加入成功",Toast.LENGTH_SHORT).show();
                // The popup's input is cancelled only when the response code reports success.
                popWin.cancleInput();
            }
        }else if (method.equals("queryTpMasterTags")){
            ListResponse<TpleTag> listResponse = (ListResponse<TpleTag>) response;
            // The popup is created once and reused. Each time it gets fresh tag data and this
            // fragment as its confirm listener.
            if (popWin == null){
                popWin = new PopWin_PullUp(getActivity());
            }
            popWin.setData(listResponse.getData());
            popWin.setOnSureListener(this);
            popWin.showAndMiss();
        }else if (method.equals("queryTpMasterTagList")) {
            GetTpMasterTagListResponse questionResponse = (GetTpMasterTagListResponse) response;
            data = questionResponse.getData();
            // A null page ends paging in both directions, and if it was the first page the list is
            // hidden.
            if (data == null){
                mLv_expert.setPullLoadEnable(false);
                mLv_expert.setPullRefreshEnable(false);
                if (position == 0) {
                    mLv_expert.setVisibility(View.GONE);
                }
            }else{
                if (data!=null) {
                    this.mLv_expert.setPullRefreshEnable(false);
                    // A short page means there are no more rows, so pull-up loading is turned off.
                    // With a page size of 10, a page of 7 at offset 20 stops further loads, while
                    // a full page of 10 keeps loading on.
                    if (data.size() < 10) {
                        this.mLv_expert.setPullLoadEnable(false);
                    } else {
                        this.mLv_expert.setPullLoadEnable(true);
                    }
                }
                // Offset 0 is a reload, so earlier rows are dropped before the new page is added.
                if (position == 0){
                    questionList.clear();
                }
                questionList.addAll(data);
                // The list is hidden when nothing at all is held, such as after an empty first
                // page.
                if (questionList.size()==0){
                    mLv_expert.setPullLoadEnable(false);
                    mLv_expert.setPullRefreshEnable(false);
                    mLv_expert.setVisibility(View.GONE);
                }else if(mExpertLeftAdapter == null){
                    mExpertLeftAdapter = new ExpertLeftAdapter(questionList);
                    mLv_expert.setAdapter(mExpertLeftAdapter);
                }else {
                    mExpertLeftAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        response.getRspCode();
        if (method.equals("saveTpMasterSign")){
            // Only a failed sign-up is reported to the user. Failed list loads show nothing.
            Toast.makeText(getActivity(),"加入失败",Toast.LENGTH_SHORT).show();
        }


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
     * Pull-down refresh is turned off in initView. If this is called, it reloads from offset 0
     * after a one-second delay.
     */
    @Override
    public void onRefresh() {
        //当时间间隔1000的时候 就是1秒的时候去调用runnable方法
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //刷新操作
                loadData(0);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        //延迟1秒后加载下一页
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mExpertLeftAdapter!=null) {
                    // The next offset is the number of rows already held, so after two full pages
                    // the request starts at 20.
                    loadData(questionList.size());
                    onLoad();
                }
            }
        }, 1000);
    }

    //结束刷新和加载状态
    private void onLoad(){
        // Ends both pull indicators and stamps the current time as the last refresh time.
        mLv_expert.stopRefresh();
        mLv_expert.stopLoadMore();
        //设置刷新时间
        mLv_expert.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
}
