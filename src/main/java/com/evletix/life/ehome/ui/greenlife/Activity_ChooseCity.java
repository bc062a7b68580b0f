/*
 * Screen for choosing a city. It only sets its layout and its title, and every other lifecycle
 * hook from the base activity is left empty. Callers start it through the static open method,
 * which works from any context and applies the breathe transition only when that context is an
 * activity.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.databinding.ActivityChooseCityBinding;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;

public class Activity_ChooseCity extends BaseActivity<ActivityChooseCityBinding> {
    {
        // The layout id is set in an instance initializer, so it is already assigned when the
        // object is built, before any lifecycle method runs.
        layoutResID = R.layout.activity_choose_city;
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
        mTitle.setText("选择城市");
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

    /**
     * A null context does nothing, so no screen is started.
     */
    public static void open(Context mContext) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, Activity_ChooseCity.class);
            // The transition helper needs an Activity, so a plain context such as a service starts
            // the screen without the animation.
            if (mContext instanceof Activity)
                ActivityUtil.setActivityAnimation((Activity) mContext, AnimationUtil.MyAnimationType.Breathe);

            mContext.startActivity(intent);
        }
    }
}
