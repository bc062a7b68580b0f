/*
 * Shows a team PK result from the GetTeamPkDtlResponse passed in the intent. For status 2 it shows
 * only the response's image. For any other status it parses mechanismStep into name and step
 * items, sorts them with MyComparator and hands them to the adapter with the first item's steps,
 * then fills the team steps, fighting and end-date texts. The top-right button opens
 * SportsTeamPkDetailActivity with the same response.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.SportsTeanPkAdapter;
import com.evletix.life.ehome.pojo.TeamPkItems;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.MyComparator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportsTeamPkActivity extends BaseActivity {
    private ListView listView;

    private List<TeamPkItems> list = new ArrayList<>();

    SportsTeanPkAdapter adapter;

    GetTeamPkDtlResponse dtlResponse;

    TextView tvTeamSteps, tvTeamFight, tvTeamDate;

    private ImageView iResultImage;

    private String teamId;

    public SportsTeamPkActivity() {
        layoutResID = R.layout.activity_team_pk_layout;
    }

    @Override
    public void initIntent() {
        // The response extra is optional; without it dtlResponse stays null, the list and texts
        // stay unfilled, and the title is set to an empty string.
        if (getIntent().getSerializableExtra("dtlResponse") != null)
            dtlResponse = (GetTeamPkDtlResponse) getIntent().getSerializableExtra("dtlResponse");
        teamId = getIntent().getStringExtra("teamId");
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initControl() {
        super.initControl();

        tvTeamSteps = (TextView)findViewById(R.id.tv_team_steps);
        tvTeamFight = (TextView)findViewById(R.id.tv_team_fight);
        tvTeamDate = (TextView)findViewById(R.id.tv_team_date);

        listView = (ListView)findViewById(R.id.listview);
        iResultImage = (ImageView) findViewById(R.id.iResultImage);

        adapter = new SportsTeanPkAdapter(this);
        listView.setAdapter(adapter);
        if (dtlResponse != null) {
            // Status 2 shows only the result image from getImgUrl; the three team text fields are
            // not filled in that case.
            if (dtlResponse.getStatus().intValue() == 2) {
                iResultImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(dtlResponse.getImgUrl(), iResultImage);
            } else {
                iResultImage.setVisibility(View.GONE);
                // entries are "name,steps" separated by ';'
                String[] entries = dtlResponse.getMechanismStep().split(";");
                // Example: "A,120;B,80;C" splits into three entries; A and B become items with 120
                // and 80 steps and C is skipped for having one part. Java's split drops trailing
                // empty strings, so a final ';' adds no entry. A non-numeric step field makes
                // parseInt throw NumberFormatException.
                for (int i = 0; i < entries.length; i++) {
                    String[] parts = entries[i].split(",");
                    if (parts.length < 2) continue;
                    TeamPkItems items = new TeamPkItems(parts[0], Integer.parseInt(parts[1]));
                    list.add(items);
                }
                // After sorting, element 0 is passed as the reference step count, so the data is
                // set only when the list is not empty.
                Collections.sort(list, new MyComparator());
                if (!list.isEmpty())
                    adapter.setData(list,list.get(0).getSteps());

                // Each value is turned into a String by concatenation before String.format places
                // it into the resource pattern.
                tvTeamSteps.setText(String.format(getResources().getString(R.string.sports_team_steps), "" + dtlResponse.getStepNum()));
                tvTeamFight.setText(String.format(getResources().getString(R.string.sports_team_fight), "" + dtlResponse.getFighting()));
                tvTeamDate.setText(String.format(getResources().getString(R.string.sports_team_date), "" + dtlResponse.getEndDate()));
            }
        }

        // The top-right button is shown with the rule image.
        findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.btn_top_right)).setImageResource(R.drawable.team_pk_rule_btn);
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText(dtlResponse == null ? "" : dtlResponse.getTeamPkName());
    }

    @Override
    protected void rightButton(View view) {
        // The same response object is forwarded; it is null when the starting intent carried none.
        Intent intent = new Intent(this, SportsTeamPkDetailActivity.class);
        intent.putExtra("dtlResponse", dtlResponse);
        startActivity(intent);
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
     * Orders Integers in reverse natural order: compare(3, 5) returns 5.compareTo(3), a positive
     * number, so 5 sorts before 3.
     */
    class MapKeyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer key1, Integer key2) {
            return key2.compareTo(key1);
        }

    }
}
