/*
 * Shows product categories loaded from `shopService` `getClassList` on every `onStart`. The
 * request parameter is "publish" when the `isPublish` extra is true, which is its default, and
 * "list" otherwise. With `isShowList` set, tapping a category opens `PostSearchActivity` with its
 * name and id. Without it, the name and id are returned to the caller with result code 101 and the
 * screen closes. The back action returns result code 100.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.helper.DialogUtils;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		TplRequest.RemoteCallListener {
	/**
	 * The same value, 101, that `onItemClick` passes to `setResult` as a literal.
	 */
	public static final int RESP_CODE = 101;
	private ListView iCategoryList;
	private PostCategoryAdapter adapter;
	private List<Map<String, String>> categories = new ArrayList<Map<String, String>>();
	private ProgressDialog dialog;
	private boolean isShowList;
	private boolean isPublish;

	public PostCategoryActivity() {
		layoutResID = R.layout.activity_gl_post_category;
	}

	@Override
	public void initIntent() {
		// Defaults to false, which selects the return-a-result path in `onItemClick`.
		isShowList = getIntent().getBooleanExtra("isShowList", false);
		isPublish = getIntent().getBooleanExtra("isPublish", true);

	}

	@Override
	public void initControl() {
		super.initControl();
		dialog = DialogUtils.createProgrssDialog(this);
		iCategoryList = (ListView) findViewById(R.id.iPostCategoryList);
		adapter = new PostCategoryAdapter(this);
		iCategoryList.setAdapter(adapter);
		iCategoryList.setOnItemClickListener(this);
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
		// Back returns 100 with an intent that carries no category extras, unlike the 101 result
		// that a category choice returns.
		Intent i = new Intent(this, PostCategoryActivity.class);
		setResult(100, i);
		finish();
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("选择分类");

	}

	@Override
	protected void onStart() {
		super.onStart();
		dialog.show();
		StringRequest req = new StringRequest();
		if (isPublish) {
			req.setParam("publish");
		} else {
			req.setParam("list");
		}

		TplRequest request = new TplRequest(this, true, this, RemoteService.shopService, "getClassList", req);
		request.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position indexes `categories` as last loaded, which is the same list handed
		// to the adapter.
		Map<String, String> map = categories.get(arg2);
		String typeId = map.get("classid");
		String type = map.get("classname");
		if (isShowList) {
			Intent i = new Intent(this, PostSearchActivity.class);
			i.putExtra("category", type);
			i.putExtra("categoryid", typeId);
			// In browse mode this screen stays open under the search screen.
			startActivity(i);
		} else {
			Intent i = new Intent();
			i.putExtra("category", type);
			i.putExtra("categoryid", typeId);
			setResult(101, i);
			finish();
		}
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		dialog.dismiss();
		if (method.equals("getClassList")) {
			ListResponse<Map<String, String>> resp = (ListResponse<Map<String, String>>) response;
			// The server list replaces `categories`, keeping it in step with the adapter rows used
			// by `onItemClick`.
			categories = resp.getData();
			adapter.update(categories);
			dialog.dismiss();
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		dialog.dismiss();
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
