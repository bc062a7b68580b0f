/*
 * Runs one timed quiz screen. It pages through the quiz's subjects ten at a time with getQuizDel,
 * keeps the chosen answers in the static submitMap, and sends them back through answerQuiz either
 * as a save (saveOrSubmit "1") or as a final submit ("2"). Two runnables share one main-thread
 * Handler: one counts elapsed answering seconds into recLen and mQuestTime and shows the time
 * left, and the other counts seconds since the last touch. A draft holding the elapsed time and
 * submitMap is written to a private file named from the server address, employee id and quiz id,
 * and is read back on later loads while the quiz status is "1". The server status sets the mode:
 * "0" and "1" allow answering, and "2" and "3" show a read-only result.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.ServerUrl;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleQuestOption;
import com.evletix.life.ehome.pojo.TpleQuestSubject;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelResponse;
import com.evletix.life.ehome.service.api.pkg.answerQuizRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.util.UiUtils;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as its own TplRequest callback, so every loadData or answerQuiz request returns into
 * onSucceed or onFailed here. It is also the click listener for the three footer controls:
 * previous page, next page and submit.
 */
public class QuizDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener, View.OnClickListener {

    private ListView ll_qustion_answer;
    /**
     * Maps subject id to its answers: option ids for subType "1" and "2", and a single text result
     * otherwise. It is static, so it outlives one activity instance; onDestroy clears it, and
     * file2Map replaces it with the parsed draft. Its size is the count of answered subjects, and
     * comparing that with subNum is how every all-answered check is made.
     */
    public static Map<String,List<String>> submitMap = new TreeMap<String,List<String>>();

    /**
     * Reused by save2File and saveMap for each write and closed in their finally blocks.
     */
    private BufferedWriter writer;
    private FileOutputStream fos;
    private TextView tv_qustion_answer_totoalnumber;
    private TextView tv_qustion_lasttime;
    private TextView tv_qusetion_answer_pagenumber;
    private TextView tv_before_page;
    private TextView tv_after_page;
    private TextView tv_question_submit;
    /**
     * Last getQuizDel reply. It is null until the first page arrives, which is why leftButton and
     * the touch listener check it before reading it.
     */
    private GetQuizDelResponse delResponse;
    /**
     * Every subject fetched so far, in page order. It grows only when isNew is set, and
     * tv_after_page compares its size with offset+10 and subNum to decide that.
     */
    private List<TpleQuestSubject> questAllList = new ArrayList<TpleQuestSubject>();
    private String status;
    private String pStatus;
    /**
     * Index of the first subject on the shown page, always a multiple of 10 from the page buttons.
     * The page number is offset / 10 + 1.
     */
    private int offset;
    private String questId;
    private String time;
    private TextView qustion_headview_subject;
    private TextView qustion_headview_description;
    private String mTimeLimit;
    /**
     * Total subject count as a decimal string from the server. It is parsed wherever an
     * all-answered check or a page count is made, so it must hold a number by then.
     */
    private String subNum;
    /**
     * Elapsed answering seconds. runnable increments it, and the draft time, the server quizTime
     * or mQuestTime reseed it.
     */
    private long recLen = 0;
    private boolean mTimeEnd;
    private QuizAdapter quizAdapter;
    /**
     * recLen as HH:MM:SS text, taken before each increment. This is the time sent in every
     * answerQuiz request and written as the draft's first line.
     */
    private String mQuestTime;
    private String questTime;
    /**
     * ListView position to scroll to after the next page load, or -1 for none. It is set one past
     * the subject's index on its page because the header view takes position 0.
     */
    private int questNum = -1;
    /**
     * Subjects of the current page only; the next-page check scans it for unanswered ones.
     */
    private List<TpleQuestSubject> pageList = new ArrayList<TpleQuestSubject>();
    /**
     * Countdown tick, run once a second on handler. Example with mTimeLimit "30": the limit is
     * 1800 s, and when recLen goes from 1799 to 1800 the time left is 0, so the time-up dialog
     * shows, the chain stops and mTimeEnd is set. Callers that call removeCallbacks before posting
     * keep a single chain; two chains would each add a second per tick.
     */
    Runnable runnable = new Runnable(){
        public void run() {
            mQuestTime = TimeUtils.secToTime(recLen);
            recLen++;
            // mTimeLimit is in minutes and must parse as an integer, which holds once getQuizDel
            // has filled it.
            long secTimeLimit = Integer.parseInt(mTimeLimit)*60;
            String timeStr = TimeUtils.secToTime((secTimeLimit - recLen));
            tv_qustion_lasttime.setText(timeStr);
            if ((secTimeLimit-recLen) <= 0) {
                showTimeLimitDialog();
                handler.removeCallbacks(runnable);
                mTimeEnd = true;
            }
            // The tick reposts itself only while time remains, so after expiry it stops on its
            // own.
            if ((secTimeLimit-recLen) > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created in initControl, and it must exist before any runnable is posted or removed.
     */
    private Handler handler;
    private boolean isNew;
    /**
     * Tells onSucceed whether an answerQuiz reply belongs to a final submit or to a save.
     */
    private boolean isSubmit;
    private PublicDialog createDialog;

    /**
     * Idle watchdog. stayTime counts seconds since the last ACTION_DOWN seen by
     * dispatchTouchEvent. At 3600 it writes the draft, sends a save request and closes the screen
     * with result 906. finish is called right after execute, not from the reply.
     */
    Runnable stayRunnable = new Runnable() {
        public void run() {
            if (stayTime >= 3600) {
                save2File(QuizDetailActivity.submitMap);
                answerQuizRequest params = new answerQuizRequest();
                params.setDoneNum(""+QuizDetailActivity.submitMap.size());
                params.setQuizId(questId);
                params.setQuizTime(""+timeStr2Long(mQuestTime));
                params.setSaveOrSubmit("1");
                params.setQuestionNum(questionNum);
                params.setAnswerContent(null);
                isSubmit = false;
                TplRequest tplRequest = new TplRequest(QuizDetailActivity.this,
                        false,
                        QuizDetailActivity.this,
                        RemoteService.voteService,
                        "answerQuiz",
                        params);
                tplRequest.execute();
                setResult(906);
                finish();

            } else {
                stayTime++;
                handler.postDelayed(this, 1000);
            }
        }
    };
    private Dialog polldialog;
    /**
     * Set once a dialog choice has reseeded recLen from mQuestTime.
     */
    private boolean isTime = false;
    private String questionNum = "0";
    /**
     * When set, save2File writes the draft even if submitMap is empty instead of deleting the
     * draft files.
     */
    private boolean isback = false;
    /**
     * Blocks further page clicks until the requested page arrives in onSucceed, so a double tap
     * cannot start two loads.
     */
    private boolean isClick = false;
    /**
     * When true, file2Map takes the clock from the draft's stored time. Page changes clear it so
     * the running mQuestTime is kept instead.
     */
    private boolean isGet = true;
    private Dialog notAnswerDialog;
    /**
     * Int copy of subNum, set by updatePageNum; it stays 0 until then.
     */
    private int totalNumber;

    @Override
    public void initIntent() {
        // questionNum is passed unchanged into every answerQuiz request.
        questId = getIntent().getStringExtra("questId");
        questionNum = getIntent().getStringExtra("questionNum");
    }

    @Override
    public void initVariable() {

    }

    /**
     * Requests one page of 10 subjects starting at offset, and the reply comes back in onSucceed
     * under "getQuizDel". offset is stored first so the page math in the reply uses the requested
     * page.
     */
    public void loadData(int offset) {
        this.offset = offset;
        GetQuizDelRequest req = new GetQuizDelRequest();
        req.setOffset(offset);
        req.setPageSize(10);
        req.setQuizId(questId);
        TplRequest tplRequest = new TplRequest(this,
                false,
                this,
                RemoteService.voteService,
                "getQuizDel",
                req);
        tplRequest.execute();
    }

    @Override
    public void initControl() {
        super.initControl();
        // The handler is created before stayRunnable is posted, and idle counting starts one
        // second after setup.
        handler = new Handler();
        handler.postDelayed(stayRunnable, 1000);
        ((Button)findViewById(R.id.iv_right_three)).setText("保存");
        ((Button)findViewById(R.id.iv_right_three)).setTextSize(16f);
        tv_qustion_answer_totoalnumber = (TextView) findViewById(R.id.tv_qustion_answer_totoalnumber);
        //倒计时
        tv_qustion_lasttime = (TextView) findViewById(R.id.tv_qustion_lasttime);

        ll_qustion_answer = (ListView) findViewById(R.id.ll_qustion_answer);

        ll_qustion_answer.setDividerHeight(0);

        View view = View.inflate(this, R.layout.question_listview_headview, null);
        //添加头试图
        if(ll_qustion_answer.getHeaderViewsCount()<1){
            ll_qustion_answer.addHeaderView(view);
        }

        View footView = View.inflate(this, R.layout.question_listview_footview, null);
        //添加脚试图
        if(ll_qustion_answer.getFooterViewsCount()<1){
            ll_qustion_answer.addFooterView(footView);
        }
        isTime = false;
        // The page controls live in the footer layout, so they are looked up in footView rather
        // than in the activity.
        tv_qusetion_answer_pagenumber = (TextView) footView.findViewById(R.id.tv_qusetion_answer_pagenumber);
        tv_before_page = (TextView) footView.findViewById(R.id.tv_before_page);
        tv_after_page = (TextView) footView.findViewById(R.id.tv_after_page);
        tv_question_submit = (TextView) footView.findViewById(R.id.tv_question_submit);

        qustion_headview_subject = (TextView) findViewById(R.id.qustion_headview_subject);
        qustion_headview_description = (TextView) view.findViewById(R.id.qustion_headview_description);

        // isNew makes the first page seed questAllList.
        isNew = true;
        // The first page load; onSucceed then sets the mode, timers and controls from the reply.
        loadData(0);
        initListener();
    }

    private void initListener() {

        ((Button)findViewById(R.id.iv_right_three)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With subNum answers recorded, the save button opens showSubDialog(1), which
                // offers submit or save; otherwise it saves at once. subNum must already be set,
                // which it is after the first getQuizDel reply.
                if(submitMap.size()>0){
                    if(Integer.parseInt(subNum)==submitMap.size()){
                        showSubDialog(1);
                    }else{
                        saveQuestion();}

                }else{
                    saveQuestion();
                }
            }
        });

        tv_after_page.setOnClickListener(this);
        tv_before_page.setOnClickListener(this);
        tv_question_submit.setOnClickListener(this);

        //问卷输入框滚动时，软盘对按钮的遮挡
        ll_qustion_answer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the soft keyboard when the list is touched while questions are shown.
                // Returning false lets the list still scroll.
                if (delResponse != null && delResponse.getTpleQuiz() != null) {
                    List<TpleQuestSubject> questSubjectList = delResponse.getTpleQuiz().getTpleQuestSubjectList();
                    if (questSubjectList != null && questSubjectList.size() > 0) {
                        //使软盘消失
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (getCurrentFocus() != null) {
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        mTitle.setText("知识竞赛");
    }

    @Override
    public void backBtnFunction() {
        // Sends the title bar back function through the same leftButton logic, with no view.
        leftButton(null);
    }

    @Override
    @SuppressLint("NewApi")
    public void leftButton(View v){

        // While the time-up or not-answered dialog is showing, back is ignored, so that dialog
        // must be closed first.
        if(notAnswerDialog!=null&&notAnswerDialog.isShowing()){
            return;
        }
        List<TpleQuestSubject> questSubjectList = null;
        if (delResponse != null && delResponse.getTpleQuiz() != null) {
            questSubjectList = delResponse.getTpleQuiz().getTpleQuestSubjectList();
        }
        // A quiz with no questions, no status, or status 2 or 3 just closes with result 906; only
        // an answerable quiz asks before leaving.
        if (questSubjectList != null && questSubjectList.size() > 0) {
            if (TextUtils.isEmpty(status)) {
                setResult(906);
                finish();
            } else {
                if (status.equals("2") || status.equals("3")) {
                    setResult(906);
                    finish();
                } else {
                    // What each button does depends on whether all subNum subjects are answered.
                    // When all are answered, confirm submits, cancel saves and the close icon
                    // resumes. Otherwise confirm saves and leaves, and cancel resumes the clock.
                    createDialog = new PublicDialog(this, R.style.CustomProgressDialog,
                            new PublicDialog.DialogBtnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.public_dialog_confirm:
                                            // Stops the countdown so the time being sent no longer
                                            // moves.
                                            handler.removeCallbacks(runnable);
                                            if(submitMap.size()>0){
                                                if(Integer.parseInt(subNum)==submitMap.size()){
                                                    submitMethod();

                                                }else{
                                                    // Setting isback before save2File keeps the draft
                                                    // file even when nothing was answered, so the save
                                                    // request still goes out.
                                                    isback = true;
                                                    save2File(QuizDetailActivity.submitMap);
                                                    answerQuizRequest params = new answerQuizRequest();
                                                    params.setDoneNum("" + QuizDetailActivity.submitMap.size());
                                                    params.setQuizId(questId);
                                                    params.setQuizTime("" + timeStr2Long(mQuestTime));
                                                    params.setSaveOrSubmit("1");
                                                    params.setQuestionNum(questionNum);
                                                    params.setAnswerContent(null);
                                                    isSubmit = false;
                                                    TplRequest tplRequest = new TplRequest(QuizDetailActivity.this,
                                                            false,
                                                            QuizDetailActivity.this,
                                                            RemoteService.voteService,
                                                            "answerQuiz",
                                                            params);
                                                    tplRequest.execute();
                                                }

                                            }else{
                                                isback = true;
                                                save2File(QuizDetailActivity.submitMap);
                                                answerQuizRequest params = new answerQuizRequest();
                                                params.setDoneNum("" + QuizDetailActivity.submitMap.size());
                                                params.setQuizId(questId);
                                                params.setQuizTime("" + timeStr2Long(mQuestTime));
                                                params.setSaveOrSubmit("1");
                                                params.setQuestionNum(questionNum);
                                                params.setAnswerContent(null);
                                                isSubmit = false;
                                                TplRequest tplRequest = new TplRequest(QuizDetailActivity.this,
                                                        false,
                                                        QuizDetailActivity.this,
                                                        RemoteService.voteService,
                                                        "answerQuiz",
                                                        params);
                                                tplRequest.execute();
                                            }
                                            break;
                                        case R.id.public_dialog_cancel:
                                            if (QuizDetailActivity.submitMap.size() > 0) {
                                                if(Integer.parseInt(subNum)==submitMap.size()){
                                                    isback = true;
                                                    save2File(QuizDetailActivity.submitMap);
                                                    answerQuizRequest params = new answerQuizRequest();
                                                    params.setDoneNum("" + QuizDetailActivity.submitMap.size());
                                                    params.setQuizId(questId);
                                                    params.setQuizTime("" + timeStr2Long(mQuestTime));
                                                    params.setSaveOrSubmit("1");
                                                    params.setQuestionNum(questionNum);
                                                    params.setAnswerContent(null);
                                                    isSubmit = false;
                                                    TplRequest tplRequest = new TplRequest(QuizDetailActivity.this,
                                                            false,
                                                            QuizDetailActivity.this,
                                                            RemoteService.voteService,
                                                            "answerQuiz",
                                                            params);
                                                    tplRequest.execute();
                                                }else{
                                                    // Resumes from mQuestTime, replacing the countdown
                                                    // that kept running while the dialog was open.
                                                    recLen = timeStr2Long(mQuestTime);
                                                    handler.removeCallbacks(runnable);
                                                    handler.post(runnable);
                                                    }
                                            }else{
                                                recLen = timeStr2Long(mQuestTime);
                                                handler.removeCallbacks(runnable);
                                                handler.post(runnable);
                                            }
                                            break;
                                        case R.id.public_iv_closeicon:
                                            // The close icon only shows when all subjects are
                                            // answered. It restarts the countdown from recLen as
                                            // it stands.
                                            handler.removeCallbacks(runnable);
                                            handler.post(runnable);
                                            break;
                                    }
                                }
                            });
                    Window dialogwindow = createDialog.getWindow();
                    Display display = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams lp = dialogwindow.getAttributes(); //获取对话框当前的参数值
                    // The dialog spans 99% of the screen width.
                    lp.width = (int) (display.getWidth() * 0.99);

                    dialogwindow.setAttributes(lp);
                    createDialog.show();
                    LinearLayout mLayout = (LinearLayout) createDialog.findViewById(R.id.ll_public_dialog);
                    mLayout.setBackground(null);
                    createDialog.onWindowFocusChanged(true);
                    final View splitling = createDialog.findViewById(R.id.v_line);

                    splitling.setBackgroundColor(getResources().getColor(R.color.color_eaeaea));

                    // The text, close icon and button labels below use the same all-answered test
                    // as the click handler above, so each label matches the action its button
                    // takes.
                    if(submitMap.size()>0){
                        if(Integer.parseInt(subNum)==submitMap.size()){
                            TextView view1 = (TextView) createDialog.findViewById(R.id.dialog_content);
                            createDialog.setContent("您已答完题，请确认!");
                        }else{
                            createDialog.setContent("是否确认返回");
                        }
                    }else {
                        createDialog.setContent("是否确认返回");
                    }
                    createDialog.setTitleVisibility(false);
                    if(submitMap.size()>0){
                        if(Integer.parseInt(subNum)==submitMap.size()){
                            createDialog.setCloseIconVisibility(true);
                        }else{
                        createDialog.setCloseIconVisibility(false);}
                    }else{
                        createDialog.setCloseIconVisibility(false);}

                    TextView content = createDialog.getContentView();
                    content.setTextSize(16);
                    content.setGravity(Gravity.CENTER);

                    content.setPadding(0,0,0,10);

                    ViewGroup.LayoutParams layout = content.getLayoutParams();
                    layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // The content area has a fixed height of 220 pixels.
                    layout.height = 220;
                    content.setLayoutParams(layout);

                    TextView publicdialogCancle = (TextView) createDialog.findViewById(R.id.public_dialog_cancel);
                    publicdialogCancle.setTextColor(getResources().getColor(R.color.color_000000));
                   if(submitMap.size()>0){
                       if(Integer.parseInt(subNum)==submitMap.size()){
                            publicdialogCancle.setText("保存");
                        }else{
                            publicdialogCancle.setText("否");
                        }
                    }else {
                       publicdialogCancle.setText("否");
                   }

                    TextView publicdialogConfirm = (TextView) createDialog.findViewById(R.id.public_dialog_confirm);
                    publicdialogConfirm.setTextColor(getResources().getColor(R.color.color_ffffff));
                    if(submitMap.size()>0){
                        if(Integer.parseInt(subNum)==submitMap.size()){
                        publicdialogConfirm.setText("提交");
                    }else{
                            publicdialogConfirm.setText("是");
                        }
                    }else {
                        publicdialogConfirm.setText("是");
                    }
                    publicdialogConfirm.setBackground(getResources().getDrawable(R.drawable.conners_green_save_bg));
                    View dialogHorView = createDialog.findViewById(R.id.vv_hor);
                    dialogHorView.setVisibility(View.VISIBLE);


                }
            }
        } else {
            setResult(906);
            finish();
        }
    }


    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Page reply. It sets mode and timers, fills submitMap from the draft or from the server's
        // marks, then updates counters, page controls and the adapter.
        if (method.equals("getQuizDel")) {
            delResponse = (GetQuizDelResponse) response;
            TpleQuiz tpleQuestionnaire = delResponse.getTpleQuiz();
            mTimeLimit = tpleQuestionnaire.getTimeLimit();
            status = tpleQuestionnaire.getStatus();
            // Status 2 or 3 is read-only: the save button is hidden and both timers stop.
            if (status.equals("2") || status.equals("3")) {
                findViewById(R.id.iv_right_three).setVisibility(View.GONE);
                handler.removeCallbacks(stayRunnable);
                handler.removeCallbacks(runnable);
            } else {
                findViewById(R.id.iv_right_three).setVisibility(View.VISIBLE);

            }
            String doneNum = tpleQuestionnaire.getDoneNum();
            subNum = tpleQuestionnaire.getSubNum();
            String subject = tpleQuestionnaire.getSubject();
            String introduce = tpleQuestionnaire.getIntroduce();
            List<TpleQuestSubject> tpleQuestSubjectList = tpleQuestionnaire.getTpleQuestSubjectList();

            // A local draft for this user and quiz is preferred over the server's marked options,
            // but it is only read while status is "1". file2Map restores the clock and submitMap,
            // and the map file, if present, fills map.
            if (isExit()) {
                if ("1".equals(status)) {
                    file2Map();
                    if(isMapExit()){
                        file2QuestMap();
                    }
                }
            } else {
                // With no local draft, a status "1" quiz starts counting here. Status "0" starts
                // below, on every page load.
                if (status.equals("1")) {
                    if (questAllList.isEmpty() && !TextUtils.isEmpty(tpleQuestionnaire.getQuizTime())) {
                        recLen = Long.parseLong(tpleQuestionnaire.getQuizTime());
                    }
                    handler.post(runnable);
                }

                // Rebuilds answers from the server marks. For subType 1 or 2, each option marked
                // "Y" adds its id to the subject's list, so several marked options give a
                // multi-option answer. For other subTypes, the last marked option with a non-empty
                // questResult replaces any earlier entry with that text.
                for (TpleQuestSubject tpleQuestSubject : tpleQuestSubjectList) {
                    List<TpleQuestOption> tpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();


                        for (TpleQuestOption tpleQuestOption : tpleQuestOptionList) {
                            if (tpleQuestOption.getIsOption().equals("Y")) {

                                if (tpleQuestSubject.getSubType().equals("1") || tpleQuestSubject.getSubType().equals("2")) {
                                    List<String> tempResultVo;
                                    if (submitMap.containsKey(tpleQuestSubject.getSubjectId())) {

                                        tempResultVo = submitMap.get(tpleQuestSubject.getSubjectId());

                                        tempResultVo.add(tpleQuestOption.getOptionId());

                                    } else {
                                        tempResultVo = new ArrayList<String>();
                                        tempResultVo.add(tpleQuestOption.getOptionId());
                                        submitMap.put(tpleQuestSubject.getSubjectId(), tempResultVo);

                                    }
                                } else {
                                    if (!TextUtils.isEmpty(tpleQuestOption.getQuestResult())) {
                                        submitMap.remove(tpleQuestSubject.getSubjectId());
                                        ArrayList<String> arrayList = new ArrayList<String>();
                                        arrayList.add(tpleQuestOption.getQuestResult());
                                        submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
                                    }
                                }
                            }
                    }
                }
            }
            pageList.clear();
            pageList.addAll(tpleQuestSubjectList);

            // Status 0 restarts the countdown on every page load; removing first keeps a single
            // chain.
            if(status.equals("0")){
                handler.removeCallbacks(runnable);
                handler.post(runnable);
            }
            // isNew is cleared right after this append, so questTime below is taken from
            // mQuestTime.
            if(isNew){
                questAllList.addAll(tpleQuestSubjectList);
            }
            isNew = false;

            // Finished quizzes show the server's doneNum; answerable ones count the local
            // submitMap.
            if (status.equals("2") || status.equals("3")) {
                tv_qustion_answer_totoalnumber.setText(doneNum + "/" + subNum);
            } else {
                updateQuestNum(submitMap.size());
            }

            //根据题目状态，分别显示用时及剩余时限
            if (status.equals("2") || status.equals("3")) {
                // For finished quizzes the time field shows the server's recorded quiz seconds,
                // formatted, instead of a countdown.
                questTime = tpleQuestionnaire.getQuizTime();
                tv_qustion_lasttime.setText(TimeUtils.secToTime(Long.parseLong(questTime)));
            }
            if(!isNew){
                questTime = mQuestTime;
            }else{
                questTime = tpleQuestionnaire.getQuizTime();
                if(!isTime&&!questTime.isEmpty()){
                    recLen = Long.parseLong(questTime);
                }
            }
            qustion_headview_subject.setText(subject);
            qustion_headview_description.setText(introduce);

            // Page numbers and arrows need subjects. With none, the controls show 0/0 and are
            // disabled, the clock stops and save is hidden.
            if (delResponse != null) {
                    List<TpleQuestSubject> questSubjectList = delResponse.getTpleQuiz().getTpleQuestSubjectList();
                    if (questSubjectList.size() > 0 && questSubjectList != null) {
                        updatePageNum();
                        setbeforeAndAfterColor();
                        }else {
                        tv_qusetion_answer_pagenumber.setText("0/0");
                        tv_before_page.setTextColor(Color.parseColor("#237dcb"));
                        tv_after_page.setTextColor(Color.parseColor("#237dcb"));
                        tv_before_page.setEnabled(false);
                        tv_after_page.setEnabled(false);
                        handler.removeCallbacks(runnable);
                        tv_qustion_lasttime.setText("00:00:00");
                        //右边的保存按钮隐藏
                        findViewById(R.id.iv_right_three).setVisibility(View.INVISIBLE);
                        ToastShow("该问卷没有题目");
                    }
            }
            // Runs after updatePageNum so totalNumber is set. With an empty quiz totalNumber stays
            // 0, so the page count is 0, page 1 never matches it, and submit stays hidden.
            setSubmitIsVisiable(status);
            if (delResponse != null) {
                List<TpleQuestSubject> questSubjectList = delResponse.getTpleQuiz().getTpleQuestSubjectList();
                if (questSubjectList.size() > 0 && questSubjectList != null) {
                    // One adapter is created; later pages replace its data with the new subjects,
                    // status and offset.
                    if (quizAdapter == null) {
                        quizAdapter = new QuizAdapter(status, tpleQuestSubjectList, this, offset);
                        ll_qustion_answer.setAdapter(quizAdapter);
                    } else {
                        quizAdapter.updateData(status, tpleQuestSubjectList, offset);
                    }
                }
            }
            // Each load scrolls to the top, then moves to questNum if the page was loaded to show
            // an unanswered subject. Clearing isClick re-enables the page buttons.
            ll_qustion_answer.setSelection(0);//每次加载数据后都是从头开始展示
            isClick=false;
            if(questNum!=-1){
                ll_qustion_answer.setSelection(questNum);
                questNum=-1;
            }

        } else if (method.equals("answerQuiz")) {

            // After a submit, the draft files are removed and page 0 reloads so the screen shows
            // the quiz in its new server status. isNew is cleared so the reload does not append
            // page 0 to questAllList again.
            if (isSubmit) {
                Toast.makeText(this, "问卷提交成功！", Toast.LENGTH_SHORT).show();
                offset = 0;
                handler.removeCallbacks(stayRunnable);
                isNew = false;
                deleteFile();
                deleteMapFile();
                loadData(offset);
            } else {
                // After a save, the idle watchdog stops and the screen closes with result 906.
                Toast.makeText(this, "问卷保存成功！", Toast.LENGTH_SHORT).show();
                handler.removeCallbacks(stayRunnable);
                setResult(906);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back path sets result 906906 before the default handling.
        setResult(906906);
        super.onBackPressed();
    }

    /**
     * Converts HH:MM:SS to seconds; null or empty gives 0. Example "01:02:03": 3600000 + 120000 +
     * 3000 = 3723000 ms, divided by 1000 gives 3723. The input must have three colon-separated
     * integer parts, or parseInt or the array index throws.
     */
    public long timeStr2Long(String mTime){
        long mQuestTime = 0;
        if(TextUtils.isEmpty(mTime)){
            mQuestTime = 0;
        }else{
        String[] split = mTime.split(":");
        long hourL = Integer.parseInt(split[0])*60*60*1000;
        long minuteL = Integer.parseInt(split[1])*60*1000;
        long secondL = Integer.parseInt(split[2])*1000;
            mQuestTime = (hourL+minuteL+secondL)/1000;
        }
        return mQuestTime;
    }

    /**
     * Submit shows only on the last page of an answerable quiz. Example with subNum 23: 23 % 10 =
     * 3 > 0, so there are 3 pages; offset 20 gives page 20 / 10 + 1 = 3, the last, so submit
     * shows.
     */
    private void setSubmitIsVisiable(String status) {
        if (status.equals("1") || status.equals("0")) {
            //设置提交是否显示
            int currentPageNo = offset / 10 + 1;
            int count = totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10;
            if (currentPageNo == count) {
                tv_question_submit.setVisibility(View.VISIBLE);
            }else {
                tv_question_submit.setVisibility(View.GONE);
                }
        }else {
            tv_question_submit.setVisibility(View.GONE);
            }
    }


    /**
     * Handles four cases by page count and current page. One page hides both arrows. The first
     * page shows only next plus the description header, the last page shows only previous and
     * hides the description, and a middle page shows both. Enabled arrows get #55B374.
     */
    private void setbeforeAndAfterColor() {
        //设置上一页，下一页的高亮控制
        int count = totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10;
        if (count == 1) {
            tv_before_page.setTextColor(Color.parseColor("#c0c0c0"));
            tv_before_page.setVisibility(View.INVISIBLE);
            tv_after_page.setTextColor(Color.parseColor("#c0c0c0"));
            tv_before_page.setEnabled(false);
            tv_after_page.setEnabled(false);
            tv_after_page.setVisibility(View.INVISIBLE);
        } else {
            if (offset / 10 + 1 == 1) {
                tv_after_page.setTextColor(Color.parseColor("#55B374"));
                qustion_headview_description.setVisibility(View.VISIBLE);
                tv_before_page.setEnabled(false);
                tv_before_page.setVisibility(View.INVISIBLE);
                tv_after_page.setEnabled(true);
                tv_after_page.setVisibility(View.VISIBLE);
            } else if (offset / 10 + 1 == (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10)) {
                qustion_headview_description.setVisibility(View.GONE);
                tv_after_page.setTextColor(Color.parseColor("#c0c0c0"));
                tv_before_page.setTextColor(Color.parseColor("#55B374"));
                tv_before_page.setVisibility(View.VISIBLE);
                tv_before_page.setEnabled(true);
                tv_after_page.setEnabled(false);
                tv_after_page.setVisibility(View.INVISIBLE);
            } else {
                qustion_headview_description.setVisibility(View.GONE);
                tv_before_page.setTextColor(Color.parseColor("#55B374"));
                tv_after_page.setTextColor(Color.parseColor("#55B374"));
                tv_after_page.setEnabled(true);
                tv_after_page.setVisibility(View.VISIBLE);
                tv_before_page.setEnabled(true);
                tv_before_page.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows answered over total, for example 4/23.
     */
    public void updateQuestNum(int questedNum){
        tv_qustion_answer_totoalnumber.setText(questedNum + "/" + subNum);

    }

    /**
     * Also stores totalNumber, which setSubmitIsVisiable and setbeforeAndAfterColor read, so it
     * must run before them. Example with subNum 10: 10 % 10 = 0 gives 1 page, shown as 1/1 at
     * offset 0.
     */
    public void updatePageNum() {
        totalNumber = Integer.parseInt(subNum);
        tv_qusetion_answer_pagenumber.setText((offset / 10 + 1) + "/" + (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10));
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // A failed save or submit keeps the answers in the local draft and closes the screen.
        // Every other failed method only returns false.
        if (method.equals("answerQuiz")) {
            ToastShow(response.getRspMessage());
            save2File(QuizDetailActivity.submitMap);
            setResult(906);
            finish();
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_before_page:
                // Both arrows stop the countdown, and onSucceed restarts it for answerable
                // statuses when the page arrives.
                handler.removeCallbacks(runnable);
                if(!isClick){
                    isClick=true;
                    // isGet false makes file2Map keep the running mQuestTime. isNew is false
                    // because earlier pages are already in questAllList.
                    isGet = false;
                    isNew=false;
                    loadData(offset - 10);}
                break;
            case R.id.tv_after_page:
                handler.removeCallbacks(runnable);
                if(!isClick){
                    isClick=true;
                    // Unless status is empty or "3", an unanswered subject on this page blocks
                    // moving on: the same page reloads and scrolls to it. Example: the third
                    // subject (i = 2) at offset 10 is unanswered, so pageNum = 2 / 10 * 10 + 10 =
                    // 10 and questNum = 3, one past i because of the header row.
                    if(!TextUtils.isEmpty(status) && !"3".equals(status)){
                        for (int i = 0;i<pageList.size();i++) {
                            TpleQuestSubject tpleQuestSubject = pageList.get(i);
                            String subjectId = tpleQuestSubject.getSubjectId();
                            if(!submitMap.containsKey(subjectId)){
                                int pageNum = i / 10 * 10 + offset;
                                questNum = i % 10 + 1;
                                ToastShow("有未答完的题目");
                                isTime = true;
                                isGet = false;
                                isNew=false;
                                loadData(pageNum);
                                return;

                            }
                        }
                    }
                    // The new page only extends questAllList when it has not been seen before.
                    // That is judged by the list size against offset+10 or the total count.
                    if(questAllList.size()>(offset+10)||questAllList.size()==Integer.parseInt(subNum)){
                        // Example with subNum 23, offset 0 and 10 subjects fetched: 10 is neither
                        // above 10 nor equal to 23, so isNew is set and page 2 gets appended.
                        // Going back to page 1 and forward again gives 20 > 10, so nothing is
                        // appended the second time.
                        isNew=false;
                    }else{
                        isNew=true;}
                    isGet = false;
                    loadData(offset+10);
                }
                break;
            case R.id.tv_question_submit:
                // Footer submit opens the confirm dialog in mode 0, which refuses to submit until
                // every subject is answered.
                showSubDialog(0);
                break;
        }
    }

    /**
     * Loads the page holding the first unanswered subject among all fetched subjects and marks it
     * for scrolling. Example: i = 13 gives pageNum 10 and questNum 4. If every fetched subject is
     * answered, nothing happens.
     */
    public void scrollToPosition(){
        for (int i = 0;i<questAllList.size();i++) {
            TpleQuestSubject tpleQuestSubject = questAllList.get(i);
            String subjectId = tpleQuestSubject.getSubjectId();
            if(submitMap.containsKey(subjectId)){
                continue;}
            int pageNum = i / 10 * 10;
            questNum = i % 10 + 1;
            isNew=false;
            loadData(pageNum);
            break;
        }
    }

    /**
     * Shown by runnable when time runs out. Its only button submits whatever is in submitMap,
     * answered or not. It is stored in notAnswerDialog, so leftButton ignores back while it is up.
     */
    public void showTimeLimitDialog(){
        final View notAnswerView = View.inflate(QuizDetailActivity.this, R.layout.dialog_not_answer,null);
        notAnswerDialog = new Dialog(this,R.style.contactdialog);
        Button btDetermine;

        TextView view = (TextView) notAnswerView.findViewById(R.id.tv_timelimit);
        view.setText("答题时间已到，请提交答卷");
        Window notAnswerwindow;
        Display display;

        notAnswerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notAnswerDialog.setContentView(notAnswerView);
        notAnswerwindow = notAnswerDialog.getWindow();
        WindowManager wm = getWindowManager();
        display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = notAnswerwindow.getAttributes(); //获取对话框当前的参数值
        lp.width = (int) (display.getWidth()*0.8);
        notAnswerwindow.setAttributes(lp);
        notAnswerwindow.setGravity(Gravity.CENTER);
        notAnswerDialog.show();
        btDetermine =  (Button) notAnswerView.findViewById(R.id.bt_qustion_determine);
        btDetermine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notAnswerDialog.dismiss();
                notAnswerView.clearAnimation();
                submitMethod();

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static maps are cleared so the next quiz screen starts empty.
        submitMap.clear();
        map.clear();
        if (delResponse != null) {
            // Finished quizzes (status 2 or 3) need no draft, so their files are deleted. Pending
            // ticks are then removed so neither runnable runs after the activity is gone.
            if ("2".equals(delResponse.getTpleQuiz().getStatus()) || "3".equals(delResponse.getTpleQuiz().getStatus())) {

                deleteFile();
                deleteMapFile();
            }
        }
        handler.removeCallbacks(stayRunnable);
        handler.removeCallbacks(runnable);
    }

    /**
     * enterCode 0 comes from the footer submit control, and 1 from the save button when all
     * subjects are answered. The dialog ignores touches outside it. enterCode is read inside the
     * listeners, so it must not be reassigned.
     */
    public void showSubDialog(int enterCode){
        final View dialogView = View.inflate(this,R.layout.poll_dialog_view,null);
        polldialog = new Dialog(this,R.style.contactdialog);
        Window Pollwindow;
        TextView pollDialogNO;
        TextView pollDialogYes;
        polldialog.setContentView(dialogView);
        Pollwindow = polldialog.getWindow();
        WindowManager m = getWindowManager();
        Display display = m.getDefaultDisplay();
        WindowManager.LayoutParams lp = Pollwindow.getAttributes();
        lp.width = (int)(display.getWidth()*0.8);
        polldialog.setCanceledOnTouchOutside(false);
        Pollwindow.setAttributes(lp);
        polldialog.show();

        pollDialogNO = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_NO);
        pollDialogYes = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_YES);

        TextView poll_tv_dialog_title = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_title);
        ImageView poll_iv_save_closeicon = (ImageView) dialogView.findViewById(R.id.poll_iv_save_closeicon);
        TextView poll_tv_dialog_prompt = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_prompt);
        if(enterCode==1) {
            UiUtils.setMargins(poll_tv_dialog_prompt,0,0,0,60);
            poll_tv_dialog_prompt.setText("您已答完题,请确认!");
            pollDialogYes.setText("提交");
            pollDialogNO.setText("保存");
            poll_iv_save_closeicon.setVisibility(View.VISIBLE);
            poll_tv_dialog_title.setVisibility(View.GONE);

            }else{
            poll_iv_save_closeicon.setVisibility(View.GONE);
            poll_tv_dialog_title.setVisibility(View.VISIBLE);
                }




        pollDialogNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 0, the no button closes the dialog and restarts the countdown from
                // mQuestTime, dropping any pending tick first.
                if (enterCode == 0) {
                    long l = timeStr2Long(mQuestTime);
                    isTime = true;
                    recLen = l;
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                    polldialog.dismiss();
                    dialogView.clearAnimation();
                }
                // In mode 1, the no button saves; the screen then closes when the save reply
                // arrives.
                if (enterCode == 1) {
                    saveQuestion();
                }
            }

        });
        //关闭对话框，继续计时
        poll_iv_save_closeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    polldialog.dismiss();
                    dialogView.clearAnimation();
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);

            }
        });

        pollDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 submits only when every subject has an answer; otherwise it shows
                // showNotAnswerDialog and the countdown keeps running. On submit the countdown is
                // removed right after submitMethod, so it stops before the reply.
                if(enterCode == 0) {
                    if (submitMap.size() > 0) {
                        if (Integer.parseInt(subNum) == submitMap.size()) {
                            submitMethod();
                            handler.removeCallbacks(runnable);

                        }else{
                            showNotAnswerDialog();
                               }

                    }else{
                        showNotAnswerDialog();
                        }
                    polldialog.dismiss();
                    dialogView.clearAnimation();

                }

                // Mode 1 always submits, since that dialog only opens when all subjects are
                // answered.
                if(enterCode == 1){

                    handler.removeCallbacks(runnable);
                    submitMethod();
                    polldialog.dismiss();
                    dialogView.clearAnimation();
                }


            }
        });
    }

    /**
     * Uses the same layout as the time-up dialog, but its text stays as the layout defines it and
     * its button only closes it; the countdown keeps running meanwhile.
     */
    public void showNotAnswerDialog(){
        final View notAnswerView = View.inflate(QuizDetailActivity.this, R.layout.dialog_not_answer,null);
        notAnswerDialog = new Dialog(this,R.style.contactdialog);
        Button btDetermine;
        TextView view = (TextView) notAnswerView.findViewById(R.id.tv_timelimit);
        Window notAnswerwindow;
        Display display;
        notAnswerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notAnswerDialog.setContentView(notAnswerView);
        notAnswerwindow = notAnswerDialog.getWindow();
        WindowManager wm = getWindowManager();
        display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = notAnswerwindow.getAttributes(); //获取对话框当前的参数值
        lp.width = (int) (display.getWidth()*0.8);
        notAnswerwindow.setAttributes(lp);
        notAnswerwindow.setGravity(Gravity.CENTER);
        notAnswerDialog.show();
        btDetermine =  (Button) notAnswerView.findViewById(R.id.bt_qustion_determine);
        btDetermine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notAnswerDialog.dismiss();
                notAnswerView.clearAnimation();
            }
        });
    }

    /**
     * Writes map as JSON to the file with the "map" suffix, replacing its contents; file2QuestMap
     * reads it back. Errors are only printed.
     */
    public void saveMap(Map<String,String> map){
        String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
        String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");
        try {

            fos = openFileOutput(filename+s+questId+"map",MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            String string = JSON.toJSONString(map);
            writer.write(string);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(writer!=null){
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draft format: the first line is mQuestTime, then submitMap as JSON, which file2Map reads in
     * that order. Private mode truncates any earlier draft under the same name.
     */
    public void save2File(Map<String,List<String>> map) {
        String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
        String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");

        try {

            fos = openFileOutput(filename+s+questId,MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(mQuestTime+"\n");
            // With nothing answered and not leaving through back, both draft files are deleted
            // instead. saveQuestion then finds no draft and tells the user nothing is answered
            // yet.
            if (map.size()<=0&&!isback) {
                deleteFile();
                deleteMapFile();
            }else{
                String str = JSON.toJSONString(map);
                writer.write(str);
            }

            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(writer!=null){
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the static map with the parsed map file. A missing or unreadable file leaves map as
     * it was and only prints the error.
     */
    public void file2QuestMap(){
        String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
        String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");
        try {
            FileInputStream fis = openFileInput(filename + s + questId+"map");
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            StringBuffer buffer = new StringBuffer();
            String str;
            while ((str = br.readLine()) != null) {
                buffer.append(str);
            }
            map = (Map<String, String>) JSON.parse(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the draft in the order save2File wrote it: the time line first, then the JSON joined
     * from the remaining lines.
     */
    public void file2Map() {
        String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
        String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");
        try {
            FileInputStream fis = openFileInput(filename + s + questId);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            StringBuffer buffer = new StringBuffer();
            String str;
            time = br.readLine();

            // On a first load isGet is true, and the stored time reseeds recLen, or 0 if the line
            // is empty. After a page change mQuestTime is used so the clock does not jump back to
            // the saved value. Either way the countdown is posted.
            if (isGet) {
                if (!TextUtils.isEmpty(time)) {
                    recLen = timeStr2Long(time);
                    time = "";
                } else {
                    recLen = 0;
                }
                handler.post(runnable);
            } else {
                recLen = timeStr2Long(mQuestTime);
                time = "";
                handler.post(runnable);
            }
            // Reset so later loads default to reading the stored time again.
            isGet = true;
            while ((str = br.readLine()) != null) {
                buffer.append(str);
            }
            // submitMap is replaced by the parsed object, so any answers held only in memory are
            // dropped.
            submitMap = (Map<String,List<String>>) JSON.parse(buffer.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Checks the draft file in the app files directory, under the same name that save2File opens.
     */
    public boolean isExit() {
        String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
        String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");
        File file = new File(getFilesDir(), filename + s + questId);

        return file.exists();
    }

    /**
     * Skipped when no user is cached, since the file name needs the employee id. It calls the
     * framework deleteFile(String) with the full name.
     */
    public void deleteFile() {
        if (TpDataCache.getDataCache().getUser() != null) {
            String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
            String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");

            if (isExit()) {
                deleteFile(filename + s + questId);
            }
        }
    }

    /**
     * Same check as isExit but for the file with the "map" suffix.
     */
    public boolean isMapExit(){
        String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
        String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");
        File file = new File(getFilesDir(), filename + s + questId+"map");

        return file.exists();
    }

    /**
     * Removes the "map" file when a user is cached and the file exists.
     */
    public void deleteMapFile() {
        if (TpDataCache.getDataCache().getUser() != null) {
            String s = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
            String filename = ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "");

            if (isMapExit()) {
                deleteFile(filename + s + questId+"map");
            }
        }
    }

    /**
     * Static value-to-key table. map2Map looks answer values up in it, lookForKey removes the
     * entries it matches, and onDestroy clears it.
     */
    public static Map<String, String> map = new TreeMap<>();

    /**
     * Builds answerContent: each subject id maps to a one-entry map of map's key for the first of
     * its answers found among map's values. Example: submitMap {s1: [o2]} and map {k7: o2} give
     * {s1: {k7: o2}} and remove k7 from map. When map is empty after this pass, whether it started
     * empty or was used up, each subject not yet in the result gets all its answers as keys with
     * empty values.
     */
    public Map<String,Map<String,String>> map2Map() {
        Map<String,Map<String,String>> returnMap = new TreeMap<>();//结果 map
        for (String s : submitMap.keySet()) {
            Map<String,String> content;
            List<String> list = submitMap.get(s);
            for (String string : list) {
                if (map.containsValue(string)) {
                    String key = lookForKey(string);
                    content = new TreeMap<>();
                    content.put(key, string);
                    returnMap.put(s, content);
                    break;
                }
            }
        }
        if (map.size() == 0){
            for (String s : submitMap.keySet()) {
                List<String> list = submitMap.get(s);
                Map<String,String> content = new TreeMap<>();
                if (!returnMap.containsKey(s)){
                    for (String string : list) {
                        content.put(string, "");
                    }
                    returnMap.put(s,content);
                }
            }
        }
        return returnMap;
    }

    /**
     * Returns the first key in key order whose value equals value and removes it, so a repeated
     * value resolves to the next matching key on the next call; it returns null when none match.
     * The loop breaks right after remove, so the keySet iteration does not continue over the
     * changed map.
     */
    public synchronized String lookForKey(String value){
        String str = null;
        for (String s : map.keySet()) {
            String string = map.get(s);
            if (string.equals(value)){
                str = s;
                map.remove(s);
                break;
            }
        }
        return str;
    }

    //根据触摸事件计算用户停留时间
    long stayTime = 0;

    /**
     * Every touch start anywhere in the window resets the idle count, and the event is still
     * passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stayTime = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Writes the draft first. isExit afterwards is false only when save2File deleted an empty
     * draft, and then a toast replaces the request. Otherwise the countdown stops and a save
     * request goes out, and its reply closes the screen.
     */
    private void saveQuestion() {
        save2File(QuizDetailActivity.submitMap);
        if (isExit()) {
            handler.removeCallbacks(runnable);
            answerQuizRequest params = new answerQuizRequest();
            params.setDoneNum("" + QuizDetailActivity.submitMap.size());
            params.setQuizId(questId);
            params.setQuestionNum(questionNum);
            params.setQuizTime("" + timeStr2Long(mQuestTime));
            params.setSaveOrSubmit("1");
            params.setAnswerContent(null);
            isSubmit = false;
            TplRequest tplRequest = new TplRequest(
                    QuizDetailActivity.this,
                    false,
                    QuizDetailActivity.this,
                    RemoteService.voteService,
                    "answerQuiz",
                    params);
            tplRequest.execute();
        } else {
            ToastShow("尚未答题，请继续答题");
        }
    }

    /**
     * Final submit: saveOrSubmit "2" with answerContent from map2Map, which removes matched
     * entries from map. doneNum is the count of answered subjects, and isSubmit makes the reply
     * drop the drafts and reload page 0.
     */
    private void submitMethod() {
        answerQuizRequest params = new answerQuizRequest();
        params.setQuizId(questId);
        params.setQuizTime(""+timeStr2Long(mQuestTime));
        params.setQuestionNum(questionNum);
        params.setSaveOrSubmit("2");
        params.setDoneNum(""+submitMap.size());
        Log.e("aa","myresult"+submitMap.toString());
        Log.e("option",submitMap.toString());
        Map<String, Map<String, String>> stringMapMap = map2Map();
        params.setAnswerContent(stringMapMap);
        isSubmit = true;
        TplRequest tplRequest = new TplRequest(QuizDetailActivity.this,
                false,
                QuizDetailActivity.this,
                RemoteService.voteService,
                "answerQuiz",
                params);
        tplRequest.execute();
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    /**
     * Sets layoutResID, a BaseActivity field, to this screen's layout before any lifecycle call.
     */
    public QuizDetailActivity(){
        super();
        layoutResID = R.layout.question_paper_answer;
    }


}
