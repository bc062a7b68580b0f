/*
 * Shows the benefits page for the current user in one of two ways. When the launching intent
 * carries a message, that text is shown in place of the web view. Otherwise a mall login page is
 * loaded in the WebView, with the user's email and the current time passed as query parameters,
 * each AES-encrypted and URL-encoded. While the page loads, a cancelable progress dialog is shown,
 * and the web client sends the start and end times, a success flag and any error text as a log
 * request. The back key steps back through WebView history before it leaves the activity.
 */
package com.evletix.life.ehome.ui.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.ServerUrl;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageLogsRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.WebViewUtil;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;
import com.evletix.life.ehome.util.net.AesUtil;
import com.evletix.life.ehome.util.net.TimeUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_GiftReceive extends BaseActivity {
	@ViewInject(R.id.webView)
	public WebView webView;
	private String startTime;
	private String endTime;
	private String result;
	private String message;
	private ProgressDialog progressDialog;
	private String mBenefitsPackageMsg;
	private TextView mTv_noData;
	private LinearLayout ll_nodata;

	/**
	 * Starts the activity without the message extra, so it always takes the WebView path. A null
	 * context does nothing, and an Activity context gets the Breathe transition set before the
	 * start.
	 */
	public static void open(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, Activity_GiftReceive.class);
			if (context instanceof Activity) {
				ActivityUtil.setActivityAnimation((Activity) context,
						AnimationUtil.MyAnimationType.Breathe);
			}
			context.startActivity(intent);
		}
	}

	public Activity_GiftReceive() {
		super();
		layoutResID = R.layout.activity_gift_receive;
	}

	@Override
	public void initControl() {
		super.initControl();
		mTitle.setText("福利包");
		mTv_noData = (TextView) findViewById(R.id.tv_noData);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		// mBenefitsPackageMsg is set only from the intent extra in initIntent. If it is null or
		// empty, the web page is shown and the no-data panel is hidden.
		if (!TextUtils.isEmpty(mBenefitsPackageMsg)) {
			webView.setVisibility(View.GONE);
			ll_nodata.setVisibility(View.VISIBLE);
			mTv_noData.setText(mBenefitsPackageMsg);
		}else {
			webView.setVisibility(View.VISIBLE);
			ll_nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void initIntent() {
		mBenefitsPackageMsg = getIntent().getStringExtra("benefitsPackageMsg");
	}

	@Override
	public void initVariable() {

	}

	@Override
	public void initObserver() {
		// Repeats the check in initControl, so the page is requested only when the WebView is the
		// visible branch.
		if (TextUtils.isEmpty(mBenefitsPackageMsg)) {
			loadWebView();
		}
	}
	private void loadWebView() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Requires the cache to hold a user with an employee record, because the email is the
		// identity passed to the mall page.
		String email = TpDataCache.getDataCache().getUser().getEmployee().getEmail();
		String aesEmail = "";
		String ts = "";
		// If encryption or encoding throws, the remaining assignments are skipped. The URL is
		// still built from whatever values were set so far, which start as empty strings.
		try {
			aesEmail = AesUtil.Encrypt(email, "YOUR_16_BYTE_KEY");
			aesEmail = URLEncoder.encode(aesEmail,"UTF-8");

			// The current time is formatted with the pattern above in the device's default time
			// zone. It is then encrypted and encoded the same way as the email.
			ts = AesUtil.Encrypt(sdf.format(new Date()), "YOUR_16_BYTE_KEY");
			ts = URLEncoder.encode(ts,"UTF-8");
		}catch (Exception e) {
			e.printStackTrace();
		}
		String url = ServerUrl.ShopMallLoginUrl;
		// Both values were URL-encoded above, so reserved characters in the encrypted text don't
		// break the query string.
		url += "?userEmail="+aesEmail+"&timestamp="+ts;
		System.out.println("redirectUrl="+url);
		WebViewUtil.loadWeb(webView, url);
		progressDialog = new ProgressDialog(Activity_GiftReceive.this);
		progressDialog.setMessage(getResources().getString(R.string.data_loading));
		progressDialog.setCancelable(true);
		progressDialog.show();
		// Each callback overwrites the shared time and result fields. Every page finish or error
		// sends its own log entry and dismisses the dialog again.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				startTime = TimeUtil.TimeParse(new Date());
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				endTime = TimeUtil.TimeParse(new Date());
				result = "false";
				upLoadLog(startTime, endTime, result, description);
				progressDialog.dismiss();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				endTime = TimeUtil.TimeParse(new Date());
				result = "true";
				upLoadLog(startTime, endTime, result, "");
				progressDialog.dismiss();
			}
		});
	}

	/**
	 * Builds a benefits-package log tagged with the mall-login call name and sends it through
	 * TplRequest to itemsService's saveBenefitsPackageLogs. No listener is passed.
	 */
	private void upLoadLog(String startTime, String endTime, String result, String message) {
		GetBenefitsPackageLogsRequest req = new GetBenefitsPackageLogsRequest();
		req.setStartTime(startTime);
		req.setEndTime(endTime);
		req.setResult(result);
		req.setMessage(message);
		req.setCall("uninogift-mobile/login");
		TplRequest request = new TplRequest(this, false, null, RemoteService.itemsService, "saveBenefitsPackageLogs", req);
		request.execute();
	}

	@Override
	public void saveData() {

	}

	@Override
	public void backBtnFunction() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the activity only when the WebView has no history left. While it has
		// history, each press goes back one page and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
