/*
 * Collects a feedback subject and body and checks them when the commit button is pressed. It then
 * sends them as an AddFeedbackRequest through TplRequest to the "addFeedback" method of
 * RemoteService.appUserService. The activity is the request's listener, so the result arrives in
 * onSucceed, which toasts and closes the screen, or in onFailed, which only toasts and keeps the
 * typed text.
 */
package com.evletix.life.ehome.ui.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.AddFeedbackRequest;
import com.evletix.life.ehome.ui.BaseActivity;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity implements
		TplRequest.RemoteCallListener {
	private TextView etTitle;
	private TextView etContent;

	public FeedBackActivity() {
		super();
		layoutResID = R.layout.feed_back_layout;
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("意见反馈");
	}

	@Override
	public void initIntent() {
	}

	@Override
	public void initControl() {
		super.initControl();
		etTitle = (TextView) findViewById(R.id.et_title);
		etContent = (TextView) findViewById(R.id.et_content);
		// Checks run in order and stop at the first failure: empty title, then a title length
		// outside 5 to 20 characters, then empty content. For example, "abc" (length 3) is
		// rejected and "hello" passes. The request is sent only when every check passes.
		findViewById(R.id.btn_commit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String title = etTitle.getText().toString();
						if (TextUtils.isEmpty(title)) {
							ToastShow("请输入意见反馈标题");
						} else if (title.length() < 5 || title.length() > 20) {
							ToastShow("主题长度必须5-20个字符");
						} else if (TextUtils.isEmpty(etContent.getText()
								.toString())) {
							ToastShow("请输入意见反馈内容");
						} else {

							requestFeedBack();
						}
					}
				});
	}

	/**
	 * Reads both fields again at send time instead of reusing the strings checked in the click
	 * handler.
	 */
	protected void requestFeedBack() {

		AddFeedbackRequest req = new AddFeedbackRequest();
		req.setSubject(etTitle.getText().toString());
		req.setContent(etContent.getText().toString());
		TplRequest request = new TplRequest(this, true, this,
				RemoteService.appUserService, "addFeedback", req);
		request.execute();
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
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("addFeedback" == method) {
			ToastShow("提交成功");
			finish();
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		ToastShow("提交失败");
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
