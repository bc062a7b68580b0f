/*
 * Shows a group-wide step ranking with day and week tabs. initControl starts the first
 * getOrgRanking request and wires the tabs and the adapter. Each tab click stores its cycle, moves
 * the highlight line and requests again. onSucceed hands the returned list to the adapter, then
 * finds the signed-in employee in it and scrolls to and marks that row. Failures show the server
 * message as a toast.
 */
package com.evletix.life.ehome.ui.sport;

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

public class SportsGroupOrgActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

	
	private RadioButton rbDay;
	private RadioButton rbWeek;
	private View vDayLine;
	private View vWeekLine;
	private ListView listView;
	private List<TpleEmployeeNormalStep> normalSteps = new ArrayList<>();
	private SportsRankAdapter adapter;
	/**
	 * Cycle sent with every ranking request: 1 for the day tab, 2 for the week tab. It starts at 1
	 * so the first load matches the day tab.
	 */
	private int computingCycles = 1;
	
	public SportsGroupOrgActivity() {
		super();
		layoutResID = R.layout.fragment_rank_all_layout;
	}
	
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("全集团排名");
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initControl() {
		super.initControl();
		
		loadData(computingCycles);
		
		rbDay = (RadioButton) this.findViewById(R.id.rb_day);
		rbWeek = (RadioButton) this.findViewById(R.id.rb_week);
		vDayLine = this.findViewById(R.id.v_day_line);
		vWeekLine = this.findViewById(R.id.v_week_line);
		listView = (ListView) this.findViewById(R.id.lv_all_rank);
		
		rbDay.setOnClickListener(this);
		rbWeek.setOnClickListener(this);
		
		// The adapter starts with the empty normalSteps list; onSucceed later passes it the server
		// list through setData.
		adapter = new SportsRankAdapter(this, normalSteps, 6);
		listView.setAdapter(adapter);
		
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
	
	/**
	 * Builds the ranking request for the given cycle with organisation type 3 and runs it through
	 * TplRequest. The method name "getOrgRanking" is what onSucceed checks to recognize this
	 * reply.
	 */
	private void loadData(int computingCycles){
		GetOrgRankingRequest req = new GetOrgRankingRequest();
		req.setComputingCycles(computingCycles);
		req.setOrgType(3);
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getOrgRanking", req);
		request.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_day:
			computingCycles = 1;
			// Only the selected tab's line gets the highlight color; 0 sets the other line to a
			// fully transparent color.
			vDayLine.setBackgroundColor(getResources().getColor(R.color.color_FDAF00));
			vWeekLine.setBackgroundColor(0);
			loadData(computingCycles);
			break;
		case R.id.rb_week:
			computingCycles = 2;
			vDayLine.setBackgroundColor(0);
			vWeekLine.setBackgroundColor(getResources().getColor(R.color.color_FDAF00));
			loadData(computingCycles);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if("getOrgRanking".equals(method)) {
			ListResponse<TpleEmployeeNormalStep> listResponse = (ListResponse<TpleEmployeeNormalStep>) response;
			// The field is replaced by the response list, so the adapter and the loop below work
			// on the same list.
			normalSteps = listResponse.getData();
			adapter.setData(normalSteps);
			if(normalSteps != null){
				LoginResponse user = TpDataCache.getDataCache().getUser();
				String employeeId = user.getEmployee().getEmployeeId();
				// count is the 1-based position of each entry, and temp keeps the position of the
				// last entry whose employee ID equals the signed-in user's. For example, if the
				// user is third, temp becomes 3 and index 2 is scrolled to and passed to update.
				// With no match, temp stays 0 and -1 is passed.
				int count = 0;
				int temp = 0;
				for (TpleEmployeeNormalStep tpleEmployeeNormalStep : normalSteps) {
					count ++;
					if(tpleEmployeeNormalStep.getEmployee().getEmployeeId().equals(employeeId)){
						temp = count;
					}
				}
				listView.smoothScrollToPosition(temp-1);
				adapter.update(temp-1);
				
			}
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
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

}
