/*
 * Runs one questionnaire-answering screen: subjects are fetched ten at a time through the remote
 * getQuestionnaireDel call, answers collect in the static submitMap and map, and answerQuest sends
 * them back as a save ("1") or a submit ("2"). One runnable advances the elapsed answer time in
 * recLen every second and shows it, while a second counts idle seconds and auto-saves after 3600.
 * Drafts survive restarts in private files keyed by server address, employee id and questId,
 * holding the clock text and JSON of the maps. Each load passes through onSucceed, which restores
 * or seeds answers, sets paging and button states and refreshes the adapter.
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
import com.evletix.life.ehome.pojo.TpleQuestionnaire;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuestionnaireDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetquestionnaireDelRequest;
import com.evletix.life.ehome.service.api.pkg.answerQuestRequest;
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
 * 问卷详情
 */
public class QuestionDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener, View.OnClickListener {
	/**
	 * Questionnaire id from the launching intent; it goes into every request and into every local
	 * file name.
	 */
	private String questId;
	/**
	 * Created in initControl on the UI thread; both runnables repost themselves on it, so each
	 * start first calls removeCallbacks to keep a single chain running.
	 */
	private Handler handler;
	private TextView tv_qustion_answer_totoalnumber;
	private ListView ll_qustion_answer;
	private TextView tv_qusetion_answer_pagenumber;
	/**
	 * Seconds since the last touch-down; dispatchTouchEvent resets it and stayRunnable raises it
	 * once per second.
	 */
	long stayTime = 0;
	/**
	 * Total subject count as text from the server; the all-answered checks and the page math parse
	 * it, so they need a finished load first.
	 */
	private String subNum;
	private TextView tv_before_page;
	private TextView tv_after_page;
	private TextView tv_question_submit;
	/**
	 * When true, a successful answerQuest deletes the local files and reloads page one; when
	 * false, it closes the screen.
	 */
	private boolean isSubmit;// 该变量用于判断提交的是保存还是提交操作
	/**
	 * Index of the first subject on the current page; loadData stores it and paging moves it in
	 * steps of 10, so the page number is offset / 10 + 1 (offset 20 is page 3).
	 */
	private int offset;
	/**
	 * Set from subNum in updatePageNum; the paging and submit-visibility helpers read it
	 * afterwards.
	 */
	private int totalNumber;// 题目总数
	/**
	 * onSucceed reads it to decide whether to append the loaded page to questAllList, then clears
	 * it.
	 */
	private boolean isNew;// 返回第一或最后一页后 判断是否重新加载更多数据
	private TextView qustion_headview_subject;
	private TextView qustion_headview_description;
	private TextView tv_qustion_lasttime;
	private String questTime;
	/**
	 * Stays null until the first load that has subjects; onSucceed treats null as "first load".
	 */
	private QuestAdapter questAdapter;
	/**
	 * Grows only by pages loaded while isNew is true; scrollToPosition searches it for the first
	 * unanswered subject.
	 */
	private List<TpleQuestSubject> questAllList = new ArrayList<TpleQuestSubject>();// 记录获取的所有列表数据
	/**
	 * Elapsed answer time in seconds; it is restored from the saved file, from the server
	 * questTime or from the label text.
	 */
	private long recLen = 0;
	private Dialog polldialog;

	private String time;// 保存，读取时间使用
	/**
	 * Adds one second, renders it into the clock label and reposts itself every 1000 ms until
	 * removed; two posted chains would make it count twice per second.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			recLen++;
			String answerTime = TimeUtils.secToTime(recLen);
			tv_qustion_lasttime.setText(answerTime);
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * List position to scroll to after the next load, or -1 for none; it is the in-page index plus
	 * one because the header view sits at position 0.
	 */
	private int questNum = -1;
	/**
	 * Subjects of the page last loaded, replaced on every load; the next-page check scans it for
	 * unanswered subjects.
	 */
	private List<TpleQuestSubject> pageList = new ArrayList<TpleQuestSubject>();
	/**
	 * Shared by saveMap and save2File; each write reopens them on a fresh file.
	 */
	private BufferedWriter writer;
	private FileOutputStream fos;
	/**
	 * While false, the first load takes recLen from the server questTime; initControl resets it.
	 */
	private boolean isTime = false;
	/**
	 * Set when leaving through the back dialog, so save2File writes the JSON even for an empty
	 * answer map instead of deleting the files.
	 */
	private boolean isback = false;
	/**
	 * Static, so it outlives the activity instance until onDestroy clears it; file2Map replaces
	 * the instance outright.
	 */
	public static Map<String, List<String>> submitMap = new TreeMap<String, List<String>>();// 存放已答问卷的subJectId 与
																							// 返回选项的optionId 用于提交
	public static Map<String, String> map = new TreeMap<String, String>();// 纯保存思路做出的map，存放string对应的optionId
	private String pStatus;
	/**
	 * Latest load response, null until the first load arrives; it gates the back dialog and
	 * keyboard hiding.
	 */
	private GetQuestionnaireDelResponse delResponse;
	/**
	 * Blocks a second page tap until the pending load reaches onSucceed, which resets it.
	 */
	private boolean isClick = false;
	/**
	 * When true, file2Map restores the clock from the saved file; page taps clear it so the
	 * current label time is kept, and file2Map sets it back to true.
	 */
	private boolean isGet = true;
	/**
	 * Status of the latest load; "0" and "1" allow answering and saving, while "2" and "3" make
	 * the screen read-only.
	 */
	private String status;
	private PublicDialog createDialog;
	/**
	 * Idle watchdog: after 3600 ticks, about an hour without a touch-down, it writes the answers
	 * locally, sends a save request and closes with result 904 without waiting for the response;
	 * otherwise it counts and reposts.
	 */
	Runnable stayRunnable = new Runnable() {

		@Override
		public void run() {
			if (stayTime >= 3600) {
				save2File(submitMap);
				answerQuestRequest params = new answerQuestRequest();
				params.setDoneNum(submitMap.size() + "");
				params.setQuestId(questId);
				params.setQuestTime(timeStr2Long(tv_qustion_lasttime.getText().toString()) + "");
				params.setSaveOrSubmit("1");
				params.setAnswerContent(null);
				isSubmit = false;
				new TplRequest(QuestionDetailActivity.this, false, QuestionDetailActivity.this,
						RemoteService.voteService, "answerQuest", params).execute();
				setResult(904);
				finish();
			} else {
				stayTime++;
				handler.postDelayed(this, 1000);
			}
		}
	};

	{
		// Instance initializer that sets the inherited layoutResID to the answer layout; it runs
		// before any constructor body.
		layoutResID = R.layout.question_paper_answer;
	}

	@Override
	public void initIntent() {
		questId = getIntent().getStringExtra("questId");
	}

	/**
	 * 加载问卷题目数据
	 * 
	 * @param newOffset
	 */
	public void loadData(int newOffset) {
		// Stored before the request so that onSucceed computes page numbers and adapter positions
		// for this offset; each call asks for 10 subjects starting at newOffset.
		this.offset = newOffset;
		GetquestionnaireDelRequest request = new GetquestionnaireDelRequest();
		request.setOffset(newOffset);
		request.setPageSize(10);
		request.setQuestId(questId);
		new TplRequest(this, false, this, RemoteService.voteService, "getQuestionnaireDel", request).execute();

	}

	@Override
	public void initControl() {
		super.initControl();
		handler = new Handler();
		// The idle watchdog starts here, before any data arrives; the answer clock starts only
		// once onSucceed knows the status.
		handler.postDelayed(stayRunnable, 1000);
		((Button) findViewById(R.id.iv_right_three)).setText("保存");
		((Button) findViewById(R.id.iv_right_three)).setTextSize(16);
		tv_qustion_answer_totoalnumber = (TextView) findViewById(R.id.tv_qustion_answer_totoalnumber);
		tv_qustion_lasttime = (TextView) findViewById(R.id.tv_qustion_lasttime);
		ll_qustion_answer = (ListView) findViewById(R.id.ll_qustion_answer);
		ll_qustion_answer.setDividerHeight(0);
		View view = View.inflate(this, R.layout.question_listview_headview, null);
		// The count checks keep a repeated initControl from stacking a second header or footer;
		// the header occupies list position 0.
		if (ll_qustion_answer.getHeaderViewsCount() < 1)
			ll_qustion_answer.addHeaderView(view);
		View footView = View.inflate(this, R.layout.question_listview_footview, null);
		if (ll_qustion_answer.getFooterViewsCount() < 1)
			ll_qustion_answer.addFooterView(footView);
		isTime = false;
		tv_qusetion_answer_pagenumber = (TextView) footView.findViewById(R.id.tv_qusetion_answer_pagenumber);
		tv_before_page = (TextView) footView.findViewById(R.id.tv_before_page);
		tv_after_page = (TextView) footView.findViewById(R.id.tv_after_page);
		tv_question_submit = (TextView) footView.findViewById(R.id.tv_question_submit);
		qustion_headview_subject = (TextView) findViewById(R.id.qustion_headview_subject);
		qustion_headview_description = (TextView) view.findViewById(R.id.qustion_headview_description);
		// isNew is true so that the first page fills questAllList.
		isNew = true;
		loadData(0);
		initListener();

	}

	private void initListener() {
		((Button) findViewById(R.id.iv_right_three)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All answered means one submitMap entry per subject: with subNum "12" and 12
				// entries, the submit dialog opens in mode 1; otherwise the answers are saved.
				if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
					// 提交
					showSubDialog(1);
				} else {
					saveQuestion();
				}

			}

		});
		// 上页，下页监听
		tv_after_page.setOnClickListener(this);
		tv_before_page.setOnClickListener(this);
		// 提交
		tv_question_submit.setOnClickListener(this);

		// Hides the soft keyboard when the list is touched and subjects exist; returning false
		// lets the list keep handling the scroll.
		ll_qustion_answer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (delResponse != null && delResponse.getTpleQuestionnaire() != null
						&& delResponse.getTpleQuestionnaire().getTpleQuestSubjectList() != null
						&& delResponse.getTpleQuestionnaire().getTpleQuestSubjectList().size() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}

		});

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
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("问卷");
	}

	@Override
	public void backBtnFunction() {
		leftButton(null);
	}

	@SuppressLint("NewApi")
	@Override
	public void leftButton(View arg0) {
		// Without loaded subjects, or when status is empty, "2" or "3", the screen closes at once
		// with result 904; otherwise a confirmation dialog opens.
		if (delResponse != null && delResponse.getTpleQuestionnaire() != null
				&& delResponse.getTpleQuestionnaire().getTpleQuestSubjectList() != null
				&& delResponse.getTpleQuestionnaire().getTpleQuestSubjectList().size() > 0) {

			if (TextUtils.isEmpty(status)) {
				setResult(904);
				finish();
			} else if (status.equals("2") || status.equals("3")) {
				setResult(904);
				finish();
			} else {
				// Both buttons follow the all-answered test: when every subject is answered,
				// cancel saves and confirm submits; otherwise cancel resumes the clock and confirm
				// saves and leaves.
				createDialog = new PublicDialog(this, R.style.CustomProgressDialog,
						new PublicDialog.DialogBtnClickListener() {

							@Override
							public void onClick(View view) {

								switch (view.getId()) {
								case R.id.public_dialog_cancel:
									// 点击否
									if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
										// 保存
										isback = true;
										save2File(submitMap);
										answerQuestRequest params = new answerQuestRequest();
										params.setDoneNum(submitMap.size() + "");
										params.setQuestId(questId);
										params.setQuestTime(timeStr2Long(tv_qustion_lasttime.getText().toString())
												+ "");
										params.setSaveOrSubmit("1");
										params.setAnswerContent(null);
										isSubmit = false;
										TplRequest tplRequest = new TplRequest(QuestionDetailActivity.this, false,
												QuestionDetailActivity.this, RemoteService.voteService, "answerQuest",
												params);
										tplRequest.execute();
									} else {// 继续答题
										// The clock resumes from the label text, so no seconds are
										// lost or counted twice.
										recLen = timeStr2Long(tv_qustion_lasttime.getText().toString());
										handler.removeCallbacks(runnable);
										handler.post(runnable);
									}
									break;

								case R.id.public_dialog_confirm:
									// 点击是
									handler.removeCallbacks(runnable);
									if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
										// 提交
										submitMethod();
									} else {
										// 保存
										isback = true;
										// submitMap may be empty here; isback makes save2File
										// still write it, so the save request keeps a file behind.
										save2File(submitMap);
										answerQuestRequest params = new answerQuestRequest();
										params.setDoneNum(submitMap.size() + "");
										params.setQuestId(questId);
										params.setQuestTime(timeStr2Long(tv_qustion_lasttime.getText().toString())
												+ "");
										params.setSaveOrSubmit("1");
										params.setAnswerContent(null);
										isSubmit = false;
										TplRequest tplRequest = new TplRequest(QuestionDetailActivity.this, false,
												QuestionDetailActivity.this, RemoteService.voteService, "answerQuest",
												params);
										tplRequest.execute();
									}
									break;
								// The close icon only resumes the clock and leaves the dialog's
								// own dismissal to PublicDialog.
								case R.id.public_iv_closeicon:
									// 点击x
									handler.removeCallbacks(runnable);
									handler.post(runnable);
									break;
								}
							}
						});

				Window dialogwindow = createDialog.getWindow();

				Display display = getWindowManager().getDefaultDisplay();

				WindowManager.LayoutParams lp = dialogwindow.getAttributes();
				// The dialog spans 99% of the display width.
				lp.width = (int) (display.getWidth() * 0.99);
				dialogwindow.setAttributes(lp);
				createDialog.show();
				((LinearLayout) createDialog.findViewById(R.id.ll_public_dialog))
						.setBackground(null);
				createDialog.onWindowFocusChanged(true);
				View splitling = createDialog.findViewById(R.id.v_line);
				splitling.setBackgroundColor(getResources().getColor(R.color.color_eaeaea));
				// The dialog text, the close icon and both labels repeat the same test:
				// "Save"/"Submit" with a close icon when all subjects are answered, "No"/"Yes"
				// without it otherwise.
				if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
					TextView view = (TextView) createDialog.findViewById(R.id.dialog_content);
					createDialog.setContent("您已答完题，请确认!");
				} else {
					createDialog.setContent("是否确认返回");
				}
				createDialog.setTitleVisibility(false);
				if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
					createDialog.setCloseIconVisibility(true);
				} else {
					createDialog.setCloseIconVisibility(false);
				}
				TextView contentView = createDialog.getContentView();
				contentView.setTextSize(16);
				contentView.setGravity(Gravity.CENTER);
				contentView.setPadding(0, 0, 0, 10);
				ViewGroup.LayoutParams layout = contentView.getLayoutParams();
				layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
				// Fixed content height of 220 pixels.
				layout.height = 220;
				contentView.setLayoutParams(layout);
				TextView publicdialogCancle = (TextView) createDialog
						.findViewById(R.id.public_dialog_cancel);
				publicdialogCancle.setTextColor(getResources().getColor(R.color.color_000000));
				if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
					publicdialogCancle.setText("保存");
				} else {
					publicdialogCancle.setText("否");
				}

				TextView publicdialogConfirm = (TextView) createDialog
						.findViewById(R.id.public_dialog_confirm);
				publicdialogConfirm.setTextColor(getResources().getColor(R.color.color_ffffff));
				if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
					publicdialogConfirm.setText("提交");
				} else {
					publicdialogConfirm.setText("是");
				}
				publicdialogConfirm.setBackground(getResources().getDrawable(R.drawable.conners_green_save_bg));
				createDialog.findViewById(R.id.vv_hor).setVisibility(View.VISIBLE);

			}
		} else {
			setResult(904);
			finish();
		}
	}

	@Override
	public void onSucceed(String methodName, ApiBaseResponse response) {
		if (methodName.equals("getQuestionnaireDel")) {
			delResponse = (GetQuestionnaireDelResponse) response;
			final TpleQuestionnaire tpleQuestionnaire = delResponse.getTpleQuestionnaire();
			status = tpleQuestionnaire.getStatus();
			// Read-only statuses hide the save button and stop both the idle watchdog and the
			// clock.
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
			final List<TpleQuestSubject> tpleQuestSubjectList = tpleQuestionnaire.getTpleQuestSubjectList();

			// 获取头的信息后保存数据
			if (isExit()) {
				// 存在就读文件，重新给map作赋值
				if ("1".equals(status)) {
					// 为保存状态则获取文件中的数据
					file2Map();// 存放在submitMap中
					// The text map file is read only after the answer file exists and status is
					// "1"; file2Map has already restarted the clock by then.
					if (isMapExit()) {
						file2QuestMap();
					}
				}
			} else {
				// With no saved file, status "1" starts the clock, and the options the server
				// marks "Y" seed submitMap.
				if (status.equals("1")) {
					handler.removeCallbacks(runnable);
					handler.post(runnable);
				}
				// For subTypes "1" and "2", each "Y" option adds its optionId, so options o1(Y),
				// o2(N) and o3(Y) give [o1, o3]; any other subType keeps a single entry holding
				// the non-empty questResult text.
				for (TpleQuestSubject tpleQuestSubject2 : tpleQuestSubjectList) {
					List<TpleQuestOption> tpleQuestOptionList = tpleQuestSubject2.getTpleQuestOptionList();
					for (TpleQuestOption tpleQuestOption : tpleQuestOptionList) {
						if (tpleQuestOption.getIsOption().equals("Y")) {
							if (tpleQuestSubject2.getSubType().equals("1")
									|| tpleQuestSubject2.getSubType().equals("2")) {
								if (submitMap.containsKey(tpleQuestSubject2.getSubjectId())) {
									List<String> list = submitMap.get(tpleQuestSubject2.getSubjectId());
									list.add(tpleQuestOption.getOptionId());
								} else {
									List<String> list = new ArrayList<String>();
									list.add(tpleQuestOption.getOptionId());
									submitMap.put(tpleQuestSubject2.getSubjectId(), list);
								}
							} else {
								if (!TextUtils.isEmpty(tpleQuestOption.getQuestResult())) {
									submitMap.remove(tpleQuestSubject2.getSubjectId());
									List<String> list = new ArrayList<String>();
									list.add(tpleQuestOption.getQuestResult());
									submitMap.put(tpleQuestSubject2.getSubjectId(), list);
								}
							}
						}
					}
				}
			}
			// pageList always mirrors the page just loaded, whatever isNew says.
			pageList.clear();
			pageList.addAll(tpleQuestSubjectList);
			// Status "0" always starts the clock on a load.
			if (status.equals("0")) {
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			}
			if (isNew) {
				questAllList.addAll(tpleQuestSubjectList);
			}
			isNew = false;
			// Read-only statuses show the server's doneNum/subNum; otherwise the count comes from
			// the local submitMap.
			if (status.equals("2") || status.equals("3")) {
				// 提交或者错误
				tv_qustion_answer_totoalnumber.setText(doneNum + "/" + subNum);
			} else {
				updateQuestNum(submitMap.size());
			}
			// 填写提交的时候显示已答问题
			// 根据状态获取最后作答时间
			if (status.equals("2") || status.equals("3")) {
				// Read-only statuses show the server's recorded time, which must be numeric
				// seconds for Long.parseLong.
				questTime = tpleQuestionnaire.getQuestTime();
				tv_qustion_lasttime.setText(TimeUtils.secToTime(Long.parseLong(questTime)));
			}

			// After the first load the adapter exists, so this branch runs, and questTime takes
			// the displayed time.
			if (questAdapter != null) {
				// 重新获取数据后 显示当前页真实作答时间
				questTime = tv_qustion_lasttime.getText().toString();
			} else {
				// 第一次 显示当前页面真实作答时间
				questTime = tpleQuestionnaire.getQuestTime();
				// On the first load, unless isTime is set, a non-empty server questTime overrides
				// any time that file2Map read from the saved file; an empty questTime leaves
				// recLen unchanged.
				if (!isTime) {
					// 重新读取数据后面对时间处理
					if (TextUtils.isEmpty(questTime)) {

					} else {
						recLen = Long.parseLong(questTime);
					}
				}
			}
			qustion_headview_subject.setText(subject);
			qustion_headview_description.setText(introduce);
			// updatePageNum must run before setbeforeAndAfterColor and setSubmitIsVisiable,
			// because it sets the totalNumber they use.
			if (delResponse != null && delResponse.getTpleQuestionnaire() != null && tpleQuestSubjectList.size() > 0
					&& tpleQuestSubjectList != null) {
				// 更新问卷数字
				updatePageNum();
				setbeforeAndAfterColor();
			} else {
				// An empty questionnaire shows "0/0", disables paging, stops the clock and resets
				// its label, hides the save button and reports that there are no questions.
				tv_qusetion_answer_pagenumber.setText("0" + "/" + "0");
				tv_before_page.setTextColor(Color.parseColor("#237dcb"));
				tv_after_page.setTextColor(Color.parseColor("#237dcb"));
				tv_before_page.setEnabled(false);
				tv_after_page.setEnabled(false);
				handler.removeCallbacks(runnable);
				tv_qustion_lasttime.setText("00:00:00");
				((Button) findViewById(R.id.iv_right_three)).setVisibility(View.INVISIBLE);
				ToastShow("该问卷没有题目");
			}
			// 根据题目是否选择
			setSubmitIsVisiable(status);
			if (delResponse != null && delResponse.getTpleQuestionnaire() != null && tpleQuestSubjectList.size() > 0
					&& tpleQuestSubjectList != null) {
				// The adapter is built once; later loads hand it the new status, page list and
				// offset.
				if (questAdapter == null) {
					questAdapter = new QuestAdapter(status, tpleQuestSubjectList, this, offset);
					ll_qustion_answer.setAdapter(questAdapter);
				} else {
					questAdapter.updateData(status, tpleQuestSubjectList, offset);
				}
			}
			// Scrolls to the top first, then to any position a page check or scrollToPosition
			// queued in questNum, and clears it.
			ll_qustion_answer.setSelection(0);
			isClick = false;
			if (questNum != -1) {
				ll_qustion_answer.setSelection(questNum);
				questNum = -1;
			}

		} else if (methodName.equals("answerQuest")) {
			// 此处队列中的方法是提交或保存的操作
			if (isSubmit) {
				// A successful submit deletes the draft files and reloads page one with isNew
				// false, so questAllList is not extended and the screen shows the server's new
				// status.
				Toast.makeText(this, "问卷提交成功！", Toast.LENGTH_SHORT).show();
				offset = 0;
				handler.removeCallbacks(stayRunnable);
				isNew = false;
				// 提交成功后删除文件保存数据
				deleteFile();
				deleteMapFile();
				loadData(offset);
			} else {
				// A successful save stops the watchdog and closes with result 904.
				Toast.makeText(this, "问卷保存成功！", Toast.LENGTH_SHORT).show();
				handler.removeCallbacks(stayRunnable);
				setResult(904);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// System back skips leftButton's confirmation dialog and closes straight away with result
		// 904.
		setResult(904);
		super.onBackPressed();
	}

	/**
	 * 时间01:30:02 形式转换成Long
	 * 
	 * @return
	 */
	public long timeStr2Long(String string) {
		// Expects three colon-separated integers: "01:30:02" gives 3600000 + 1800000 + 2000 =
		// 5402000 ms, returned as 5402 seconds; empty text gives 0.
		if (TextUtils.isEmpty(string)) {
			return 0;
		}
		String[] split = string.split(":");
		long time = Integer.parseInt(split[0]) * 60 * 60 * 1000 + Integer.parseInt(split[1]) * 60 * 1000
				+ Integer.parseInt(split[2]) * 1000;
		return time / 1000;
	}

	/**
	 * 提交 按钮是否显示状态
	 * 
	 * @param string
	 */
	private void setSubmitIsVisiable(String string) {
		// The footer submit shows only for statuses "0" and "1" on the last page: subNum 23 makes
		// 3 pages, so offset 20 (page 3) shows it.
		if (string.equals("1") || string.equals("0")) {
			// 保存提交才加入显示提交总按钮的判断
			if ((offset / 10 + 1) == (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10)) {
				tv_question_submit.setVisibility(View.VISIBLE);
			} else {
				tv_question_submit.setVisibility(View.GONE);
			}
		} else {
			tv_question_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置上页、下页颜色
	 */
	private void setbeforeAndAfterColor() {
		// A single page (subNum 1 to 10) hides and disables both paging links; the header
		// description keeps its current visibility.
		if ((totalNumber % 10 > 0 ? (totalNumber / 10 + 1) : totalNumber / 10) == 1) {
			// 光有上页或下页
			tv_before_page.setTextColor(Color.parseColor("#c0c0c0"));
			tv_before_page.setVisibility(View.INVISIBLE);
			tv_after_page.setTextColor(Color.parseColor("#c0c0c0"));
			tv_before_page.setEnabled(false);
			tv_after_page.setEnabled(false);
			tv_after_page.setVisibility(View.INVISIBLE);
		} else {
			// The first page shows only "next" and the description; the last page shows only
			// "previous"; a middle page shows both links and hides the description.
			if (((offset / 10 + 1) == 1)) {
				tv_after_page.setTextColor(Color.parseColor("#55B374"));
				qustion_headview_description.setVisibility(View.VISIBLE);
				tv_before_page.setEnabled(false);
				tv_before_page.setVisibility(View.INVISIBLE);
				tv_after_page.setEnabled(true);
				tv_after_page.setVisibility(View.VISIBLE);
			} else if ((offset / 10 + 1) == (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10)) {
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
	 * 更新问卷已答数量
	 * 
	 * @param doneNum
	 *            已提交数量
	 */
	public void updateQuestNum(int doneNum) {
		tv_qustion_answer_totoalnumber.setText(doneNum + "/" + subNum);
	}

	/**
	 * 更新页码
	 */
	public void updatePageNum() {
		// 选中页数/总页数
		totalNumber = Integer.parseInt(subNum);
		// offset值为10的倍数
		tv_qusetion_answer_pagenumber.setText(
				(offset / 10 + 1) + "/" + (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10));
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// A failed save or submit keeps the local answer files and closes the screen. Failures
		// of other methods return false without handling.
		if (method.equals("answerQuest")) {
			ToastShow(response.getRspMessage());
			save2File(QuestionDetailActivity.submitMap);
			setResult(904);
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
		// Stops the clock; isGet false makes file2Map restart it from the label text instead of
		// from the saved file.
		case R.id.tv_before_page:
			// 上页
			handler.removeCallbacks(runnable);
			if (!isClick) {
				isClick = true;
				isGet = false;
				isNew = false;
				loadData(offset - 10);
			}
			break;

		case R.id.tv_after_page:
			// 下页
			handler.removeCallbacks(runnable);
			if (!isClick) {
				isClick = true;
				// Skipped when status is empty or "3"; otherwise the first unanswered subject on
				// this page reloads the same page and scrolls to it, for example the third subject
				// (i = 2) at offset 10 gives pageNum 10 and questNum 3.
				if (!TextUtils.isEmpty(status) && !"3".equals(status)) {
					for (int i = 0; i < pageList.size(); i++) {
						TpleQuestSubject tpleQuestSubject = pageList.get(i);
						String subjectId = tpleQuestSubject.getSubjectId();
						if (!submitMap.containsKey(subjectId)) {
							// For a page of at most ten subjects, i / 10 is 0, so pageNum equals
							// offset.
							int pageNum = (i / 10) * 10 + offset;
							questNum = i % 10 + 1;
							ToastShow("有未答完的题目");
							isTime = true;
							isGet = false;
							isNew = false;
							loadData(pageNum);
							return;
						}
					}
				}
				// The next page is marked as new, so it gets appended to questAllList, unless
				// questAllList already holds more than offset + 10 or all subNum subjects.
				// In both of those cases the page has been loaded before.
				if ((questAllList.size() <= offset + 10) && (questAllList.size() != Integer.parseInt(subNum))) {
					// Example: at offset 0 with 10 collected and subNum 23 this is true, and page
					// two grows the list to 20; going back and forward again sees 20 > 10 and
					// stays false.
					isNew = true;
				} else {
					isNew = false;
				}
				isGet = false;
				loadData(offset + 10);
			}
			break;

		case R.id.tv_question_submit:
			// 提交操作（判断是否全部提交）
			showSubDialog(0);
			break;
		}
	}

	/**
	 * 根据subjectId，定位到未答题的位置
	 */
	public void scrollToPosition() {
		// Finds the first collected subject with no answer, for example index 13 gives page offset
		// 10 and questNum 4; when all are answered, nothing loads.
		for (int i = 0; i < questAllList.size(); i++) {
			TpleQuestSubject tpleQuestSubject = questAllList.get(i);
			String subjectId = tpleQuestSubject.getSubjectId();
			if (!submitMap.containsKey(subjectId)) {
				int pageNum = (i / 10) * 10;
				questNum = i % 10 + 1;
				isNew = false;
				loadData(pageNum);
				break;
			}
		}
	}

	/**
	 * 显示未答题提示
	 */
	public void showNotAnswerDialog() {
		// Dialog at 80% of the display width; its button resumes the clock from the label, sets
		// isTime and jumps to the first unanswered subject.
		final View notAnswerView = View.inflate(this, R.layout.dialog_not_answer, null);
		final Dialog notAnswerDialog = new Dialog(this, R.style.contactdialog);
		notAnswerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notAnswerDialog.setContentView(notAnswerView);
		Window notAnswerwindow = notAnswerDialog.getWindow();
		final WindowManager wm = getWindowManager();
		final Display display = wm.getDefaultDisplay();

		WindowManager.LayoutParams lp = notAnswerwindow.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
		notAnswerwindow.setAttributes(lp);
		notAnswerwindow.setGravity(Gravity.CENTER);

		notAnswerDialog.show();
		Button btDetermine = (Button) notAnswerView.findViewById(R.id.bt_qustion_determine);
		btDetermine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isTime = true;
				long timeStr2Long = timeStr2Long(tv_qustion_lasttime.getText().toString());
				recLen = timeStr2Long;
				handler.removeCallbacks(runnable);
				handler.post(runnable);
				notAnswerDialog.dismiss();
				notAnswerView.clearAnimation();
				scrollToPosition();// 为未作答题目定位
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static maps keeps the next questionnaire from inheriting these answers;
		// read-only statuses also drop the draft files before both runnables are stopped.
		submitMap.clear();
		map.clear();
		if (delResponse != null
				&& ("2".equals(delResponse.getTpleQuestionnaire().getStatus())
						|| "3".equals(delResponse.getTpleQuestionnaire().getStatus()))) {
			deleteFile();
			deleteMapFile();
		}
		handler.removeCallbacks(stayRunnable);
		handler.removeCallbacks(runnable);
	}

	/**
	 * 弹出提交对话框
	 */
	public void showSubDialog(final int enterCode) {
		// 提交弹窗
		final View dialogView = View.inflate(this, R.layout.poll_dialog_view, null);
		// Mode 0 comes from the footer submit: "No" resumes the clock, and "Yes" submits if all
		// are answered or else points to the gaps; mode 1 comes from the save button: "Save"
		// saves, "Submit" submits and the close icon resumes the clock.
		polldialog = new Dialog(this, R.style.contactdialog);
		polldialog.setContentView(dialogView);
		Window Pollwindow = polldialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams lp = Pollwindow.getAttributes();
		lp.width = (int) (d.getWidth() * 0.8); // 设置宽度
		// Touches outside are ignored, so the dialog ends only through its buttons.
		polldialog.setCanceledOnTouchOutside(false);
		Pollwindow.setAttributes(lp);
		polldialog.show();
		TextView pollDialogNO = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_NO);
		TextView pollDialogYes = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_YES);
		TextView poll_tv_dialog_title = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_title);
		ImageView poll_iv_save_closeicon = (ImageView) dialogView.findViewById(R.id.poll_iv_save_closeicon);
		TextView poll_tv_dialog_prompt = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_prompt);
		if (enterCode == 1) {
			// Mode 1 shows the all-answered prompt and the close icon in place of the title.
			UiUtils.setMargins(poll_tv_dialog_prompt, 0, 0, 0, 60);
			poll_tv_dialog_prompt.setText("您已答完题,请确认!");
			pollDialogYes.setText("提交");
			pollDialogNO.setText("保存");
			poll_iv_save_closeicon.setVisibility(View.VISIBLE);
			poll_tv_dialog_title.setVisibility(View.GONE);
		} else {
			poll_iv_save_closeicon.setVisibility(View.GONE);
			poll_tv_dialog_title.setVisibility(View.VISIBLE);
		}

		// 保存
		pollDialogNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (enterCode == 0) {
					long timeStr2Long = timeStr2Long(tv_qustion_lasttime.getText().toString());
					isTime = true;
					recLen = timeStr2Long;
					handler.removeCallbacks(runnable);
					handler.post(runnable);
					polldialog.dismiss();
					dialogView.clearAnimation();
				}
				if (enterCode == 1) {
					saveQuestion();
				}
			}
		});
		// 右上角点击事件
		poll_iv_save_closeicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				polldialog.dismiss();
				dialogView.clearAnimation();
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			}
		});

		// 确认
		pollDialogYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (enterCode == 0) {
					// Completeness is checked again here, since mode 0 opens regardless of how
					// many subjects are answered.
					if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
						// 执行提交方法
						submitMethod();
						handler.removeCallbacks(runnable);
					} else {
						// 跳到指定页面显示未答题目
						showNotAnswerDialog();
					}
					polldialog.dismiss();
					dialogView.clearAnimation();
				}
				if (enterCode == 1) {
					// 执行提交方法
					submitMethod();
					handler.removeCallbacks(runnable);
					polldialog.dismiss();
					dialogView.clearAnimation();
				}
			}

		});

	}

	/**
	 * 用于存放map
	 * 
	 * @param map
	 */
	public void saveMap(Map<String, String> map) {
		// Writes the given map as JSON to the "map" file; like every file name here it needs a
		// logged-in user in TpDataCache.
		TpDataCache dataCache = TpDataCache.getDataCache();
		String employeeId = dataCache.getUser().getEmployee().getEmployeeId();

		try {
			// Separator characters are stripped because openFileOutput rejects names that contain
			// a path separator; MODE_PRIVATE replaces any earlier contents.
			fos = openFileOutput(
					ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
							+ questId + "map",
					Context.MODE_PRIVATE);

			writer = new BufferedWriter(new OutputStreamWriter(fos));

			String jsonString = JSON.toJSONString(map);
			writer.write(jsonString);
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/*
	 * 用于保存集合到本地
	 * 
	 * @param map
	 */
	public void save2File(Map<String, List<String>> map) {
		// File format: line one is the clock label text, line two the JSON of the answer map;
		// failures are printed and swallowed.
		TpDataCache dataCache = TpDataCache.getDataCache();
		String employeeId = dataCache.getUser().getEmployee().getEmployeeId();

		try {
			fos = openFileOutput(
					ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
							+ questId,
					Context.MODE_PRIVATE);

			writer = new BufferedWriter(new OutputStreamWriter(fos));
			writer.write(tv_qustion_lasttime.getText().toString() + "\n");
			// An empty map is written only when isback is set; otherwise deleteFile and
			// deleteMapFile run instead of writing JSON.
			if (map.size() > 0 || isback) {
				String jsonString = JSON.toJSONString(map);
				writer.write(jsonString);
			} else {
				deleteFile();
				deleteMapFile();
			}
			writer.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取保存map的内容
	 */
	public void file2QuestMap() {
		// Joins every line of the "map" file and replaces the static map with the parsed JSON;
		// failures are printed and leave map unchanged.
		TpDataCache dataCache = TpDataCache.getDataCache();
		String employeeId = dataCache.getUser().getEmployee().getEmployeeId();
		FileInputStream fis;
		try {
			fis = openFileInput(
					ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
							+ questId + "map");
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			StringBuffer buffer = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}

			map = (Map<String, String>) JSON.parse(buffer.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads the clock line first and restarts the clock, then parses the remaining lines as JSON
	 * into a new submitMap; failures are printed and swallowed.
	 */
	public void file2Map() {
		TpDataCache dataCache = TpDataCache.getDataCache();
		String employeeId = dataCache.getUser().getEmployee().getEmployeeId();
		FileInputStream fis;
		try {
			fis = openFileInput(
					ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
							+ questId);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			StringBuffer buffer = new StringBuffer();
			time = br.readLine();
			// With isGet true, the saved time wins, or 0 if the line is empty; after a page tap,
			// the current label time is kept instead.
			if (isGet) {
				if (!TextUtils.isEmpty(time)) {
					recLen = timeStr2Long(time);
					time = "";
				} else {
					recLen = 0;
				}
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			} else {
				recLen = timeStr2Long(tv_qustion_lasttime.getText().toString());
				time = "";
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			}
			// Reset so the next load after a restart trusts the file again.
			isGet = true;
			String line;
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}

			submitMap = (Map<String, List<String>>) JSON.parse(buffer.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks in getFilesDir, the same directory that openFileOutput writes to, under the same name
	 * save2File uses.
	 */
	public boolean isExit() {
		TpDataCache dataCache = TpDataCache.getDataCache();
		String employeeId = dataCache.getUser().getEmployee().getEmployeeId();
		File file = new File(getFilesDir(),
				ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
						+ questId);

		return file.exists();

	}

	/**
	 * Does nothing without a cached user; the inner call resolves to Context.deleteFile(String),
	 * not to this method.
	 */
	public void deleteFile() {
		String employeeId = null;
		if (TpDataCache.getDataCache().getUser() != null) {
			TpDataCache dataCache = TpDataCache.getDataCache();
			employeeId = dataCache.getUser().getEmployee().getEmployeeId();
			if (isExit()) {
				deleteFile(
						ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
								+ questId);
			}
		}

	}

	/**
	 * Same lookup as isExit, with the "map" suffix.
	 */
	public boolean isMapExit() {
		TpDataCache dataCache = TpDataCache.getDataCache();
		String employeeId = dataCache.getUser().getEmployee().getEmployeeId();
		File file = new File(getFilesDir(),
				ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
						+ questId + "map");

		return file.exists();

	}

	/**
	 * Same as deleteFile, for the "map" file.
	 */
	public void deleteMapFile() {
		String employeeId = null;
		if (TpDataCache.getDataCache().getUser() != null) {
			TpDataCache dataCache = TpDataCache.getDataCache();
			employeeId = dataCache.getUser().getEmployee().getEmployeeId();
			if (isMapExit()) {
				deleteFile(
						ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
								+ questId + "map");
			}
		}

	}

	/**
	 * 用于提交map<String,Map<>> key值为problem id ，String key值为optionId 此map的value放在另一个map的key中
	 * 
	 * @return key为questionId Map<String,String> 类型的value
	 */
	public Map<String, Map<String, String>> map2Map() {
		// For each subject, the first answer found among map's values becomes {text: optionId},
		// for example A:[o5] with map {"x": o5} gives A:{"x": o5}; if map ends up empty, each
		// subject not yet present gets {answer: ""} per answer, so B:[o1, o2] gives B:{o1: "", o2:
		// ""}.
		Map<String, Map<String, String>> returnMap = new TreeMap<String, Map<String, String>>();
		List<String> list;
		for (String s : submitMap.keySet()) {
			list = submitMap.get(s);
			for (String string : list) {
				if (map.containsValue(string)) {
					String key = lookForKey(string);
					Map<String, String> content = new TreeMap<String, String>();
					content.put(key, string);
					returnMap.put(s, content);
					break;
				}
			}

		}
		// Runs after the first pass, whose lookForKey calls may have emptied map; while map still
		// holds entries, unmatched subjects are left out.
		if (map.size() == 0) {
			for (String s : submitMap.keySet()) {
				list = submitMap.get(s);
				Map<String, String> content = new TreeMap<String, String>();
				if (!returnMap.containsKey(s)) {
					for (String string : list) {
						content.put(string, "");
					}
					returnMap.put(s, content);
				}
			}
		}

		return returnMap;

	}

	/**
	 * 通过value寻找key的方法--value必须存在，且一定存在一个键值对
	 * 
	 * @param value
	 * @return
	 */
	public synchronized String lookForKey(String value) {
		// Returns null when no entry holds the value; the break right after remove matters,
		// because continuing the keySet iteration after a removal would throw
		// ConcurrentModificationException.
		String str = null;

		for (String s : map.keySet()) {
			String string = map.get(s);
			if (string.equals(value)) {
				str = s;
				map.remove(s);
				break;// 找到就停
			}
		}

		return str;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch-down anywhere on the screen restarts the idle count before normal dispatch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stayTime = 0;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 保存问题
	 */
	private void saveQuestion() {
		// 保存开始前保存未保存的答案
		save2File(submitMap);
		// An empty answer map makes save2File remove the file, so isExit is false and the user is
		// told to keep answering instead of a save being sent.
		if (isExit()) {
			handler.removeCallbacks(runnable);
			answerQuestRequest params = new answerQuestRequest();
			params.setDoneNum(submitMap.size() + "");
			params.setQuestId(questId);
			params.setQuestTime(timeStr2Long(tv_qustion_lasttime.getText().toString()) + "");
			params.setSaveOrSubmit("1");
			params.setAnswerContent(null);
			isSubmit = false;
			TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.voteService, "answerQuest", params);
			tplRequest.execute();
		} else {
			// 尚未答题，请继续答题
			ToastShow("尚未答题，请继续答题");
		}
	}

	/**
	 * 提交问题答案
	 */
	private void submitMethod() {
		// Submit carries saveOrSubmit "2" and the answers from map2Map; isSubmit makes the success
		// path delete the drafts and reload.
		answerQuestRequest params = new answerQuestRequest();
		params.setQuestId(questId);
		params.setQuestTime(timeStr2Long(tv_qustion_lasttime.getText().toString()) + "");
		params.setSaveOrSubmit("2");
		params.setDoneNum(submitMap.size() + "");// 用于提交，提交时必定答完
		Log.e("aa", "myresult" + submitMap.toString());
		Log.e("option", submitMap.toString());
		// map2Map consumes matching entries of the static map while it builds this content.
		params.setAnswerContent(map2Map());
		isSubmit = true;
		TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.voteService, "answerQuest", params);
		tplRequest.execute();
	}
}
