/*
 * Menu screen for the mutual-help feature: it sets the title, lets the top-left button close the
 * screen, and sends each of its two image buttons to a different help screen. No data is loaded or
 * kept here, and the remaining lifecycle hooks are empty.
 */
package com.evletix.life.ehome.ui.difficul;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

/**
 * 疑难求助
 */
public class DifficultyMainActivity extends BaseActivity {
    public DifficultyMainActivity() {
        layoutResID = R.layout.activity_difficulty_main;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        // The base setup runs first, since mTitle is used right after it.
        super.initControl();

        findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
        mTitle.setText("互助帮扶");

        ImageButton btn_top = (ImageButton) findViewById(R.id.btn_top);
        ImageButton btn_bottom = (ImageButton) findViewById(R.id.btn_bottom);

        // The top button opens DifficultyActivity and the bottom one opens
        // DifficultyOtherActivity; both start without expecting a result, and this screen stays on
        // the back stack.
        btn_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DifficultyMainActivity.this, DifficultyActivity.class);
                startActivity(intent);
            }
        });
        btn_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DifficultyMainActivity.this, DifficultyOtherActivity.class);
                startActivity(intent);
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
