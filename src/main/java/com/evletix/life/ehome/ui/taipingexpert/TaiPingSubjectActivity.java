/*
 * Runs a paged questionnaire screen: it loads ten subjects per request for the quest id and master
 * id passed in the intent, shows them in a ListView with a header and a paging footer, and submits
 * the answers. Server replies arrive in onSucceed, which branches on the method name. A quest
 * reply refreshes paging, counters and the adapter; a submit reply shows the result dialog and
 * empties the sheet. Answers live in two static TreeMaps, submitMap and map, which every instance
 * shares and onDestroy clears; map2Map merges them into the submit payload. Files in app storage
 * keyed by server address, employee id and quest id hold a saved sheet and a copy of map; the back
 * arrow, a successful submit and a load failure delete them.
 */
package com.evletix.life.ehome.ui.taipingexpert;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.ServerUrl;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleQuestOption;
import com.evletix.life.ehome.pojo.TpleQuestSubject;
import com.evletix.life.ehome.pojo.TpleTPMasterQuest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetTPMasterQuestRequest;
import com.evletix.life.ehome.service.api.pkg.GetTPMasterQuestResponse;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.evletix.life.ehome.service.api.pkg.answerTPMasterQuestRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.taipingexpert.adapter.TaipingSubjectAdapter;
import com.evletix.life.ehome.util.UiUtils;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.evletix.life.ehome.widget.dialog.SubjectSuccedDialog;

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
 * Its own reply callbacks and click handler are wired into each TplRequest and footer button, so
 * every network result and page click comes back into this instance.
 */
public class TaiPingSubjectActivity extends BaseActivity implements TplRequest.RemoteCallListener, View.OnClickListener {
	/**
	 * Subjects of the latest quest reply; the adapter is handed this same list, so clearing it
	 * after a submit empties the list on screen.
	 */
	private List<TpleQuestSubject> mTpleQuestSubjectList;
	private LinearLayout ll_page;// 脚部布局
	/**
	 * Total subject count, copied from subNum in updatePageNum; page count is derived from it as
	 * ceil(totalNumber / 10).
	 */
	private int totalNumber;
	private TextView tv_qustion_answer_totoalnumber;
	private TextView tv_qusetion_answer_pagenumber;
	private TextView tv_qustion_lasttime;
	/**
	 * Static map from subject id to its answers: option ids for subject types "1" and "2", a
	 * single text answer otherwise. Its size is the answered count used for the counter and the
	 * submit check.
	 */
	public static Map<String, List<String>> submitMap = new TreeMap<String, List<String>>();
	private Dialog polldialog;
	private String questId; // 受邀Id
	private String mId;
	private String mSubId;
	private int offset;
	/**
	 * Total subject count as text; it stays "10" until the first quest reply overwrites it, and it
	 * is parsed with Integer.parseInt in several places.
	 */
	private String subNum = "10"; // 总数量
	/**
	 * Seconds read back from the remaining-time label by the not-answered dialog.
	 */
	private long recLen = 0; // 计时时间
	private ListView ll_qustion_answer;

	private TextView qustion_headview_subject,qustion_headview_description;
	private TextView tv_after_page;
	private TextView tv_before_page;
	private TextView tv_question_submit;
	/**
	 * Last quest reply; the touch listener and onDestroy read its status and subject list.
	 */
	private GetTPMasterQuestResponse delResponse;
	/**
	 * Subjects gathered across pages while isNew is true; scrollToPosition searches it for the
	 * first unanswered subject.
	 */
	private List<TpleQuestSubject> questAllList = new ArrayList<TpleQuestSubject>();
	private TaipingSubjectAdapter questAdapter;
	private String status;
	private Handler handler;
	/**
	 * Static map whose values are matched against submitMap answers in map2Map; it is loaded from
	 * the "map" file and lookForKey consumes it entry by entry.
	 */
	public static Map<String, String> map = new TreeMap<String, String>();
	/**
	 * List position to select after the next page load, or -1 for none; it counts from 1 because
	 * position 0 of the ListView is the header view.
	 */
	private int questNum = -1;
	/**
	 * Subjects of the page now shown, rebuilt on every quest reply; the next-page check scans it
	 * for unanswered subjects.
	 */
	private List<TpleQuestSubject> pageList = new ArrayList<TpleQuestSubject>();
	private boolean isSubmit = true;
	private boolean isTime = false;
	private boolean isback = false;
	private String time;
	/**
	 * Blocks a second page click until the page reply arrives; onSucceed sets it back to false.
	 */
	private boolean isClick = false;
	private FileOutputStream fos;
	private BufferedWriter writer;
	private boolean isGet = true;

	private PublicDialog createDialog;// 新设计的放弃问卷提示框
	/**
	 * When true, the next quest reply is appended to questAllList; onSucceed clears it after each
	 * reply.
	 */
	private boolean isNew;
	private String pStatus;

	public TaiPingSubjectActivity() {
		// Assigns layoutResID, inherited from BaseActivity, to the answer-sheet layout.
		layoutResID = R.layout.taipingsubject_paper_answer;
	}

	/**
	 * 接收意图数据
	 */
	@Override
	public void initIntent() {
		// Extra "subId" is stored as questId, which becomes the request class id and part of every
		// local file name.
		questId = getIntent().getStringExtra("subId");
		mId = getIntent().getStringExtra("mId");
	}

	/**
	 * 请求网路
	 * 
	 * @param offset
	 */
	public void loadData(int offset) {
		// The offset is stored before the request is sent, so paging labels and the adapter use
		// this page's offset when the reply arrives.
		this.offset = offset;
		GetTPMasterQuestRequest req = new GetTPMasterQuestRequest();
		req.setOffset(offset);
		req.setPageSize(10);
		req.setClassId(questId);
		req.setTpmasterId(mId);
		// The reply returns through onSucceed or onFailed under the method name
		// "getTPMasterQuest".
		TplRequest tplRequest = new TplRequest(this, false, this, RemoteService.tpMasterService, "getTPMasterQuest",
				req);
		tplRequest.execute();
	}

	/**
	 * 控件初始化
	 */
	@Override
	public void initControl() {
		super.initControl();
		tv_qustion_answer_totoalnumber = (TextView) findViewById(R.id.tv_qustion_answer_totoalnumber);// 总题目数量
		tv_qustion_lasttime = (TextView) findViewById(R.id.tv_qustion_lasttime);// 剩余时间
		ll_qustion_answer = (ListView) findViewById(R.id.ll_qustion_answer);// ListView
		ll_qustion_answer.setDividerHeight(0);// 去除分割线

		View view = View.inflate(this, R.layout.question_listview_headview, null);
		// The count checks keep the list at one header and one footer even if initControl runs
		// again.
		if (ll_qustion_answer.getHeaderViewsCount() < 1) {
			ll_qustion_answer.addHeaderView(view);
		}

		View footView = View.inflate(this, R.layout.question_listview_footview, null);
		if (ll_qustion_answer.getFooterViewsCount() < 1) {
			ll_qustion_answer.addFooterView(footView);
		}

		// 计时器
		isTime = false;
		tv_qusetion_answer_pagenumber = (TextView) footView.findViewById(R.id.tv_qusetion_answer_pagenumber);
		tv_before_page = (TextView) footView.findViewById(R.id.tv_before_page);
		tv_after_page = (TextView) footView.findViewById(R.id.tv_after_page);
		tv_question_submit = (TextView) footView.findViewById(R.id.tv_question_submit);
		ll_page = (LinearLayout) footView.findViewById(R.id.ll_page);// 底部布局

		qustion_headview_subject = (TextView) findViewById(R.id.qustion_headview_subject);// 问卷标题
		qustion_headview_description = (TextView) view.findViewById(R.id.qustion_headview_description);// 问卷描述
		// isNew is set before the first load so the first page seeds questAllList.
		isNew = true;
		loadData(0);

		initListener();
	}

	private void initListener() {
		// 下一页
		tv_after_page.setOnClickListener(this);
		// 上一页
		tv_before_page.setOnClickListener(this);
		// 提交
		tv_question_submit.setOnClickListener(this);
		// Hides the soft keyboard on any touch once a non-empty subject list has loaded; returning
		// false lets the list still scroll and handle taps.
		ll_qustion_answer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (delResponse != null && delResponse.getTpleTPMasterQuest() != null
						&& null != delResponse.getTpleQuestSubjectList()
						&& delResponse.getTpleQuestSubjectList().size() > 0) {
					// 隐藏软件盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					View focus = TaiPingSubjectActivity.this.getCurrentFocus();
					if (focus != null) {
						imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 数据初始化
	 */
	@Override
	public void initVariable() {
	}

	/**
	 * 添加监听事件
	 */
	@Override
	public void initObserver() {

	}

	/**
	 * 保存数据
	 */
	@Override
	public void saveData() {

	}

	/**
	 * 标题
	 */
	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("问卷");
	}

	/**
	 * 返回箭头点击事件
	 */
	@Override
	public void backBtnFunction() {
		// The title-bar back arrow takes the same path as leftButton, so the saved files are
		// deleted before closing.
		leftButton(null);
	}

	@SuppressLint("NewApi")
	@Override
	public void leftButton(View arg0) {
		// Both local answer files are deleted before finish, so the next opening starts without a
		// saved sheet.
		deleteFile();
		deleteMapFile();
		finish();
	}

	/**
	 * 成功时候回调
	 */
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {

		if (method.equals("getTPMasterQuest")) {
			// The response is kept in a field because the touch listener and onDestroy read it
			// later.
			delResponse = (GetTPMasterQuestResponse) response;
			TpleTPMasterQuest tpleTPMasterQuest = delResponse.getTpleTPMasterQuest();
			// header
			status = tpleTPMasterQuest.getStatus();
			// For statuses "2" and "3" the result dialog opens with the ranking, and the header
			// shows the done/total count from the server instead of the local answer count.
			if (status.equals("2") || status.equals("3")) {
				String ranking = delResponse.getRanking();
				showSubjectDialog(ranking);
				String doneNum = tpleTPMasterQuest.getDoneNum();
				String subNum = tpleTPMasterQuest.getSubNum();
				String className = tpleTPMasterQuest.getClassName();
				qustion_headview_subject.setText(tpleTPMasterQuest.getClassName());
				tv_qustion_answer_totoalnumber.setText(doneNum + "/" + subNum);
			}

			String doneNum = tpleTPMasterQuest.getDoneNum();
			subNum = tpleTPMasterQuest.getSubNum();
			mTpleQuestSubjectList = delResponse.getTpleQuestSubjectList();// 获取分页问题集合

			// 更新答案
			if (isExit()) {
				if ("1".equals(status)) {
					if (isMapExit()) {// 从文件读取答案
						file2QuestMap();
					}
				}
			} else {
				if (status.equals("1")) {
				}

				// The null test runs before size(), so a missing list skips the history loop.
				if (mTpleQuestSubjectList == null || mTpleQuestSubjectList.size() == 0) {

				} else {
					// 保存历史答案
					for (TpleQuestSubject tpleQuestSubject : mTpleQuestSubjectList) {
						List<TpleQuestOption> tpleQuestOptionList = tpleQuestSubject.getTpleQuestOptionList();
						for (TpleQuestOption tpleQuestOption : tpleQuestOptionList) {
							String isOption = tpleQuestOption.getIsOption();
							if (isOption.equals("Y")) {
								// Types other than "1" and "2" keep one text answer, which
								// replaces any earlier entry. Types "1" and "2" add each selected
								// option id to the subject's list, creating the list on the first
								// one.
								if (!tpleQuestSubject.getSubType().equals("1")
										&& !tpleQuestSubject.getSubType().equals("2")) {// 如果不是1或2就是问答题，
									if (!TextUtils.isEmpty(tpleQuestOption.getQuestResult())) {
										submitMap.remove(tpleQuestSubject.getSubjectId());
										ArrayList<String> arrayList = new ArrayList<String>();
										arrayList.add(tpleQuestOption.getQuestResult());
										submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
									}
								} else {
									if (submitMap.containsKey(tpleQuestSubject.getSubjectId())) {
										List<String> queueList = submitMap.get(tpleQuestSubject.getSubjectId());
										queueList.add(tpleQuestOption.getOptionId());
									} else {
										ArrayList<String> arrayList = new ArrayList<String>();
										arrayList.add(tpleQuestOption.getOptionId());
										submitMap.put(tpleQuestSubject.getSubjectId(), arrayList);
									}
								}
							}
						}
					}
				}

			}

			// pageList always mirrors the current page, and the next-page check scans it.
			pageList.clear();
			if (mTpleQuestSubjectList == null || mTpleQuestSubjectList.size() == 0) {

			} else {
				pageList.addAll(mTpleQuestSubjectList);
			}

			// questAllList grows only on replies requested with isNew set; a page revisited with
			// isNew false is not appended again.
			if (isNew && mTpleQuestSubjectList != null) {
				if (status.equals("0")) {
				}
				questAllList.addAll(mTpleQuestSubjectList);
			}
			isNew = false;

			// For statuses "2" and "3" the counter shows the server's done count; for the others
			// it shows how many subjects submitMap holds.
			if (status.equals("2") || status.equals("3")) {
				tv_qustion_answer_totoalnumber.setText(doneNum + "/" + subNum);
			} else {
				updateQuestNum(submitMap.size());
			}

			if (status.equals("2")) {
			} else if (status.equals("3")) {
			} else {
			}

			if (isNew) {
			}

			qustion_headview_subject.setText(tpleTPMasterQuest.getClassName());

			qustion_headview_subject.setText(tpleTPMasterQuest.getClassName());
			// 中间部分
			if ((delResponse == null || delResponse.getTpleTPMasterQuest() == null || mTpleQuestSubjectList == null
					|| mTpleQuestSubjectList.size() <= 0)) {

				tv_qusetion_answer_pagenumber.setText("0/0");
				tv_before_page.setTextColor(Color.parseColor("#237dcb"));
				tv_after_page.setTextColor(Color.parseColor("#237dcb"));
				tv_before_page.setEnabled(false);
				tv_after_page.setEnabled(false);
				tv_qustion_lasttime.setText("00:00:00");
				findViewById(R.id.iv_right_three).setVisibility(View.INVISIBLE);
				ToastShow("该问卷没有题目");
			} else {
				updatePageNum();
				setbeforeAndAfterColor();
			}
			// With an empty page, totalNumber keeps its old value (0 at first), so the computed
			// page count is 0, no page matches it, and submit stays hidden.
			setSubmitIsVisiable(status);

			// 问题列表
			if (!(delResponse == null || delResponse.getTpleTPMasterQuest() == null || mTpleQuestSubjectList == null
					|| mTpleQuestSubjectList.size() <= 0)) {
				// The adapter is created on the first non-empty page and then only refreshed,
				// which keeps the ListView bound to a single adapter.
				if (questAdapter == null) {
					questAdapter = new TaipingSubjectAdapter(status, mTpleQuestSubjectList, this, offset);
					ll_qustion_answer.setAdapter(questAdapter);
				} else {
					questAdapter.updateData(status, mTpleQuestSubjectList, offset);
				}
			}

			ll_qustion_answer.setSelection(0);
			// 默认显示第一条
			isClick = false;
			// A pending questNum from a next-page check or scrollToPosition overrides the top
			// selection. For example, the fourth subject of the page gives questNum 4, which is
			// position 4 after the header. It is then reset to -1 so later loads start at the top
			// again.
			if (questNum != -1) {
				ll_qustion_answer.setSelection(questNum);
				questNum = -1;
			}

		} else if (method.equals("answerTpMaster")) {
			// 提交答案
			StringResponse stringResponse = (StringResponse) response;
			// The param string from the submit reply is shown as the rank in the result dialog.
			String param = stringResponse.getParam();
			showSubjectDialog(param);
			offset = 0;
			isNew = false;
			deleteFile();
			deleteMapFile();
			// The response list is cleared and passed to the adapter, so the sheet empties; the
			// submit button and the paging bar are then hidden.
			mTpleQuestSubjectList.clear();
			questAdapter.updateData(status, mTpleQuestSubjectList, offset);
			tv_question_submit.setVisibility(View.GONE);
			ll_page.setVisibility(View.GONE);
		}
	}
	
	private void showSubjectDialog(String param){
		// Confirming the dialog finishes the activity; cancelling does nothing.
		SubjectSuccedDialog subjectSuccedDialog = new SubjectSuccedDialog(this, new SubjectSuccedDialog.OnActionListener() {
			@Override
			public void onBtnCommitJump() {
				finish();
			}

			@Override
			public void onAdverDialogCancel() {
				
			}
		});
		// The rank is set only for a non-empty value, and the dialog can be closed neither by back
		// nor by an outside touch.
		if(!subjectSuccedDialog.isShowing()){
			subjectSuccedDialog.show();
		}
		if(!TextUtils.isEmpty(param)){
			subjectSuccedDialog.setRank(param);
		}
		subjectSuccedDialog.showDialog();
		subjectSuccedDialog.setCanceledOnTouchOutside(false);
		subjectSuccedDialog.setCancelable(false);
	}

	@Override
	public void onBackPressed() {
		// The 904 result is set before super.onBackPressed, because the result must be in place
		// before the activity finishes for the caller to receive it.
		setResult(904);
		super.onBackPressed();
	}

	/**
	 * Turns an "hh:mm:ss" label into seconds by building milliseconds and dividing by 1000.
	 * Example: "01:02:03" gives 3600000 + 120000 + 3000 = 3723000, so 3723. An empty or null
	 * string gives 0.
	 */
	public long timeStr2Long(String time) {
		long diff = 0;
		if (TextUtils.isEmpty(time)) {
			diff = 0;
		} else {
			String[] s = time.split(":");
			long hour = Integer.parseInt(s[0]) * 60 * 60 * 1000;
			long minute = Integer.parseInt(s[1]) * 60 * 1000;
			long second = Integer.parseInt(s[2]) * 1000;
			diff = (hour + minute + second) / 1000;
		}

		return diff;
	}

	private void setSubmitIsVisiable(String status) {
		// Submit is shown only for statuses "0" and "1" on the last page. Example: totalNumber 23
		// gives 23 % 10 = 3 > 0, so 3 pages; offset 20 gives page 20 / 10 + 1 = 3, which matches.
		if (status.equals("1") || status.equals("0")) {
			if ((offset / 10) + 1 == (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10)) {
				tv_question_submit.setVisibility(View.VISIBLE);
			} else {
				tv_question_submit.setVisibility(View.GONE);
			}
		} else {
			tv_question_submit.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets colour, enabled state and visibility of the paging buttons for one page, the first
	 * page, the last page or a middle page; the header description shows only on the first page of
	 * a multi-page sheet.
	 */
	private void setbeforeAndAfterColor() {
		/* 只有一页时候 */
		if ((totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10) == 1) {
			tv_before_page.setTextColor(Color.parseColor("#c0c0c0"));
			tv_before_page.setVisibility(View.INVISIBLE);
			tv_after_page.setTextColor(Color.parseColor("#c0c0c0"));
			tv_before_page.setEnabled(false);
			tv_after_page.setEnabled(false);
			tv_after_page.setVisibility(View.INVISIBLE);
		} else {/* 不止一页时候 */
		/* 第一页 */
			if (offset / 10 + 1 == 1) {
				tv_after_page.setTextColor(Color.parseColor("#55B374"));
				qustion_headview_description.setVisibility(View.VISIBLE);
				tv_before_page.setEnabled(false);
				tv_before_page.setVisibility(View.INVISIBLE);
				tv_after_page.setEnabled(true);
				tv_after_page.setVisibility(View.VISIBLE);
			} else if (offset / 10 + 1 == (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10)) { /* 到了最大页 */
				qustion_headview_description.setVisibility(View.GONE);
				tv_after_page.setTextColor(Color.parseColor("#c0c0c0"));
				tv_before_page.setTextColor(Color.parseColor("#55B374"));
				tv_before_page.setVisibility(View.VISIBLE);
				tv_before_page.setEnabled(true);
				tv_after_page.setEnabled(false);
				tv_after_page.setVisibility(View.INVISIBLE);
			} else {/* 其他页 */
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
	 * Shows the answered count over subNum, e.g. 7 answered of "23" gives "7/23".
	 */
	public void updateQuestNum(int questedNum) {
		tv_qustion_answer_totoalnumber.setText(questedNum + "/" + subNum);
	}

	/**
	 * Label is current page over page count; offset 10 with 23 subjects gives "2/3".
	 */
	public void updatePageNum() {
		// totalNumber comes from the field subNum, which each getTPMasterQuest reply sets.
		totalNumber = Integer.parseInt(subNum);
		tv_qusetion_answer_pagenumber.setText((offset / 10) + 1 + "/"
				+ (totalNumber % 10 > 0 ? totalNumber / 10 + 1 : totalNumber / 10));
	}

	/**
	 * 失败时候回调
	 */
	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Only a failed quest load is handled: it toasts the server message, deletes both files,
		// sets result 904 and closes. A failed submit falls through with no action here.
		if (method.equals("getTPMasterQuest")) {
			ToastShow(response.getRspMessage());
			deleteFile();
			deleteMapFile();
			setResult(904);
			finish();
		}
		return false;
	}

	/**
	 * License过期时候回调
	 */
	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	/**
	 * 没有网络异常情况回调
	 */
	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	/**
	 * 取消的情况回调
	 */
	@Override
	public boolean onCanceled() {
		return false;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上一页
		case R.id.tv_before_page:
			// Previous page always loads offset - 10, and with isNew false it is not appended to
			// questAllList.
			if (!isClick) {
				isClick = true;
				isGet = false;
				isNew = false;
				loadData(offset - 10);
			}
			break;
		// 下一页
		case R.id.tv_after_page:
			if (!isClick) {
				isClick = true;
				// Before leaving a page whose status is set and is not "3", the first subject on
				// it that is missing from submitMap reloads the same page and schedules its
				// position, so the user cannot move forward past an unanswered subject.
				if (!TextUtils.isEmpty(status) && !"3".equals(status)) {
					for (int i = 0; i < pageList.size(); i++) {
						TpleQuestSubject tpleQuestSubject = pageList.get(i);
						String subjectId = tpleQuestSubject.getSubjectId();
						if (submitMap.containsKey(subjectId)) {

						} else {
							// pageNum stays at offset for a page of ten; questNum is i % 10 + 1
							// because the header holds position 0. Example: i = 3 gives questNum
							// 4.
							int pageNum = offset + ((i / 10) * 10);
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
				// isNew is set only while the next page is not yet in questAllList. Example:
				// offset 0, 10 gathered, 23 total gives 10 < 20 and 10 != 23, so the reply for
				// offset 10 is appended.
				if (questAllList.size() < offset + 10 + 10 && questAllList.size() != Integer.parseInt(subNum)) {
					isNew = true;
				} else {
					isNew = false;
				}
				isGet = false;
				loadData(offset + 10);
			}
			break;
		// 提交按钮
		case R.id.tv_question_submit:
			// The submit button opens the confirm dialog in mode 0, which checks that every
			// subject is answered before sending.
			showSubDialog(0);
			if (polldialog.isShowing()) {
			}
			break;
		}
	}

	/**
	 * Finds the first subject in questAllList with no entry in submitMap, loads its page and
	 * schedules its position. Example: index 13 gives page offset 10 and questNum 4. Subjects on
	 * pages never gathered into questAllList are not searched.
	 */
	public void scrollToPosition() {
		for (int i = 0; i < questAllList.size(); i++) {
			TpleQuestSubject tpleQuestSubject = questAllList.get(i);
			String subjectId = tpleQuestSubject.getSubjectId();
			if (submitMap.containsKey(subjectId)) {

			} else {
				int pageNum = (i / 10) * 10;
				questNum = i % 10 + 1;
				isNew = false;
				loadData(pageNum);
				return;
			}
		}
	}

	/**
	 * 没有回答的提示框
	 */
	public void showNotAnswerDialog() {
		View notAnswerView = View.inflate(this, R.layout.dialog_not_answer, null);
		// The dialog is sized to 80% of the display width and centred.
		final Dialog notAnswerDialog = new Dialog(this, R.style.contactdialog);
		notAnswerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		notAnswerDialog.setContentView(notAnswerView);
		Window notAnswerwindow = notAnswerDialog.getWindow();

		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = notAnswerwindow.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		notAnswerwindow.setAttributes(lp);
		notAnswerwindow.setGravity(Gravity.CENTER);
		notAnswerDialog.show();
		Button btDetermine = (Button) notAnswerView.findViewById(R.id.bt_qustion_determine);
		btDetermine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The remaining-time label is read back into recLen before jumping to the first
				// unanswered subject.
				isTime = true;
				long timeStr2Long = timeStr2Long(tv_qustion_lasttime.getText().toString());
				recLen = timeStr2Long;
				notAnswerDialog.dismiss();
				notAnswerView.clearAnimation();
				// 没有回答的跳转
				scrollToPosition();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The static answer maps are cleared on destroy so the next instance starts empty. The
		// files are deleted only when the last reply had status "2" or "3"; other statuses keep
		// them for reuse.
		super.onDestroy();
		// 清除上次答案
		submitMap.clear();
		map.clear();
		if (delResponse != null
				&& ("2".equals(delResponse.getTpleTPMasterQuest().getStatus()) || "3".equals(delResponse
						.getTpleTPMasterQuest().getStatus()))) {
			deleteFile();
			deleteMapFile();
		}
	}

	/**
	 * 显示提交或者放弃问卷的提示框
	 */
	public void showSubDialog(final int enterCode) {

		View dialogView = View.inflate(this, R.layout.poll_dialog_view, null);
		polldialog = new Dialog(this, R.style.contactdialog);
		polldialog.setContentView(dialogView);
		Window Pollwindow = polldialog.getWindow();

		WindowManager m = this.getWindowManager();
		Display display = m.getDefaultDisplay();
		WindowManager.LayoutParams lp = Pollwindow.getAttributes();
		lp.width = (int) (display.getWidth() * 0.8);
		polldialog.setCanceledOnTouchOutside(false);
		Pollwindow.setAttributes(lp);
		polldialog.show();

		TextView pollDialogNO = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_NO);
		TextView pollDialogYes = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_YES);
		TextView poll_tv_dialog_title = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_title);
		ImageView poll_iv_save_closeicon = (ImageView) dialogView.findViewById(R.id.poll_iv_save_closeicon);
		TextView poll_tv_dialog_prompt = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_prompt);

		if (enterCode == 1) {
			UiUtils.setMargins(poll_tv_dialog_prompt, 0, 0, 0, 60);
			poll_tv_dialog_prompt.setText("您已答完题,请确认!");
			pollDialogYes.setText("提交");
			pollDialogNO.setText("取消");
			poll_iv_save_closeicon.setVisibility(View.VISIBLE);
			poll_tv_dialog_title.setVisibility(View.GONE);
		} else {
			poll_iv_save_closeicon.setVisibility(View.GONE);
			poll_tv_dialog_title.setVisibility(View.VISIBLE);
		}

		pollDialogNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				polldialog.dismiss();
			}
		});
		poll_iv_save_closeicon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				polldialog.dismiss();
				dialogView.clearAnimation();
			}
		});

		pollDialogYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调提交接口
				if (enterCode == 0) {
					// In mode 0, submitting needs a non-empty submitMap whose size equals subNum;
					// otherwise the not-answered dialog opens. Example: 22 of 23 answered opens
					// the not-answered dialog.
					if (submitMap.size() > 0 && Integer.parseInt(subNum) == submitMap.size()) {
						// 直接提交
						submitMethod();
					} else {
						// 未完成的提示
						showNotAnswerDialog();
					}
					polldialog.dismiss();
					dialogView.clearAnimation();
				}
				// Mode 1 submits without checking the count.
				if (enterCode == 1) {
					submitMethod();
					polldialog.dismiss();
					dialogView.clearAnimation();
				}
			}
		});

	}

	/**
	 * 保存map数据
	 * 
	 * @param map
	 */
	public void saveMap(Map<String, String> map) {
		// The map file name is the server address with path separators removed, then the employee
		// id, the quest id and "map"; isMapExit, deleteMapFile and file2QuestMap build the same
		// name.
		String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
		try {
			fos = openFileOutput(
					ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
							+ questId + "map", Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(fos));
			// map is written as a single JSON string; any error is only printed.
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

	/**
	 * 保存数据到手机本地
	 * 
	 * @param submitMap
	 */
	public void save2File(Map<String, List<String>> submitMap) {
		// The sheet file uses the same name without the "map" suffix; isExit and deleteFile build
		// that name.
		String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
		try {
			fos = openFileOutput(
					ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "") + employeeId
							+ questId, Context.MODE_PRIVATE);
			writer = new BufferedWriter(new OutputStreamWriter(fos));
			// The first line holds the remaining-time label, and the submitMap JSON follows. With
			// no answers and isback false, both files are deleted instead of the JSON being
			// written.
			writer.write(tv_qustion_lasttime.getText().toString() + "\n");
			if (submitMap.size() <= 0 && !isback) {
				deleteFile();
				deleteMapFile();
			} else {
				String jsonString = JSON.toJSONString(submitMap);
				writer.write(jsonString);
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
	 * 从文件中读取选项信息
	 */
	public void file2QuestMap() {
		String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
		try {
			// All lines are concatenated without newlines and parsed as JSON into the static map,
			// replacing it. On any error the old map stays.
			FileInputStream fis = openFileInput(ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "")
					.replace(File.separator, "") + employeeId + questId + "map");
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
	 * 保存数据文件是否存在
	 * 
	 * @return
	 */
	public boolean isExit() {
		String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
		File file = new File(getFilesDir(), ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(
				File.separator, "")
				+ employeeId + questId);
		return file.exists();
	}

	/**
	 * 删除数据文件
	 */
	public void deleteFile() {
		// The user check comes first because the file name needs the employee id; with no user,
		// nothing is deleted.
		if (TpDataCache.getDataCache().getUser() != null) {
			String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
			if (isExit()) {
				deleteFile(ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "")
						+ employeeId + questId);
			}
		}
	}

	public boolean isMapExit() {
		String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
		File file = new File(getFilesDir(), ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(
				File.separator, "")
				+ employeeId + questId + "map");
		return file.exists();
	}

	/**
	 * 删除保存Map文件
	 */
	public void deleteMapFile() {
		if (TpDataCache.getDataCache().getUser() != null) {
			String employeeId = TpDataCache.getDataCache().getUser().getEmployee().getEmployeeId();
			if (isMapExit()) {
				deleteFile(ServerUrl.SERVER_ADDRESS.replace(File.pathSeparator, "").replace(File.separator, "")
						+ employeeId + questId + "map");
			}
		}
	}

	/**
	 * TreeMap<String,List<String>>转换成TreeMap<String,Map<String, String>>
	 * 
	 * @return
	 */
	public Map<String, Map<String, String>> map2Map() {
		// Builds subject id to {key: answer}. For each subject, the first answer found among map's
		// values is paired with the key lookForKey returns, and later answers are skipped. Only
		// when map is empty, which includes after lookForKey has consumed every entry, does each
		// remaining subject get all its answers as keys with "" values.
		Map<String, Map<String, String>> returnMap = new TreeMap<String, Map<String, String>>();
		for (String s : submitMap.keySet()) {
			List<String> list = submitMap.get(s);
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
		if (map.size() == 0) {
			for (String s : submitMap.keySet()) {
				List<String> list = submitMap.get(s);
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
	 * Returns the key of the first entry, in key order, whose value equals the given value, and
	 * removes that entry. Duplicate values therefore resolve to different keys on successive
	 * calls. It returns null when no entry matches.
	 */
	public synchronized String lookForKey(String value) {
		for (String s : map.keySet()) {
			String string = map.get(s);
			if (string.equals(value)) {
				map.remove(s);
				return s;
			}
		}
		return null;
	}

	/**
	 * Reset on every touch-down in dispatchTouchEvent.
	 */
	long stayTime = 0L;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every touch-down resets stayTime, and the event is still passed on to normal
			// dispatch.
			stayTime = 0;
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	private void submitMethod() {
		answerTPMasterQuestRequest params = new answerTPMasterQuestRequest();
		params.setClassId(questId);
		params.setTpmadterId(mId);
		// "2" is sent as the save-or-submit flag, and doneNum is the number of answered subjects.
		params.setSaveOrSubmit("2");
		params.setDoneNum(submitMap.size() + "");
		Log.e("aa", "myresult" + submitMap.toString());
		Log.e("option", submitMap.toString());
		// 将TreeMap<String,List<String>>转换成Map<String,Map<String,String>>,以方便提交
		Map<String, Map<String, String>> stringMapMap = map2Map();
		params.setAnswerContent(stringMapMap);
		isSubmit = true;
		// The reply returns through onSucceed under "answerTpMaster", which shows the rank dialog
		// and clears the sheet.
		TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.tpMasterService, "answerTpMaster",
				params);
		tplRequest.execute();
	}

}
