package com.evletix.life.ehome.ui.personal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.sqlite.ShowStepActivity;
import com.evletix.life.ehome.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TpAboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvVerson;

	public TpAboutActivity() {
		layoutResID = R.layout.tp_about_layout;
	}

	private ImageView iv_about_logo;
	/**
	 * Logo tap counter. It resets only on reaching 5, so taps add up over the activity's life with
	 * no time limit between them.
	 */
	int i = 0;

	@Override
	public void initIntent() {

	}

	/**
	 * With no Locale argument, SimpleDateFormat uses the device's default locale for the digits.
	 */
	private String getTodayDate(Date lastDate) { // 取日期的年份
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		return sdf.format(lastDate);
	}

	@Override
	public void initControl() {
		super.initControl();
		String todayDate = getTodayDate(new Date());
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		tv_time.setText("版本ⓒ2001-" + todayDate + "示例软件工作室");
		tvVerson = (TextView) findViewById(R.id.tv_verson);
		iv_about_logo = (ImageView) findViewById(R.id.iv_about_logo);
		iv_about_logo.setOnClickListener(this);

		LoginResponse user = TpDataCache.getDataCache().getUser();
		// The version line is filled only when a user is cached; otherwise the layout's text
		// stays.
		if (user != null) {
			String clientVersion = getClientVersion();
			tvVerson.setText("版本：" + clientVersion);
		}

	}

	private String getClientVersion() {// 获得版本号
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Asks PackageManager for this app's own package info with no extra flags. versionName
			// is the display name, not the numeric version code.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = packInfo.versionName;
		return version;

	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("关于");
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_about_logo:
			// 连续点击 5 次打开步数页面
			i++;
			if (i == 5) {
				// The counter resets after opening, so another five taps are needed to open it
				// again.
				startActivity(new Intent(TpAboutActivity.this, ShowStepActivity.class));
				i = 0;
			}
			break;

		default:
			break;
		}
	}
}
