/*
 * Draws a recorded run on a Baidu map and lets the user share a snapshot of it. initControl sets
 * up the map, builds the entity name from the cached user when a TpleRunRecords extra is present,
 * creates an LBSTraceClient and queries the processed history track for the run's time window. The
 * listener hands the result to the UI thread, where showHistoryTrack parses the JSON and
 * drawHistoryTrack builds the markers, a red polyline and a zoom-18 camera update that addMarker
 * applies. The share button saves a map snapshot as a PNG in the file cache and opens a share
 * dialog; onDestroy releases the map, the trace client and ShareSDK.
 */
package com.evletix.life.ehome.ui.sport;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.GsonService;
import com.evletix.life.ehome.pojo.HistoryTrackData;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.AndroidShare;
import com.evletix.life.ehome.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportsTraceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to each new instance in the constructor, so it refers to the most recently created one.
     */
    public static SportsTraceActivity mInstance = null ;
    TpleRunRecords tpleRunRecords;
    protected MapView bmapView = null;
    protected BaiduMap mBaiduMap = null;
    /**
     * Names whose track is queried: "employeeId_name" when a run record was passed, otherwise the
     * fixed placeholder.
     */
    protected String entityName = null;
    /**
     * Both bounds are in seconds since the epoch; 0 means not yet set, and
     * queryProcessedHistoryTrack fills them from the run record.
     */
    private int startTime = 0 ;
    private int endTime = 0;
    private MarkerOptions startMarker = null;
    private MarkerOptions endMarker = null;
    private PolylineOptions polyline = null;
    private BitmapDescriptor bmStart = null;
    private BitmapDescriptor bmEnd= null;
    protected OnTrackListener trackListener = null;
    /**
     * Camera update built by drawHistoryTrack and applied first in addMarker.
     */
    private MapStatusUpdate msUpdate = null;
    protected LBSTraceClient client = null;

    public SportsTraceActivity(){
       layoutResID= R.layout.activity_sports_trace;
        mInstance = this ;
    }

    @Override
    public void initIntent() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("轨迹");
    }
    private ImageView btnRight ;
    @Override
    public void initControl() {
        super.initControl();
        // Initialised here and stopped in onDestroy.
        ShareSDK.initSDK(this);
        btnRight = (ImageView) findViewById(R.id.btn_top_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setImageResource(R.drawable.share_icon);
        btnRight.setOnClickListener(this);
        bmapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = bmapView.getMap();

        // 设置不显示地图缩放控件（隐藏+/-按钮）
        bmapView.showZoomControls(false);
        // With no record the query runs with the placeholder entity name and with startTime and
        // endTime left at 0.
        tpleRunRecords = (TpleRunRecords) getIntent().getSerializableExtra("tpleRunRecords");
        if(getIntent().getSerializableExtra("tpleRunRecords") != null){
            // For example, employee id 42 and name X give "42_X".
            entityName = cache.getUser().getEmployee().getEmployeeId() + "_" +  cache.getUser().getEmployee().getName();

        }else{
            entityName = "entityName";
        }

        client = new LBSTraceClient(this);

        // The listener has to exist before the query, which passes trackListener to the client.
        initOnTrackListener();
        queryProcessedHistoryTrack();

    }
    @Override
    public void initVariable() {
    }

    private void initOnTrackListener() {
        trackListener = new OnTrackListener() {
            @Override
            public void onRequestFailedCallback(String arg0) {
                Toast.makeText(
                        SportsTraceActivity.this,
                        "track请求失败回调接口消息 : " + arg0,
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onQueryHistoryTrackCallback(final String arg0) {
                super.onQueryHistoryTrackCallback(arg0);
                // Drawing touches the map and shows toasts, so the result is moved onto the UI
                // thread before showHistoryTrack runs.
                SportsTraceActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SportsTraceActivity.this.showHistoryTrack(arg0);
                    }
                });
            }

            @Override
            public Map onTrackAttrCallback() {
                return super.onTrackAttrCallback();
            }
        };
    }


    /**
     * 查询轨迹（分页返回）
     */
    private void queryProcessedHistoryTrack() {
        int simpleReturn = 0;
        int isProcessed = 1;
        if(tpleRunRecords != null){
            if(startTime == 0){
                // The run time in milliseconds is divided by 1000 and cast to int; for example,
                // 1,500,000,000,000 ms becomes 1,500,000,000 s.
                startTime = (int)(tpleRunRecords.getRunTime().getTime()/1000);
            }

            if(endTime == 0 && tpleRunRecords.getRunDuration() != null){
                // The duration is added as seconds: a start of 1,500,000,000 with duration 1800
                // gives 1,500,001,800. A null duration leaves endTime at 0.
                endTime = startTime + tpleRunRecords.getRunDuration().intValue();
            }
        }
        // Only page 1, holding up to 4000 points, is requested.
        int pageSize = 4000;
        // 设置分页页码从1开始
        int pageIndex = 1;
        client.queryProcessedHistoryTrack(115790l, entityName,
                simpleReturn, isProcessed, startTime, endTime, pageSize,
                pageIndex, trackListener);
    }

    private void showHistoryTrack(String historyTrack) {
        HistoryTrackData historyTrackData = GsonService.parseJson(historyTrack,HistoryTrackData.class);
        List<LatLng> latLngList = new ArrayList<LatLng>();
        // Unparsable JSON or a status other than 0 leaves the map as it is, with no message.
        if (historyTrackData != null && historyTrackData.getStatus() == 0) {
            if(historyTrackData.getListPoints() !=null){
                // A null point list with status 0 is drawn as an empty list, which leads to the
                // no-points toast and the marker reset.
                latLngList.addAll(historyTrackData.getListPoints());
            }

            // 绘制历史轨迹
            drawHistoryTrack(latLngList,historyTrackData.distance);
        }
    }

    /**
     * 绘制历史轨迹
     * @param points
     */
    private void drawHistoryTrack(List<LatLng> points,double distance) {

        // 绘制新覆盖物前，清空之前的覆盖物
        mBaiduMap.clear();
        // An empty track has already cleared the overlays; the reset also nulls the stored markers
        // and polyline.
        if(points ==null || points.size() == 0){
            Toast.makeText(SportsTraceActivity.this, "当前查询无轨迹点", Toast.LENGTH_SHORT).show();
            resetMarker();
        }else if(points.size() >= 1){
            if(points.size() == 1){
                // A single point is duplicated so the polyline gets two points; this changes the
                // caller's list, for example [A] becomes [A, A].
                points.add(points.get(0));
            }

            // The camera centres on the last point in the list, at zoom 18.
            LatLng llD = points.get(points.size() - 1);

                //定义地图状态
            MapStatus mMapStatus = new MapStatus.Builder()
                    .zoom(18)
                    .target(llD)
                    .build();

            msUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            // Markers and polyline have to be built before addMarker reads the fields.
            initMarker(points);
            polyline = new PolylineOptions().width(10).color(Color.RED).points(points);
            addMarker();

            // The distance is truncated to whole metres, for example 1234.9 is shown as 1234.
            Toast.makeText(SportsTraceActivity.this, "当前轨迹里程为 : " + (int) distance + "米", Toast.LENGTH_SHORT).show();
        }
    }




    /**
     * 添加地图覆盖物
     */
    protected void addMarker() {
        // The camera moves first, then the start marker, end marker and polyline are added in that
        // order; any that are null are skipped.
        if (null != msUpdate) {
            mBaiduMap.setMapStatus(msUpdate);
        }
        // 起点图标覆盖物
        if (null != startMarker) {

            mBaiduMap.addOverlay(startMarker);
        }
        // 终点图标覆盖物
        if (null != endMarker) {
            mBaiduMap.addOverlay(endMarker);
        }
        if (null != polyline) {
            mBaiduMap.addOverlay(polyline);
        }
    }
    private void resetMarker() {
        startMarker = null;
        endMarker = null;
        polyline = null;
    }

    @Override
    public void initObserver() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {
        // Back only clears the overlays; the stored markers and camera update are kept.
        mBaiduMap.clear();
    }

    /**
     * The start icon goes on the last point of the list and the end icon on the first point; both
     * sit at z-index 9 and are draggable.
     */
    private void initMarker(List<LatLng> points) {
        // 起点图标
        bmStart = BitmapDescriptorFactory.fromResource(R.drawable.sports_icon_start);
        // 终点图标
        bmEnd = BitmapDescriptorFactory.fromResource(R.drawable.sports_icon_end);

        // 起点图标覆盖物
        startMarker = new MarkerOptions().position(points.get(points.size() -1)).icon(bmStart)
                .zIndex(9).draggable(true);
        // 终点图标覆盖物
        endMarker = new MarkerOptions().position(points.get(0)).icon(bmEnd)
                .zIndex(9).draggable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == btnRight) {
            // The snapshot is delivered asynchronously, so saving and sharing happen inside the
            // callback once the bitmap is ready.
            mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    // Every share writes to the same trace.png path in the file cache and
                    // overwrites the previous file.
                    BitmapUtil.saveImage(snapshot,BitmapUtil.getFileCache(SportsTraceActivity.this)+"trace.png", Bitmap.CompressFormat.PNG);
                    AndroidShare as = new AndroidShare(SportsTraceActivity.this, "太平e家APP", BitmapUtil.getFileCache(SportsTraceActivity.this)+"trace.png");// 新建一个AndroidShare及其分享信息
                    as.initShareParams(BitmapUtil.getFileCache(SportsTraceActivity.this) + "trace.png");
                    as.show();// 打开分享界面
                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and the client are created in initControl, so this relies on that method
        // having run.
        bmapView.onDestroy();
        client.onDestroy();
        ShareSDK.stopSDK(this);
    }
}
