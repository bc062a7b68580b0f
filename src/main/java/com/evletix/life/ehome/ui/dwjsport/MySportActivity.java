/*
 * Hosts a two-tab sport screen whose title bar swaps between a main fragment and a ranking
 * fragment inside the fm_sport container. initControl looks up the title views, registers this
 * activity as their click listener and commits the main fragment under the tag "left". Every click
 * in onClick opens a fresh fragment transaction, may add a replace to it, and commits it at the
 * end. The status field records which tab is active, so pressing the active tab again leaves the
 * views and the fragment alone.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

public class MySportActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llLeft;
    private TextView tvLeft;
    private ImageView ivLeft;
    private LinearLayout llRight;
    private TextView tvRight;
    private ImageView ivRight;
    private ImageView ivRanking;
    private ImageView ivBack;
    private RelativeLayout mRlTitle;

    /**
     * Rebuilt at the start of every onClick, because a committed transaction cannot be reused.
     */
    private FragmentTransaction mFragmentTransaction;
    private SportMainFragment mSportMainFragment;
    private SportRankFragment mSportRankFragment;
    private FrameLayout fmSport;
    // 0: main tab selected, 1: rank tab selected
    private int status = 0;

    /**
     * Passes the layout id to BaseActivity through the inherited layoutResID field.
     */
    public MySportActivity() {
        this.layoutResID = R.layout.activity_my_sport;
    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl(){
        super.initControl();
        mRlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivRanking = (ImageView) findViewById(R.id.iv_ranking);
        fmSport = (FrameLayout) findViewById(R.id.fm_sport);
        ivBack.setOnClickListener(this);
        ivRanking.setOnClickListener(this);
        llLeft.setOnClickListener(this);
        llRight.setOnClickListener(this);


        // Both fragments are created once here and reused on every tab switch, so each keeps its
        // instance across replaces.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fmentTransaction = supportFragmentManager.beginTransaction();
        mSportMainFragment = new SportMainFragment();
        mSportRankFragment = new SportRankFragment();
        // The main fragment is shown first, which matches the initial status of 0.
        fmentTransaction.replace(R.id.fm_sport,mSportMainFragment,"left");
        fmentTransaction.commit();
        replaceFragment();
    }

    private void replaceFragment() {
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void onClick(View v) {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_left:
                // Only a real tab change restyles the title: the selected label turns white and
                // gets its indicator image, and the other label goes dark blue with its indicator
                // hidden.
                if (status != 0) {
                    ivBack.setImageResource(R.drawable.sport_back_white);
                    ivRanking.setImageResource(R.drawable.sport_history_whilte);
                    mRlTitle.setBackground(this.getResources().getDrawable(R.color.color_237dcb));
                    tvLeft.setTextColor(this.getResources().getColor(R.color.white));
                    tvRight.setTextColor(this.getResources().getColor(R.color.color_0F4793));
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.INVISIBLE);

                    if (mFragmentTransaction != null){
                        mFragmentTransaction.replace(R.id.fm_sport,mSportMainFragment);
                    }
                    status = 0;
                }
                break;
            case R.id.ll_right:
                // Mirrors the left-tab branch, with the colours and indicator visibility swapped
                // and the ranking fragment tagged "rank".
                if (status != 1) {
                    ivBack.setImageResource(R.drawable.sport_back_white);
                    ivRanking.setImageResource(R.drawable.sport_history_whilte);
                    mRlTitle.setBackground(this.getResources().getDrawable(R.color.color_237dcb));
                    tvLeft.setTextColor(this.getResources().getColor(R.color.color_0F4793));
                    tvRight.setTextColor(this.getResources().getColor(R.color.white));
                    ivLeft.setVisibility(View.INVISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                    if (mFragmentTransaction != null){
                        mFragmentTransaction.replace(R.id.fm_sport,mSportRankFragment,"rank");
                    }

                }
                status = 1;
                break;

            // Opens the step-history screen and leaves the current fragment in place.
            case R.id.iv_ranking:
                Intent intent = new Intent(this, StepHistroyActivity.class);
                startActivity(intent);
                break;
        }
        // Reached after every branch, including back and ranking, so each click commits exactly
        // the one transaction it began, even if that transaction is empty.
        mFragmentTransaction.commit();
    }

}
