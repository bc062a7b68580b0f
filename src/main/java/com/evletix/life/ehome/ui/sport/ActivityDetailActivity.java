/*
 * Shows one run activity, passed in the launching Intent under "tpleRunActivity", and lets the
 * user join it. The constructor sets the layout id for BaseActivity. initControl reads the extra,
 * fills in the date, organizer nickname, bonus points and description, and wires up the submit
 * button. Pressing the button sends "modifyRunActivityByJoin" with the activity id to runService.
 * On success it opens MyActivitisActivity; on failure a toast shows the server's message.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRunActivity;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.Utils;

public class ActivityDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, TplRequest.RemoteCallListener, View.OnClickListener {

	// 日期，发起人，积分
	TextView tvData, tvAuthor, tvPoints, tvDetail;

	Button btnSubmit;

	// 活动详情
	TpleRunActivity tpleRunActivity;

	public ActivityDetailActivity() {
		// Sets the layout resource that BaseActivity works with for this screen.
		layoutResID = R.layout.activity_activity_detail;
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initVariable() {

	}

	@Override
	public void initControl() {
		super.initControl();

		// The extra is read here in initControl. The lines below call methods on tpleRunActivity
		// with no null check, so the Intent has to carry this extra.
		if (getIntent().getSerializableExtra("tpleRunActivity") != null) {
			tpleRunActivity = (TpleRunActivity) getIntent().getSerializableExtra("tpleRunActivity");
		}
		tvData = (TextView) findViewById(R.id.tv_activity_data);
		tvAuthor = (TextView) findViewById(R.id.tv_activity_author);
		tvPoints = (TextView) findViewById(R.id.tv_activity_points);
		tvDetail = (TextView) findViewById(R.id.tv_activity_detail);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		btnSubmit.setOnClickListener(this);

		tvData.setText(Utils.getDateToString2(tpleRunActivity.getTime()));
		// When the activity has no employee, the organizer field shows an empty string.
		tvAuthor.setText(tpleRunActivity.getEmployee() == null ? "" : tpleRunActivity.getEmployee().getNickname());
		// Appending "" turns the number into text; passing a bare int to setText would be treated
		// as a string resource id.
		tvPoints.setText(tpleRunActivity.getBonusPoints() + "");
		tvDetail.setText(tpleRunActivity.getActivityDescription());
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("活动名称");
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
		case R.id.btn_submit:// 参加活动
			modifyRunActivityByJoin();
			break;

		default:
			break;
		}

	}

	private void modifyRunActivityByJoin() {
		StringRequest req = new StringRequest();
		// Only the activity id is sent as the single string parameter.
		req.setParam(tpleRunActivity.getRunActivityId());
		TplRequest request = new TplRequest(this, true, this, RemoteService.runService, "modifyRunActivityByJoin", req);
		request.execute();
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("modifyRunActivityByJoin".equals(method)) {
			// After a successful join, the screen opens the user's activity list; this screen is
			// not finished, so it stays below in the back stack.
			startActivity(new Intent(this, MyActivitisActivity.class));
		}

	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Any failed call shows the server's response message for a long toast.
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
