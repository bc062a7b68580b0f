/*
 * Shows the PK rules screen from the activity_pk_rule layout under the title "PK规则". initControl
 * looks up the layout's WebView, and the click listener and lifecycle hooks have empty bodies.
 */
package com.evletix.life.ehome.ui.sport;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

public class SportsPkRuleActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	
	public SportsPkRuleActivity() {
		super();
		layoutResID = R.layout.activity_pk_rule;
	}

	@Override
	public void initIntent() {

	}
	
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("PK规则");
	}

	@Override
	public void initControl() {
		super.initControl();
		
		webView = (WebView) this.findViewById(R.id.wv_guide);
		
	}

	@Override
	public void onClick(View arg0) {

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
}
