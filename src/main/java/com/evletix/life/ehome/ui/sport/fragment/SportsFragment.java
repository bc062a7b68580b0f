/*
 * Shows the user's running statistics and starts a trace run. Statistics are fetched with
 * "queryRunStatistic" when the fragment is created, and again when a started run returns result
 * code 100. The start button sends "addRunRecord" and, on success, opens SportingActivity with the
 * new record id. The preferences file "tpl_ehome" holds three values kept across visits: whether
 * the rule image still needs showing, whether the second settings button is hidden, and the last
 * date for which a bonus-points toast appeared.
 */
package com.evletix.life.ehome.ui.sport.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunRecordResponse;
import com.evletix.life.ehome.service.api.pkg.QueryRunStatisticRequest;
import com.evletix.life.ehome.service.api.pkg.QueryRunStatisticResponse;
import com.evletix.life.ehome.ui.sport.SportingActivity;
import com.evletix.life.ehome.ui.sport.SportsMainActivity;
import com.evletix.life.ehome.ui.sport.WhiteListSetActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.Calendar;

/**
 * 循迹
 * 和地图功能没有关系
 */
public class SportsFragment extends Fragment implements TplRequest.RemoteCallListener, View.OnClickListener {
    protected ImageView btnStartTrace, btnSet;
    private TextView info4,tvSteps, tvDistance, tvDuration, tvCount, tvPoints;
    private ImageView iRuleImage;
    private Button iRuleButton;

    protected LocationClient mLocationClient;//定位sdk
    /**
     * 最近创建的实例
     */
    protected  static SportsFragment instance = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        queryRunStatistic();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sports_layout, container, false);
        initComponent(v);
        return v;
    }

    private void queryRunStatistic(){
        QueryRunStatisticRequest  req = new QueryRunStatisticRequest();
        req.setComputingCycles(1);
        TplRequest request = new TplRequest(getActivity(), true, this, RemoteService.runService, "queryRunStatistic", req);
        request.execute();
    }


    /**
     * Creates a run record of type 4 on the server. The run screen opens only after onSucceed
     * receives the record id.
     */
    private void addRun() {
        AddRunRecordRequest addRunRecordRequest = new AddRunRecordRequest();
        addRunRecordRequest.setRunType((byte) 4);  // PKingType 4循迹跑
        TplRequest request = new TplRequest(getActivity(), true, this, RemoteService.runService, "addRunRecord", addRunRecordRequest);
        request.execute();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the fragment comes to the front, so both flags are re-read here
        // rather than once. runRule defaults to true, so the rule image is shown on the first
        // visit until tapped, and its click handler then stores false. The second settings button
        // is looked up through the activity's view tree, not this fragment's root view.
        SharedPreferences p = getActivity().getSharedPreferences("tpl_ehome", Context.MODE_APPEND);
        boolean whitelist = p.getBoolean("whitelist", false);
        boolean runRule = p.getBoolean("runRule", true);
        if (runRule) {
            iRuleButton.performClick();
        }
        if(whitelist){
            getActivity().findViewById(R.id.btn_sport_set2).setVisibility(View.GONE);
        }else{
            getActivity().findViewById(R.id.btn_sport_set2).setVisibility(View.VISIBLE);
        }
    }

   private void initComponent(View v) {
        info4  = (TextView) v.findViewById(R.id.info_4);
        btnStartTrace = (ImageView) v.findViewById(R.id.btn_starttrace);
        btnSet = (ImageView) v.findViewById(R.id.btn_sport_set);
        v.findViewById(R.id.btn_sport_set2).setOnClickListener(this);

        tvSteps = (TextView) v.findViewById(R.id.tv_today_steps);
        tvDistance = (TextView) v.findViewById(R.id.tv_today_distance);
        tvDuration = (TextView) v.findViewById(R.id.tv_today_duration);
        tvCount = (TextView) v.findViewById(R.id.tv_today_count);
        tvPoints = (TextView) v.findViewById(R.id.tv_today_points);

        btnStartTrace.setOnClickListener(this);
        btnSet.setOnClickListener(this);
        // Shows the GPS count from SportsMainActivity's current instance, or 2 when no instance
        // exists.
        info4.setText(String.format("GPS信号:%d", ( SportsMainActivity.mInstance==null?2:SportsMainActivity.mInstance.gpsCount )));


       iRuleImage = (ImageView) v.findViewById(R.id.image_rule);
       iRuleImage.setVisibility(View.GONE);
       iRuleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the image and storing runRule as false stops the automatic display in
                // onResume on later visits. commit writes the change synchronously.
                iRuleImage.setVisibility(View.GONE);
                SharedPreferences p = getActivity().getSharedPreferences("tpl_ehome", Context.MODE_APPEND);
                SharedPreferences.Editor e = p.edit();
                e.putBoolean("runRule", false);
                e.commit();
            }
        });

       iRuleButton = (Button)v.findViewById(R.id.btn_rule);
       // The rule button only reveals the image. onResume triggers it through performClick when
       // the stored flag asks for it.
       iRuleButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               iRuleImage.setVisibility(View.VISIBLE);
           }
       });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            // Both settings buttons open the same whitelist settings screen.
            case R.id.btn_sport_set:
            case R.id.btn_sport_set2:
                intent = new Intent(getActivity(), WhiteListSetActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_starttrace:
                addRun();
                break;
        }

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        if ("addRunRecord".equals(method)) {
            AddRunRecordResponse r = (AddRunRecordResponse)response;
            // sportType 4 matches the run type sent with addRunRecord. Request code 1 is passed,
            // but onActivityResult only checks the result code.
            Intent intent = new Intent(getActivity(), SportingActivity.class);
            intent.putExtra("sportType", 4);
            intent.putExtra("runRecords", r.getRunRecordId());
            startActivityForResult( intent,1);
        }else if("queryRunStatistic".equals(method)) {
            QueryRunStatisticResponse queryRunStatisticResponse = (QueryRunStatisticResponse) response;
            tvSteps.setText(queryRunStatisticResponse.getStepNum() + "");
            // Distance is divided by 100 and shown with two decimals, so 12345 becomes "123.45".
            tvDistance.setText(String.format("%.02f",(float)queryRunStatisticResponse.getDistance()/100));
            tvDuration.setText(TimeUtils.getStrBySecond(queryRunStatisticResponse.getRunTime()));
            tvCount.setText(queryRunStatisticResponse.getRunCount() + "");
            tvPoints.setText(queryRunStatisticResponse.getNormalPoints() + "");

            int ydsPoints = queryRunStatisticResponse.getYdBonusPoints();
            SharedPreferences p = getActivity().getSharedPreferences("tpl_ehome", Context.MODE_APPEND);
            String lastYdsPoints = p.getString("lastYdsPoints", "");
            Calendar c = Calendar.getInstance();
            // Setting the day of the year to one less gives yesterday. With the default lenient
            // Calendar, the value 0 on the first day of the year rolls back into the previous
            // year.
            c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - 1);  // 日历天数减一

            String str = TimeUtils.toDateString(c.getTime());

            // The stored date makes yesterday's bonus points toast appear once per date, even
            // though statistics are queried again on each create and each finished run. No toast
            // appears when the bonus is zero or less.
            if (!str.equals(lastYdsPoints) && ydsPoints > 0) {
                // 提示昨天获得的运动积分
                TpDataCache.getDataCache().getToast(str + "运动共获得" + ydsPoints + "积分").show();

                SharedPreferences.Editor e = p.edit();
                e.putString("lastYdsPoints", str);
                e.commit();
            }

        }

    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from the run screen refreshes these statistics and, if a
        // SportsRankFragment instance exists, its data too.
        if(resultCode==100){
            queryRunStatistic();
            if(SportsRankFragment.instance != null){
                SportsRankFragment.instance.loadData();
            }
        }
    }
    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // A failure of either call shows the server's message through the shared toast from
        // TpDataCache.
        TpDataCache.getDataCache().getToast(response.getRspMessage()).show();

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
