/*
 * Shows one instruction image whose drawable id arrives in the "image_uri" int extra, under a
 * fixed title.
 */
package com.evletix.life.ehome.ui.sport;

import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

public class WhiteListDetailActivity extends BaseActivity {

    private int resId;
    private ImageView imageView;
    @Override
    public void initIntent() {
        layoutResID = R.layout.activity_white_list_detail;
        // A missing extra gives 0, which initObserver passes unchanged to setImageResource.
        resId = getIntent().getIntExtra("image_uri",0);
    }

    @Override
    public void initVariable() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("后台运行权限设置");
    }

    @Override
    public void initObserver() {
        imageView = (ImageView) findViewById(R.id.image_view);
        imageView.setImageResource(resId);
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }
}
