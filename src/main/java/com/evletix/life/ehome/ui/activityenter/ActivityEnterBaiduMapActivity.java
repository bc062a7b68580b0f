/*
 * Shows a Baidu map for an activity location passed as a "longitude,latitude" string extra.
 * initIntent reads the extra before initControl parses it. When both parts fall in the accepted
 * ranges, the map is fixed on that point at zoom 19 with a red marker. Otherwise a LocationClient
 * is started and myListener follows the device. Lifecycle callbacks forward to the MapView, and
 * onDestroy stops location updates before releasing the view.
 */
package com.evletix.life.ehome.ui.activityenter;

import android.widget.TextView;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;

public class ActivityEnterBaiduMapActivity extends BaseActivity {
	public  MapView bmapView = null;
	public BaiduMap baiduMap = null;
	public LocationClient LocationClient = null;
	BitmapDescriptor mCurrentMark = null;
	/**
	 * Cleared by the first location fix, so only that fix recenters the map; later fixes only move
	 * the location indicator.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private String latLong;
	private String[] latlongarrays;
	private double latlong2;
	private double latlong3;
	private double longitude;
	private double latitud;
	private LatLng latLng;
	private int length;

	public ActivityEnterBaiduMapActivity() {
		super();
		this.layoutResID = R.layout.activity_enter_baidumap;
	}

	@Override
	public void initIntent() {
		// Null when the extra is absent, which sends initControl to the live-location branch.
		latLong = getIntent().getStringExtra("latLong");
	}

	@Override
	public void initVariable() {
	}

	@Override
	public void initControl() {
		super.initControl();
		bmapView = (MapView) findViewById(R.id.activity_enter_baidumap);
		baiduMap = bmapView.getMap();
		bmapView.showZoomControls(true);
		//传入了有效的经纬度时，地图固定在该位置；否则使用当前定位
		if (latLong != null) {
			latlongarrays = latLong.split(",");
			// Only an exact two-part split is parsed. "116.4,39.9" gives 116.4 and 39.9, while one
			// or three parts leave both values at 0 so the range check below fails. A non-numeric
			// part makes Double.parseDouble throw.
			if (latlongarrays.length == 2) {
				latlong2 = Double.parseDouble(latlongarrays[0]);
				latlong3 = Double.parseDouble(latlongarrays[1]);
			}
		}
		// Both values must be strictly positive, the first below 180 and the second below 90, so a
		// zero or negative value in either part falls through to current location.
		if (latLong != null && latlongarrays != null
				&& latlongarrays.length == 2 && (latlong2 > 0
				&& latlong2 < 180) && (latlong3 > 0 && latlong3 < 90)) {
			longitude = Double.parseDouble(latlongarrays[0]);
			latitud = Double.parseDouble(latlongarrays[1]);
			// LatLng takes latitude first, the reverse of the extra's longitude,latitude order.
			latLng = new LatLng(latitud, longitude);
			MapStatus mMapStatus = new MapStatus.Builder().target(latLng)
					.zoom(19).build();
			//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			//改变地图状态
			baiduMap.setMapStatus(mMapStatusUpdate);
			//构建Marker图标
			BitmapDescriptor bdA = BitmapDescriptorFactory
					.fromResource(R.drawable.activityenterredlocation);
			//构建MarkerOption，用于在地图上添加Marker
			OverlayOptions firstLocMark = new MarkerOptions().position(latLng)
					.icon(bdA).zIndex(19).draggable(true);
			//在地图上添加Marker，并显示
			baiduMap.addOverlay(firstLocMark);
			//设置地图类型
			baiduMap.setMapType(1);
		} else {
			// Live-location branch: the map shows the device position as fixes arrive from
			// myListener.
			baiduMap.setMyLocationEnabled(true);
			// 定位初始化
			LocationClient = new LocationClient(getApplicationContext());
			LocationClient.registerLocationListener(myListener); // 注册监听函数
			setLocationOption();
			LocationClient.start();
		}
	}

	/**
	 * 设置相关参数
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位模式
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setScanSpan(5000); // 设置发起定位请求的间隔时间是5000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true); // 返回的定位结果包含手机机头的方向
		LocationClient.setLocOption(option);
	}

	@Override
	public void initObserver() {
	}
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	}

	protected void onDestroy() {
		// LocationClient is only created in the live-location branch, so it is null when a fixed
		// point was shown.
		if (LocationClient != null) {
			LocationClient.unRegisterLocationListener(myListener);
			LocationClient.stop();
		}
		bmapView.onDestroy();
		// Nulling the view makes any location callback that arrives after destruction return early
		// in onReceiveLocation.
		bmapView = null;
		super.onDestroy();
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
	}

	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("活动地点");
	}

	/**
	 * 定位SDK监听函数
	 */
	public BDLocationListener myListener = new BDLocationListener() {

		public void onReceiveLocation(BDLocation location) {
			if (location == null || bmapView == null)
				return;
			//构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			//设置定位数据
			baiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = !isFirstLoc;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());//创建经纬度对象
				// First fix only: animate to it at zoom 19, the same zoom used for a fixed point.
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll,
						19.0f);//定义地图状态
				baiduMap.animateMapStatus(u);//以动画方式更新地图状态
			}
		}

	};

}
