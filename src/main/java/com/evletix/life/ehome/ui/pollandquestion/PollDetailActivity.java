/*
 * Shows one vote's subjects as pages in a ListView, with a header for the memo and a footer with
 * previous/next links and a page counter. PollDetailPresenter loads each page through
 * getVoteDetail and calls back into this activity's IPollDetailView methods to fill the adapter,
 * header, footer and top-right button. Answers live in the static PollDetailAdapter.resultMap,
 * keyed by subject id, and the loaded subjects in the static PollDetailPresenter.subjects. Both
 * outlive this instance, so onDestroy and the modify button clear them. A polling service runs
 * only while the activity is resumed. The static PollDetailPresenter.isEnable flag stops a page
 * request from starting while another is still pending.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.pojo.TpleVoteOption;
import com.evletix.life.ehome.pojo.TpleVoteSubject;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.pollandquestion.presenter.PollDetailPresenter;
import com.evletix.life.ehome.ui.pollandquestion.view.IPollDetailView;
import com.evletix.life.ehome.util.Utils;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.jzvd.JZVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PollDetailActivity<T> extends BaseActivity implements IPollDetailView, View.OnClickListener {
	private ListView lv_poll;
	private List<TpleVoteSubject> tpleVoteSubject;
	private List<TpleVoteOption> tpleVoteOptionlist;
	private List<PollDetail> details = new ArrayList<>();
	private Dialog polldialog;
	private TextView tv_toptitle;// 投票抬头
	private LinearLayout ll_column;// 栏目
	private LinearLayout poll_head_llColumn;
	private PollDetailAdapter adapter;

	private ImageView iv_poll;// 图片
	public String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z" };
	private PollDetailPresenter pollDetailPresenter;
	private View v;
	private TextView tv_des;
	private LinearLayout selectionView;
	private Dialog selectionDialog;
	private GetVoteDelResponse votedelData;
	private boolean canVote;
	private String isDoubleSelect;
	private String status;
	private TextView tv_after_page,tv_before_page;//下一页上一页
	private View view;
	private TextView tv_qusetion_answer_pagenumber;
	public PublicDialog issueDialog;
	private ArrayList<String> list;
	private TextView tv_question_submit;
	private String isVote;
	private List<String> listpicUrls;
	private TextView tv_poll_title2;
	private List<String> optionList;
	private String mIsCdn;
	private List<ClipDrawable> voteDrawable;
	/**
	 * Replaced in initIntent by the "voteID" extra, which is null when the extra is absent; voteid
	 * + "" then gives the string "null".
	 */
	private String voteid = "-1";
	/**
	 * One entry per subject of the current page, rebuilt by addVideoList and handed to each new
	 * adapter.
	 */
	private List<String> videoList = new ArrayList<>();//视频地址list
	private TpleVote tpleVote;
	/**
	 * Offset of the page on screen, as passed to setAdapter. When it is 0, the header view sits at
	 * list position 0, so subject i is at position i+1.
	 */
	private int mOffset;
	private BroadcastReceiver receiver;
	private List<String> remarkList;

	public PollDetailActivity() {
		// Set in the constructor, so the layout id is in place before any lifecycle method of the
		// activity runs.
		layoutResID = R.layout.activity_poll_detail;
	}

	@Override
	public void initIntent() {
		// Both extras may be null; every later check uses "Y".equals(...), so a null simply counts
		// as not "Y".
		voteid = getIntent().getStringExtra("voteID");// 获取voteid点击条目跳转该页面
		isVote = getIntent().getStringExtra("isVote");

	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initObserver() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		//播放视频
		try {JZVideoPlayer.goOnPlayOnResume();} catch (Exception e) {}
		
		//重连
		if(pollDetailPresenter!=null&&"N".equals(pollDetailPresenter.getIsUpdate())&&"Y".equals(isVote)&&
				!PollingUtils.isServiceWork(PollDetailActivity.this, "com.evletix.life.ehome.ui.pollandquestion.PollService")){
			// 开启轮询服务，每60秒执行一次
			PollingUtils.startPollingService(PollDetailActivity.this, 60, PollService.class,
					"com.evletix.life.ehome.poll");
			//重注册
			pollDetailPresenter.registerReceiver();
		}
	}
	@Override
	protected void leftButton(View view) {
		// 点击返回动作
		setResult(903);
		super.leftButton(view);
	}
	@Override
	public void onBackPressed() {
		// 点击物理返回按钮
		if (!JZVideoPlayer.backPress()) {
			setResult(903);
			super.onBackPressed();
		}

	}

	@Override
	public void initControl() {
		super.initControl();
		mHandler.postDelayed(runnable, 300000);// 5分钟后执行
		mIsCdn = TpDataCache.getDataCache().getUser().getIsCdn();
		lv_poll = (ListView) findViewById(R.id.lv_poll);
		v = View.inflate(this, R.layout.poll_head_common, null);
		// The count checks keep the header and footer from being added twice if initControl runs
		// again.
		if (lv_poll.getHeaderViewsCount() < 1) {
			lv_poll.addHeaderView(v);
		}
		view = View.inflate(this, R.layout.question_listview_footview, null);
		if (lv_poll.getFooterViewsCount() < 1) {
			lv_poll.addFooterView(view);
		}
		tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
		tv_des = (TextView) v.findViewById(R.id.tv_des);
		poll_head_llColumn = (LinearLayout) v.findViewById(R.id.poll_head_llColumn);
		tv_after_page = (TextView) view.findViewById(R.id.tv_after_page);
		tv_before_page = (TextView) view.findViewById(R.id.tv_before_page);
		tv_question_submit = (TextView) view.findViewById(R.id.tv_question_submit);
		tv_qusetion_answer_pagenumber = (TextView) view.findViewById(R.id.tv_qusetion_answer_pagenumber);
		tv_question_submit.setVisibility(View.GONE);
		tv_after_page.setOnClickListener(this);
		tv_before_page.setOnClickListener(this);
		pollDetailPresenter = new PollDetailPresenter(this, PollDetailActivity.this);
		pollDetailPresenter.isProgressUpdate = false;
		// The two modes request different arguments: (-1, -1) when isVote is "Y", otherwise offset
		// 0 with a page size of 10. Update mode is "N" in both.
		if("Y".equals(isVote)){
			pollDetailPresenter.getVoteDetail(-1, voteid + "", -1, "N", true);
		}else{
			pollDetailPresenter.getVoteDetail(0, voteid + "", 10, "N", true);
		}
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

//	抬头设置
	@Override
	protected void mSetTitleText(TextView mTitle) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		//关掉视频播放
		try {JZVideoPlayer.releaseAllVideos();} catch (Exception e) {}
		//关掉轮询服务
		if (PollingUtils.isServiceWork(PollDetailActivity.this, "com.evletix.life.ehome.ui.pollandquestion.PollService")) {
		PollDetailActivity.this.stopService(new Intent(PollDetailActivity.this, PollService.class));
			PollingUtils.stopPollingService(PollDetailActivity.this, PollService.class, "com.evletix.life.ehome.poll");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed runnable posted in initControl, so it can't run after destroy.
		mHandler.removeCallbacksAndMessages(null);
		// If releaseAllVideos throws, the method returns here, and the shared maps, the service
		// and the receiver are left as they are.
		try {JZVideoPlayer.releaseAllVideos();} catch (Exception e) {return;}
			//清空答题结果
		PollDetailAdapter.resultMap.clear();
			//清空题目数据
		PollDetailPresenter.subjects.clear();
		if (PollingUtils.isServiceWork(PollDetailActivity.this, "com.evletix.life.ehome.ui.pollandquestion.PollService")) {
			PollDetailActivity.this.stopService(new Intent(PollDetailActivity.this, PollService.class));
			PollingUtils.stopPollingService(PollDetailActivity.this, PollService.class, "com.evletix.life.ehome.poll");
		}
		// The receiver is unregistered only when the presenter's static isRegist flag says it was
		// registered.
		if(PollDetailPresenter.isRegist){
		pollDetailPresenter.unReceiver();
		}
	}
	Handler mHandler = new Handler();
	Runnable runnable = new Runnable() {
		public void run() {
			synchronized (this) {
			}
		}
	};
	int count = 0;
	private boolean isBegin = true;

	/**
	 * Builds the submit confirmation dialog at 80% of the screen width: a 1080-pixel display gives
	 * a width of 864. polldialog stays null until initCommitDialog calls this, and commitPolled
	 * depends on it.
	 */
	private void initDialog() {
	//dialog 布局
	final View dialogView = View.inflate(PollDetailActivity.this, R.layout.poll_dialog_view, null);
	polldialog = new Dialog(PollDetailActivity.this, R.style.contactdialog);
	polldialog.setContentView(dialogView);
	Window Pollwindow = polldialog.getWindow();
	WindowManager m = PollDetailActivity.this.getWindowManager();
	Display display = m.getDefaultDisplay(); // 为获取屏幕宽、高
	WindowManager.LayoutParams lp = Pollwindow.getAttributes();
	lp.width = (int) (display.getWidth() * 0.8);
	Pollwindow.setAttributes(lp);
	TextView pollDialogNO = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_NO);
	TextView pollDialogYes = (TextView) dialogView.findViewById(R.id.poll_tv_dialog_YES);
	pollDialogNO.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			polldialog.dismiss();
			dialogView.clearAnimation();
		}

	});
	pollDialogYes.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sends all answers to the presenter as one flat map, made by merging the per-subject
			// maps.
			pollDetailPresenter.saveVoteOptionDel(convertMap(PollDetailAdapter.resultMap), voteid);
			polldialog.dismiss();
			dialogView.clearAnimation();
		}
	});
}
	@Override
	public void setRefreshEnable(boolean enable) {

	}

	@Override
	public void setAdapter(List list) {

	}

	@Override
	public void notifyAdapter(List list) {
		// Does nothing until setAdapter has created the adapter.
		if (adapter != null) {
			adapter.notifyData(list);
		}
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void setLoadEnable(boolean enable) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void initHeaderView(String voteTitle, String voteMemo) {
		//设置头部信息
		tv_des.setText(voteMemo);
		tv_toptitle.setText(voteTitle);
	}

	@Override
	public void initPageTitle(boolean isRequire) {

	}

	/**
	 * 底部view
	 */
	@Override
	public void initFootView(boolean isNeedMore) {
		// Removes the footer when no more pages are needed, and adds it back only if it isn't
		// already attached.
		if (!isNeedMore) {//不需要更多，则使其消失
			lv_poll.removeFooterView(view);
		}else if(lv_poll.getFooterViewsCount()<1){
			lv_poll.addFooterView(view);
		}
	}
	@Override
	public void initCommitDialog() {
		initDialog();
	}
	@Override
	public void nextPage(boolean isVisable) {
		// INVISIBLE rather than GONE keeps the link's space, so the other footer views stay in
		// place.
		if(isVisable){
			tv_after_page.setVisibility(View.VISIBLE);
		}else{
			tv_after_page.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void prePage(boolean isShow) {
		if(isShow){
			tv_before_page.setVisibility(View.VISIBLE);
		}else{
			tv_before_page.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void startPollPicDeatilActivity() {
	}
	@Override
	public void showModifyButton(boolean isVisable) {
		if(isVisable){
			((Button)findViewById(R.id.iv_right_three)).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.iv_right_three)).setText("修改");
			((Button)findViewById(R.id.iv_right_three)).setTextSize(2, 18);
			((Button)findViewById(R.id.iv_right_three)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears all stored answers and subjects, then reloads from offset 0 in update
					// mode "Y".
					PollDetailAdapter.resultMap.clear();
					PollDetailPresenter.subjects.clear();
					pollDetailPresenter.getVoteDetail(0, voteid, 10, "Y", true);
				}
			});
		}else	{
			((Button)findViewById(R.id.iv_right_three)).setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void initPageTitle(String pageTitle) {
		mTitle.setText(pageTitle);
		mTitle.setTextColor(Color.parseColor("#FFFFFF"));
		mTitle.setTextSize(2, 18);
	}
	@Override
	public void setAdapter(List<TpleVoteSubject> tpleVoteSubject, Context activity, boolean canVote, String isVote,
			String isUpdate, int offset, String isView) {
		this.tpleVoteSubject = tpleVoteSubject;
		this.isVote = isVote;
		this.mOffset = offset;
		//设置适配器加载数据
		addVideoList(tpleVoteSubject);
		// A new adapter is built for each page. videoList is filled first because the adapter
		// receives it in its constructor.
		adapter = new PollDetailAdapter(tpleVoteSubject, activity, canVote, isVote, isUpdate, offset, isView, videoList);
		lv_poll.setAdapter(adapter);
	}
	//准备视频地址
	private void addVideoList(List<TpleVoteSubject> tpleVoteSubject) {
		// Adds exactly one entry per subject, using "" when there is no media URL, so that
		// videoList index i matches subject i in the adapter. The list is cleared first, so it
		// holds only the entries of the current page.
		videoList.clear();
		for (int i = 0; i < tpleVoteSubject.size(); i++) {
			TpleVoteSubject voteSubject = tpleVoteSubject.get(i);
			if (!TextUtils.isEmpty(voteSubject.getPicUrl())) {
				String videoUrl = voteSubject.getPicUrl();
				//开启CDN，对url进行替换
				if("Y".equals(mIsCdn)){
					// With CDN on, everything before "ehome/" is dropped, so "x/ehome/a.mp4"
					// becomes "ehome/a.mp4" before Utils.getVideoUrl. Without "ehome/" the start
					// index is 0 and the whole URL is kept.
					videoUrl = videoUrl.substring((videoUrl.contains("ehome/")?videoUrl.indexOf("ehome/"):0), videoUrl.length());
					videoUrl = Utils.getVideoUrl(videoUrl);
				}
				videoList.add(videoUrl);
			} else {
				videoList.add("");
			}
		}
	}
	public void commitPolled(String total) {//提交的时候判断是否已经填写
//		遍历所有题目
		int i = 0;
		// Walks every loaded subject id. At the first one with no answer or an empty answer map,
		// it shows a toast, scrolls to that subject and stops.
		for(String key:PollDetailPresenter.subjects.keySet()){
			Map<String,String> result = PollDetailAdapter.resultMap.get(key);
			if(result == null||result.isEmpty()){// 没这个选择
				ToastShow("您还有未答完的题目，请继续答题");
				if(mOffset == 0){//首页含头部视图
					// On the first page, the header takes position 0: the unanswered subject at i
					// = 3 is selected at position 4.
					lv_poll.setSelection((i+1)%11);
				}else{
					lv_poll.setSelection(i%10);
				}
				return;
			}
			i++;// 题号加1
			}
        // Once all loaded subjects are answered, the code checks the answer count. A non-zero
        // multiple of 10 whose quotient by the total subject count isn't 1 means later pages are
        // still open. For example, 20 answers out of 25 gives 20/25 = 0, so a toast is shown; 20
        // out of 20 gives 1, so the dialog opens. getSubNum must parse as an int, or parseInt
        // throws NumberFormatException.
        if(PollDetailAdapter.resultMap.size()!=0&&PollDetailAdapter.resultMap.size() % 10==0&&PollDetailAdapter.resultMap.size()/Integer.parseInt(pollDetailPresenter.getSubNum())!=1){
        	ToastShow("您后几页还有未答完的题目，请继续答题");
        }
        	else {
        		polldialog.show();
        	}
	}
	/**
	 * 把二级map中的所有键值合并为一个map
	 * @param objectMap 按题目分组的答题结果
	 */
	public Map<String,String> convertMap(Map<String, Map<String, String>> objectMap) {
		Map<String, String> finalMap = new HashMap<>();
    	//外层键
	   Set<String> keySet =objectMap.keySet();
			 for (String key :keySet) {
				  //二级map
				Map<String, String> innerMap = objectMap.get(key);
				finalMap.putAll(innerMap);
			}
		return finalMap;
	}

	@Override
	public void setCommitButtonVisable(boolean isVisable) {
		if(isVisable){
			findViewById(R.id.iv_right_three).setVisibility(View.VISIBLE);
			((Button)findViewById(R.id.iv_right_three)).setText("提交");
			((Button)findViewById(R.id.iv_right_three)).setTextSize(2, 18);
			findViewById(R.id.iv_right_three).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					commitPolled(pollDetailPresenter.getSubNum());
					JZVideoPlayer.releaseAllVideos();
				}
			});
		}else	{
			findViewById(R.id.iv_right_three).setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.tv_before_page:
			// Video playback is released even when the request below is refused.
			JZVideoPlayer.releaseAllVideos();
			// While the static isEnable flag is false, another page request is treated as pending
			// and the click is ignored.
			if(!PollDetailPresenter.isEnable){//如果加载框未消失，则返回
				return;
			}
			//加载框置位
			PollDetailPresenter.isEnable = false;
			pollDetailPresenter.isProgressUpdate = false;
			if ("Y".equals(pollDetailPresenter.getIsUpdate())) {
				// Going back needs no answer check; it requests offset minus 10 in the presenter's
				// current update mode.
				pollDetailPresenter.getVoteDetail(pollDetailPresenter.getOffset() - 10, voteid+"",
						10, "Y", true);
				
			} else {
				pollDetailPresenter.getVoteDetail(pollDetailPresenter.getOffset() - 10, voteid+"",
						10, "N", true );
			}
			break;
		case R.id.tv_after_page:
			JZVideoPlayer.releaseAllVideos();
			if(!PollDetailPresenter.isEnable){//如果加载框未消失，则返回
				return;
			}
			//加载框置位
			PollDetailPresenter.isEnable = false;
			// Before moving forward, the first unanswered subject of the shown page is found.
			// isEnable is set back to true there so the user can try again after answering.
			if (adapter != null) {//判断本页填写情况
				List<TpleVoteSubject> listData = adapter.getListData();
				for(int i=0;i<listData.size();i++){//找出第一道未作答的题目
					TpleVoteSubject tpleVoteSubject = listData.get(i);
					Map<String,String> result = PollDetailAdapter.resultMap.get(tpleVoteSubject.getSubjectId());
					if(result == null||result.isEmpty()){// 没这个选择
						ToastShow("您还有未答完的题目，请继续答题");
						if(mOffset == 0){//首页含头部视图
							// Same header shift as in commitPolled: on the first page, subject i
							// is at list position i+1.
							lv_poll.setSelection(i+1);
						}else{
							lv_poll.setSelection(i);
						}
						//加载框置位
						PollDetailPresenter.isEnable = true;
						return;
					}
				}
				}
			// Only when every shown subject has an answer does it request offset plus 10, keeping
			// the current update mode.
			pollDetailPresenter.isProgressUpdate = false;
			if ("Y".equals(pollDetailPresenter.getIsUpdate())) {
				pollDetailPresenter.getVoteDetail(pollDetailPresenter.getOffset() + 10, voteid+"",
						10, "Y", true);
			} else {
				pollDetailPresenter.getVoteDetail(pollDetailPresenter.getOffset() + 10, voteid+"",
						10, "N", true );
			}
			break;
		}
	}

	@Override
	public void initPageNumber(String total, String page) {
		// Shows the current page over the total, e.g. "2/5".
		tv_qusetion_answer_pagenumber.setText(page+"/"+total);
	}
	@Override
	public void controlDesVisibility(boolean isVisible){
		// The header is added back only when none is attached. Hiding removes the whole header
		// view v, not only tv_des.
		if(isVisible){
			if (lv_poll.getHeaderViewsCount() < 1) {
				lv_poll.addHeaderView(v);
				tv_des.setVisibility(View.VISIBLE);
			}
		}else{
			if(lv_poll.getHeaderViewsCount()>=1)
			lv_poll.removeHeaderView(v);
		}
	}


}
