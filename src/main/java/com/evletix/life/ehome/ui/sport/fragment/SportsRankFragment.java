/*
 * Shows a ranking screen with three tabs, each a list of employees' step counts taken from one
 * getMyRanking reply. A request goes out on first view creation, on tab clicks and whenever the
 * fragment is shown again. onSucceed stores the reply and setView picks which list to show from
 * the selected tab index kept in position. The underline views in lines are kept in the same order
 * as the tab views, so one index serves both. When the user's rank on the chosen list is past 500,
 * the list is hidden and a link opens a separate full-ranking screen instead.
 */
package com.evletix.life.ehome.ui.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsAllRankAdapter;
import com.evletix.life.ehome.adapter.SportsGroupRankAdapter;
import com.evletix.life.ehome.adapter.SportsOrgRankAdapter;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingResponse;
import com.evletix.life.ehome.ui.sport.SportsGroupOrgActivity;
import com.evletix.life.ehome.ui.sport.SportsRankAllActivity;
import com.evletix.life.ehome.ui.sport.SportsRankOrgActivity;

import java.util.ArrayList;
import java.util.List;

public class SportsRankFragment extends Fragment implements TplRequest.RemoteCallListener,View.OnClickListener{

    /**
     * Holds the most recently created instance; onCreate is the only place in this class that sets
     * it.
     */
    public static SportsRankFragment instance = null;
    private TextView tvTodayStep;
    private LinearLayout llRank;
    View ll2,llBefore500;
    private ListView lvAll,lvOrg;
    View ll_before_all_500,ll_before_org_500;
    private SportsAllRankAdapter allRankAdapter;
    private SportsOrgRankAdapter orgRankAdapter;
    private SportsGroupRankAdapter groupRankAdapter;
    private boolean isStart;
    private ListView sport_rank_lv;
    private RelativeLayout sport_rank_is500later_rl;
    View layoutAll;
    LinearLayout sport_rank_middle;
    private LinearLayout sport_rank_large;
    private List<LinearLayout> views=new ArrayList<>();
    private List<View> lines=new ArrayList<>();
    private View sliblongline;
    private LinearLayout sport_rank_controltabvisibily_ll;

    /**
     * Values 0 and 1 double as the first two tab indexes and are compared against position.
     */
    public static final  int SPORT_RANK_ORG=0;
    public static final  int SPORT_RANK_ALL=1;
    public static final  int SPORT_RANK_ALL_BEFORE_500=2;
    public static final  int SPORT_RANK_ORG_BEFORE_500=3;
    public static final int SPORT_RANK_ALL_AFTER_500=4;
    public static final int SPORT_RANK_ORG_AFTER_500=5;
    public static final int SPORT_RNAK_GOURP=6;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is shown again, so the ranking is re-fetched after
        // switching back to it.
        if(!hidden){
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rank_layout,container,false);
        initComponent(v);
        return v;
    }

    private void initComponent(View v) {
        tvTodayStep = (TextView)v.findViewById(R.id.tv_today_steps);
        llRank = (LinearLayout)v.findViewById(R.id.ll_rank);
        ll2 = v.findViewById(R.id.ll2);
        llBefore500 = v.findViewById(R.id.ll_before_500);
        ll_before_all_500=v.findViewById(R.id.ll_before_all_500);
        ll_before_org_500=v.findViewById(R.id.ll_before_org_500);
        lvAll = (ListView)v.findViewById(R.id.lv_all_rank);

        ll_before_all_500.setOnClickListener(this);
        ll_before_org_500.setOnClickListener(this);

        LinearLayout sport_rank_ll=(LinearLayout)v.findViewById(R.id.sport_rank_smalll);
        View sport_rank_small_line=v.findViewById(R.id.sport_rank_small_line);

        sport_rank_middle=(LinearLayout)v.findViewById(R.id.sport_rank_middle);
        View sport_rank_middle_line=v.findViewById(R.id.sport_rank_middle_line);

        sport_rank_large=(LinearLayout)v.findViewById(R.id.sport_rank_large);
        View sport_rank_large_line=v.findViewById(R.id.sport_rank_large_line);

        sport_rank_lv=(ListView)v.findViewById(R.id.sport_rank_lv);
        sliblongline=(View)v.findViewById(R.id.isbefore500view_v);

        sport_rank_controltabvisibily_ll=(LinearLayout) v.findViewById(R.id.sport_rank_controltabvisibily_ll);

        sport_rank_is500later_rl=(RelativeLayout)v.findViewById(R.id.sport_rank_is500later_rl);

        // The order here fixes each tab's index: small is 0 (shows getOrgEmployees), middle is 1
        // (getEmployees), large is 2 (getGroupEmployees), matching the branches in setView.
        views.add(sport_rank_ll);
        views.add(sport_rank_middle);
        views.add(sport_rank_large);
        int i=0;
        for (final LinearLayout view : views) {
            // Copied into a final local so each listener keeps its own index rather than the loop
            // counter, which changes after the listener is made.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                    changeSelectedView(finalI);
                }
            });
           i++;
        }

        // Same order as views, so one index picks the underline of the matching tab.
        lines.add(sport_rank_small_line);
        lines.add(sport_rank_middle_line);
        lines.add(sport_rank_large_line);
        // position is the field, 0 on first creation; it outlives view re-creation while the
        // fragment object lives, so the last selected tab is shown again. This call also starts
        // the first load.
        changeSelectedView(position);
    }
    /**
     * Shows only the chosen tab's underline, records the index and reloads; the list itself
     * changes only when the reply reaches onSucceed. It needs lines filled first, which is why
     * initComponent calls it only after adding the three underlines.
     */
    private void changeSelectedView(int position) {
        for (View view : lines) {
            view.setVisibility(View.INVISIBLE);
        }
        lines.get(position).setVisibility(View.VISIBLE);
        isStart=true;
        this.position=position;
        loadData();
    }

    /**
     * Always asks for computing cycle 1, whatever the tab; tabs differ only in which list of the
     * reply setView shows, so one reply carries all three lists.
     */
    public void loadData(){
        GetMyRankingRequest req = new GetMyRankingRequest();

        req.setComputingCycles(1);
        TplRequest request = new TplRequest(getActivity(), false, this, RemoteService.runService, "getMyRanking", req);
        request.execute();
    }
    private boolean needLoad = true;
    GetMyRankingResponse myRankingResponse;
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if("getMyRanking".equals(method)){
            myRankingResponse = (GetMyRankingResponse)response;
            // With no company-wide list, the middle tab is hidden. If it was selected, the
            // selection moves to the first tab.
            if(myRankingResponse.getEmployees() ==null){
                sport_rank_middle.setVisibility(View.GONE);
                if(position==SPORT_RANK_ALL){
                    lines.get(position).setVisibility(View.INVISIBLE);
                    position=SPORT_RANK_ORG;
                    lines.get(position).setVisibility(View.VISIBLE);
                }
            }else{
                sport_rank_middle.setVisibility(View.VISIBLE);
            }
            // Redraws with the possibly adjusted position, so a fallback to the first tab takes
            // effect in the same pass.
            setView();
            needLoad = false;
        }
    }
    /**
     * Resets to the list view first; each branch below either fills the list or hides it and shows
     * the past-500 link. If no branch matches, the list is left empty.
     */
    private void setView(){
        sport_rank_lv.setAdapter(null);
        sport_rank_lv.setVisibility(View.VISIBLE);
        sport_rank_is500later_rl.setVisibility(View.GONE);
        sliblongline.setVisibility(View.VISIBLE);
        if(myRankingResponse != null){
            if(position==SPORT_RANK_ORG&&myRankingResponse.getOrgEmployees().size()!=0){
                // A rank of 500 still shows the inline list; a rank of 501 hides it and shows the
                // link, whose click opens the organization ranking screen.
                if(myRankingResponse.getOrgRavking() <= 500){
                    orgRankAdapter = new SportsOrgRankAdapter(getActivity());
                    sport_rank_lv.setAdapter(orgRankAdapter);
                    orgRankAdapter.setData(myRankingResponse.getOrgEmployees(),myRankingResponse.getOrgRavking());
                }else{
                    sport_rank_lv.setVisibility(View.GONE);
                    sport_rank_is500later_rl.setVisibility(View.VISIBLE);
                    sport_rank_is500later_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0){
                            startActivity(new Intent(getActivity(),SportsRankOrgActivity.class));
                        }
                    });
                }

            }
            // The null check matters here because onSucceed may leave getEmployees null; in that
            // case position has already been moved to 0, so this branch is skipped.
            if(position==SPORT_RANK_ALL&&myRankingResponse.getEmployees()!=null&&myRankingResponse.getEmployees().size()!=0){
                // Same threshold as above: ranks up to 500 fill the list, larger ranks switch to
                // the link for the company-wide ranking screen.
                if(myRankingResponse.getRavking() <= 500) {
                    allRankAdapter = new SportsAllRankAdapter(getActivity());
                    sport_rank_lv.setAdapter(allRankAdapter);
                    allRankAdapter.setData(myRankingResponse.getEmployees(), myRankingResponse.getRavking());
                    setSelection(myRankingResponse.getEmployees(), lvAll);
                }else{
                    sport_rank_lv.setVisibility(View.GONE);
                    sport_rank_is500later_rl.setVisibility(View.VISIBLE);
                    sport_rank_is500later_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0){
                            startActivity(new Intent(getActivity(),SportsRankAllActivity.class));
                        }
                    });
                }
            }
            // 2 is the third (large) tab's index, the group list; past rank 500 its link opens the
            // group ranking screen.
            if(position==2&&myRankingResponse.getGroupEmployees().size()!=0){
                if(myRankingResponse.getGroupRavking() <= 500){
                    groupRankAdapter = new SportsGroupRankAdapter(getActivity());
                    sport_rank_lv.setAdapter(groupRankAdapter);
                    groupRankAdapter.setData(myRankingResponse.getGroupEmployees(),myRankingResponse.getGroupRavking());
                }else{
                    sport_rank_lv.setVisibility(View.GONE);
                    sport_rank_is500later_rl.setVisibility(View.VISIBLE);
                    sport_rank_is500later_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0){
                            startActivity(new Intent(getActivity(),SportsGroupOrgActivity.class));
                        }
                    });
                }
            }

        }

    }

    /**
     * Finds the current user's row by comparing employee ids with the cached user, then selects
     * two rows above it so that row appears third from the top. Example: the user at index 7 gives
     * setSelection(5).
     */
    private void setSelection(List<TpleEmployeeNormalStep> list, ListView lv) {
        int myIndex = 0;
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getEmployee().getEmployeeId().equals(TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId())){
                myIndex = i;
                break;
            }
        }
        lv.setSelection(myIndex-2);
    }

    @Override
    public void onClick(View v) {
            // The all-staff before-500 link opens the company-wide ranking screen and the org one
            // opens the organization ranking screen.
            if(v == llBefore500||v==ll_before_all_500){
                startActivity(new Intent(getActivity(),SportsRankAllActivity.class));
            }else if(v==ll_before_org_500){
                startActivity(new Intent(getActivity(),SportsRankOrgActivity.class));
            }
        }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the server's message as a toast; the list keeps whatever it showed before, since
        // setView is not called.
        TpDataCache.getDataCache().getToast(response.getRspMessage()).show();
         // Returns false, like the other three callbacks below, which do nothing else.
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
     * Selected tab index, 0 to 2; read by setView and changed by changeSelectedView and by
     * onSucceed's fallback when there is no company-wide list.
     */
    private int position=0;

}
