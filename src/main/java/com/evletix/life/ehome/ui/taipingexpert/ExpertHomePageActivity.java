/*
 * Shows one expert tag's profile. initControl reads the tag id and name from the launching intent
 * and puts the name in the title bar. It then looks up and wires the views, and sends a
 * "queryTpMasterTag" request for that id. onSucceed fills the name, tag title, circular head
 * portrait and description, and collects the non-null image paths into mPicUrl for the grid.
 * Tapping a grid image opens PostPicDetailActivity with full-size urls and the tapped index, and
 * tapping the text area shows the description in a dialog. initView has to run before the reply
 * arrives, because onSucceed writes into the views it assigns.
 */
package com.evletix.life.ehome.ui.taipingexpert;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterTagResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.goldidea.MyGrideView;
import com.evletix.life.ehome.ui.greenlife.PostPicDetailActivity;
import com.evletix.life.ehome.widget.dialog.ContentDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ExpertHomePageActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	private MyGrideView grideView;

	private LinearLayout mLl_text;
	private ImageView ivHead;
	private TextView tvTitle,tvContent,tvTagTitle;
	private String mTagId,mTagName,mTagDescribe;
	/**
	 * Thumbnail urls in the order imgPath1 to imgPath5, with null paths skipped, so a grid
	 * position indexes straight into this list.
	 */
	List<String> mPicUrl = new ArrayList<>();
	/**
	 * Rebuilt from mPicUrl on every grid tap, so it always has the same length and order as the
	 * thumbnails.
	 */
	List<String> mBigPicUrl = new ArrayList<>();

	public ExpertHomePageActivity() {
		layoutResID = R.layout.activity_expert_home_page;
	}

	@Override
	public void initObserver() {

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
		// The "id" extra becomes the request parameter in loadData, and "tagName" is used only for
		// the title bar.
		mTagId = getIntent().getStringExtra("id");
		mTagName = getIntent().getStringExtra("tagName");

		findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView title = (TextView)findViewById(R.id.txt_top_title);
		title.setText(mTagName);

		initView();
		loadData();
	}
	private void initView(){
		mLl_text = (LinearLayout)findViewById(R.id.ll_text);
		ivHead = (ImageView)findViewById(R.id.iv_head);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTagTitle = (TextView)findViewById(R.id.tv_tagTitle);
		tvContent = (TextView)findViewById(R.id.tv_content);
		grideView = (MyGrideView)findViewById(R.id.grideView);
		grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ExpertHomePageActivity.this,PostPicDetailActivity.class);
				// Cleared first so repeated taps do not pile up copies; with three thumbnails, two
				// taps still send three urls.
				mBigPicUrl.clear();
				// full-size image urls are the thumbnail urls without the "thumb_" prefix
				for(int i =0;i<mPicUrl.size();i++){
					mBigPicUrl.add(mPicUrl.get(i).replace("thumb_",""));
				}
				// The cast works because the list is an ArrayList. The position lets the detail
				// screen open at the tapped image.
				intent.putExtra("picList",(Serializable) mBigPicUrl);
				intent.putExtra("position",position);
				startActivity(intent);

			}
		});

		mLl_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showContentDialog();
			}
		});
	}
	private void showContentDialog(){
		ContentDialog contentDialog = new ContentDialog(this);
		contentDialog.show();
		// mTagDescribe stays null until onSucceed has run, so a tap before the reply shows the
		// dialog with null content.
		contentDialog.setContent(mTagDescribe);
		contentDialog.setCancelable(true);
		contentDialog.setCanceledOnTouchOutside(true);
	}

	private void loadData(){
		StringRequest stringRequest = new StringRequest();
		// The request carries only the tag id read from the intent.
		stringRequest.setParam(mTagId);
		TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "queryTpMasterTag", stringRequest);
		tplRequest.execute();
	}


	@Override
	public void saveData() {

	}

	@Override
	public void backBtnFunction() {

	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		// Replies are routed by the method name passed to TplRequest in loadData, so the two
		// strings must match.
		if (method.equals("queryTpMasterTag")) {
			GetTpMasterTagResponse getTpMasterTagResponse = (GetTpMasterTagResponse)response;
			TpleTag tpleTag = getTpMasterTagResponse.getTpleTag();
			tvTitle.setText(tpleTag.getUserName());
			tvTagTitle.setText(tpleTag.getTagName());
			Glide.with(this).load(tpleTag.getHeadPortrait()).bitmapTransform(new CropCircleTransformation(this)).into(ivHead);
			mTagDescribe = tpleTag.getTagDescribe();
			tvContent.setText(mTagDescribe);

			// Example: if only paths 1 and 3 are set, mPicUrl holds two entries and grid position
			// 1 maps to imgPath3.
			if (tpleTag.getImgPath1() != null) {
				mPicUrl.add(tpleTag.getImgPath1());
			}
			if (tpleTag.getImgPath2() != null) {
				mPicUrl.add(tpleTag.getImgPath2());
			}
			if (tpleTag.getImgPath3() != null) {
				mPicUrl.add(tpleTag.getImgPath3());
			}
			if (tpleTag.getImgPath4() != null) {
				mPicUrl.add(tpleTag.getImgPath4());
			}
			if (tpleTag.getImgPath5() != null) {
				mPicUrl.add(tpleTag.getImgPath5());
			}

			MyImageAdapter imageAdapter  = new MyImageAdapter(mPicUrl);
			grideView.setAdapter(imageAdapter);
		}
	}

	/**
	 * All four error callbacks return false and leave the screen as it is.
	 */
	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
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
