/*
 * Shows today's step count, a target ring and a seven-bar history for the step tracker. onStart
 * binds and starts StepService (and starts StepService2), writes StepService.CURRENT_STEP into
 * today's row of the local "basepedo" database, and asks the remote run service for up to seven
 * run records. The reply fills the bottom bars and, when its first record is today, lets a higher
 * server count raise the local one. While bound, a Messenger loop asks StepService for the count
 * every 500 ms and redraws it with a calorie estimate. The target is read from the "targetStepNum"
 * preferences and changed through WheelViewActivity, whose result code 102 carries the new value.
 */
package com.evletix.life.ehome.ui.dwjsport;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetRunRecordRequest;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.dwjsport.pojo.StepData;
import com.evletix.life.ehome.ui.dwjsport.service.StepService;
import com.evletix.life.ehome.ui.dwjsport.service.StepService2;
import com.evletix.life.ehome.ui.dwjsport.utils.DbUtils;
import com.evletix.life.ehome.view.progress.SportProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportMainFragment extends Fragment implements Handler.Callback,
		View.OnClickListener, TplRequest.RemoteCallListener
{
	private LinearLayout mLl_progress;
	private LinearLayout mLl_amend;
	private RelativeLayout mRl_circle;
	/**
	 * Set by casting getContext() in onCreateView, so the host activity must be a MySportActivity
	 * or that cast throws ClassCastException.
	 */
	private MySportActivity mContext;
	private SportProgressBar mSportProgress;
	public TextView tv_step_num;
	private TextView tv_updateTime;
	private ProgressBar pro_bottom1;
	private ProgressBar pro_bottom2;
	private ProgressBar pro_bottom3;
	private ProgressBar pro_bottom4;
	private ProgressBar pro_bottom5;
	private ProgressBar pro_bottom6;
	private ProgressBar pro_bottom7;
	/**
	 * Filled in reverse layout order by initViews, so record i of the server page drives
	 * pro_bottom(7 - i); record 0 lands on pro_bottom7.
	 */
	private List<ProgressBar> mProgressBarList = new ArrayList<ProgressBar>();
	private TextView tv_target_num;
	private TextView tv_date1;
	private TextView tv_date2;
	private TextView tv_date3;
	private TextView tv_date4;
	private TextView tv_date5;
	private TextView tv_date6;
	private TextView tv_date7;
	/**
	 * Same reverse order as mProgressBarList: record 0's day label goes to tv_date7.
	 */
	private List<TextView> dateList = new ArrayList<TextView>();;
	private TextView tv_step_distance;
	// ----------
	public static int mStep;
	/**
	 * Carries the delayed what == 2 message that triggers the next request; onDestroy clears its
	 * queue.
	 */
	private Handler delayHandler;
	// the interval time of request step number from stepService
	private long TIME_INTERVAL = 500L;
	/**
	 * Stays null until onServiceConnected; case 2 only occurs after a reply, which itself follows
	 * a send through this messenger.
	 */
	private Messenger messenger; // 用于向StepService发送msg
	/**
	 * StepService answers through this Messenger, so replies reach handleMessage with what == 1.
	 */
	private Messenger mGetReplyMessenger = new Messenger(new Handler(this));
	// ----------
	private static String CURRENT_DATE = "";
	/**
	 * Defaults to 10000; it is the divisor for every percentage drawn on the ring and the bars.
	 */
	public int mTargetNum;//目标步数
	private int mStepNum;
	private SharedPreferences mSp;
	private SharedPreferences.Editor mEdit;
	/**
	 * Last page from getRunList, kept so a new target can redraw the bars without another request.
	 */
	private List<TpleRun> mData;
	private View mView;
	private TpleMainActivity mActivity;
	/**
	 * Set in onDestroy; from then on handleMessage drops every message, including replies already
	 * queued on mGetReplyMessenger's own handler.
	 */
	private boolean mDestroyed;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		mContext = (MySportActivity) getContext();
		// ---------------
		delayHandler = new Handler(this);
		// ---------------
		mSp = getContext().getSharedPreferences("targetStepNum",
				Context.MODE_APPEND);// 目标步数
		mEdit = mSp.edit();
		mView = LayoutInflater.from(getContext()).inflate(
				R.layout.sport_main_fg, container, false);
		// initViews must run before initAnimation, which reads mTargetNum and mSportProgress that
		// initViews assigns.
		initViews();
		initAnimation();
		return mView;
	}

	// -----------------
	ServiceConnection conn = new ServiceConnection() {
		/** 获取服务对象时的操作 */
		public void onServiceConnected(ComponentName name,
				IBinder service) {
			try
			{
				// Sends the first what == 0 request with replyTo set so the service can answer;
				// that reply starts the polling loop.
				messenger = new Messenger(service);
				// 0: 向StepService请求当前步数
				Message msg = Message.obtain(null, 0);
				msg.replyTo = mGetReplyMessenger;
				messenger.send(msg);
			} catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}

		/** 无法获取到服务对象时的操作 */
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * This drives a polling loop. Each reply (1) schedules a what == 2 message 500 ms later, and
	 * that message sends the next request (0). The loop stops once onDestroy has run, or when a
	 * reply never arrives.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (mDestroyed)
		{
			return false;
		}
		switch (msg.what)
		{
		// 接收计步结果并刷新UI
			case 1:
				// The count arrives in the reply's bundle under the key "step".
				mStep = msg.getData().getInt("step");
				if (tv_step_num != null)
				{
					tv_step_num.setText(mStep + "");
				}
				// Calories = steps × 65 × 0.6 / 1000 × 0.8214; for 10000 steps that is 390 ×
				// 0.8214 = 320.346, shown as "320.35".
				double f1 = mStep * 65 * 0.6 / 1000 * 0.8214;// 消耗了多少卡路里
				NumberFormat formatter = new DecimalFormat("#0.00");
				double d = mStep * 0.5f / 1000;
				// tv_step_distance displays the calorie text here, not a distance.
				tv_step_distance.setText("消耗了" + formatter.format(f1) + "卡路里");
				// Scheduling the next request only after a reply means at most one request is
				// outstanding at a time.
				delayHandler.sendEmptyMessageDelayed(2,
						TIME_INTERVAL);// 每0.5秒请求StepService
				break;
			case 2:
				try
				{
					Message msgl = Message.obtain(null, 0);
					msgl.replyTo = mGetReplyMessenger;
					messenger.send(msgl);
				} catch (RemoteException e)
				{
					e.printStackTrace();
				}
				break;
		}
		return false;
	}
	

	// -----------------

	@Override
	public void onStart() {
		super.onStart();
		// The database must exist before the queries below and in compareStep.
		DbUtils.createDb(mContext, "basepedo");
		// Runs on every onStart, so each return to the screen binds and starts the services again.
		setupService();
		final int i = Build.VERSION.SDK_INT;
		CURRENT_DATE = getTodayDate();
		List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today",
				new String[] { CURRENT_DATE });
		// No row for today inserts one, exactly one row updates it, and two or more rows are left
		// as they are.
		if (list.size() == 0 || list.isEmpty())
		{
			StepData data = new StepData();
			data.setToday(CURRENT_DATE);
			data.setStep(StepService.CURRENT_STEP + "");
			DbUtils.insert(data);
		} else if (list.size() == 1)
		{
			StepData data = list.get(0);
			data.setStep(StepService.CURRENT_STEP + "");
			DbUtils.update(data);
		}
		System.out.println("StepService.CURRENT_STEP=" + StepService.CURRENT_STEP);
		// The answer arrives asynchronously in onSucceed.
		loadStepData(0);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// ------------------------
	/** 拿到系统时间 */
	private String getTodayDate() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	private void setupService() {
		Intent intent = new Intent(mContext, StepService.class);
		// Starting as well as binding keeps StepService running after onDestroy unbinds;
		// StepService2 is only started, never bound.
		mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		mContext.startService(intent);
		Intent intent2 = new Intent(mContext, StepService2.class);
		mContext.startService(intent2);
	}
	//---------------------
	/**拿到最近7天的跑步步数记录*/
	private void loadStepData(int position) {
		// Besides asking for offset 0 with page size 7, the request carries today's record built
		// from StepService.CURRENT_STEP.
		GetRunRecordRequest pageRequest=new GetRunRecordRequest();
		TpleRun tpleRun=new TpleRun();
		String todayDate = getTodayDate(new Date());
		tpleRun.setRunDay(todayDate);
		tpleRun.setStepNum(StepService.CURRENT_STEP);
		// Distance in km from a 0.5 m stride: 10000 steps gives 5.0.
		double distance=StepService.CURRENT_STEP*0.5f/1000;
		tpleRun.setDistance(distance);
		tpleRun.setSpeed(1.1);
		// 10000 steps × 0.5 m / 1.1 m/s = 4545.45, truncated to 4545.
		tpleRun.setRunTime((int)(StepService.CURRENT_STEP*0.5f/1.1));//跑步时长，步幅0.5米，速度1.1m/s
		pageRequest.setTpleRun(tpleRun);
		pageRequest.setOffset(0);
		pageRequest.setPageSize(7);
		TplRequest tplRequest = new TplRequest(mContext, true, this,
				RemoteService.runService, "getRunList", pageRequest);
		tplRequest.execute();
	}
	/** 拿到系统时间*/
	private String getTodayDate(Date lastDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(lastDate);
	}
	/** 拿到i天前的日期 */
	private static Date getLastDate(Date date, int i) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, -i);
		return calendar.getTime();
	}

	
	private void initBottomAnimation(List<TpleRun> data) {
		Date date=new Date();
		// data must hold at most seven records, the size of dateList and mProgressBarList.
		int size=data.size();
		for (int i = 0; i < size; i++)
		{
			String runDay = data.get(i).getRunDay();
			// Characters 8 to 10 of a yyyy-MM-dd day are the "dd" part, shown as "dd日"; runDay
			// must be at least ten characters long.
			dateList.get(i).setText(runDay.substring(8, 10)+"日");
		}
		
		for (int i = 0; i < data.size(); i++)
		{
			System.out.println("data.size()===="+data.size());
			System.out.println("getRunDay====="+data.get(i).getRunDay());
			TpleRun tpleRun = data.get(i);
			int stepNum = tpleRun.getStepNum();
			// Percent of target: 7500 steps against 10000 gives 75; the float division keeps small
			// counts from truncating to zero before the multiply.
			int x=(int)((stepNum+0.0f)/mTargetNum*100);
			System.out.println("stepNum====="+stepNum);
			System.out.println("mTargetNum====="+mTargetNum);
			mProgressBarList.get(i).setProgress(x);
		}
	}

	private void initViews() {
		mLl_progress = (LinearLayout) mView
				.findViewById(R.id.ll_progress);
		mLl_progress.setOnClickListener(this);
		mRl_circle = (RelativeLayout) mView.findViewById(R.id.rl_circle);
		mRl_circle.setOnClickListener(this);
		mSportProgress = (SportProgressBar) mView
				.findViewById(R.id.sportProgress);

		mLl_amend = (LinearLayout) mView.findViewById(R.id.ll_amend);
		mLl_amend.setOnClickListener(this);
		
		tv_step_num = (TextView) mView.findViewById(R.id.tv_step_num);
		tv_step_num.setText(mStep + "");

		tv_target_num = (TextView) mView.findViewById(R.id.tv_target_num);
		mTargetNum = mSp.getInt("targetNum", 10000);
		tv_target_num.setText("目标 " + mTargetNum);

		tv_updateTime = (TextView) mView.findViewById(R.id.tv_updateTime);
		tv_step_distance = (TextView) mView
				.findViewById(R.id.tv_step_distance);

		mProgressBarList.clear();
		dateList.clear();
		pro_bottom1 = (ProgressBar) mView.findViewById(R.id.pro_bottom1);
		pro_bottom2 = (ProgressBar) mView.findViewById(R.id.pro_bottom2);
		pro_bottom3 = (ProgressBar) mView.findViewById(R.id.pro_bottom3);
		pro_bottom4 = (ProgressBar) mView.findViewById(R.id.pro_bottom4);
		pro_bottom5 = (ProgressBar) mView.findViewById(R.id.pro_bottom5);
		pro_bottom6 = (ProgressBar) mView.findViewById(R.id.pro_bottom6);
		pro_bottom7 = (ProgressBar) mView
				.findViewById(R.id.pro_bottom7);
		mProgressBarList.add(pro_bottom7);
		mProgressBarList.add(pro_bottom6);
		mProgressBarList.add(pro_bottom5);
		mProgressBarList.add(pro_bottom4);
		mProgressBarList.add(pro_bottom3);
		mProgressBarList.add(pro_bottom2);
		mProgressBarList.add(pro_bottom1);

		tv_date1 = (TextView) mView.findViewById(R.id.tv_date1);
		tv_date2 = (TextView) mView.findViewById(R.id.tv_date2);
		tv_date3 = (TextView) mView.findViewById(R.id.tv_date3);
		tv_date4 = (TextView) mView.findViewById(R.id.tv_date4);
		tv_date5 = (TextView) mView.findViewById(R.id.tv_date5);
		tv_date6 = (TextView) mView.findViewById(R.id.tv_date6);
		tv_date7 = (TextView) mView.findViewById(R.id.tv_date7);
		dateList.add(tv_date7);
		dateList.add(tv_date6);
		dateList.add(tv_date5);
		dateList.add(tv_date4);
		dateList.add(tv_date3);
		dateList.add(tv_date2);
		dateList.add(tv_date1);
	}

	private void initAnimation() {
		// Uses the service's static count, not mStep, so the ring reflects whatever CURRENT_STEP
		// holds when the view is built or the target changes.
		int x=(int)((StepService.CURRENT_STEP+0.0f)/mTargetNum*100);
		// 圆环动画
		ValueAnimator valueAnimator = ValueAnimator.ofInt(0, x/2);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					public void onAnimationUpdate(ValueAnimator animation) {
						mSportProgress.setProgress((Integer) animation
								.getAnimatedValue());
					}
				});
		valueAnimator.setDuration(1000);
		valueAnimator.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.ll_amend:
				Intent intent = new Intent(getContext(),
						WheelViewActivity.class);
				// 把当前目标步数传递到目标选择页面
				intent.putExtra("targetStepNum", tv_target_num.getText());
				// The reply is handled by onActivityResult, which checks only result code 102, not
				// this request code.
				startActivityForResult(intent, 101);
				break;
			case R.id.ll_progress:
				startActivity(new Intent(mContext,
						SportDetailActivity.class));
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving WheelViewActivity by its back icon sets no result, so the code is not 102 and
		// nothing changes.
		if (resultCode == 102)
		{
			int targetNum = data.getIntExtra("targetNum", 10000);
			tv_target_num.setText("目标 " + targetNum);
			mTargetNum = targetNum;
			// Redraws the ring and, when a page is loaded, the bars against the new target before
			// saving it.
			initAnimation();
			if (mData != null)
			{
				if (mData.size() != 0)
				{
					initBottomAnimation(mData);
				}
			}
			mEdit.putInt("targetNum", targetNum);
			// commit writes synchronously, so WheelViewActivity reads the new value the next time
			// it opens.
			mEdit.commit();
		}
	}
	
	@Override
	public void onSucceed(String method, ApiBaseResponse response)
	{
		if (method.equals("getRunList"))
		{
			@SuppressWarnings("unchecked")
			PageResponse<TpleRun> runPageResponse=(PageResponse<TpleRun>)response; 
			mData = runPageResponse.getData();
			// A null or empty page leaves the bars and the local count untouched.
			if (mData == null||mData.size()==0)
			{
			}else
			{
				initBottomAnimation(mData);
				// Only a first record dated today can adjust the local count.
				String runDay = mData.get(0).getRunDay().substring(0, 10);
				if (runDay.equals(CURRENT_DATE))
				{
					compareStep(mData.get(0));
				}
			}
		}
	}
	
	/**若服务器的数据比本地多,修改本地数据,若服务器的数据比本地少或等于,服务器数据不做处理*/
	private void compareStep(TpleRun tpleRun) {
		System.out.println("tpleRun="+tpleRun.getStepNum());
		List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today",
				new String[] { CURRENT_DATE });
		int stepNum = tpleRun.getStepNum();
		if (list.size() == 0 || list.isEmpty())
		{
			StepData data = new StepData();
			data.setToday(CURRENT_DATE);
			// A higher server count wins: with 8000 on the server and 5000 locally, CURRENT_STEP
			// becomes 8000, the label updates and the services are set up again; otherwise the
			// local count is kept and written back.
			if (stepNum> StepService.CURRENT_STEP)
			{
				StepService.CURRENT_STEP= stepNum;
				tv_step_num.setText(StepService.CURRENT_STEP+ "");
				setupService();
			}
			data.setStep(StepService.CURRENT_STEP + "");
			DbUtils.insert(data);
		} else if (list.size() == 1)
		{
			StepData data = list.get(0);
			if (stepNum > StepService.CURRENT_STEP)
			{
				StepService.CURRENT_STEP= stepNum;
				tv_step_num.setText(StepService.CURRENT_STEP+ "");
				setupService();
			}
			data.setStep(StepService.CURRENT_STEP + "");
			DbUtils.update(data);
		}
	}
	
	@Override
	public boolean onFailed(String method, ApiBaseResponse response)
	{
		return false;
	}
	@Override
	public boolean onLicenseExpired()
	{
		return false;
	}
	@Override
	public boolean onNoNetworkException()
	{
		return false;
	}
	@Override
	public boolean onCanceled()
	{
		return false;
	}
	@Override
	public void onDestroy() {
		// Unbinding first and then clearing delayHandler stops any pending what == 2 message from
		// sending another request.
		mContext.unbindService(conn);
		mDestroyed = true;
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
