/*
 * Works like the system-wide ranking screen in this package but requests orgType 2, titles itself
 * as the unit ranking and builds its adapter with flag 0. Two radio buttons switch between the day
 * cycle (1) and the week cycle (2) and reload the getOrgRanking list. onSucceed hands the list to
 * the adapter, then finds the cached login user's employee id in it and scrolls to and highlights
 * that row by index. Failures are reported with a toast of the server's message.
 */
package com.evletix.life.ehome.ui.sport;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsRankAdapter;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetOrgRankingRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsRankOrgActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

    private RadioButton rbDay, rbWeek;
    private View vDayLine, vWeekLine;

    private ListView listView;

    /**
     * Begins empty so the adapter can be built before any data; each successful reply swaps in the
     * list from the response.
     */
    private List<TpleEmployeeNormalStep> normalSteps = new ArrayList<>();

    private SportsRankAdapter adapter;

    //1.日2.本周
    private int computingCycles = 1;

    /**
     * Shares the rank layout with the system-wide screen through the inherited layoutResID field.
     */
    public SportsRankOrgActivity(){
        layoutResID = R.layout.fragment_rank_all_layout;
    }


    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("本单位排行");
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initControl() {
        super.initControl();

        // Unlike the system-wide screen, the base setup runs before the first request is sent.
        loadData(computingCycles);

        rbDay = (RadioButton)findViewById(R.id.rb_day);
        rbWeek = (RadioButton)findViewById(R.id.rb_week);
        vDayLine = findViewById(R.id.v_day_line);
        vWeekLine = findViewById(R.id.v_week_line);
        listView = (ListView)findViewById(R.id.lv_all_rank);

        rbDay.setOnClickListener(this);
        rbWeek.setOnClickListener(this);

        adapter = new SportsRankAdapter(this, normalSteps, 0);
        listView.setAdapter(adapter);
    }

    @Override
    public void initVariable() {

    }

    /**
     * Same request as the system-wide screen except orgType is 2; the reply reaches onSucceed or
     * onFailed under the name getOrgRanking.
     */
    private void loadData(int computingCycles) {
        GetOrgRankingRequest req = new GetOrgRankingRequest();
        req.setComputingCycles(computingCycles);
        req.setOrgType(2);

        TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getOrgRanking", req);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        // Picking a tab recolors both underlines and reloads, even when that tab was already
        // selected.
        switch (v.getId()){
            case R.id.rb_day:
                computingCycles = 1;

                vDayLine.setBackgroundColor(getResources().getColor(R.color.color_FDAF00));
                vWeekLine.setBackgroundColor(Color.TRANSPARENT);
                loadData(computingCycles);
                break;

            case R.id.rb_week:
                computingCycles = 2;

                vDayLine.setBackgroundColor(Color.TRANSPARENT);
                vWeekLine.setBackgroundColor(getResources().getColor(R.color.color_FDAF00));
                loadData(computingCycles);
                break;

            default:

                break;
        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Replies are told apart by method name; anything other than getOrgRanking is ignored.
        if ("getOrgRanking".equals(method)) {
            ListResponse<TpleEmployeeNormalStep> listResponse = (ListResponse) response;
            normalSteps = listResponse.getData();

            adapter.setData(normalSteps);

            // A null list is still handed to the adapter above, but the search for the user is
            // skipped.
            if(normalSteps != null){
                LoginResponse user = TpDataCache.getDataCache().getUser();
                String employeeId = user.getEmployee().getEmployeeId();
                // 1-based rank of the current user in the list
                int temp = 0, count = 0;
                // The loop keeps the last matching position. Example: with four entries and the
                // user fourth, temp ends at 4 and index 3 is scrolled to and highlighted. Without
                // a match temp stays 0 and -1 is passed to both calls.
                for(TpleEmployeeNormalStep employee : normalSteps){
                    count++;
                    if(employee.getEmployee().getEmployeeId().equals(employeeId))
                        temp = count;
                }
                listView.smoothScrollToPosition(temp-1);
                adapter.update(temp-1);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // The message from the server is shown and the current list is left unchanged.
        Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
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
    public void initObserver() {

    }

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }
}
