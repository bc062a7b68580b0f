/*
 * Shows one club: a header with its picture, description and title, then a list of its enrolment
 * applications. The list is fetched from the getClubEnrolment call in pages of 10, filtered by the
 * club id taken from the launching intent. Pull-to-refresh and load-more post a delayed
 * loadListData. onSucceed fills the header, then either replaces the accumulated list (offset 0)
 * or appends to it. A click on a row opens the apply detail, shows the start time, or opens the
 * results screen, depending on apply status and start time.
 */
package com.evletix.life.ehome.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleClub;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetClubRequest;
import com.evletix.life.ehome.service.api.pkg.GetClubResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterDetailActivity;
import com.evletix.life.ehome.ui.activityenter.EnrollmentResultsActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 二级列表活动详情
 */
public class ActiveClubDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{

    /**
     * Read from the "clubId" extra and sent as the request's classify id. It is null when the
     * extra is absent.
     */
    private String mClubId;

    private XListView mLv_club_detail;
    /**
     * Accumulates every loaded page and backs the adapter. datas holds only the latest response.
     */
    private List<TpleEnrolmentApply> newdatas = new ArrayList<>();
    private List<TpleEnrolmentApply> datas;
    private ClubDetailAdapter mClubAdapter;

    /**
     * Stores the offset of the most recent request, so onSucceed can decide between replacing and
     * appending. It is overwritten when each request is sent, not when a response arrives.
     */
    private int mOffset;
    private Handler mHandler;


    private RoundedImageView mIv_pic_title;
    private TextView mTv_content;
    private TextView tv_title;
    public ActiveClubDetailActivity() {
        // Selects the screen layout through the inherited layoutResID field.
        layoutResID = R.layout.activity_active_club_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads the first page after onRefresh's 300 ms delay.
        onRefresh();
    }

    @Override
    public void initIntent() {
        mClubId = getIntent().getStringExtra("clubId");
    }

    @Override
    public void initControl() {
        super.initControl();
        initView();
    }

    private void initView() {
        // onRefresh and onLoadMore post to this Handler, so initView has to run before the first
        // onResume.
        mHandler = new Handler();

        mLv_club_detail = (XListView) findViewById(R.id.lv_club_detail);

        mLv_club_detail.setPullRefreshEnable(true);
        // Load-more stays off until onSucceed receives a full page of 10.
        mLv_club_detail.setPullLoadEnable(false);
        mLv_club_detail.setXListViewListener(this);
        mLv_club_detail.setOnItemClickListener(this);

        mClubAdapter = new ClubDetailAdapter(newdatas);
        mLv_club_detail.setAdapter(mClubAdapter);

        // The head layout is inflated without a parent. Added as a header, it takes a list
        // position ahead of the data rows.
        View headView_club_detail = LayoutInflater.from(this).inflate(R.layout.layout_club_detail_head, null,false);
        mIv_pic_title = (RoundedImageView) headView_club_detail.findViewById(R.id.iv_pic_title);
        mTv_content = (TextView)headView_club_detail.findViewById(R.id.tv_content);
        tv_title = (TextView) headView_club_detail.findViewById(R.id.tv_title);

        mClubAdapter = new ClubDetailAdapter(newdatas);


        mLv_club_detail.addHeaderView(headView_club_detail);
        // Setting the adapter again after addHeaderView lets the ListView wrap the adapter
        // together with the header rows.
        mLv_club_detail.setAdapter(mClubAdapter);

        loadListData(0);

    }

    /**
     * Records the offset, then requests up to 10 applications for the club, starting at that
     * offset. onSucceed matches responses by the api name passed here.
     */
    private void loadListData(int Offset) {

        GetClubRequest req = new GetClubRequest();
        mOffset = Offset;
        req.setOffset(Offset);
        req.setPageSize(10);
        req.setClassifyId(mClubId);
        TplRequest request = new TplRequest(this, true, this, RemoteService.voteService, "getClubEnrolment", req);
        request.execute();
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

    }

    @Override
    public void onSucceed(String apiName, ApiBaseResponse response) {
        if (apiName.equals("getClubEnrolment")) {
            GetClubResponse resp = (GetClubResponse)response;

            // The response must carry a club, because the header fields are read from it with no
            // null check.
            TpleClub tpleClub = resp.getTpleClub();

            ImageLoader.getInstance().displayImage(tpleClub.getClubPicture(), mIv_pic_title);
            mTv_content.setText(tpleClub.getClubDescribe());
            tv_title.setText(tpleClub.getClubTitle());

            mTitle.setText(tpleClub.getClubTitle());

            // A null data list becomes an empty one, so the later size checks never see null.
            datas = resp.getData() != null ? resp.getData() : new ArrayList<TpleEnrolmentApply>();

            if (datas != null && datas.size() > 0) {
                mLv_club_detail.setVisibility(View.VISIBLE);

                //判断还需不需要分页加载(总数是不是10的倍数)
                if (datas.size() % 10 != 0) {
                    mLv_club_detail.setPullLoadEnable(false);//不需要分页加载
                } else {
                    mLv_club_detail.setPullRefreshEnable(true);
                    mLv_club_detail.setPullLoadEnable(true);//需要分页加载
                }
            } else {
                mLv_club_detail.setPullLoadEnable(false);//不需要分页加载
            }

            if (mOffset == 0 && datas.size() == 0) {

            }


            // Offset 0 means a refresh, so earlier pages are dropped before this page is added.
            if (mOffset == 0)
                newdatas.clear();
            newdatas.addAll(datas);
            if (mOffset == 0) {	//更新
                // A refresh builds a fresh adapter over the same newdatas list.
                mClubAdapter = new ClubDetailAdapter(newdatas);
                mLv_club_detail.setAdapter(mClubAdapter);
            } else {	//重新分页加载
                if (mClubAdapter != null) {
                    mClubAdapter.updateSize(newdatas);
                    mLv_club_detail.setAdapter(mClubAdapter);
                    // Scrolls to list position mOffset. The two header rows come first, so after
                    // loading a second page (offset 10) this lands on data item 9.
                    mLv_club_detail.setSelection(mOffset);
                }
            }

        }
    }

    @Override
    public boolean onFailed(String apiName, ApiBaseResponse response) {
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


    @Override
    public void onRefresh() {
        // Waits 300 ms, then asks for the first page. onLoad stops the pull indicators straight
        // away, before the response arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadListData(0);
                onLoad();
            }
        }, 300);
    }

    @Override
    public void onLoadMore() {
        // Waits 2 s, then requests the next page from the current count. With 20 rows loaded, the
        // offset is 20. The indicators stop whether or not a request was sent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mClubAdapter != null)
                loadListData(newdatas.size());
                onLoad();
            }
        },2000);
    }
    /**
     * Ends both the refresh and the load-more animations, and stamps the header with the current
     * time.
     */
    private void onLoad() {
        mLv_club_detail.stopRefresh();
        mLv_club_detail.stopLoadMore();
        mLv_club_detail.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(newdatas!=null && newdatas.size()>0){
            // Positions 0 and 1 are the list's own header and the club header, so the data index
            // is position minus 2. newdatas holds every loaded page, matching the list rows.
            if(position>=2){
                //判断是否已经在活动中
                if(newdatas.get(position - 2).getApplyStatus() == 0 ){
                    try {
                        // If the start time cannot be parsed, the ParseException is only printed
                        // and the click does nothing.
                        long date = TimeUtils.dateToStamp(newdatas.get(position -2).getEnrolment().getApplyStartTime());
                        if (!TextUtils.isEmpty(newdatas.get(position -2).getEnrolment().getApplyStartTime()) && new Date(System.currentTimeMillis()).getTime() < date) {
                            // Removes a zero right after 年 or 月 so that, for example, a month
                            // written 03 is shown as 3 in the toast.
                            String applyStartTime = newdatas.get(position -2).getEnrolment().getApplyStartTime().replace("年0", "年").replace("月0", "月");
                            Toast.makeText(this, "报名时间为" + applyStartTime, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(this, ActivityEnterDetailActivity.class);
                            intent.putExtra("infoID",newdatas.get(position -2).getApplyId());
                            startActivity(intent);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }else{
                    Intent intent = new Intent(this, EnrollmentResultsActivity.class);
                    intent.putExtra("infoID",newdatas.get(position -2).getApplyId());
                    startActivity(intent);
                }
            }

        }
    }

}
