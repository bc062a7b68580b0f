/*
 * Shows a step-count detail screen: it sends today's step-derived run record to the run service,
 * then draws the returned daily records as a scrollable bar chart with the figures for one
 * selected day beneath it. initControl binds the header views, starts ShareSDK and calls loadData,
 * whose request answers through onSucceed. onSucceed fills the chart and the text fields, and
 * installs a scroll-end listener that re-picks the displayed day from the scroll offset.
 * mMonthRunDate and studyGraphItems are built in the same order, so one index addresses both. The
 * share button captures the whole window as a PNG and hands its path to the share dialog.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunResponse;
import com.evletix.life.ehome.service.api.pkg.GetRunRecordRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.mychart.MyHorizontalScrollView;
import com.evletix.life.ehome.ui.dwjsport.mychart.StudyGraphItem;
import com.evletix.life.ehome.ui.dwjsport.mychart.StudyGraphView;
import com.evletix.life.ehome.util.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener, View.OnClickListener {

    private ImageView btnRight;

    /**
     * Picks the screen layout by setting the inherited layoutResID field rather than calling
     * setContentView here.
     */
    public SportDetailActivity() {
        layoutResID = R.layout.activity_sport_detail;
    }
    /**
     * Ignores the given title and only makes the top-left button close the screen; the visible
     * title text is set in initControl instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        findViewById(R.id.btn_top_left).findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Chart entries, one per record in mMonthRunDate and in the same order; cleared and rebuilt on
     * each successful response.
     */
    private ArrayList<StudyGraphItem> studyGraphItems = new ArrayList<StudyGraphItem>();

    @Override
    public void initControl() {
        super.initControl();
        // Started here and stopped in onDestroy, so the share dialog opened from onClick runs
        // between those two calls.
        ShareSDK.initSDK(this);
        btnRight = (ImageView)findViewById(R.id.btn_top_right2);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.shared_botton);
        btnRight.setOnClickListener(this);

        ((ImageView) findViewById(R.id.btn_top_left).findViewById(R.id.btn_top_left)).setImageResource(R.drawable.sport_back);
        mTitle.setText("步数详情");
        mTitle.setTextColor(Color.parseColor("#333333"));
        findViewById(R.id.lay_top_title).setBackgroundColor(Color.WHITE);
        mLl_header = (LinearLayout) findViewById(R.id.ll_header);
        mStepNum = (TextView) findViewById(R.id.tv_step_num);
        mTv_km = (TextView) findViewById(R.id.tv_km);
        mTv_calorie = (TextView) findViewById(R.id.tv_calorie);
        tv_runTime = (TextView) findViewById(R.id.tv_runTime);
        // Must come after the views above are bound, because onSucceed writes into mStepNum,
        // mTv_km, mTv_calorie, tv_runTime and mLl_header.
        loadData();
    }

    /**
     * 获取最近一次数据
     */
    private void loadData() {
        // Builds today's record from the step count held in SportMainFragment.mStep and uploads
        // it; the reply carries the records that fill the chart.
        GetRunRecordRequest request = new GetRunRecordRequest();
        TpleRun tpleRun = new TpleRun();
        String curTime = getTodayDate(new Date());
        tpleRun.setRunDay(curTime);
        tpleRun.setStepNum(SportMainFragment.mStep);
        // Distance in kilometres assumes half a metre per step: 8000 steps give 8000 × 0.5 / 1000
        // = 4.0.
        double dis = SportMainFragment.mStep*0.5f/1000f;
        tpleRun.setDistance(dis);
        double speed = 1.1;
        tpleRun.setSpeed(speed);
        // Time is that distance in metres divided by the fixed speed of 1.1, truncated: 8000 steps
        // give 4000 / 1.1 ≈ 3636.
        int time = (int) (SportMainFragment.mStep*0.5f/speed);
        tpleRun.setRunTime(time);
        request.setTpleRun(tpleRun);
        // The method name "getRunDate" is the key onSucceed checks to recognise this reply.
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.runService, "getRunDate", request);
        tplRequest.execute();
    }
    private String getTodayDate(Date lastDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(lastDate);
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
    }
    private StudyGraphView studyGraph;
    private MyHorizontalScrollView studyGraphLayout;
    private LinearLayout mLl_header;
    private List<TpleRun> mMonthRunDate;
    private TextView mStepNum;
    private TextView mTv_km;
    private TextView mTv_calorie;
    private TextView tv_runTime;
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Only the reply to the request built in loadData is handled; any other method name is
        // ignored.
        if (method.equals("getRunDate")) {
            AddRunResponse addRunResponse = (AddRunResponse) response;
            mMonthRunDate = addRunResponse.getMonthRunDate();
            if (mMonthRunDate != null) {
                if (studyGraphItems != null || studyGraphItems.size() != 0) {
                    studyGraphItems.clear();
                }
                LayoutInflater inflater = LayoutInflater.from(this);
                // A new chart view is inflated and added to mLl_header on each successful reply.
                View inflate = inflater.inflate(R.layout.mychart, null, false);
                studyGraphLayout = (MyHorizontalScrollView) inflate.findViewById(R.id.study_graph_layout);
                studyGraph = (StudyGraphView) inflate.findViewById(R.id.study_graph);
                for (int i = 0; i < mMonthRunDate.size(); i++) {
                    TpleRun tpleRun = mMonthRunDate.get(i);
                    int stepNum = tpleRun.getStepNum();
                    String runDay = tpleRun.getRunDay();
                    // The chart label is the last two characters of runDay, so a day ending in
                    // "07" is labelled "07".
                    String day = runDay.substring(runDay.length() - 2, runDay.length());
                    String week = tpleRun.getWeek();
                    StudyGraphItem studyGraphItem = new StudyGraphItem(day, stepNum, week);
                    studyGraphItems.add(studyGraphItem);
                }
                studyGraph.setData(studyGraphItems);            //需要展示的数据
                mLl_header.addView(inflate);
                // The initial figures come from the record four places before the end of the list,
                // so the list needs at least four entries.
                mStepNum.setText(mMonthRunDate.get(mMonthRunDate.size()-4).getStepNum()+"");
                mTv_km.setText(mMonthRunDate.get(mMonthRunDate.size()-4).getDistance()+"");
                mTv_calorie.setText(mMonthRunDate.get(mMonthRunDate.size()-4).getCalorie()+"");
                int runTime = mMonthRunDate.get(mMonthRunDate.size()-4).getRunTime();
                // runTime is read as seconds: any value from 1 to 59 is shown as one minute, and
                // 3725 gives 62 minutes, shown as 1 hour 2 minutes.
                if (runTime == 0) {
                    tv_runTime.setText("运动时长： 0小时0分");
                } else if (runTime < 60) {
                    tv_runTime.setText("运动时长： 0小时1分");
                }else if (runTime >= 60) {
                    int minute = runTime/60;
                    if (minute < 60) {
                        tv_runTime.setText("运动时长： 0小时" + minute + "分");
                    } else if (minute >= 60) {
                        int houser = minute/60;
                        int mm = minute%60;
                        tv_runTime.setText("运动时长： " + houser + "小时" + mm + "分");
                    }
                }
                // When scrolling stops, the chart offset is turned into a record index, and the
                // four text fields are refreshed from that record.
                studyGraphLayout.setOnSrollViewEndListener(new MyHorizontalScrollView.OnSrollViewEndListener() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void setOnScrollViewEnd(int ev) {
                        int scrollX = ev;
                        // The offset divided by the bar spacing gives an index, rounded up when
                        // the remainder passes half a spacing. With spacing 100, offset 250 gives
                        // index 2 (remainder 50 is not more than 50) and offset 260 gives 3.
                        mEndIndex = (int) (scrollX / studyGraphLayout.marginRight);
                        mDx = scrollX % (int) studyGraphLayout.marginRight;
                        if (mDx > studyGraphLayout.marginRight / 2f) {
                            mEndIndex += 1;
                        }
                        // The shown record sits three places past the computed index, so offset
                        // 260 with spacing 100 selects entry 6 of both lists.
                        StudyGraphItem studyGraphItem = studyGraphItems.get(mEndIndex + 3);
                        int value = studyGraphItem.value;
                        mStepNum.setText(value+"");

                        // Missing distance or calorie values are shown as "0.0" here, whereas the
                        // initial fill in the enclosing method prints them without this check.
                        if (mMonthRunDate.get(mEndIndex+3).getDistance() == null) {
                            mTv_km.setText("0.0");
                        } else {
                            mTv_km.setText(mMonthRunDate.get(mEndIndex+3).getDistance()+"");
                        }
                        if (mMonthRunDate.get(mEndIndex+3).getCalorie() == null) {
                            mTv_calorie.setText("0.0");
                        } else {
                            mTv_calorie.setText(mMonthRunDate.get(mEndIndex+3).getCalorie()+"");
                        }
                        // Uses the same seconds-to-hours-and-minutes formatting as the initial
                        // display above.
                        int runTime = mMonthRunDate.get(mEndIndex+3).getRunTime();
                        if (runTime == 0) {
                            tv_runTime.setText("运动时长： 0小时0分");
                        } else if (runTime < 60) {
                            tv_runTime.setText("运动时长： 0小时1分");
                        }else if (runTime >= 60) {
                            int minute = runTime/60;
                            if (minute < 60) {
                                tv_runTime.setText("运动时长： 0小时" + minute + "分");
                            } else if (minute >= 60) {
                                int houser = minute/60;
                                int mm = minute%60;
                                tv_runTime.setText("运动时长： " + houser + "小时" + mm + "分");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Written only by the scroll-end listener, which reads them back within the same call.
     */
    private int mEndIndex;
    private int mDx;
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the ShareSDK.initSDK call in initControl.
        ShareSDK.stopSDK(this);
    }
    @Override
    public void onClick(View v) {
        if (v == btnRight) {
            int width = getWindow().getDecorView().getRootView().getWidth(); // 获取程序窗口的宽（其实就是手机屏幕的宽）
            int height = getWindow().getDecorView().getRootView().getHeight(); // 获取程序窗口的高
            Bitmap temBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建一个空白的bitmap
            View dView = getWindow().getDecorView().getRootView(); // 获取窗口视图
            // The drawing cache of the root view gives a bitmap of the window as currently drawn,
            // status of every visible view included.
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            temBitmap = dView.getDrawingCache(); // 绘制一个和当前窗口一模一样的bitmap
            // The screenshot is written under the fixed name trace.png in the file cache, so each
            // share overwrites the previous image.
            BitmapUtil.saveImage(temBitmap, BitmapUtil.getFileCache(this) + "trace.png", Bitmap.CompressFormat.PNG);

            // The same cached PNG path is given both to the constructor and to initShareParams
            // before the dialog is shown.
            AndroidShare2 as = new AndroidShare2(this, "太平e家APP", BitmapUtil.getFileCache(this)+"trace.png");
            as.initShareParams(BitmapUtil.getFileCache(this)+"trace.png");
            as.show();
        }
    }
}
