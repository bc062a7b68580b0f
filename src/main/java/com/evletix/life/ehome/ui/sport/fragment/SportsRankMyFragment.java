/*
 * Shows the user's own ranking with a period choice (day, week, month) and a list choice
 * (company-wide or organization). Changing the period sends a new getMyRanking request with that
 * cycle, while changing the list only re-reads the stored reply. computingCycles and computingType
 * hold the two choices, and setView reads both whenever a reply arrives. The first request is sent
 * from onCreate, before the view exists.
 */
package com.evletix.life.ehome.ui.sport.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evletix.life.ehome.service.api.pkg.GetMyRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingResponse;

import java.util.ArrayList;
import java.util.List;

public class SportsRankMyFragment extends Fragment implements View.OnClickListener,TplRequest.RemoteCallListener{

    private RadioButton rbDay;
    private RadioButton rbWeek;
    private RadioButton rbMonth;
    private TextView tvSteps;
    private TextView tvAllRank;
    private TextView tvOrgRank;
    private RadioButton rbAll;
    private RadioButton rbSub;
    private View llNote;
    private View llRank;
    private ListView listView;

    /**
     * The list currently given to the adapter; it is replaced wholesale by whichever list of the
     * reply is chosen.
     */
    private List<TpleEmployeeNormalStep> normalSteps = new ArrayList<>();

    private SportsRankAdapter adapter;

    /**
     * 1 is day, 2 week, 3 month, set by the matching radio buttons and sent as the request's
     * computing cycle.
     */
    private int computingCycles = 1;
    /**
     * 1 selects getEmployees and 2 selects getOrgEmployees; switched by rb_all_cop and rb_sub_cop.
     */
    private int computingType = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView writes to views made in initComponent, so they must exist by the time this reply
        // arrives.
        loadData(computingCycles);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rank_my_layout,container,false);
        initComponent(v);
        return v;
    }

    private void initComponent(View v) {
        rbDay = (RadioButton)v.findViewById(R.id.rb_day);
        rbWeek = (RadioButton)v.findViewById(R.id.rb_week);
        rbMonth = (RadioButton)v.findViewById(R.id.rb_month);
        tvSteps = (TextView)v.findViewById(R.id.tv_steps);
        tvAllRank = (TextView)v.findViewById(R.id.tv_all_rank);
        tvOrgRank = (TextView)v.findViewById(R.id.tv_org_rank);
        rbAll = (RadioButton)v.findViewById(R.id.rb_all_cop);
        rbSub = (RadioButton)v.findViewById(R.id.rb_sub_cop);
        llNote = v.findViewById(R.id.ll_sports_note);
        llRank = v.findViewById(R.id.ll_sports_rank);
        listView = (ListView)v.findViewById(R.id.lv_rank);

        rbDay.setOnClickListener(this);
        rbWeek.setOnClickListener(this);
        rbMonth.setOnClickListener(this);
        rbAll.setOnClickListener(this);
        rbSub.setOnClickListener(this);

        adapter  = new SportsRankAdapter(getActivity(),normalSteps,3);
        listView.setAdapter(adapter);
    }


    private void loadData(int computingCycles){
        GetMyRankingRequest req = new GetMyRankingRequest();
        req.setComputingCycles(computingCycles);
        TplRequest request = new TplRequest(getActivity(),true,this, RemoteService.runService,"getMyRanking",req);
        request.execute();
    }
    @Override
    public void onClick(View v) {
        // Period buttons fetch again from the server; list buttons switch locally, and do nothing
        // until a first reply has been stored.
        switch (v.getId()){
            case R.id.rb_day:
                computingCycles = 1;
                loadData(computingCycles);
                break;
            case R.id.rb_week:
                computingCycles = 2;
                loadData(computingCycles);
                break;
            case R.id.rb_month:
                computingCycles = 3;
                loadData(computingCycles);
                break;
            case R.id.rb_all_cop:
                if (myRankingResponse!=null){
                    computingType = 1;
                    normalSteps = myRankingResponse.getEmployees();
                    adapter.setData(normalSteps);

                }

                break;
            case R.id.rb_sub_cop:
                if (myRankingResponse!=null){
                    computingType = 2;
                    normalSteps = myRankingResponse.getOrgEmployees();
                    adapter.setData(normalSteps);

                }

                break;
        }
    }

    GetMyRankingResponse myRankingResponse;
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if("getMyRanking".equals(method)){
            // Kept so the list buttons can switch lists without a new request.
            myRankingResponse = (GetMyRankingResponse)response;
            setView();
        }
    }
    private void setView() {
        if(myRankingResponse.getRavking() > 500){
            llNote.setVisibility(View.VISIBLE);
            llRank.setVisibility(View.GONE);
            tvAllRank.setText(String.format(getResources().getString(R.string.sports_rank_msg1),"500"));
            tvOrgRank.setText(String.format(getResources().getString(R.string.sports_rank_msg1),"500"));
        }
        // Picks the list from the stored type, so a new period keeps the list the user chose.
        if (computingType == 1) {
            normalSteps = myRankingResponse.getEmployees();
        } else {
            normalSteps = myRankingResponse.getOrgEmployees();
        }
        // The step line is rewritten only for week and month; for day it keeps its previous text.
        if(computingCycles != 1){
            int step = 0;
            // Looks up the current user's entry by employee id; if none matches, or anything in
            // the lookup throws, 0 steps are shown.
            try {
                for(TpleEmployeeNormalStep normalStep : normalSteps){
                    if(TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId().equals(normalStep.getEmployee().getEmployeeId())){
                        step = normalStep.getStepNumber();
                        break;
                    }
                }
            }catch (Exception e){

            }
            tvSteps.setText("您的运动量为"+step+"步");
        }
        // Replaces the adapter's data with the chosen list for the new reply.
        adapter.setData(normalSteps);

        llNote.setVisibility(View.GONE);
        llRank.setVisibility(View.VISIBLE);

        // Puts each rank into the format string as text; a rank of 37 becomes "37".
        tvAllRank.setText(String.format(getResources().getString(R.string.sports_rank_msg2),myRankingResponse.getRavking()+""));
        tvOrgRank.setText(String.format(getResources().getString(R.string.sports_rank_msg2),myRankingResponse.getOrgRavking()+""));
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {

        // Shows the server's message as a long toast; the list and texts stay as they were, and
        // false is returned.
        Toast.makeText(getActivity(), response.getRspMessage(), Toast.LENGTH_LONG).show();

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
