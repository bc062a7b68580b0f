/*
 * Shows a badge center of eight badges and lets the user choose one. A badge is coloured and
 * clickable only when the cached user's attribute for it parses to 1. initControl tags the eight
 * marker images with their attribute keys, colours or greys the buttons, and may preselect the
 * badge named by the "select" extra. Taps move a single visible marker, tracked in
 * curSettingImageView. Leaving through leftButton or backBtnFunction sends the marker's tag as xz
 * in a modifyUserInfo request, and the reply sets the caller's result and closes the screen.
 */
package com.evletix.life.ehome.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyUserInfoRequest;
import com.evletix.life.ehome.ui.BaseActivity;

public class TpAttributesActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

	/**
	 * 定义操作类型返回码
	 */
	public static final int RESULT_ATTRIBUTES = 1;
	private ImageView iv3Year, iv5Year, iv10Year, ivRun1, ivRun2, ivRun3, ivRun4, ivRun5;
	private Button btnThreeYears, btnFiveYears, btnThenYears, btnRunLevelOne, btnRunLevelTwo, btnRunLevelThree,
			btnRunLevelFour, btnRunLevelFive;
	/**
	 * The default key matches none of the branches in initControl. Without a "select" extra no
	 * badge is preselected and curSettingImageView stays null.
	 */
	private String select = "working_years_1";
	/**
	 * Null means no choice has been made; backBtnFunction then just finishes without a request.
	 */
	private ImageView curSettingImageView; // 存储当前选中的专业属性

	public TpAttributesActivity() {
		layoutResID = R.layout.tp_attributes_layout;
	}

	@Override
	public void initIntent() {
		// Only a non-null extra replaces the default; an unrecognised key also leaves nothing
		// preselected.
		String select = getIntent().getStringExtra("select");
		if (select != null) {
			this.select = select;
		}
	}

	@SuppressLint("NewApi")
	private void initDefaultSlection(Button btn, ImageView iamgeView, int resource) {
		// Sets the coloured icon as the button's top drawable and shows the badge's marker,
		// recording it as the current choice.
		Drawable drawable = getResources().getDrawable(resource);
		btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
		iamgeView.setVisibility(View.VISIBLE);
		// 存当前选中的属性
		curSettingImageView = iamgeView;
	}

	@Override
	public void initControl() {
		super.initControl();
		iv3Year = (ImageView) findViewById(R.id.iv_working_years_3_select);
		iv5Year = (ImageView) findViewById(R.id.iv_working_years_5_select);
		iv10Year = (ImageView) findViewById(R.id.iv_working_years_10_select);
		ivRun1 = (ImageView) findViewById(R.id.iv_run_level_1_select);
		ivRun2 = (ImageView) findViewById(R.id.iv_run_level_2_select);
		ivRun3 = (ImageView) findViewById(R.id.iv_run_level_3_select);
		ivRun4 = (ImageView) findViewById(R.id.iv_run_level_4_select);
		ivRun5 = (ImageView) findViewById(R.id.iv_run_level_5_select);
		btnThreeYears = (Button) findViewById(R.id.working_years_3);
		btnFiveYears = (Button) findViewById(R.id.working_years_5);
		btnThenYears = (Button) findViewById(R.id.working_years_10);
		btnRunLevelOne = (Button) findViewById(R.id.run_level_1);
		btnRunLevelTwo = (Button) findViewById(R.id.run_level_2);
		btnRunLevelThree = (Button) findViewById(R.id.run_level_3);
		btnRunLevelFour = (Button) findViewById(R.id.run_level_4);
		btnRunLevelFive = (Button) findViewById(R.id.run_level_5);

		// Tags must be set before any selection, because backBtnFunction and onSucceed read the
		// selected marker's tag as the value to send and return.
		initAttributesTag();
		LoginResponse user = TpDataCache.getDataCache().getUser();
		if (user != null) {
			String xz = String.valueOf(user.getAttributes().get("xz"));
			initAttributes(user);
			setSelectAttribute(xz);
		}

		// Preselection runs after the attribute pass, so its coloured drawable replaces a grey
		// one. It does not re-enable a disabled button.
		if (select.equals("working_years_3")) {
			initDefaultSlection(btnThreeYears, iv3Year, R.drawable.working_years_3);
		} else if (select.equals("working_years_5")) {
			initDefaultSlection(btnFiveYears, iv5Year, R.drawable.working_years_5);
		} else if (select.equals("working_years_10")) {
			initDefaultSlection(btnThenYears, iv10Year, R.drawable.working_years_10);
		} else if (select.equals("run_level_1")) {
			initDefaultSlection(btnRunLevelOne, ivRun1, R.drawable.run_level_1);
		} else if (select.equals("run_level_2")) {
			initDefaultSlection(btnRunLevelTwo, ivRun2, R.drawable.run_level_2);
		} else if (select.equals("run_level_3")) {
			initDefaultSlection(btnRunLevelThree, ivRun3, R.drawable.run_level_3);
		} else if (select.equals("run_level_4")) {
			initDefaultSlection(btnRunLevelFour, ivRun4, R.drawable.run_level_4);
		} else if (select.equals("run_level_5")) {
			initDefaultSlection(btnRunLevelFive, ivRun5, R.drawable.run_level_5);
		}

	}

	private void setSelectAttribute(String xz) {
	}

	private void initAttributesTag() {
		iv3Year.setTag("working_years_3");
		iv5Year.setTag("working_years_5");
		iv10Year.setTag("working_years_10");
		ivRun1.setTag("run_level_1");
		ivRun2.setTag("run_level_2");
		ivRun3.setTag("run_level_3");
		ivRun4.setTag("run_level_4");
		ivRun5.setTag("run_level_5");
	}

	private void initAttributes(LoginResponse user) {
		// Each of the eight keys must hold a numeric string. Integer.valueOf throws
		// NumberFormatException for null or non-numeric text.
		int year3 = Integer.valueOf((String) user.getAttributes().get("working_years_3"));
		int year5 = Integer.valueOf((String) user.getAttributes().get("working_years_5"));
		int year10 = Integer.valueOf((String) user.getAttributes().get("working_years_10"));
		int run1 = Integer.valueOf((String) user.getAttributes().get("run_level_1"));
		int run2 = Integer.valueOf((String) user.getAttributes().get("run_level_2"));
		int run3 = Integer.valueOf((String) user.getAttributes().get("run_level_3"));
		int run4 = Integer.valueOf((String) user.getAttributes().get("run_level_4"));
		int run5 = Integer.valueOf((String) user.getAttributes().get("run_level_5"));
		// The loop and switch visit the eight badges once each in a fixed order. Each value is
		// paired with its button and its coloured and grey icons.
		for (int i = 0; i < 8; i++) {
			switch (i) {
			case 0:
				initAttributes(year3, btnThreeYears, R.drawable.working_years_3, R.drawable.working_years_3_grey);
				break;
			case 1:
				initAttributes(year5, btnFiveYears, R.drawable.working_years_5, R.drawable.working_years_5_grey);
				break;
			case 2:
				initAttributes(year10, btnThenYears, R.drawable.working_years_10, R.drawable.working_years_10_grey);
				break;
			case 3:
				initAttributes(run1, btnRunLevelOne, R.drawable.run_level_1, R.drawable.run_level_1_grey);
				break;
			case 4:
				initAttributes(run2, btnRunLevelTwo, R.drawable.run_level_2, R.drawable.run_level_2_grey);
				break;
			case 5:
				initAttributes(run3, btnRunLevelThree, R.drawable.run_level_3, R.drawable.run_level_3_grey);
				break;
			case 6:
				initAttributes(run4, btnRunLevelFour, R.drawable.run_level_4, R.drawable.run_level_4_grey);
				break;
			case 7:
				initAttributes(run5, btnRunLevelFive, R.drawable.run_level_5, R.drawable.run_level_5_grey);
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void initAttributes(int type, Button btn, int resource, int resourceGrey) {

		// Only the value 1 gives a coloured, enabled button. 0 or any other number greys and
		// disables it, and a disabled button delivers no taps to onClick.
		if (type == 1) {
			Drawable drawable = getResources().getDrawable(resource);
			btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
			btn.setEnabled(true);
		} else {
			Drawable drawable = getResources().getDrawable(resourceGrey);
			btn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
			btn.setEnabled(false);
		}
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("徽章中心");
	}

	@Override
	public void initVariable() {
		// Registers this activity for all eight badge buttons; onClick maps the tapped button's id
		// to its marker.
		btnThreeYears.setOnClickListener(this);
		btnFiveYears.setOnClickListener(this);
		btnThenYears.setOnClickListener(this);
		btnRunLevelOne.setOnClickListener(this);
		btnRunLevelTwo.setOnClickListener(this);
		btnRunLevelThree.setOnClickListener(this);
		btnRunLevelFour.setOnClickListener(this);
		btnRunLevelFive.setOnClickListener(this);
	}

	@Override
	public void initObserver() {

	}

	@Override
	public void saveData() {

	}

	@Override
	protected void leftButton(View view) {
		// The title bar's left button goes through the same save-or-close logic as
		// backBtnFunction.
		backBtnFunction();
	}

	@Override
	public void backBtnFunction() {
		// With no selection there is nothing to save, so the screen closes without setting a
		// result.
		if (curSettingImageView == null) {
			finish();
		} else {
			LoginResponse user = TpDataCache.getDataCache().getUser();;
			ModifyUserInfoRequest req = new ModifyUserInfoRequest();
			req.setNickname(user.getEmployee().getNickname() == null ? "" : user.getEmployee().getNickname());
			// The other fields are resent from the cache so that only xz changes: a null nickname
			// becomes "", and a null height or weight becomes 0.
			req.setHeight(
					user.getEmployee().getHeight() == null ? 0 : user.getEmployee().getHeight());
			req.setWeight(
					user.getEmployee().getWeight() == null ? 0 : user.getEmployee().getWeight());
			// The tag set in initAttributesTag, for example "run_level_2", is the value sent as
			// the chosen badge.
			req.setXz(curSettingImageView.getTag().toString());
			TplRequest request = new TplRequest(this, true, this, RemoteService.appUserService, "modifyUserInfo", req);
			request.execute();
		}
	}

	@Override
	public void onClick(View v) {
		// 所有按钮的点击变化
		switch (v.getId()) {
		case R.id.working_years_3:
			arrtibutesSelectICon(iv3Year);
			break;
		case R.id.working_years_5:
			arrtibutesSelectICon(iv5Year);
			break;
		case R.id.working_years_10:
			arrtibutesSelectICon(iv10Year);
			break;
		case R.id.run_level_1:
			arrtibutesSelectICon(ivRun1);
			break;
		case R.id.run_level_2:
			arrtibutesSelectICon(ivRun2);
			break;
		case R.id.run_level_3:
			arrtibutesSelectICon(ivRun3);
			break;
		case R.id.run_level_4:
			arrtibutesSelectICon(ivRun4);
			break;
		case R.id.run_level_5:
			arrtibutesSelectICon(ivRun5);
			break;

		default:
			break;
		}
	}

	/**
	 * Changes only local state; nothing reaches the server until backBtnFunction runs.
	 */
	private void arrtibutesSelectICon(ImageView ivYear) {
		// Selection moves when the tapped badge differs. When nothing was preselected,
		// the first click selects the tapped badge.
		if (curSettingImageView != ivYear) {
			// At most one marker is ever visible. Re-tapping the selected badge does nothing, so a
			// choice cannot be cleared by tapping.
			if (curSettingImageView != null) {
				curSettingImageView.setVisibility(View.GONE);
			}
			ivYear.setVisibility(View.VISIBLE);
			curSettingImageView = ivYear;
		}
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("modifyUserInfo".equals(method)) {
			ToastShow("设置成功！");
			// Result code 1, the same value as RESULT_ATTRIBUTES, carries the chosen key under
			// "finish" so the caller knows which badge was saved.
			setResult(1, new Intent().putExtra("finish", curSettingImageView.getTag().toString()));
			finish();
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		if ("modifyUserInfo".equals(method)) {
			ToastShow(response.getRspMessage());
			// On failure the caller gets -1 with "failure" under "finish", and the screen closes.
			setResult(-1, new Intent().putExtra("finish", "failure"));
			finish();
		}
		// Returns false for every method name, like the other callbacks here.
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
