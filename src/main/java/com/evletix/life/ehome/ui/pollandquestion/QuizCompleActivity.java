/*
 * Shows a quiz's points table and how much of it has been completed. initControl reads the quiz id
 * from the launching intent, binds the views, then requests quiz details through TplRequest with
 * this activity as the listener. onSucceed puts the last four points rules into the table and the
 * done and total counts into the progress bar and labels. QuizFragment opens this screen for
 * status "2" quizzes that have questions but an empty score.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TplePointsRule;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelResponse;
import com.evletix.life.ehome.ui.BaseActivity;

import java.util.List;

/**
 * Description :知识竞赛
 */

public class QuizCompleActivity extends BaseActivity implements TplRequest.RemoteCallListener {
    private TextView mTitle;
    private TextView mNumber;
    private TextView mStartTime;
    private TextView mTotleTime;
    private TextView mTv_pro;
    private ProgressBar mPb;
    //问卷id
    private String mQuestId;
    private String mStatus;
    private int offset;
    private TextView tv_Y_top;
    private TextView tv_Y_second;
    private TextView tv_Y_shread;
    private TextView tv_Y_four;
    private TextView tv_x_first;
    private TextView tv_x_second;
    private TextView tv_x_thread;
    private TextView tv_x_four;


    public QuizCompleActivity() {
        // Sets the inherited layoutResID in the constructor, so it is in place before any
        // lifecycle code of BaseActivity runs.
        this.layoutResID = R.layout.activity_quiz_comple;
    }
    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("知识竞赛");

    }
    @Override
    public void initControl() {
        super.initControl();
        Intent intent = this.getIntent();
        // The extras are read before loadData, which sends mQuestId as the quiz id; a missing
        // extra leaves it null.
        mStatus = intent.getStringExtra("status");
        mQuestId =  intent.getStringExtra("questId");;
        // Views are bound before the request starts, so onSucceed finds them set.
        initView();
        loadData(0);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title_quiz_comple);
        mNumber = (TextView) findViewById(R.id.tv_number_quiz_comple);
        mTotleTime = (TextView) findViewById(R.id.tv_totle_time);
        mStartTime = (TextView) findViewById(R.id.tv_start_time);
        mPb = (ProgressBar) findViewById(R.id.pb_quiz_comple);
        mTv_pro = (TextView) findViewById(R.id.tv_progress);

        tv_Y_top = (TextView) findViewById(R.id.tv_Y_top);
        tv_Y_second = (TextView) findViewById(R.id.tv_Y_second);
        tv_Y_shread = (TextView) findViewById(R.id.tv_Y_shread);
        tv_Y_four = (TextView) findViewById(R.id.tv_Y_four);

        tv_x_first = (TextView) findViewById(R.id.tv_x_first);
        tv_x_second = (TextView) findViewById(R.id.tv_x_second);
        tv_x_thread = (TextView) findViewById(R.id.tv_x_thread);
        tv_x_four = (TextView) findViewById(R.id.tv_x_four);

    }

    /**
     * Stores page as offset and asks "getQuizDel" for that offset with page size 10. The method
     * name must match the one onSucceed checks, and the result comes back through this activity's
     * RemoteCallListener methods.
     */
    private void loadData(int page) {
        offset = page;
        GetQuizDelRequest req = new GetQuizDelRequest();
        req.setOffset(offset);
        req.setPageSize(10);
        req.setQuizId(mQuestId);
        TplRequest tplRequest = new TplRequest(this, false, QuizCompleActivity.this, RemoteService.voteService, "getQuizDel", req);
        tplRequest.execute();
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getQuizDel")) {
            GetQuizDelResponse delResponse = (GetQuizDelResponse) response;
            TpleQuiz tpleQuiz = delResponse.getTpleQuiz();
            List<TplePointsRule> tplePointsRules = tpleQuiz.getTplePointsRules();

            // The rules are read from the end of the list, so at least four are needed; fewer
            // throw IndexOutOfBoundsException. The last rule is the open-ended top band, shown as
            // its end number plus "+", e.g. endNum 20 gives "20+". Rows pair crosswise: the last
            // rule fills tv_x_first with tv_Y_four, and the fourth from last fills tv_x_four with
            // tv_Y_top.
            TplePointsRule tplePointsRule1 = tplePointsRules.get(tplePointsRules.size()-1);
            tv_x_first.setText(tplePointsRule1.getEndNum() + "+");
            tv_Y_four.setText(tplePointsRule1.getPoints());
            TplePointsRule tplePointsRule2 = tplePointsRules.get(tplePointsRules.size()-2);

            tv_x_second.setText(tplePointsRule2.getStartNum() + "-" + tplePointsRule2.getEndNum());
            tv_Y_shread.setText(tplePointsRule2.getPoints());
            TplePointsRule tplePointsRule3 = tplePointsRules.get(tplePointsRules.size() - 3);
            // A band whose start and end are equal shows a single number, e.g. start 3 and end 3
            // give "3" instead of "3-3".
            if (tplePointsRule3.getStartNum().equals(tplePointsRule3.getEndNum())) {
                tv_x_thread.setText(tplePointsRule3.getStartNum());

            } else {
                tv_x_thread.setText(tplePointsRule3.getStartNum() + "-" + tplePointsRule3.getEndNum());

            }
            tv_Y_second.setText(tplePointsRule3.getPoints());
            TplePointsRule tplePointsRule4 = tplePointsRules.get(tplePointsRules.size() - 4);
            if (tplePointsRule4.getStartNum().equals(tplePointsRule4.getEndNum())) {
                tv_x_four.setText(tplePointsRule4.getStartNum());

            } else {
                tv_x_four.setText(tplePointsRule4.getStartNum() + "-" + tplePointsRule4.getEndNum());

            }
            tv_Y_top.setText(tplePointsRule4.getPoints());


            String subject = tpleQuiz.getSubject();
            tpleQuiz.getCompletedNum();
            String attendNum = tpleQuiz.getAttendNum();
            String startTime = tpleQuiz.getStartTime();
            String endTime = tpleQuiz.getEndTime();
            String submitTime = tpleQuiz.getSubmitTime();
            String doneNum = tpleQuiz.getDoneNum();
            String subNum = tpleQuiz.getSubNum();
            // Rounds done/total to the nearest whole percent: 3 done of 7 gives 42.857 + 0.5, cast
            // to 43. Both counts must parse as integers or NumberFormatException is thrown; the
            // division is done in double, so a total of "0" raises no exception.
            int progress = (int) (100.0 * Integer.parseInt(doneNum) / Integer.parseInt(subNum) + 0.5);
            // The max is fixed at 100 so the bar matches the percentage shown in the text.
            mPb.setMax(100);
            mPb.setProgress(progress);
            mTv_pro.setText("已完成 " + progress + "%");
            mTitle.setText("" + subject);
            mNumber.setText("当前参加人数:" + attendNum);
            mTotleTime.setText(startTime + "至" + endTime);
            mStartTime.setText(submitTime);

        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the server's message as a toast for any failed call.
        String rspMessage = response.getRspMessage();
        ToastShow(rspMessage);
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
}
