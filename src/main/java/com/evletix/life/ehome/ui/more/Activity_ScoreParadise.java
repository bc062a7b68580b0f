/*
 * Shows the user's gift count and links to the points mall and the benefits page. On start it
 * reads the stored access and refresh tokens. With no access token it fetches one first; otherwise
 * it asks for the gift total straight away. A token error on that first attempt triggers one token
 * fetch or refresh. On success that step stores both tokens and repeats the gift request marked as
 * the second attempt, so a further token error is shown and logged instead of looping. A gift
 * request that succeeds, or fails without retrying, sends a timing log through upLoadLog.
 */
package com.evletix.life.ehome.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.request.Requst_FlashToken;
import com.evletix.life.ehome.request.Requst_GetGiftTotle;
import com.evletix.life.ehome.request.Requst_GetToken;
import com.evletix.life.ehome.request.base.OnRequestOK;
import com.evletix.life.ehome.request.base.OnRequestToken;
import com.evletix.life.ehome.request.commResponse.Response_Comm;
import com.evletix.life.ehome.request.entity.Entity_Token;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageLogsRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.integral.IntegralMainActivity;
import com.evletix.life.ehome.util.SpUtil;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ClickEvent;
import com.evletix.life.ehome.util.net.TimeUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Date;

public class Activity_ScoreParadise extends BaseActivity {
	private Requst_FlashToken mRequet;
	private Requst_GetToken mRequest;
	@ViewInject(R.id.tv_Num)
	public TextView tv_Num;
	private Requst_GetGiftTotle mRequstGetGiftTotle;
	private OnRequestToken requestToken;
	private OnRequestOK<String> requestOk;
	/**
	 * These fields are shared by getGiftNums and its callback. startTime is reset on every gift
	 * request, so after a retry the log covers only the second attempt.
	 */
	private String startTime, endTime, result, message;

	/**
	 * A null context starts nothing, and an Activity context gets the Breathe transition set
	 * first.
	 */
	public static void open(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, Activity_ScoreParadise.class);
			if (context instanceof Activity) {
				ActivityUtil.setActivityAnimation((Activity) context,
						AnimationUtil.MyAnimationType.Breathe);
			}
			context.startActivity(intent);
		}
	}

	public Activity_ScoreParadise() {
		super();
		layoutResID = R.layout.activity_srore_paradise_new;
	}

	@Override
	public void initControl() {
		super.initControl();
		mTitle.setText("积分乐园");
		// Both token callbacks below write these keys, so a later visit reuses whatever pair was
		// stored last.
		String access_token = SpUtil.getString(this, "access_token");
		String refresh_token = SpUtil.getString(this, "refresh_token");
		if (TextUtils.isEmpty(access_token)) {
			getAccessToken();
		} else {
			// Passing 1 marks the first attempt, which is the only attempt allowed to retry after
			// a token error.
			getGiftNums(access_token, refresh_token, 1);
		}
	}

	@Override
	public void initIntent() {

	}

	@Override
	public void initVariable() {

	}

	@Override
	public void initObserver() {

	}

	@ClickEvent({R.id.rl_shopMall, R.id.rl_giftNum})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_shopMall:
			startActivity(new Intent(this, IntegralMainActivity.class));
			break;
		case R.id.rl_giftNum:
			// The message is forwarded only when it is non-empty, because Activity_GiftReceive
			// treats any non-empty extra as the signal to show text instead of loading the mall
			// page.
			String benefitsPackageMsg = TpDataCache.getDataCache().getUser().getBenefitsPackageMsg();
			Intent intent = new Intent(this, Activity_GiftReceive.class);
			if (!TextUtils.isEmpty(benefitsPackageMsg)) {
				intent.putExtra("benefitsPackageMsg", benefitsPackageMsg);
			}
			startActivity(intent);
			break;
		}
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

	/**
	 * Exchanges the refresh token for a new token pair. It is used after error 11014 on a first
	 * attempt.
	 */
	private void getFlashAccessToken(String token) {
		mRequet = new Requst_FlashToken(token);
		mRequet.sendRequest(requestToken = new OnRequestToken() {

			@Override
			public void onRequestOk(Response_Comm rcomm, Entity_Token data) {
				// A null entity does nothing. An entity without an access token shows its result
				// message and stops, so neither a gift count nor a log follows.
				if (data != null) {
					if (data.getAccess_token() == null) {
						ToastShow(data.getResultMessage());
					} else {
						SpUtil.putString(Activity_ScoreParadise.this,
								"access_token", data.getAccess_token());
						SpUtil.putString(Activity_ScoreParadise.this,
								"refresh_token", data.getRefresh_token());
						if (data.getAccess_token() != null) {
							// The retry passes 2, so a repeated token error ends in a toast and a
							// false log rather than another token request.
							getGiftNums(data.getAccess_token(),
									data.getRefresh_token(), 2);
						}
					}
				}
			}
		});
	}

	/**
	 * times is 1 for the first request and 2 for a retry after a token fetch or refresh. The
	 * request uses the cached employee's email and the given access token.
	 */
	private void getGiftNums(final String access_token,
			final String refresh_token, final int times) {
		startTime = TimeUtil.TimeParse(new Date());
		mRequstGetGiftTotle = new Requst_GetGiftTotle<String>(TpDataCache
				.getDataCache().getUser().getEmployee().getEmail(), access_token);
		mRequstGetGiftTotle.sendRequest(requestOk = new OnRequestOK<String>() {

			@Override
			public void onRequestOk(Response_Comm rcomm, String data) {

				// The text is set before parsing, so a non-numeric reply is still written into the
				// view even though the view is then hidden.
				tv_Num.setText(data);
				try {
					// For example, "3" shows the count, "0" or a negative number hides it, and
					// text that isn't an integer is hidden through the catch.
					if (Integer.parseInt(data) >0) {
						tv_Num.setVisibility(View.VISIBLE);
					}else {
						tv_Num.setVisibility(View.GONE);
					}
				}catch (NumberFormatException e) {
					tv_Num.setVisibility(View.GONE);
				}
				endTime = TimeUtil.TimeParse(new Date());
				result = "true";
				upLoadLog(startTime, endTime, result, "");
			}

			@Override
			public void onRequestError(Response_Comm responseComm,
					String errorMess) {
				// token problems get one retry with a new or refreshed token
				switch (responseComm.getErrCode()) {
				// Codes 11012 and 11015 get a new token through getAccessToken, and 11014
				// refreshes with the stored refresh token. For example, a stored token that
				// returns 11014 leads to getFlashAccessToken, then to getGiftNums with times 2. If
				// that call returns 11014 again, the error is toasted and logged as false.
				case 11012:
				case 11015:
					if (times == 1) {
						getAccessToken();
					} else {
						ToastShow(errorMess);
						endTime = TimeUtil.TimeParse(new Date());
						message = errorMess;
						result = "false";
						upLoadLog(startTime, endTime, result, message);
					}
					break;
				case 11014:
					if (times == 1) {
						getFlashAccessToken(refresh_token);
					} else {
						ToastShow(errorMess);
						endTime = TimeUtil.TimeParse(new Date());
						message = errorMess;
						result = "false";
						upLoadLog(startTime, endTime, result, message);
					}
					break;
				// Any other error is logged without a toast and without a retry, whatever the
				// attempt number.
				default:
					endTime = TimeUtil.TimeParse(new Date());
					message = errorMess;
					result = "false";
					upLoadLog(startTime, endTime, result, message);
					break;
				}
			}
		});
	}

	/**
	 * Builds the same log request as the gift page, but tagged with the gift-total call name.
	 */
	private void upLoadLog(String startTime, String endTime, String result, String message) {
		GetBenefitsPackageLogsRequest req = new GetBenefitsPackageLogsRequest();
		req.setStartTime(startTime);
		req.setEndTime(endTime);
		req.setResult(result);
		req.setMessage(message);
		req.setCall("gift/getGiftTotal");
		TplRequest request = new TplRequest(this, false, null, RemoteService.itemsService, "saveBenefitsPackageLogs", req);
		request.execute();
	}
	/**
	 * Requests a new token pair with no input. It runs when no access token is stored, or after
	 * error 11012 or 11015 on a first attempt.
	 */
	private void getAccessToken() {
		mRequest = new Requst_GetToken();
		mRequest.sendRequest(requestToken = new OnRequestToken() {

			@Override
			public void onRequestOk(Response_Comm rcomm, Entity_Token data) {
				if (data != null) {
					if (data.getAccess_token() == null) {
						ToastShow(data.getResultMessage());
					} else {
						SpUtil.putString(Activity_ScoreParadise.this,
								"access_token", data.getAccess_token());
						SpUtil.putString(Activity_ScoreParadise.this,
								"refresh_token", data.getRefresh_token());
						if (data.getAccess_token() != null) {
							getGiftNums(data.getAccess_token(),
									data.getRefresh_token(), 2);
						}
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the activity's references to the request objects and their listeners once it is
		// destroyed.
		mRequet = null;
		mRequest = null;
		mRequstGetGiftTotle = null;
		requestToken = null;
		requestOk = null;
	}
}
