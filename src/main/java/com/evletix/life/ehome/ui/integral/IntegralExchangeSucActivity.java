/*
 * Shows the details of an exchanged item, read from the "tpleItem" extra, together with the card
 * secret from the optional "virtualItems" extra. It opens either right after a type 2 exchange or
 * from a tapped exchange record. A non-empty "from" extra, which the record list sets, hides the
 * success heading. initIntent must run before initControl, because initControl only fills the
 * views when the extras were found.
 */
package com.evletix.life.ehome.ui.integral;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.pojo.TpleVirtualItemsDetail;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.Utils;

/**
 * 兑换成功
 */
public class IntegralExchangeSucActivity extends BaseActivity implements View.OnClickListener {

    public ImageView ivIcon;
    private TextView tvName;
    private TextView tvIntergral;
    private TextView tvValTime;
    private TextView tvCode;
    private TextView tvDetail;
    TpleItems tpleItem;
    TpleVirtualItemsDetail virtualItems;
    {
        layoutResID = R.layout.activity_integral_exchange_success;
    }

    @Override
    public void initIntent() {
        if(getIntent().getSerializableExtra("tpleItem") != null){
            tpleItem = (TpleItems) getIntent().getSerializableExtra("tpleItem");
        }
        if(getIntent().getSerializableExtra("virtualItems") != null){
            virtualItems=(TpleVirtualItemsDetail) getIntent().getSerializableExtra("virtualItems");
        }
    }

    @Override
    public void initControl() {
        super.initControl();
        // Opened right after an exchange there is no "from" extra, so the success heading stays
        // visible.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("from"))){
        	findViewById(R.id.tv_exchenge_suc).setVisibility(View.GONE);
        }
        ivIcon=(ImageView) findViewById(R.id.iv_goods_icon);
        tvName=(TextView) findViewById(R.id.tv_goods_name);
        tvIntergral=(TextView) findViewById(R.id.tv_goods_intergral);
        tvValTime=(TextView) findViewById(R.id.tv_val_time);
        tvCode=(TextView) findViewById(R.id.tv_credit_code);
        tvDetail=(TextView) findViewById(R.id.tv_tple_detail);
        // Without an item the name, points, date, description and icon keep their layout defaults.
        if(tpleItem!=null){
        	tvName.setText(tpleItem.getItemsName());
        	// Builds the points line by adding the integral_txt string after the number.
        	tvIntergral.setText(tpleItem.getItemsExchangPoints()+getResources().getString(R.string.integral_txt));
        	// Builds the validity line as a label string followed by the formatted valid date.
        	tvValTime.setText(getResources().getString(R.string.integral_valid_date_txt)+Utils.getDateToString(tpleItem.getItemsValidDate()));
        	tvDetail.setText(tpleItem.getItemsDescription());
            // Loads the small image path into the icon and passes the banner drawable for both
            // fallback image arguments.
            TpleApplication.getContext().setDisplayImage(tpleItem.getItemsSmallImgPath(), ivIcon,
                    R.drawable.ehome_integral_banner,
                    R.drawable.ehome_integral_banner);
        }
        // The code line stays at its layout default when no virtual detail was passed, for example
        // for item types the exchange page does not forward.
        if(virtualItems!=null){
        	tvCode.setText("电子券："+virtualItems.getCardSecret());
        }
    }
    
    @Override
    protected void mSetTitleText(TextView mTitle) {
    	super.mSetTitleText(mTitle);
    	mTitle.setText("兑换结果");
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
            
            default:
                break;
        }
    }


}
