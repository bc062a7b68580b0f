/*
 * Shows step counts for the last 30 calendar days, read through DbUtils, as a list with a one-line
 * total. showSteps builds the 30 date strings and queries StepData by the today column with them.
 * It then walks the dates newest first and matches rows by exact string equality, adding one line
 * per match. Steps are summed only where they parse as numbers.
 */
package com.evletix.life.ehome.sqlite;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.pojo.StepData;
import com.evletix.life.ehome.ui.dwjsport.utils.DbUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 步数调试页（关于页的标志连点五次打开）：列出计步数据库 basepedo 的 StepData 表中最近
 * {@link #DAYS} 天的记录（日期和步数），最新的在前。
 */
public class ShowStepActivity extends BaseActivity {

    /** 列出的天数（含今天） */
    static final int DAYS = 30;
    /** 计步数据库名，与运动模块一致 */
    static final String DB_NAME = "basepedo";

    private TextView tvSummary;
    private ListView lvSteps;

    public ShowStepActivity() {
        // BaseActivity.onCreate sets this layout before calling initControl, so the lookups in
        // initControl find the views.
        layoutResID = R.layout.activity_show_step;
    }

    @Override
    public void initIntent() {
    }

    @Override
    public void initControl() {
        super.initControl();
        tvSummary = (TextView) findViewById(R.id.tv_step_summary);
        lvSteps = (ListView) findViewById(R.id.lv_step_data);
        showSteps();
    }

    private void showSteps() {
        DbUtils.createDb(this, DB_NAME);
        // Default-locale yyyy-MM-dd strings must equal the stored today values exactly; a row
        // stored in any other form is never listed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        String[] days = new String[DAYS];
        // days[0] is today, days[1] yesterday, down to days[29], 29 days back; adding -1 to
        // DAY_OF_MONTH rolls over month and year boundaries.
        for (int i = 0; i < DAYS; i++) {
            days[i] = format.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        List<StepData> rows = DbUtils.getQueryByWhere(StepData.class, "today", days);
        List<String> lines = new ArrayList<String>();
        long total = 0;
        // 按日期从新到旧
        for (String d : days) {
            // Every row with a matching date is listed, so two rows for one day give two lines and
            // both count toward the total.
            for (StepData row : rows) {
                if (d.equals(row.getToday())) {
                    lines.add(row.getToday() + "    " + row.getStep() + " 步");
                    total += parse(row.getStep());
                }
            }
        }
        // The count is the number of lines shown, not days; days with no row add nothing.
        tvSummary.setText("数据库：" + DB_NAME + "    最近" + DAYS + "天记录：" + lines.size() + " 条，共 " + total + " 步");
        lvSteps.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    private static long parse(String step) {
        try {
            // Digits with surrounding blanks parse, e.g. " 1200 " gives 1200; null or text such as
            // "12a" counts as 0, although its line is still shown.
            return step == null ? 0 : Long.parseLong(step.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        // Runs after BaseActivity has copied the manifest label into the title bar, so this text
        // replaces it.
        mTitle.setText("步数记录");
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

    /**
     * Nothing extra is done here; BaseActivity.leftButton still finishes the page.
     */
    @Override
    public void backBtnFunction() {
    }
}
