/*
 * Hosts the sports section as three tab fragments (PK, sport, rank) in one container and also
 * listens to GPS. initControl registers a GPS status listener and location updates, adds all three
 * fragments with only the sport one shown, and wires the tab buttons. onClick picks the tab index
 * and the top-right icon, and swichFragment hides the current fragment and shows the chosen one.
 * The top-right button's action depends on currentTabIndex. The GPS status callback stores a
 * satellite-based figure in the public gpsCount field, and onDestroy unregisters both listeners.
 */
package com.evletix.life.ehome.ui.sport;

import android.content.Context;
import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.sport.fragment.SportsFragment;
import com.evletix.life.ehome.ui.sport.fragment.SportsPkFragment;
import com.evletix.life.ehome.ui.sport.fragment.SportsRankFragment;
import com.evletix.life.ehome.widget.DigitallHelpDialog;

import java.util.Iterator;

public class SportsMainActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static reference, set in the constructor, to the most recently created instance, so other
	 * code can reach this activity.
	 */
	public static SportsMainActivity mInstance;
	private SportsPkFragment pkFragment;
	private SportsFragment sportsFragment;
	private SportsRankFragment rankFragment;
	private RadioButton[] mTabs; 
	private int index;
	/**
	 * Index into fragments and mTabs of the fragment being shown. It starts at 1 because
	 * initControl shows the sport fragment first.
	 */
	private int currentTabIndex = 1; 
	private Fragment[] fragments;
	private ImageView buttonRight;
	
	public SportsMainActivity(){
		super();
		layoutResID = R.layout.activity_sports_main;
		mInstance = this;
	}
	
	
	@Override
	public void initIntent() {
	}

	/**
	 * Written by the GPS status listener on each satellite status event and readable from other
	 * classes.
	 */
	public int gpsCount = 0;
	private LocationManager lm;
	
	@Override
	public void initControl() {
		super.initControl();
		
		 lm = (LocationManager) (this .getSystemService(Context.LOCATION_SERVICE));
		 // The status listener and the location updates registered here feed gpsCount. Updates are
		 // requested at most every 1000 ms or every 1 metre of movement.
		 lm.addGpsStatusListener(listener);
		 if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		 }  
		 lm.requestLocationUpdates(LocationManager.GPS_PROVIDER , 1000 , (float) 1.0 , locationListener);
		
		
		ImageView left = (ImageView) findViewById(R.id.btn_top_left);
		left.setImageResource(R.drawable.home_iocn);
		
		buttonRight = (ImageView) findViewById(R.id.btn_top_right);
		buttonRight.setImageResource(R.drawable.sports_record_icon);
		findViewById(R.id.btn_top_right).setVisibility(View.VISIBLE);
		
		pkFragment = new SportsPkFragment();
		sportsFragment = new SportsFragment();
		rankFragment = new SportsRankFragment();
		// Array order matches the tab indexes used by onClick and mTabs: 0 PK, 1 sport, 2 rank.
		fragments = new Fragment[] {pkFragment,sportsFragment, rankFragment };
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// All three fragments are added in one transaction, with PK and rank hidden, so later
		// switches only need to hide and show.
		transaction.add(R.id.fragment_container, pkFragment).add(R.id.fragment_container, sportsFragment)
		.hide(pkFragment).add(R.id.fragment_container, rankFragment).hide(rankFragment).show(sportsFragment).commit();
		
		this.initView();
	}
	
	
	private void initView() {
		mTabs = new RadioButton[3];
		mTabs[0] = (RadioButton) findViewById(R.id.rb_pk);
		mTabs[1] = (RadioButton) findViewById(R.id.rb_sport);
		mTabs[2] = (RadioButton) findViewById(R.id.rb_rank);
		for(int i = 0; i < mTabs.length; i++){
			mTabs[i].setOnClickListener(this);
		}
	}
	
	
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("运动健身");
	}
	
	
	@Override
	protected void leftButton(View arg0) {
		super.leftButton(arg0);
	}
	
	
	@Override
	protected void rightButton(View arg0) {
		super.rightButton(arg0);
		// On the PK tab (0) the button opens the PK help dialog, and on the sport tab (1) it opens
		// the records screen. The rank tab (2) has no action, and onClick hides the button there.
		switch (currentTabIndex) {
		case 0:
			createPopDialog();
			break;
		case 1:
			startActivity(new Intent(this, SportsRecodesActivity.class));
			break;
		default:
			break;
		}
	}
	
	
	private void createPopDialog() {
		// Each dialog button starts one activity: the my-PK list, the PK rules or the new-PK form.
		DigitallHelpDialog.createHelpDialog(this ,(new DigitallHelpDialog.DialogBtnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_my_pk:
					startActivity(new Intent(SportsMainActivity.this, SportsMyPkActivity.class));
					break;
				case R.id.btn_pk_rule:
					startActivity(new Intent(SportsMainActivity.this, SportsPkRuleActivity.class));
					break;
				case R.id.btn_new_pk:
					startActivity(new Intent(SportsMainActivity.this, SportsNewPkActivity.class));
					break;
				default:
					break;
				}
			}
		})).show();
	}
	
	private LocationListener locationListener = new LocationListener() {
		 
		 @Override
		 public void onStatusChanged(String provider , int status , Bundle extras) {
		     switch (status) {
		     case LocationProvider.AVAILABLE:
		     case LocationProvider.OUT_OF_SERVICE:
		     case LocationProvider.TEMPORARILY_UNAVAILABLE:
		     }
		 }
		 
		 @Override
		 public void onProviderEnabled(String provider) {
			Location location = lm.getLastKnownLocation(provider);
		 }
		 
		 @Override
		 public void onProviderDisabled(String provider) {
		 }
		 
		 @Override
		 public void onLocationChanged(Location location) {
		 
		 }
	};
	
	GpsStatus.Listener listener = new GpsStatus.Listener() {
    	  @Override
    	  public void onGpsStatusChanged(int event) {
    	    switch (event) {
    	      // 周期性报告
    	      case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
    	        // 获取当前状态
    	        GpsStatus gpsStatus = lm.getGpsStatus(null);
    	        // 获取卫星颗数的默认最大值
    	        int maxSatellites = gpsStatus.getMaxSatellites();
    	        // 创建一个迭代器保存所有卫星
    	        Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
    	        int count = 0;
    	        
    	        // Counts the satellites in the status report, capped at maxSatellites + 1 because
    	        // the check is <=. For example, 5 reported satellites give count 5 and gpsCount 7.
    	        while (iters.hasNext() && count <= maxSatellites) {
    	          iters.next();
    	          count++;
    	        }
    	        gpsCount = count+2;
    	        Log.e("GPS", "GPS信号："+gpsCount);
    	    }
    	  }
	};  

	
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
		finish();
	}


	@Override
	public void onClick(View view) {
		int i = view.getId();
			// Each tab sets index and the right button's icon and visibility before switching.
			if (i == R.id.rb_pk) {
				index = 0;
				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setImageResource(R.drawable.pk_add);
				swichFragment();
			} else if (i == R.id.rb_sport) {
				index = 1;
				buttonRight.setVisibility(View.VISIBLE);
				buttonRight.setImageResource(R.drawable.sports_record_icon);
				swichFragment();
			} else if (i == R.id.rb_rank) {
				index = 2;
				buttonRight.setVisibility(View.GONE);
				swichFragment();
			} 

	}
	
	private void swichFragment() {
		// Nothing changes when the tapped tab is already shown; the index is still reassigned
		// afterward.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// After initControl all three fragments are already added, so this add runs only for a
			// fragment that is not.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}
	

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// On return from another activity, the shown tab's radio button is checked again so the
		// tab bar matches the fragment. mTabs stays null until initView has run.
		if(mTabs != null){
			mTabs[currentTabIndex].setChecked(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// lm is assigned in initControl; onDestroy assumes initControl has run. The GPS status
		// listener is removed here as well.
		lm.removeUpdates(locationListener);
		lm.removeGpsStatusListener(listener);
	}
}
