/*
 * Static information screen. The constructor picks the layout through layoutResID. initControl
 * wires the back button to finish, sets the title and fills tv_content from the
 * difficulty_other_content string resource. The remaining hooks do nothing.
 */
package com.evletix.life.ehome.ui.difficul;

import android.view.View;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

/**
 * 互助帮扶的第二个入口：其他帮扶，说明三难救助以外的帮扶途径。
 */
public class DifficultyOtherActivity extends BaseActivity {

    public DifficultyOtherActivity() {
        layoutResID = R.layout.activity_difficulty_other;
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
        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen just closes, with no result returned.
                finish();
            }
        });
        mTitle.setText("其他帮扶");
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.difficulty_other_content);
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
