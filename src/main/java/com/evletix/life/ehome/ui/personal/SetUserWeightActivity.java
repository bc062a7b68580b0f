/*
 * Lets the user pick a body weight on a ruler widget and saves it to the server. initControl reads
 * the cached user, shows a starting weight and scrolls the ruler to it. Each ruler move rewrites
 * the weight text and stores the ruler position in three fields. Save sends that text, plus a
 * height taken from the launching intent or the cache. On success it updates the cached user,
 * stores the ruler positions in preferences and closes with result code 1.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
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
import com.evletix.life.ehome.util.SharedPreferencesUtils;
import com.evletix.life.ehome.widget.ruler.Ruler;
import com.evletix.life.ehome.widget.ruler.RulerHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SetUserWeightActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {
	private TextView weight;
	private Ruler rulerWeight;
	private Button btnCancle, btnSave;
	private ImageView memberImage;
	/**
	 * Last ruler position reported by markScrollto: whole-unit mark, tenth mark and fraction
	 * within the tenth. They stay 0 until the ruler reports, and onSucceed stores them as the
	 * weight position.
	 */
	int weightMax, weightMin;
	float weightVal;

	public SetUserWeightActivity() {
		layoutResID = R.layout.tp_personal_set_weight_layout;
	}

	@Override
	public void initIntent() {
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("记录我的体重");
	}

	@Override
	public void initControl() {
		super.initControl();
		weight = (TextView) findViewById(R.id.weight);
		rulerWeight = (Ruler) findViewById(R.id.ruler_weight);
		btnCancle = (Button) findViewById(R.id.btn_cancle);
		btnSave = (Button) findViewById(R.id.btn_save);
		memberImage = (ImageView) findViewById(R.id.member_image);
		btnCancle.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		LoginResponse user = TpDataCache.getDataCache().getUser();
		// A missing cached user, a missing weight or a weight of 0 or less all fall back to 150.
		Float w = user != null ? user.getEmployee().getWeight() : null;
		w = (w !=null && w > 0)?w:150;
		// 刻度尺位置：整数部分（减去 20 的偏移）、刻度、刻度内偏移
		final List<Float> list = Arrays.asList(w-20,0f,0f);
		if (user != null) {
			// Picks the male picture when the gender string contains 男 and the female one
			// otherwise.
			if (user.getEmployee().getGender().contains("男")) {
				memberImage.setBackgroundResource(R.drawable.member_image_man);
			} else {
				memberImage.setBackgroundResource(R.drawable.member_image_women);
			}
			// Applies the same formula as markScrollto to the start position, so the text matches
			// where the ruler is scrolled: for w = 150 the list is [130, 0, 0] and the text is 130
			// + 0/10 + 20 = "150.0". With no cached user the text keeps its layout value until the
			// ruler reports.
			weight.setText(String.format(Locale.US, "%.01f",list.get(0) + (list.get(1) + list.get(2)) / 10+20));
		}
		rulerWeight.setRulerHandler(new RulerHandler() {

			@Override
			public void markScrollto(int max, int min, float val) {
				// val is a float, so the division is floating point: max 45, min 3, val 0 gives 45
				// + 0.3 + 20 = 65.3, shown as "65.3". Locale.US forces a dot separator, which
				// Float.valueOf in onClick can parse back.
				weight.setText(String.format(Locale.US, "%.01f",max + (min + val) / 10+20));
				weightMax = max;
				weightMin = min;
				weightVal = val;
			}
		});
		// The first scroll is posted to run 100 ms later on the thread that created the Handler,
		// after initControl has returned. It reuses the list, so the ruler starts where the text
		// says.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				rulerWeight.scrollTo(list.get(0).intValue(), list.get(1).intValue(), list.get(2));
			}
		}, 100);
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
		case R.id.btn_cancle:
			finish();
			break;

		case R.id.btn_save:
			// The displayed text is the value that gets sent, so empty text blocks the save.
			if(TextUtils.isEmpty(weight.getText().toString())){
				ToastShow("请设置体重");
				break;
			}
			// A non-empty height string from the launching screen overrides the cached height.
			// Otherwise the cached height is resent, a null nickname becomes "" and xz is copied
			// from the user's attributes.
			String height = getIntent().getStringExtra("height");
			LoginResponse user = TpDataCache.getDataCache().getUser();;
			ModifyUserInfoRequest req = new ModifyUserInfoRequest();
			req.setNickname(user.getEmployee().getNickname() == null ? "" : user.getEmployee().getNickname());
			req.setHeight(TextUtils.isEmpty(height)?user.getEmployee().getHeight():Float.valueOf(height));
			req.setWeight(Float.valueOf(weight.getText().toString()));
			req.setXz((String) user.getAttributes().get("xz"));
			// The method name "modifyUserInfo" is what onSucceed and onFailed match to tell which
			// call finished.
			TplRequest request = new TplRequest(this, true, this, RemoteService.appUserService, "modifyUserInfo", req);
			request.execute();
			break;
		}
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("modifyUserInfo".equals(method)) {
			// The cache is updated only after the server accepts, by re-parsing the same weight
			// text that was sent.
			TpDataCache.getDataCache().getUser().getEmployee().setWeight(Float.valueOf(weight.getText().toString()));		
			String height = getIntent().getStringExtra("height");
			if (!TextUtils.isEmpty(height)) {
				TpDataCache.getDataCache().getUser().getEmployee().setHeight(Float.valueOf(height));
			}
			SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(this);
			// The height ruler position comes from intent extras (0 when absent); the weight
			// position comes from the fields set by markScrollto.
			preferencesUtils.saveHeight(getIntent().getIntExtra("heightMax", 0), getIntent().getIntExtra("heightMin", 0), getIntent().getFloatExtra("heightVal", 0));
			preferencesUtils.saveWeight(weightMax, weightMin, weightVal);
			// Result code 1 with the action "finish" reports a completed save to the caller.
			setResult(1, new Intent().setAction("finish"));
			ToastShow("修改成功！");
			finish();
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Shows the server's message and leaves the screen open. Every callback in this class
		// returns false.
		ToastShow(response.getRspMessage());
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
