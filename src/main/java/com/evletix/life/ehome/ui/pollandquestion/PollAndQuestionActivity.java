package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.pollandquestion.presenter.PollAndQuestionPersenterImpl;
import com.evletix.life.ehome.ui.pollandquestion.view.BadgeView;
import com.evletix.life.ehome.ui.pollandquestion.view.IPollAndQuestionView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PollAndQuestionActivity extends BaseActivity implements View.OnClickListener, IPollAndQuestionView {
    private FragmentManager fm;
    private LinearLayout poll_view;
    private LinearLayout question_view;
    private View poll_line;
    private View question_line;
    private List<View> lines = new ArrayList<>();
    private int offset = 0;
    private PollAndQuestionPersenterImpl pollAndQuestionPersenter;
    private TextView unread_poll_number;
    private TextView unread_question_number;

    private TabLayout mTablayout;
    private ViewPager mViewpager;
    private List<FragmentInfo> mMlist;
    private FragmentInfo mPollFragmentInfo;
    private FragmentInfo mQuestionFragmentInfo, mQuizFragmentInfo;
    private MyFragmentAdapter mMyFragmentAdapter;
    private List<BadgeView> mBadgeViews;
    private List<String> mBadgeCountList;
    public PollAndQuestionActivity() {
        layoutResID = R.layout.activity_poll_question;
        // The badge list exists before initControl because the adapter keeps a reference to this
        // same list.
        mBadgeCountList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing before loadData lets the presenter callbacks insert fresh counts at indexes 0,
        // 1 and 2.
        if (mBadgeCountList != null && mBadgeCountList.size() > 0) {
            mBadgeCountList.clear();
        }
        if (pollAndQuestionPersenter != null)
            pollAndQuestionPersenter.loadData(offset);
    }

    @Override
    public void initIntent() {

    }

    private boolean isFirst = true;

    @Override
    public void initControl() {
        super.initControl();
        boolean unRead = getIntent().getBooleanExtra("unRead", false);
        fm = getSupportFragmentManager();
        pollAndQuestionPersenter = new PollAndQuestionPersenterImpl(this, this);
        mMlist = new ArrayList<>();
        mPollFragmentInfo = new FragmentInfo("投票", new PollFragment());
        mQuestionFragmentInfo = new FragmentInfo("问卷", new QuestionFragment());
        mQuizFragmentInfo = new FragmentInfo("知识竞赛", new QuizFragment());
        mMlist.add(mPollFragmentInfo);
        mMlist.add(mQuestionFragmentInfo);
        mMlist.add(mQuizFragmentInfo);

        mTablayout = ((TabLayout) findViewById(R.id.tabLayout));
        mViewpager = ((ViewPager) findViewById(R.id.viewpager));
        // A limit of 3 keeps all three tabs' fragments alive, so onActivityResult can call into
        // them.
        mViewpager.setOffscreenPageLimit(3);

        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mMlist, this, mBadgeCountList);
        mViewpager.setAdapter(mMyFragmentAdapter);
        mTablayout.setupWithViewPager(mViewpager);
        //颜色状态
        mTablayout.setTabTextColors(getResources().getColor(R.color.color_666), getResources().getColor(R.color.color_237ccb));
        // 下划线颜色
        mTablayout.setSelectedTabIndicatorColor(Color.parseColor("#237ccb"));

        // Three placeholder counts are added so setUpTabBadge builds one custom view per tab.
        mBadgeCountList.add(0, "0");
        mBadgeCountList.add(0, "0");
        mBadgeCountList.add(0, "0");
        setUpTabBadge();
        // The unRead extra opens the third tab, the knowledge-contest page.
        if (unRead) {
            mTablayout.getTabAt(2).select();
            mViewpager.setCurrentItem(2);
        }
    }

    /**
     * The badges are created only once; later changes to the count list do not add or remove
     * badges.
     */
    public void initBadgeViews() {
        if (null == mBadgeViews) {
            mBadgeViews = new ArrayList<>();
            for (int i = 0; i < mBadgeCountList.size(); i++) {
                BadgeView tmp = new BadgeView(this);
                tmp.setBadgeMargin(0, 6, 10, 0);
                tmp.setTextSize(10);
                mBadgeViews.add(tmp);
            }
        }
    }

    /**
     * 给Tab设置红点
     */
    public void setUpTabBadge() {
        // Each tab's old custom view is detached from its parent first, because a view that still
        // has a parent cannot be added to another one.
        for (int i = 0; i < mBadgeCountList.size(); i++) {
            TabLayout.Tab tabAt = mTablayout.getTabAt(i);
            View customView = tabAt.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tabAt.setCustomView(mMyFragmentAdapter.getTabItemView(i));
        }

        // 标记当前选中的 Tab
        mTablayout.getTabAt(mTablayout.getSelectedTabPosition()).getCustomView().setSelected(true);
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

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // post delays the indicator change until the TabLayout has been laid out and its children
        // exist.
        mTablayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTablayout, 0, 0);
            }
        });
    }

    @Override
    public void setPollNumber(String number) {
        // add(index) inserts rather than replaces, so these counts only land at the right index
        // when the list is empty or was just cleared.
        mBadgeCountList.add(0, number);
    }

    @Override
    public void setQuestionNumber(String number) {
        mBadgeCountList.add(1, number);
    }

    @Override
    public void setAnswerQuestionNumber(String number) {
        mBadgeCountList.add(2, number);
    }

    @Override
    public void showLine(int offset) {
    }

    @Override
    public void showFragment(int offset) {
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("投票问卷");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These are custom result codes; each refreshes only the matching tab, and any other code
        // is ignored.
        if (resultCode == 903) {
            if (mPollFragmentInfo != null) {
                PollFragment pollFragment = (PollFragment) mPollFragmentInfo.getFragment();
                // The refresh flag is set before loading so the poll list reloads from the start
                // instead of appending.
                pollFragment.setFlashOne(true);
                pollFragment.loadFData(false);
            }
        } else if (resultCode == 904) {
            if (mQuestionFragmentInfo != null) {
                QuestionFragment questionFragment = (QuestionFragment) mQuestionFragmentInfo.getFragment();
                questionFragment.loadData(0);
            }
        } else if (resultCode == 906) {
            if (mQuizFragmentInfo != null) {
                QuizFragment quizFragment = (QuizFragment) mQuizFragmentInfo.getFragment();
                quizFragment.loadData(0);
            }
        }
    }

    /**
     * 设置tab切换线
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // The private field is read by reflection. If it is not found, tabStrip stays null and
            // the next line throws.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The dip values are converted with system display metrics; with 0 and 0, as onStart
        // passes, the margins are 0.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            //去除默认的PaddingLeft
            child.setPadding(0, 0, 0, 0);

            // Width 0 with weight 1 gives each tab an equal share of the strip width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);

            child.invalidate();
        }
    }
}
