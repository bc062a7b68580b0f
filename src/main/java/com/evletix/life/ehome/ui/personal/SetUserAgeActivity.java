/*
 * Lets the user pick a birth year from a horizontal strip of 60 buttons, then passes the chosen
 * label to SetUserHeightActivity as the "age" extra. The adapter restyles the checked item and
 * stores its name in age, and the item-click listener stores it too, so age follows the last
 * selected label. The avatar shows a male or female image based on the cached user's gender. The
 * next screen is started for a result, and a returned Intent with the action "finish" closes this
 * screen as well, so the whole chain can close at once.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.MyScollView;
import com.evletix.life.ehome.widget.MyScollViewAdapter;
import com.evletix.life.ehome.widget.TextBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *   年龄记录
 */
public class SetUserAgeActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

    private MyScollView dateSelect;
    private ImageView memberImage;
    private Button btnNext;
    private Button btnBefore;
    /**
     * Holds the selected item's label, which is a year string rather than a count of years. It
     * stays null until the strip reports a selection.
     */
    String age;

    public SetUserAgeActivity() {
        super();
        layoutResID = R.layout.tp_personal_set_age_layout;
    }

    @Override
    public void initIntent() {
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("记录我的年龄");
    }

    @Override
    public void initControl() {
        super.initControl();
        dateSelect = (MyScollView) findViewById(R.id.data_scollvewi);
        memberImage = (ImageView) findViewById(R.id.member_image);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnBefore = (Button) findViewById(R.id.btn_before);
        btnNext.setOnClickListener(this);
        btnBefore.setOnClickListener(this);
        LoginResponse user = TpDataCache.getDataCache().getUser();
        if (user != null) {
            // Gender text containing "男" picks the male image and any other text picks the female
            // one. With no cached user, no image is set here.
            if (user.getEmployee().getGender().contains("男")) {
                memberImage.setBackgroundResource(R.drawable.member_image_man);
            } else {
                memberImage.setBackgroundResource(R.drawable.member_image_women);
            }
        }
        initDateSelectView();
    }

    private List<TextBean> textBeans = new ArrayList<TextBean>();

    private void initDateSelectView() {

        // 出生年份：当前年份减去 60 到 1
        for (int i = 60; i > 0; i--) {
            // Example: i=60 makes the first button the current year minus 60, and i=1 makes the
            // last button the current year minus 1. The list therefore runs from oldest to newest,
            // and each TextBean's id is i.
            textBeans.add(new TextBean(i, "" + (Integer.parseInt(TimeUtils.formatSimple3.format(new Date())) - i)));
        }
        dateSelect.setData(textBeans);
        dateSelect.setScollViewAdapter(new MyScollViewAdapter() {

            @Override
            public void setItemValues(boolean isChecked, TextBean data, Button view,
                    LinearLayout.LayoutParams viewLayoutParams) {
                view.setText(data.getName());
                if (isChecked) {
                    view.setTextColor(getResources().getColor(R.color.color_ffffff));
                    view.setBackgroundColor(getResources().getColor(R.color.color_fdc109));
                    age = data.getName();
                } else {
                    view.setTextColor(getResources().getColor(R.color.color_fdc109));
                    view.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                }

            }
        });
        dateSelect.setScollViewListener(new MyScollView.OnScollViewListener() {

            @Override
            public void onItemClick(int position, Button btnCurrent, TextBean data) {
                age = data.getName();
            }
        });
        // getLeft() only gives a real position after layout. The initial scroll to the item at
        // index 43 of the strip's inner layout is therefore posted with a 5 ms delay instead of
        // run inline.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dateSelect.scrollTo(((LinearLayout) dateSelect.getChildAt(0)).getChildAt(43)
                        .getLeft(), 0);
            }
        }, 5);
        dateSelect.invalidate();
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the server's message; this screen sends no request of its own.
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

    @Override
    public void saveData() {
    }

    @Override
    public void backBtnFunction() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                Intent intent = new Intent(SetUserAgeActivity.this, SetUserHeightActivity.class);
                intent.putExtra("age", age);
                // Uses request code 1. The result handling below ignores requestCode and
                // resultCode and looks only at the returned action.
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_before:
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data && data.getAction().equals("finish")) {
            finish();
        }
    }
}
