/*
 * Runs a live exercise session: it shows the user on a map, collects track points from a trace
 * service, adds up distance, and uploads progress and a final result to the run service.
 * initIntent reads the run type, record id and target distance, and restores steps, elapsed
 * seconds and distance from shared preferences. initControl then starts a one-shot location, sets
 * up the trace client, registers the entity and starts a one-second display-and-save loop. Adding
 * the entity starts tracing, and a successful start launches RefreshThread, which polls realtime
 * location every three seconds. Each fix passes through showRealtimeTrack, and ending the run
 * sends a final update, then a done request whose success shows the end dialog.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.Trace;
import com.baidu.trace.TraceLocation;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 跑步ing.
 */
public class SportingActivity extends BaseActivity implements TplRequest.RemoteCallListener, BDLocationListener {
	
	/**
	 * Set in the constructor; modifyRunRecord and both dialogs read currStep through it.
	 */
	public static SportingActivity instance = null;

	protected LocationClient mLocationClient;
	protected MapView bmapView = null;
	protected BaiduMap mBaiduMap = null;
	
    protected OnStartTraceListener startTraceListener = null;
    protected OnStopTraceListener stopTraceListener = null;
    
    /**
     * Starts at 5, but setInterval replaces it with 10 before the client uses it.
     */
    private int gatherInterval = 5;
    
    /**
     * Comes from the "sportType" extra, defaulting to 4. The stop button ends type 4 with doneRun,
     * 5 with doneRunPK and 7 with doneRunActivity; other values match no branch.
     */
    public int sportType;
    private View sport_ll;
    private ImageView btnShrink;
    private ImageView btnStopTrace;
    /**
     * Taken from the "runRecords" extra and sent with every update and done request.
     */
    private String recordsId ;
	private ImageButton location_bt;
    
    private TextView info1;
    private TextView info2;
    private TextView info3;
    private TextView info4;
    
    private PolylineOptions polyline = null;
    private BitmapDescriptor bmStart;
    private BitmapDescriptor bmEnd;
    /**
     * Kept fixes in arrival order; the first is the start marker and the whole list forms the
     * polyline.
     */
    private List<LatLng> pointList = new ArrayList<LatLng>();

    // 是否开启轨迹服务
    protected boolean isTraceStart = false;
	// 刷新地图线程(获取实时点的线程)
	protected RefreshThread refreshThread = null;
    protected MapStatusUpdate msUpdate = null;

    // 初始化轨迹服务
    protected Trace trace = null;
    // 轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
    private int traceType = 2;
    
    /**
     * 轨迹监听集合
     */
    protected OnEntityListener entityListener = null;
    
    // 初始化轨迹服务客户端
    protected LBSTraceClient client = null;
    
    /**
     * 鹰眼轨迹需要使用，必须为ApplicationContext。
     */
	protected Context mContext = null;
	
	/**
	 * Metres accumulated by showRealtimeTrack; it is persisted as a float and shown or uploaded
	 * divided by 1000.
	 */
	double distance = 0;
	private long runStartTime = 0;
	public int currStep = 0;
	/**
	 * Seconds carried over from an earlier launch. The tick writes the running total back under
	 * this key, so a restart resumes: a stored 120 plus 30 s now shows and saves 150.
	 */
	int runDurationOffset = 1;
	
	double radius = 0;
	float speed = 0;
	/**
	 * With no "maxDistance" extra, 1000 * maxDistance is 5e10 m, so stopping a type 5 or 7 run
	 * always shows the confirmation dialog.
	 */
	double maxDistance = 50*1000*1000;
	/**
	 * Time of the last upload triggered by a fix; starting at 0 makes the first fix upload at
	 * once.
	 */
	long tempTime = 0;
	
	SharedPreferences.Editor edit;
	/**
	 * Created with the activity on the main thread; the tick, the delayed requests and each fix
	 * are posted to it, and onDestroy removes them all.
	 */
	Handler handler = new Handler();
	
	/**
	 * 运动是否结束 
	 */
	boolean isStop;

	/**
	 * Stores the layout for BaseActivity and publishes this object as the static instance.
	 */
	public SportingActivity(){
		layoutResID = R.layout.activity_sporting;
		instance = this;
	}
	
	@Override
	public void initIntent() {
		sportType = getIntent().getIntExtra("sportType", 4);
		if(getIntent().getSerializableExtra("runRecords")!= null){
			recordsId = (String) getIntent().getSerializableExtra("runRecords");
		}
		if(getIntent().getSerializableExtra("maxDistance")!= null){
			maxDistance = (Double) getIntent().getSerializableExtra("maxDistance");
		}
		// The current session's elapsed time is measured from here and added to the restored
		// offset.
		runStartTime = System.currentTimeMillis();
		SharedPreferences preferences = getSharedPreferences("tpl_ehome_sporting",MODE_PRIVATE);
		currStep = preferences.getInt("currStep", 0);
		runDurationOffset = preferences.getInt("runDurationOffset", 1);
		// Restores the values the tick saved, so a relaunch after an interruption continues the
		// same totals.
		distance = preferences.getFloat("distance", 0);
		edit = preferences.edit();
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("运动");
	}
	
	@Override
	public void initControl() {
		super.initControl();

		// 定位
		mContext = TpleApplication.getContext();
		// The location client is built on the application context, like the trace client.
		mLocationClient = new LocationClient(mContext);
		// Options must be applied before start() for this one-shot request to use them.
		initLocation();
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();
		
		// 轨迹
		mContext = TpleApplication.getContext();
		client = new LBSTraceClient(mContext);
        
		// Order matters: the start and stop listeners must exist before addEntity's callback calls
		// startTrace, and initComponent must set mBaiduMap and the info views before that callback
		// or the tick touches them.
		initListener();
        setInterval();
        setRequestType();
		initComponent();
		initOnEntityListener();
		addEntity();
		
        // Tick once a second until isStop is set. It refreshes the four info views and saves the
        // totals so an interrupted run can be restored.
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(!isStop){
					// Metres to kilometres with two decimals: 1534 m shows as "1.53".
					info1.setText(String.format("%.02f", distance/1000));
					info2.setText(String.format("%d", currStep));
					// Whole seconds of this session plus the restored offset; the same sum is
					// saved as the new offset.
					int duration = (int) ((System.currentTimeMillis()-runStartTime)/1000f);
					duration = duration + runDurationOffset;
					info3.setText(TimeUtils.getStrBySecond(duration));
					int resId;
					if(radius <= 20){
						resId = R.drawable.gps_2;
					}else if(radius <=50){
						resId = R.drawable.gps_2;
					}else{
						resId = R.drawable.gps_1;
					}
					info4.setBackgroundResource(resId);
					
					edit.putInt("currStep", currStep);
					edit.putInt("runDurationOffset", duration);
					edit.putFloat("distance", (float)distance);
					// commit() writes synchronously on the main thread once per tick.
					edit.commit();
					handler.postDelayed(this, 1000);
				}
			}
		}, 1000);
	}

	private void initOnEntityListener() {
		entityListener = new OnEntityListener() {
			
			@Override
			public void onRequestFailedCallback(String arg0) {
				System.out.println(arg0);
			}
			
			@Override
			public void onQueryEntityListCallback(String message) {
				System.out.println(message);
			}
			
			@Override
			public void onAddEntityCallback(String message) {
				// Turns off the my-location layer and empties the point list so the drawn track
				// starts fresh, then starts tracing one second later.
				mBaiduMap.setMyLocationEnabled(false);
				pointList.clear();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 开启轨迹服务
						startTrace();
					}
				}, 1000);
			}
			
			@Override
			public void onReceiveLocation(final TraceLocation location) {
				handler.post(new Runnable() {
		
					@Override
					public void run() {
						showRealtimeTrack(location);
						// Uploads progress at most once every 60 s; the 0 start value makes the
						// first fix upload immediately.
						if(System.currentTimeMillis() - tempTime > 60000){
							modifyRunRecord();
							tempTime = System.currentTimeMillis();
						}
					}
				});
			}
		};
	}
	
	/**
	 * Names the entity "<employeeId>_<name>" and builds the Trace with that same name and
	 * traceType, so the entity and later start/stop calls refer to one track.
	 */
	protected void addEntity() {
		String entityDesc = "";
        String columnkey = entityDesc ;
		String entityName = cache.getUser().getEmployee().getEmployeeId()+"_"+cache.getUser().getEmployee().getName();
		
        trace = new Trace(TpleApplication.getContext(), 115790L, entityName, traceType);
        client.addEntity(115790L, entityName, columnkey, entityListener);
	}
		
	/**
	 * Sends the current totals: distance in km, and duration computed the same way as the tick.
	 * The response arrives in onSucceed or onFailed under the method name "modifyRunRecord".
	 */
	private void modifyRunRecord() {
		ModifyRunRecordRequest request = new ModifyRunRecordRequest();
		request.setRunRecordsId(recordsId);
		request.setStepNumber(instance.currStep);
		request.setDistance(distance/1000);
		int duration = (int) ((System.currentTimeMillis()-runStartTime)/1000f);
		duration = duration + runDurationOffset;
		request.setRunDuration(duration);
		// Average speed in km/h: 3000 m over 900 s is 3 / (15 / 60) = 12.
		request.setMaxSpeed( (distance/1000)/ ( (float) (duration/60f) / 60 ));
		request.setCalorie(0.0);
		TplRequest tplRequest = new TplRequest(SportingActivity.this, true, SportingActivity.this, RemoteService.runService, "modifyRunRecord", request);
		tplRequest.execute();
	}
	
	/**
	 * Sends a final totals update and, two seconds later, the done request. Its success reaches
	 * showEndDialog through onSucceed.
	 */
	private void doneRunActivity() {
		modifyRunRecord();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				StringRequest request  = new StringRequest();
				request.setParam(recordsId);
				TplRequest tplRequest = new TplRequest(SportingActivity.this, true, SportingActivity.this, RemoteService.runService, "modifyRunActivityByDone", request);
				tplRequest.execute();
			}
		}, 2000);
	}
	
	/**
	 * Same two-step ending as doneRunActivity, for type 5 and the "modifyRunPkByDone" method.
	 */
	private void doneRunPK() {
		modifyRunRecord();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				StringRequest request  = new StringRequest();
				request.setParam(recordsId);
				TplRequest tplRequest = new TplRequest(SportingActivity.this, true, SportingActivity.this, RemoteService.runService, "modifyRunPkByDone", request);
				tplRequest.execute();
			}
		}, 2000);
	}
	
	/**
	 * Same two-step ending for type 4, and the only done request that sets showResult to 1.
	 */
	private void doneRun() {
		modifyRunRecord();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				StringRequest request  = new StringRequest();
				request.setParam(recordsId);
				request.setShowResult(1);
				TplRequest tplRequest = new TplRequest(SportingActivity.this, true, SportingActivity.this, RemoteService.runService, "modifyRunByDone", request);
				tplRequest.execute();
			}
		}, 2000);
	}
	
    /**
     * 初始化Track监听器
     */
    private void initListener() {
        // 初始化开启轨迹监听器
        initOnStartTraceListener();
        // 初始化停止轨迹监听器
        initOnStopTraceListener();
    }
    
    /**
     * trace is only set by addEntity, so this does nothing if called earlier.
     */
    private void startTrace() {
        if ( null != trace) {
            // 开启轨迹
            client.startTrace(trace, startTraceListener);
        }
    }
    /**
     * Public and called from every stop path and again from onDestroy, so it can run more than
     * once per session.
     */
    public void stopTrace() {
        if ( null != trace) {
            // 停止轨迹
            client.stopTrace(trace, stopTraceListener);
        }
    }
    
    private void setInterval() {
        gatherInterval = 10;
        // Gathers every 10 s and packs every 30 s.
        int packInterval = 3 * gatherInterval;
        client.setInterval(gatherInterval, packInterval);
    }
    
    /**
     * 设置请求协议
     *
     */
    private void setRequestType() {
        int type = 0;
        client.setProtocolType(type);
    }

    /**
     * Runs on RefreshThread's background thread; results come back through
     * entityListener.onReceiveLocation.
     */
    private void queryRealtimeTrack() {
        // 请求实时轨迹
        client.queryRealtimeLoc(115790L, entityListener);
    }

	private void initOnStartTraceListener() {
		startTraceListener = new OnStartTraceListener() {
            public void onTracePushCallback(byte arg0, String arg1) {
            	
            }

			@Override
			public void onTraceCallback(int arg0, String arg1) {
				 // Either code counts as started; both set the flag and start or reuse the polling
				 // thread.
				 if (0 == arg0 || 10006 == arg0) {
                    isTraceStart = true;
                    startRefreshThread(true);
                }
			}
        };
	}
	
	private void initOnStopTraceListener() {
        stopTraceListener = new OnStopTraceListener() {
            public void onStopTraceSuccess() {
            	// Only a successful stop clears the flag; a failed stop leaves it set.
            	isTraceStart = false;
            }
            public void onStopTraceFailed(int err, String message) {
            }
        };
	}
	
	/**
	 * Sets isStop first so the tick stops saving, then blocks the calling thread for 1.5 s. It
	 * writes zeros and clears the whole file, so the next launch starts from the read defaults:
	 * steps 0, offset 1, distance 0.
	 */
	private void clearPreferences() {
		isStop = true;
		try {
			Thread.sleep(1500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		edit.putInt("currStep", 0);
		edit.putInt("runDurationOffset", 0);
		edit.putFloat("distance", 0);
		edit.commit();
		edit.clear();
		edit.commit();
		
	}

	/**
	 * Runs after a done request succeeds. Preferences are cleared even if the activity is
	 * finishing, and the dialog's button returns result 100 and closes the screen.
	 */
	private void showEndDialog(final ApiBaseResponse response) {
		clearPreferences();
		if(!isFinishing()){
			PublicDialog dl = new PublicDialog(SportingActivity.this, R.style.CustomProgressDialog,new PublicDialog.DialogBtnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(100);
					finish();
				}
			});
			dl.onWindowFocusChanged(false);
			dl.setCancelVisibility(false);
			dl.setTitle("运动结束");
			List<?> result = response.getResult();
			String integral = "0";
			if(result != null && !result.isEmpty()){
				integral = (String) ((Map)result.get(0)).get("configjfvalue");
			}
			DecimalFormat df = new DecimalFormat("######0.00");
			// Two-decimal kilometres: 2500 m shows as "2.50".
			dl.setContent("您已经完成了" + df.format(distance/1000) + "公里，约"+SportingActivity.instance.currStep+"步");
			dl.show();
		}
	}
	
	/**
	 * Shown when a type 5 or 7 run is below its target. Any button re-enables the stop button, but
	 * only confirm stops tracing and sends the done request, so cancelling leaves the run going.
	 */
	private void showMsgDialog() {
		if(!isFinishing()){
 			PublicDialog dl = new PublicDialog(SportingActivity.this, R.style.CustomProgressDialog,new PublicDialog.DialogBtnClickListener() {
 				
 				@Override
 				public void onClick(View v) {
 					btnStopTrace.setEnabled(true);
 					switch (v.getId()) {
		            	case R.id.public_dialog_confirm:
		            		stopTrace();
		            		stopRefreshThread();
		            		switch (sportType) {
		            		case 5:
		            			doneRunPK();
		            			break;
		            		case 7:
		            			doneRunActivity();
		            			break;
		            		}
		            		
		            		break;
		            	default:
		            		break;
		            }
				}
			});
 			dl.onWindowFocusChanged(false);
			dl.setCancelVisibility(true);
			dl.setTitle("运动结束");
			DecimalFormat df = new DecimalFormat("######0.00");
			dl.setContent("您目前才完成" + df.format(distance/1000) + "公里，约"+SportingActivity.instance.currStep+"步，是否结束此次运动？");
			dl.show();
		}
	}

    /**
     * 绘制实时点
     */
    protected synchronized void showRealtimeTrack(TraceLocation location) {
    	// t is set on the first call and then whenever a point is kept, so time is the number of
    	// seconds since the last kept fix. The + 1 ms keeps the divisor above zero.
    	if(t==0){
    		t = System.currentTimeMillis();
    	}
    	// Measured before the stop check, so a fix that arrives after polling stops still uses the
    	// current t.
    	float time =( System.currentTimeMillis() - t + 1)/1000f;
        // Fixes that arrive after stopRefreshThread cleared or dropped the thread are ignored, so
        // distance stops growing once the run ends.
        if(refreshThread == null || !refreshThread.refresh){
        	return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The first usable fix only anchors the measurement and is neither counted nor drawn.
        if(mLocation == null){
        	mLocation = location;
        	t = System.currentTimeMillis();
        	return;
        }
        // This local shadows the field; this.distance below is the running total.
        double distance = DistanceUtil.getDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), new LatLng(latitude, longitude));
        // 速度超过10米/秒的点视为漂移，丢弃
        if( (distance/time) >= 10 ){
        	return;
        }
        this.distance += distance ;
        mLocation = location;
        t = System.currentTimeMillis();
        // A fix at (0,0) still adds distance and becomes the anchor, but it is not drawn.
        if (!(Math.abs(latitude - 0.0) < 0.000001 && Math.abs(longitude - 0.0) < 0.000001)) {
        	LatLng latLng = new LatLng(latitude, longitude);
        	pointList.add(latLng);
            drawRealtimePoint(latLng);
            // Cleared after drawRealtimePoint has run, so addMarker recentres the map only for the
            // first drawn point.
            isFirst = false;
        }
    }
    
    TraceLocation mLocation;
    
    long t;
    
    private MarkerOptions startMarker = null;
    private MarkerOptions endMarker = null;
	protected boolean isFirst = true;
    

    /**
     * Clears every overlay and redraws the start marker, the end marker and the route. msUpdate
     * keeps the latest point so setCurrent can recentre on it later.
     */
    private void drawRealtimePoint(LatLng point) {
        mBaiduMap.clear();
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(18)
                .build();
        msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        
        bmStart = BitmapDescriptorFactory.fromResource(R.drawable.sports_icon_start);
        bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.sports_icon_end);
        
        startMarker = new MarkerOptions().position(pointList.get(0)).icon(bmStart).zIndex(9).draggable(true);
        
        endMarker = new MarkerOptions().position(point).icon(bmEnd).zIndex(9).draggable(true);
        
        // The polyline is rebuilt only for 2 to 10000 points; past that, the last built polyline
        // is redrawn unchanged.
        if(pointList.size() >= 2  && pointList.size() <= 10000){
            polyline = new PolylineOptions().width(10).color(Color.RED).points(pointList);
        }
        addMarker();
    }
    
    private void setCurrent(){
    	// msUpdate stays null until a point is drawn, so the locate button does nothing before
    	// then.
    	if (msUpdate != null) {
            mBaiduMap.setMapStatus(msUpdate);
        }
    }
	
	protected void addMarker() {
        if(isFirst){
	        // 将轨迹定位到地图中央
	        setCurrent();
        }
		// 添加路线（轨迹）
        if (polyline != null && polyline.getPoints().size() >= 2 ) {
            mBaiduMap.addOverlay(polyline);
        }
        if (endMarker != null) {
        	mBaiduMap.addOverlay(endMarker);
        }
        if (startMarker != null) {
        	mBaiduMap.addOverlay(startMarker);
        }
    }

    /**
     * 实时轨迹线程(获取实时点)
     *
     */
	protected class RefreshThread extends Thread {

        protected boolean refresh = true;

        @Override
        public void run() {
            while (refresh) {
                try {
                    queryRealtimeTrack();
                    Thread.sleep(3 * 1000);
                } catch (Exception e) {
                    System.out.println("线程休眠失败");
                }
            }
        }

    }
	
	/**
     * 停止刷新线程（实时点）
     */
    private void stopRefreshThread() {
        if (null != refreshThread) {
        	refreshThread.refresh = false;
        }
        refreshThread = null;
    }
	
	/**
     * 启动刷新线程（实时点）
     *
     * @param refresh 是否刷新
     */
    protected void startRefreshThread(boolean refresh) {
        if (null == refreshThread) {
        	refreshThread = new RefreshThread();
        }
        refreshThread.refresh = refresh;
        if (refresh) {
            if (!refreshThread.isAlive()) {
            	refreshThread.start();
            }
        } else {
        	refreshThread = null;
        }
    }
    
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		
		// Periodic uploads need no reaction; each of the three done methods ends in the end
		// dialog.
		if("addRunRecord".equals(method) || "modifyRunRecord".equals(method)){
			// 记录上传成功无需处理
		}else if("modifyRunActivityByDone".equals(method)){
			showEndDialog(response);
		}else if("modifyRunPkByDone".equals(method)){
			showEndDialog(response);
		}else if("modifyRunByDone".equals(method)){
			showEndDialog(response);
		}
	}
	
	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
	    if(!"modifyRunRecord".equals(method)){
	    	btnStopTrace.setEnabled(true);
			stopTrace();
    		stopRefreshThread();
    		ToastShow(response.getRspMessage());
    		finish();
	    }
		
		return false;
	}

	@Override
	public boolean onNoNetworkException() {
		return false;
	}

	@Override
	public boolean onLicenseExpired() {
		return false;
	}

	@Override
	public boolean onCanceled() {
		return false;
	}

	@Override
	protected void leftButton(View view) {
	}
	
	/**
	 * The top-right button, made visible in initComponent, opens the records screen.
	 */
	@Override
	protected void rightButton(View view) {
		super.rightButton(view);
		Intent intent  = new Intent(this,SportsRecodesActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void saveData() {

	}

	@Override
	public void initObserver() {
	}

	@Override
	public void initVariable() {

	}

	private void initComponent() {
		info1 = (TextView)findViewById(R.id.info_1);
		info2 = (TextView)findViewById(R.id.info_2);
		info3 = (TextView)findViewById(R.id.info_3);
		info4 = (TextView)findViewById(R.id.info_4);
		
		ImageView btnTopRight = ((ImageView)findViewById(R.id.btn_top_right));
		btnTopRight.setImageResource(R.drawable.sports_record_icon);
		findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
		
		bmapView = (MapView) findViewById(R.id.bmapView);
	    
		btnStopTrace = (ImageView)findViewById(R.id.btn_stoptrace);
		btnShrink = (ImageView)findViewById(R.id.btn_shrink);
		// Tag 0 means the panel is treated as collapsed, so the first tap shows it and sets tag 1.
		btnShrink.setTag(0);
		sport_ll = findViewById(R.id.sport_ll);
		location_bt = (ImageButton)findViewById(R.id.location_bt);
		
		mBaiduMap = bmapView.getMap();
        bmapView.showZoomControls(false);
        mBaiduMap.setOnMapClickListener(null);
        // The my-location layer stays on only until the entity is added.
        mBaiduMap.setMyLocationEnabled(true);
		
        btnShrink.setOnClickListener(new View.OnClickListener() {
        	
			@Override
			public void onClick(View v) {
				if((Integer)btnShrink.getTag()==1){
					sport_ll.setVisibility(View.GONE);
					btnShrink.setBackgroundResource(R.drawable.sport_open);
					btnShrink.setTag(0);
				}else{
					sport_ll.setVisibility(View.VISIBLE);
					btnShrink.setBackgroundResource(R.drawable.sport_shrink);
					btnShrink.setTag(1);
				}
				
			}
		});
        location_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recentres on the last drawn point and shows the pressed icon; dragging the map
				// restores the normal icon.
				setCurrent();
				location_bt.setBackgroundResource(R.drawable.sports_locate_press);
			}
		});
        
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener(){

			@Override
			public void onTouch(MotionEvent arg0) {
				switch (arg0.getAction()) { 
				   case MotionEvent.ACTION_MOVE:
					   location_bt.setBackgroundResource(R.drawable.sports_locate);
				    break;
				}
			}
        	
        });
        
		btnStopTrace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Disabled at once so repeated taps cannot send more done requests. Only a dialog
				// click or a failed non-update request enables it again.
				btnStopTrace.setEnabled(false);
				switch (sportType) {
				// A plain run has no target distance, so it ends without a confirmation dialog.
				case 4:
					stopTrace();
					stopRefreshThread();
					doneRun();
					break;
				case 5:
					// maxDistance is the PK's or activity's distance in km (the intent's "maxDistance")
					// and distance is in metres. Below it the user is asked to confirm before ending.
					if(distance < 1000 * maxDistance){
						showMsgDialog();
					}else{
						stopTrace();
						stopRefreshThread();
						doneRunPK();
					}
					break;
				case 7:
					if(distance < 1000 * maxDistance){
						showMsgDialog();
					}else{
						stopTrace();
						stopRefreshThread();
						doneRunActivity();
					}
					break;
				}
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
	@Override
	public void backBtnFunction() {
		return;
	}
	
	// 定位BD
	@Override
	public void onReceiveLocation(BDLocation location) {

		// Only GPS and network fix types move the map; every other result type is ignored.
		switch (location.getLocType()) {
		case BDLocation.TypeGpsLocation:
		case BDLocation.TypeNetWorkLocation:
			setCurrentLocation(location);
			break;
		}
	}
	/**
	 * Feeds the fix to the my-location layer with its accuracy radius and a fixed direction of
	 * 100, then animates the map to it at zoom 18.
	 */
	public void setCurrentLocation(BDLocation location) {

		if (location != null) {
			MyLocationData locData = new MyLocationData.Builder()
					 .accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng latlng = new LatLng(location.getLatitude(),location.getLongitude());
			MapStatus mMapStatus = new MapStatus.Builder().zoom(18).target(latlng).build();
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			mBaiduMap.animateMapStatus(msu);
		}
	}
	
	/**
	 * Used once before start() in initControl.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式 Battery_Saving 低功耗模式；Device_Sensors 仅设备(Gps)模式；Hight_Accuracy
		// 高精度模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 间隔为0，只定位一次
		option.setScanSpan(0);
		// 不需要地址信息
		option.setIsNeedAddress(false);
		// 打开GPS
		option.setOpenGps(true);
		//设置是否当GPS有效时按照1S/1次的频率输出GPS结果
		option.setLocationNotify(true);
		//stop的时候不杀死定位进程
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void onDestroy() {
		// Shuts down in order: stop location callbacks, then set isStop and remove pending tick,
		// delay and fix runnables so none touch the destroyed views, then stop polling and tracing
		// before destroying the trace client and map view.
		super.onDestroy();
		//退出时不再接收回调
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.unRegisterLocationListener(this);
		mLocationClient.stop();
		
		isStop = true;
		handler.removeCallbacksAndMessages(null);
		stopRefreshThread();
		stopTrace();
		client.onDestroy();
		bmapView.onDestroy();
	}

}
