/*
 * Shows the details of a run PK passed in the Intent under "tpleRunPk", together with its
 * participants, and lets the user join it. initIntent stores the PK. initControl binds the header
 * fields from it and then calls getRunPkDetail to fetch the participant list. That reply fills the
 * adapter and marks the button as joined when the cached logged-in employee is among the
 * participants. Pressing the button sends "modifyRunPkByJoin"; its success shows a toast and
 * fetches the details again, so both the list and the button reflect the new member.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsPKDetailAdapter;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleRunPk;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ActivityPKDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, TplRequest.RemoteCallListener, View.OnClickListener {

	// 标题，日期，发起人，人数，距离，积分
	TextView tvTitle, tvData, tvAuthor, tvPersons, tvDis, btnSubmit, tvPoints;
	ListView listView;

	// 活动类
	TpleRunPk tpleRunPk;

	SportsPKDetailAdapter adapter;

	/**
	 * Starts empty for the adapter; each detail reply replaces this reference with the server's
	 * list.
	 */
	private List<TpleEmployee> list = new ArrayList<TpleEmployee>();

	public ActivityPKDetailActivity() {
		layoutResID = R.layout.activity_pk_detail;
	}

	@Override
	public void initIntent() {

		if (getIntent().getSerializableExtra("tpleRunPk") != null) {
			tpleRunPk = (TpleRunPk) getIntent().getSerializableExtra("tpleRunPk");
		}
	}

	@Override
	public void initVariable() {

	}

	@Override
	public void initControl() {
		super.initControl();

		tvTitle = (TextView) findViewById(R.id.tv_pk_title);
		tvData = (TextView) findViewById(R.id.tv_pk_data);
		tvAuthor = (TextView) findViewById(R.id.tv_pk_author);
		tvPersons = (TextView) findViewById(R.id.tv_pk_perpon);
		tvDis = (TextView) findViewById(R.id.tv_pk_dis);
		btnSubmit = (TextView) findViewById(R.id.btn_start);
		tvPoints = (TextView) findViewById(R.id.tv_pk_points);
		listView = (ListView) findViewById(R.id.lv_pk_list);

		btnSubmit.setOnClickListener(this);

		// The adapter starts out with the empty list, until the detail reply supplies
		// participants.
		adapter = new SportsPKDetailAdapter(this, list);

		listView.setAdapter(adapter);

		// Without the extra, the header stays blank, no detail request is sent, and the join click
		// does nothing.
		if (tpleRunPk != null) {
			tvTitle.setText(tpleRunPk.getSubject());
			tvAuthor.setText(tpleRunPk.getEmployee().getName());
			tvData.setText(Utils.getDateToString2(tpleRunPk.getTime()));
			// Example: a distance of 5 shows "5公里", 3 of 10 members shows "3/10", and 20 points
			// shows "20积分".
			tvDis.setText(tpleRunPk.getDistance() + "公里");
			tvPersons.setText(tpleRunPk.getCurrEmpCount() + "/" + tpleRunPk.getMaxEmpCount());
			tvPoints.setText(tpleRunPk.getInPoints() + "积分");

			// The header comes from the Intent copy; this request fetches the participant list
			// from the server.
			getRunPkDetail();
		}
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("PK详情");
	}

	@Override
	public void initObserver() {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_start:// 加入PK
			if (tpleRunPk != null) {
				modifyRunPkByStart();
			}
			break;

		default:
			break;
		}

	}

	private void getRunPkDetail() {
		StringRequest req = new StringRequest();
		// Only the PK id is sent, as the single string parameter.
		req.setParam(tpleRunPk.getRunPkId());
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "getRunPkDetail", req);
		request.execute();
	}

	private void modifyRunPkByStart() {
		StringRequest req = new StringRequest();
		req.setParam(tpleRunPk.getRunPkId());
		// Uses the method name "modifyRunPkByJoin", which is the name the matching branch in
		// onSucceed checks.
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "modifyRunPkByJoin", req);
		request.execute();
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("getRunPkDetail".equals(method)) {
			@SuppressWarnings("unchecked")
			ListResponse<TpleEmployee> listResponse = (ListResponse<TpleEmployee>) response;
			// The server list replaces the field and goes to the adapter, so later code and the
			// adapter share one instance.
			list = listResponse.getData();
			adapter.setData(list);

			LoginResponse user = TpDataCache.getDataCache().getUser();

			// The text is reset before the check so that each detail reply decides the label
			// afresh; only a match changes it to "已加入", disables the button and turns it grey.
			btnSubmit.setText("加入");

			// Compares each participant's employee id with the cached logged-in user's id; if no
			// user or employee is cached, nothing matches and the button stays enabled.
			for (int i = 0; i < list.size(); i++) {
				if (user != null && user.getEmployee() != null && list.get(i).getEmployeeId().equals(user.getEmployee().getEmployeeId())) {
					btnSubmit.setText("已加入");
					btnSubmit.setEnabled(false);
					btnSubmit.setBackgroundResource(R.drawable.common_grey_btn_selector);
				}
			}
		} else if ("modifyRunPkByStart".equals(method)) {
			// 直接跳到我的PK
			startActivity(new Intent(this, SportsMyPkActivity.class));
		} else if ("modifyRunPkByJoin".equals(method)) {
			// After joining, the details are fetched again so the participant list and button
			// state include the user.
			ToastShow("加入PK成功！");
			getRunPkDetail();
		}

	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Every failed call shows the server's response message as a long toast.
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
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}
}
