/*
 * Shows a ranking list of step records fetched with the getOrgRanking call, switchable between a
 * day cycle (1) and a week cycle (2) by two radio buttons. initControl sends the first request and
 * wires up the buttons and the adapter. Each button click recolors the underlines, stores the
 * cycle and loads again. onSucceed gives the returned list to the adapter, then looks for the
 * cached login user's employee id in it, scrolls to that row and passes its index to the adapter.
 * Failures show the server's message in a toast.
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

public class SportsRankAllActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

    private RadioButton rbDay, rbWeek;
    private View vDayLine, vWeekLine;

    private ListView listView;

    /**
     * Starts empty so the adapter has a list before any response arrives; onSucceed replaces this
     * reference with whatever list the response carries.
     */
    private List<TpleEmployeeNormalStep> normalSteps = new ArrayList<>();

    private SportsRankAdapter adapter;

    //1.日2.本周
    private int computingCycles = 1;

    /**
     * Picks the screen layout through the inherited layoutResID field; the unit-ranking screen in
     * this package uses the same layout.
     */
    public SportsRankAllActivity(){
        layoutResID = R.layout.fragment_rank_all_layout;
    }


    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("全系统排名");
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initControl() {
        // The first request goes out with the default day cycle before the views and the adapter
        // are looked up.
        loadData(computingCycles);
        super.initControl();

        rbDay = (RadioButton)findViewById(R.id.rb_day);
        rbWeek = (RadioButton)findViewById(R.id.rb_week);
        vDayLine = findViewById(R.id.v_day_line);
        vWeekLine = findViewById(R.id.v_week_line);
        listView = (ListView)findViewById(R.id.lv_all_rank);

        rbDay.setOnClickListener(this);
        rbWeek.setOnClickListener(this);

        adapter = new SportsRankAdapter(this, normalSteps, 1);
        listView.setAdapter(adapter);
    }

    @Override
    public void initVariable() {

    }

    /**
     * Builds a getOrgRanking request for the given cycle with orgType 1 and runs it through
     * TplRequest with this activity as listener, so the reply comes back to onSucceed or onFailed
     * tagged with that method name.
     */
    private void loadData(int computingCycles) {
        GetOrgRankingRequest req = new GetOrgRankingRequest();
        req.setComputingCycles(computingCycles);
        req.setOrgType(1);

        TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getOrgRanking", req);
        request.execute();
    }

    @Override
    public void onClick(View v) {
        // Each branch colors the chosen tab's underline, makes the other transparent, then
        // reloads; clicking the tab that is already selected still sends a new request.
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
        // Callbacks are matched by method name, so replies to other requests are ignored here.
        if ("getOrgRanking".equals(method)) {
            ListResponse<TpleEmployeeNormalStep> listResponse = (ListResponse) response;
            normalSteps = listResponse.getData();

            adapter.setData(normalSteps);

            // When the response carries no list, the adapter still receives null and the highlight
            // step is skipped.
            if(normalSteps != null){
                LoginResponse user = TpDataCache.getDataCache().getUser();
                String employeeId = user.getEmployee().getEmployeeId();
                // 1-based rank of the current user in the list
                int temp = 0, count = 0;
                // Every entry is visited and temp is overwritten on each match, so with duplicate
                // ids the last match wins. Example: three entries with the user second gives count
                // 2 at the match, temp 2, and index 1 below. With no match temp stays 0 and both
                // calls receive -1.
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
        // Only the server's message is shown; the list keeps whatever it showed before.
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
