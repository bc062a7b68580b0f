/*
 * Entry screen for the relief section, wired up in initControl. The top-left button closes it, the
 * apply row opens DifficultyFirstActivity with no extras, and the history row opens
 * DifficultyHistroyActivity. The layout is chosen by setting layoutResID in the constructor, for
 * BaseActivity to use. The other lifecycle hooks are empty.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Intent;
import android.view.View;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

/**
 * 三难救助：互助帮扶的第一个入口。可以新填一份互助金申请（DifficultyFirstActivity 起的三页表单），
 * 或查看自己的申请记录（DifficultyHistroyActivity）。ComplerEnterActivity 提交成功后回到这里。
 */
public class DifficultyActivity extends BaseActivity {

    public DifficultyActivity() {
        layoutResID = R.layout.activity_difficulty;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        // The base setup runs before mTitle is used below.
        super.initControl();
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("三难救助");
        // 申请互助金：不带 id，从空白表单开始
        findViewById(R.id.ll_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an id extra, the first form page starts from a blank application.
                startActivity(new Intent(DifficultyActivity.this, DifficultyFirstActivity.class));
            }
        });
        // 申请记录
        findViewById(R.id.ll_histroy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DifficultyActivity.this, DifficultyHistroyActivity.class));
            }
        });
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
