/*
 * A screen that fills three progress widgets from its layout with fixed values. The two
 * CircleProgress rings get a maximum of 100 and are updated to 75 and 89. The
 * CustomizedProgressBar is set to 100 with two colours. initProgress runs from initControl after
 * the base setup, and the other lifecycle hooks are empty.
 */
package com.evletix.life.ehome.ui.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.annotationUtil.ActivityUtil;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.view.progress.CircleProgress;
import com.evletix.life.ehome.view.progress.CustomizedProgressBar;

public class Activity_VideoList extends BaseActivity {

    private CircleProgress progress;
    private CircleProgress progress2;
    private CustomizedProgressBar progress3;

    /**
     * Ignores a null context; the transition animation is applied only for an Activity caller,
     * before starting this screen.
     */
    public static void open(Context context) {
        if (context != null) {
            Intent in = new Intent(context, Activity_VideoList.class);
            if (context instanceof Activity) {
                ActivityUtil.setActivityAnimation((Activity) context, AnimationUtil.MyAnimationType.Breathe);
            }
            context.startActivity(in);
        }
    }

    public Activity_VideoList() {
        // The layout id is stored at construction time.
        layoutResID = R.layout.activity_video_list;
    }


    @Override
    public void initIntent() {

    }

    @Override
    public void initControl() {

        super.initControl();
        initProgress();
    }

    private void initProgress() {
        // The casts require these ids to hold these widget types; any other type throws
        // ClassCastException.
        progress = (CircleProgress)findViewById(R.id.progress);
        progress2 = (CircleProgress)findViewById(R.id.progress2);
        progress3 = (CustomizedProgressBar)findViewById(R.id.progressBar);

        // With a maximum of 100, the later values 75 and 89 are three quarters and 89 hundredths
        // of each ring.
        progress.setMaxstepnumber(100);
        progress2.setMaxstepnumber(100);
        // The bar's value 100 equals its full scale and is paired with two gradient colours.
        progress3.setProgressAndColors(100,new int[]{Color.parseColor("#0956AC"),0xFF09F2C2});
        progress.update(75,1000);
        progress2.update(89,1000);
        // Each ring gets three shader colours whose last two are equal, set after the update
        // calls.
        progress.setShaderColor(new int[]{Color.parseColor("#0956AC"),Color.GREEN,Color.GREEN});
        progress2.setShaderColor(new int[]{Color.parseColor("#CE3F2D"),Color.YELLOW,Color.YELLOW});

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
