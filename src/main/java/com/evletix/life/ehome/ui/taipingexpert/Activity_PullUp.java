/*
 * Shows a screen that lists tags fetched from a remote service and lets the user sign up for one
 * with a phone number. initControl attaches an adapter backed by the shared list to a
 * RecyclerView, then flashList sends the "queryTpMasterTags" request, and onSucceed refills the
 * list in place. Tapping a row opens a reused popup for that tag, and its confirm callback checks
 * the phone number before sending "saveTpMasterSign". Both requests report back through the same
 * onSucceed and onFailed pair, which tell them apart by operation name.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.saveTpMasterSignRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.popWin.Adapter_PullUp;
import com.evletix.life.ehome.ui.popWin.Pop_PullUp;
import com.evletix.life.ehome.util.JudgeUtil;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own request callback, row click listener and popup confirm listener, so it
 * passes this to TplRequest, the adapter and the popup.
 */
public class Activity_PullUp extends BaseActivity implements TplRequest.RemoteCallListener,BaseRecycleAdapter.OnItemClickListener,Pop_PullUp.OnSureListener {
    /**
     * The adapter gets this same instance at creation, so onSucceed clears and refills it rather
     * than replacing it.
     */
    private List<TpleTag> list;
    @ViewInject(R.id.recyclerView)
    public RecyclerView recyclerView;
    private Adapter_PullUp adapter;//太平达人列表集合
    private Pop_PullUp popPullUp;//pop框
    private TpleTag data;
    @ViewInject(R.id.et_Phone)
    private EditText et_Phone;
    @ViewInject(R.id.tv_Title)
    private TextView tv_Title;
    @ViewInject(R.id.ll_Content)
    private LinearLayout ll_Content;

    /**
     * A null context does nothing, and the animation is set only when the context is an Activity,
     * because setActivityAnimation takes one.
     */
    public static void open(Context context) {
        if(context != null) {
            Intent intent = new Intent(context, Activity_PullUp.class);
            if(context instanceof Activity ) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Sets the inherited layoutResID in the constructor, before any lifecycle method runs.
     */
    public Activity_PullUp(){
        layoutResID=R.layout.activity_pull_up;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("太平达人");
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止垂直滑动
            }
        });
        // The list must exist before flashList runs, because the query's onSucceed calls
        // list.clear().
        adapter = new Adapter_PullUp(this, list = new ArrayList<TpleTag>());
        recyclerView.setAdapter(adapter);
        flashList();
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void onSucceed(String operation, ApiBaseResponse response) {
        // These operation names must match the strings passed to TplRequest in flashList and
        // onSure.
        if (operation.equals("saveTpMasterSign")) {
            ApiBaseResponse baseResponse = response;
            // Any other response code does nothing here: no toast, no reload, and the popup stays
            // open.
            if (baseResponse.getRspCode() == ProtocolCode.INVOKE_SUCCEED) {
                Toast.makeText(this, "加入成功", Toast.LENGTH_SHORT).show();
                flashList();
                if (popPullUp!=null&&popPullUp.isShow()) {
                    popPullUp.dismiss();
                }
            }

        } else if (operation.equals("queryTpMasterTags")) {
            ListResponse<TpleTag> listResponse = (ListResponse<TpleTag>) response;
            // The list is cleared first, so a null response or empty data leaves the screen with
            // no rows.
            list.clear();
            if (listResponse != null && listResponse.getData() != null && listResponse.getData().size() > 0) {
                list.addAll(listResponse.getData());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onFailed(String operation, ApiBaseResponse response) {
        if (operation.equals("saveTpMasterSign")) {
            Toast.makeText(this,"加入失败",Toast.LENGTH_SHORT).show();
            if (popPullUp!=null&&popPullUp.isShow()) {
                popPullUp.dismiss();
            }
        }
        return false;
    }

    public void flashList() {
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "queryTpMasterTags", new ApiBaseRequest());
        tplRequest.execute();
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

    @Override
    public void onItemClick(BaseRecycleAdapter adapter, View v, int position) {
        data=list.get(position);
        // The popup is built once and then reused, and each click sets the listener again and
        // loads the tapped tag.
        if (popPullUp==null) {
            popPullUp=new Pop_PullUp(this);
        }
        popPullUp.setOnSureListener(this);
        popPullUp.setData(data);
        popPullUp.showAndMiss();
    }

    @Override
    public void onSure(Pop_PullUp popWind,String phone,String tagId) {
        // The confirm is forwarded only when a popup is passed, so a null popWind is ignored.
        if (popWind!=null) {
            onSure(phone,tagId);
        }
    }
    private void onSure(String phone,String tagId) {
        // An invalid number only shows a toast and leaves the popup open so the user can correct
        // it.
        if (!JudgeUtil.isMobile(phone)) {
            Toast.makeText(this,"手机号不合法",Toast.LENGTH_SHORT).show();
        }else{
            saveTpMasterSignRequest req=new saveTpMasterSignRequest();
            req.setPhone(phone);
            req.setTagId(tagId);
            TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "saveTpMasterSign", req);
            tplRequest.execute();
        }
    }

    /**
     * Hides the input area and shows the list again.
     */
    public void cancleInput() {
        ll_Content.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
}
