/*
 * Shows a quiz's result: a header with the subject, a date or attendance count, a score ring and a
 * rank ring, above a list of ranked entries. initControl adds the header to the XListView, reads
 * status, quiz id and question count from the intent, and requests up to 50 entries of
 * "getQuizDel" from offset 0. onSucceed parses the score and rank strings into the two
 * RoundProgressBars. It picks the header image and labels by status and fills the shared data list
 * shown by quizEndedAdapter. loadData is only called with offset 0 and onLoadMore is empty, so
 * only the first page is fetched.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.view.progress.RoundProgressBar;
import com.evletix.life.ehome.view.progress.RoundProgressBar2;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * Description :知识竞赛
 */

public class QuizEndedActivity extends BaseActivity implements TplRequest.RemoteCallListener, XListView.IXListViewListener {
    private XListView mLv_quiz_ended;
    private View mHeadView;
    private TextView mTitle;
    private TextView mStartTime;
    private RoundProgressBar mProgressBar;
    private ImageView mIv_statues;
    private TextView tvRank;
    private RoundProgressBar2 mProgressBar2;
    //问卷id
    private String mQuestId;
    private String mStatus;
    private quizEndedAdapter mEndedAdapter;
    private List<TpleQuiz> data = new ArrayList<>();
    private int offset;

    private List<String> mStrings;
    private int isFirst = 0;
    private String questionNum ="0";


    public QuizEndedActivity() {
        this.layoutResID = R.layout.activity_quiz_ended;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("知识竞赛");

    }

    @Override
    public void initControl() {
        super.initControl();
        initView();
        Intent intent = this.getIntent();
        mStatus = intent.getStringExtra("status");
        mQuestId = intent.getStringExtra("questId");
        questionNum = intent.getStringExtra("questionNum");
        loadData(0);
    }

    private void initView() {
        mLv_quiz_ended = (XListView) findViewById(R.id.lv_quiz_ended);
        //问卷详情的头部
        mHeadView = LayoutInflater.from(this).inflate(R.layout.quiz_ended_head, mLv_quiz_ended, false);
        mLv_quiz_ended.addHeaderView(mHeadView);
        mTitle = (TextView) mHeadView.findViewById(R.id.tv_title_quiz_comple);
        mStartTime = (TextView) mHeadView.findViewById(R.id.tv_start_time);
        mIv_statues = (ImageView) mHeadView.findViewById(R.id.iv_statues);//状态图片
        tvRank = (TextView) mHeadView.findViewById(R.id.tv_rank);//得分或积分
        mProgressBar = (RoundProgressBar) mHeadView.findViewById(R.id.progressbar);
        mProgressBar2 = (RoundProgressBar2) mHeadView.findViewById(R.id.progressbar2);

        // Both pull gestures start disabled, and every later setPullLoadEnable call in this class
        // also passes false.
        mLv_quiz_ended.setPullRefreshEnable(false);
        mLv_quiz_ended.setPullLoadEnable(false);
        mLv_quiz_ended.setXListViewListener(this);

    }

    /**
     * questionNum is sent with the request; it comes from the intent, which QuizFragment sets on
     * every launch of this screen.
     */
    private void loadData(int page) {
        offset = page;
        GetQuizDelRequest req = new GetQuizDelRequest();
        req.setOffset(offset);
        req.setQuestionNum(questionNum);
        // Page size 50 is the same threshold onSucceed compares the rank list against.
        req.setPageSize(50);
        req.setQuizId(mQuestId);
        TplRequest tplRequest = new TplRequest(this, false, QuizEndedActivity.this, RemoteService.voteService, "getQuizDel", req);
        tplRequest.execute();
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getQuizDel".equals(method)) {
            GetQuizDelResponse quizDelResponse = (GetQuizDelResponse) response;
            TpleQuiz tpleQuiz = quizDelResponse.getTpleQuiz();
            List<TpleQuiz> rankList = tpleQuiz.getRankList();
            String startTime = tpleQuiz.getSubmitTime();
            String subject = tpleQuiz.getSubject();
            String getAttendNum = tpleQuiz.getAttendNum();
            String score = tpleQuiz.getScore();
            String rank = tpleQuiz.getRn();

            //进度条设置当前值
            // 分数
            if (!TextUtils.isEmpty(score)) {
                try {
                    //判断是否有小数点
                    if (score.contains(".")) {
                        mProgressBar.setProgress((int) Double.parseDouble(score));
                    } else {
                        mProgressBar.setProgress(Integer.parseInt(score));
                    }

                } catch (NumberFormatException e) {
                }
            }

            //进度条设置最大值
            //参加总人数
            if (rankList != null && rankList.size() != 0) {
                if (getAttendNum == null) {
                    mProgressBar2.setMax(100);
                } else {
                    try {
                        //判断是否有小数点
                        if (getAttendNum.contains(".")) {
                            mProgressBar2.setMax((int) Double.parseDouble(getAttendNum));
                        } else {
                            mProgressBar2.setMax(Integer.parseInt(getAttendNum));
                        }

                    } catch (NumberFormatException e) {
                    }
                }
            }

            //排名 当前值
            if (!TextUtils.isEmpty(rank)) {

                try {
                    //判断是否有小数点
                    if (rank.contains(".")) {
                        mProgressBar2.setProgress((int) Double.parseDouble(rank));
                    } else {
                        mProgressBar2.setProgress(Integer.parseInt(rank));
                    }

                } catch (NumberFormatException e) {
                }
            }
            //参加人数
            String attendNum = tpleQuiz.getAttendNum();
            // Status "3" shows the finished image, the points label, and the submit time as the
            // participation date. Every other status shows the attended image and the attendance
            // count. It labels the ring by points when getPoints() is non-empty, otherwise by
            // score.
            if ("3".equals(mStatus)) {
                mIv_statues.setImageDrawable(getResources().getDrawable(R.drawable.finished));
                tvRank.setText("积分");
                mStartTime.setText("参加日期：" + startTime);

            } else {
                mIv_statues.setImageDrawable(getResources().getDrawable(R.drawable.attend));
                tvRank.setText(TextUtils.isEmpty(tpleQuiz.getPoints()) ? "得分" : "积分");
                mStartTime.setText("当前参加人数:" + attendNum);

            }
            mTitle.setText("竞赛题目：" + subject);

            // A non-empty page at offset 0 replaces data and gets a new adapter; a later offset
            // appends to data and only notifies the existing adapter.
            if (rankList != null && rankList.size() != 0) {
                if (rankList.size() < 50) {
                    mLv_quiz_ended.setPullLoadEnable(false);
                } else {
                    mLv_quiz_ended.setPullLoadEnable(false);
                }
                if (offset == 0) {

                    data.clear();
                }
                data.addAll(rankList);

                if (offset == 0) {
                    mEndedAdapter = new quizEndedAdapter(data);
                    mLv_quiz_ended.setAdapter(mEndedAdapter);
                } else {
                    if (mEndedAdapter != null) {
                        mEndedAdapter.notifyDataSetChanged();
                    }
                }
                isFirst++;

            } else if (rankList == null) {
                mLv_quiz_ended.setPullLoadEnable(false);
                mEndedAdapter = new quizEndedAdapter(data);
                mLv_quiz_ended.setAdapter(mEndedAdapter);
            } else if (rankList.size() == 0) {
                mLv_quiz_ended.setPullLoadEnable(false);
                mEndedAdapter = new quizEndedAdapter(data);
                mLv_quiz_ended.setAdapter(mEndedAdapter);
            }


        }

    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {


    }

}
