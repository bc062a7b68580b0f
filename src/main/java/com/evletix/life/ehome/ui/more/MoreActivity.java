/*
 * Presents a menu as two grids, each backed by a MyAdapter over parallel title and icon arrays. A
 * tap is routed by its grid position to the matching feature screen. The points screen opens
 * through its own open method, and the last bottom item picks between two screens using a flag on
 * the cached user. The title bar's left button finishes the activity, and the remote-call listener
 * methods do nothing.
 */
package com.evletix.life.ehome.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyMainActivity;
import com.evletix.life.ehome.ui.dwjsport.MySportActivity;
import com.evletix.life.ehome.ui.employess.EmployeesActivityNewTwo;
import com.evletix.life.ehome.ui.goldidea.GoldIdeaActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.ui.mentality.MentalityActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollAndQuestionActivity;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.ui.taipingexpert.Activity_PullUp;
import com.evletix.life.ehome.ui.taipingexpert.TaipingExpertActivity;

public class MoreActivity extends BaseActivity implements TplRequest.RemoteCallListener {
	private GridView mGridView_top;
	private GridView mGridView_bottom;

	@Override
	public void setTitle(CharSequence title) {
		// Ignores the given title and only wires the top-left button to close this screen. The
		// visible title is set on mTitle in initControl.
		findViewById(R.id.btn_top_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MoreActivity.this.finish();
					}
				});
	}

	/**
	 * Order matters: index i here pairs with topImages[i] and with case i in the top grid's click
	 * switch. Adding or moving an entry means changing all three.
	 */
	private String[] topTitle = { "小秘书", "积分乐园", "心理援助", "互助帮扶", "员工天地",
			"投票问卷" };
	/**
	 * Follows the same pairing rule, here with bottomImages and the bottom grid's switch.
	 */
	private String[] bottomTitle = { "运动健身", "绿生活", "金点子", "太平达人" };
	private MyAdapter myAdapter;

	public MoreActivity() {
		super();
		layoutResID = R.layout.activity_more;
	}

	@Override
	public void initControl() {
		super.initControl();
		mTitle.setText("更多");
		mGridView_top = (GridView) findViewById(R.id.gridView_top);
		// Only the top adapter is kept in a field; the bottom adapter is held only by its grid.
		myAdapter = new MyAdapter(topTitle, topImages);
		mGridView_top.setAdapter(myAdapter);
		mGridView_bottom = (GridView) findViewById(R.id.gridView_bottom);
		MyAdapter bottomAdapter = new MyAdapter(bottomTitle, bottomImages);
		mGridView_bottom.setAdapter(bottomAdapter);

		mGridView_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position outside 0 to 5 matches no case, so the tap does nothing.
				switch (position) {
				case 0:
					startActivity(new Intent(MoreActivity.this,
							TpUserSecretaryActivity.class));
					break;
				case 1:
					Activity_ScoreParadise.open(MoreActivity.this);
					break;
				case 2:
					startActivity(new Intent(MoreActivity.this,
							MentalityActivity.class));
					break;
				case 3:
					startActivity(new Intent(MoreActivity.this,
							DifficultyMainActivity.class));
					break;
				case 4:
					startActivity(new Intent(MoreActivity.this,
							EmployeesActivityNewTwo.class));
					break;
				case 5:
					startActivity(new Intent(MoreActivity.this,
							PollAndQuestionActivity.class));
					break;
				}

			}
		});
		mGridView_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					startActivity(new Intent(MoreActivity.this,
							MySportActivity.class));
					break;
				case 1:
					startActivity(new Intent(MoreActivity.this,
							GreenlifeMainActivity.class));
					break;
				case 2:
					startActivity(new Intent(MoreActivity.this,
							GoldIdeaActivity.class));
					break;
				case 3:
					// Only the exact string Y opens Activity_PullUp. A null or any other value
					// opens TaipingExpertActivity, and putting the constant first keeps a missing
					// flag from throwing.
					if ("Y".equals(TpDataCache.getDataCache().getUser()
							.getIsAdAllow())) {
						Activity_PullUp.open(MoreActivity.this);
					} else {
						startActivity(new Intent(MoreActivity.this,
								TaipingExpertActivity.class));
					}
					break;
				}

			}
		});
	}

	@Override
	public void initIntent() {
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

	/**
	 * Each icon array must be at least as long as its title array, because MyAdapter sizes the
	 * grid from the titles.
	 */
	private int[] topImages = { R.drawable.secretary,
			R.drawable.credits_exchange, R.drawable.heart_help,
			R.drawable.difficult_to_rescue,
			R.drawable.employees_of_heaven_and_earth,
			R.drawable.vote_questionnaire };
	private int[] bottomImages = { R.drawable.sport, R.drawable.green_life,
			R.drawable.gold_idea, R.drawable.encyclopedic_knowledge_element };

	/**
	 * Every listener callback here is a no-op, and each boolean one returns false.
	 */
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse error) {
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

}
