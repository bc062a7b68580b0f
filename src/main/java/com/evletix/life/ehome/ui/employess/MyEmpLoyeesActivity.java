/*
 * Lists the user's employee-world entries in an XListView, ten per page, and opens a detail screen
 * for the one tapped. The constructor sets the layout id, and initControl wires the back button,
 * title and list, then loads the first page through TplRequest, whose result arrives in onSucceed.
 * onSucceed uses the stored offset to replace or extend questionList, building a new
 * EmpWorldAdapter for a first page and updating the existing one otherwise, or switches to the
 * no-data view when nothing is listed. Refresh and load-more from the XListView wait one second on
 * a Handler before requesting.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldMyMsgResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class MyEmpLoyeesActivity extends BaseActivity implements XListView.IXListViewListener, TplRequest.RemoteCallListener {

    private XListView employees_listview;
    private Handler mHandler;
    private LinearLayout ll_nodata;
    /**
     * Entries in list order; click positions in the list view are one higher, so the click handler
     * reads position - 1.
     */
    private List<TpleEmpWorld> questionList = new ArrayList<>();
    private EmpWorldAdapter mEmpWorldAdapter;
    /**
     * Permission from the latest page, passed to each detail screen.
     */
    private String mIsAllowMsg;
    private int offset = 0;
    /**
     * Constant 2, handed to each new EmpWorldAdapter through setFromWhere.
     */
    private int fromWhere = 2;

    public MyEmpLoyeesActivity() {
        // Assigns the inherited layoutResID field in the constructor.
        layoutResID = R.layout.activity_my_emp_loyees;
    }


    /**
     * Empty body, so setTitle calls have no effect; the visible title is set on mTitle in
     * initControl.
     */
    @Override
    public void setTitle(CharSequence title) {
    }

    @Override
    public void initControl() {
        super.initControl();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 102 is set on both exits, this button and backBtnFunction.
                setResult(102);
                finish();
            }
        });
        mTitle.setText("员工天地");
        initListview();
        // The first page shows the progress indicator; refresh and load-more pass false.
        loadData(0, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListview() {
        employees_listview = (XListView) this.findViewById(R.id.employees_listview);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        // 设置是否可以下拉刷新
        employees_listview.setPullRefreshEnable(false);
        // 设置是否可以上拉刷新
        employees_listview.setPullLoadEnable(true);
        // 设置XListView.IXListViewListener
        employees_listview.setXListViewListener(this);
        mHandler = new Handler();
        employees_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.e("itemclick", position + "");
                Intent intent = new Intent();
                String titleName = questionList.get(position - 1).getTitleName();
                // Entries whose title equals this fixed string open EmpVideoDetailActivity2 with
                // the video path and image; any other entry opens EmpWorldDetailActivity. Both
                // receive the id and the permission.
                if ("太平金色大厅".equals(titleName)) {
                    intent.setClass(MyEmpLoyeesActivity.this, EmpVideoDetailActivity2.class);
                    intent.putExtra("videoPath", questionList.get(position - 1).getVideoPath());
                    intent.putExtra("videoImg", questionList.get(position - 1).getVideoImg());
                } else {
                    intent.setClass(MyEmpLoyeesActivity.this, EmpWorldDetailActivity.class);
                }
                String empWorldId = questionList.get(position - 1).getEmpWorldId();
                intent.putExtra("empWorldId", empWorldId);
                intent.putExtra("mIsAllowMsg", mIsAllowMsg);
                ((TextView) view.findViewById(R.id.tv_message)).setVisibility(View.INVISIBLE);
                startActivity(intent);
            }
        });
    }

    /**
     * Stores offset for onSucceed; page size 10 matches the < 10 test there.
     */
    private void loadData(int offset, boolean isShow) {
        this.offset = offset;
        PageRequest pageRequest = new PageRequest();
        pageRequest.setOffset(offset);
        pageRequest.setPageSize(10);
        TplRequest tplRequest = new TplRequest(MyEmpLoyeesActivity.this,
                isShow, this, RemoteService.empWorldService, "queryMyMsgList", pageRequest);
        tplRequest.execute();
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {
        setResult(102);
        finish();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("queryMyMsgList")) {
            GetEmpWorldMyMsgResponse getEmpWorldListResponse = (GetEmpWorldMyMsgResponse) response;
            mIsAllowMsg = getEmpWorldListResponse.getIsAllowMsg();//是否允许回复
            List<TpleEmpWorld> data = getEmpWorldListResponse.getData();
            // Null data on a later page only stops load-more; on the first page it also hides the
            // list and shows ll_nodata.
            if (null == data) {
                employees_listview.setPullLoadEnable(false);
                if (offset == 0) {
                    employees_listview.setPullRefreshEnable(false);
                    ll_nodata.setVisibility(View.VISIBLE);
                    employees_listview.setVisibility(View.GONE);
                }
            } else {
                if (null != data) {
                    employees_listview.setPullRefreshEnable(true);
                    // Example: a page of 10 keeps load-more on; a page of 7 turns it off.
                    if (data.size() < 10) {
                        employees_listview.setPullLoadEnable(false);
                    } else {
                        employees_listview.setPullLoadEnable(true);
                    }
                }
                if (offset == 0) {
                    questionList.clear();
                }
                questionList.addAll(data);
                // An empty first page leaves questionList empty and switches to the no-data view.
                if (questionList.size() == 0) {
                    employees_listview.setPullLoadEnable(false);
                    employees_listview.setPullRefreshEnable(false);
                    ll_nodata.setVisibility(View.VISIBLE);
                    employees_listview.setVisibility(View.GONE);
                } else if (offset == 0) {
                    mEmpWorldAdapter = new EmpWorldAdapter(data);
                    mEmpWorldAdapter.setFromWhere(fromWhere);
                    employees_listview.setAdapter(mEmpWorldAdapter);
                } else {
                    mEmpWorldAdapter.update(questionList);
                }
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Failures leave the list, adapter and pull state unchanged.
        String rspCode = "" + response.getRspCode();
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
     * Waits 1000 ms, then reloads page one; onLoad stops the animations right after the request is
     * sent, not when its response arrives.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadData(0, false);
                onLoad();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Load-more does nothing until a first page has created the adapter; the next
                // offset is the count held, e.g. 20 after two pages.
                if (mEmpWorldAdapter != null) {
                    loadData(questionList.size(), false);
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * Ends both XListView animations and stamps the refresh time with the current date and time.
     */
    private void onLoad() {
        employees_listview.stopRefresh();
        employees_listview.stopLoadMore();
        employees_listview.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
}
