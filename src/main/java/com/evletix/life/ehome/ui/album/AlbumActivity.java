/*
 * Photo picker that flattens every image bucket returned by AlbumHelper into one grid. Selections
 * are kept in the static Bimp.tempSelectBitmap list, which other screens share, and are capped at
 * 8; the done button shows the count as "n/8". The class received in the openClass extra decides
 * where the screen goes on finish. If it was opened from GreenlifeMainActivity, done goes on to
 * PostIssueActivity; otherwise result code 5 is returned. The back key and the left button both
 * switch to ImageFile, and a "data.broadcast.action" broadcast only redraws the grid.
 */
package com.evletix.life.ehome.ui.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.ui.greenlife.Post;
import com.evletix.life.ehome.ui.greenlife.PostIssueActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements Serializable {
	// 显示手机里的所有图片的列表控件
	private GridView gridView;
	// 当手机里没有图片时，提示用户没有图片的控件
	private TextView tv;
	// 完成按钮
	private Button okButton;
	// 预览按钮
	private Button preview;
	// 当前Activity的Context
	private Context mContext;
	// 准备好的所有图片(不分文件夹)
	private ArrayList<ImageItem> dataList;
	// 方便管理图片的帮助类
	private AlbumHelper helper;
	// 缓存图片用的Bitmap对象
	public static Bitmap bitmap;
	// 选择所有图片的Adapter
	private AlbumGridViewAdapter gridImageAdapter;

	private Intent intent;

	/**
	 * Same value as the result code passed to setResult(5) below.
	 */
	public static final int PICK_PHOTO = 5;
	/**
	 * Public and static, so the bucket list from the latest init stays reachable without an
	 * instance of this activity.
	 */
	public static List<ImageBucket> contentList;

	/**
	 * The activity that opened the picker, compared by identity with GreenlifeMainActivity to pick
	 * the exit route.
	 */
	private Class clazz;

	public AlbumActivity() {
		super();
		layoutResID = R.layout.plugin_camera_album;
	}

	/**
	 * 初始化控件、变量方法
	 */
	@Override
	public void initControl() {
		super.initControl();
		// onDestroy clears this whole shared list, not just this entry.
		Post.activityList.add(this);
		this.mContext = this;
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		// Registered here and unregistered in onDestroy; a received broadcast only refreshes the
		// grid from the shared selection.
		registerReceiver(this.broadcastReceiver, filter);
		
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.plugin_camera_no_pictures);
		this.init();
		this.initListener();
		// 这个函数主要用来控制完成按钮的状态
		isShowOkBt();
		
		((Button)findViewById(R.id.iv_right_three)).setText("取消");
		((Button)findViewById(R.id.bt_left)).setText("相册");
		findViewById(R.id.btn_top_left).setVisibility(View.INVISIBLE);
		((Button)findViewById(R.id.iv_right_three)).setVisibility(View.VISIBLE);
		((Button)findViewById(R.id.bt_left)).setVisibility(View.VISIBLE);
		
		// Cancel empties the shared selection before leaving, so the next picker starts with
		// nothing chosen.
		findViewById(R.id.iv_right_three).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.clear();
				
				if (clazz == GreenlifeMainActivity.class) {
					intent = new Intent();
					intent.setClass(mContext, clazz);
					startActivity(intent);
					finish();
				}else {
					setResult(5);
					finish();
				}
			}
		});
	}
	
	@Override
	protected void realLeftButton(View v) {
		// Reuses the starting intent assigned in init, so its extras travel to ImageFile along
		// with openClass.
		intent.setClass(AlbumActivity.this, ImageFile.class);
		intent.putExtra("openClass",clazz);
		startActivity(intent);
		finish();
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 初始化数据，包括扫描手机中的图片，如果手机中图片的数量为0，会提示用户手机中没有图片的提示
	 */
	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// 得到所有文件
		contentList = helper.getImagesBucketList(false);
		// 将所有文件装进列表
		dataList = new ArrayList<ImageItem>();
		// Every bucket's images are merged, so the grid has no folder grouping.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}
		intent = getIntent();
		gridView = (GridView) findViewById(R.id.myGrid);
		// The adapter receives the shared selection list so it can mark images that are already
		// chosen.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		gridView.setAdapter(gridImageAdapter);
		tv = (TextView) findViewById(R.id.myText);
		gridView.setEmptyView(tv);
		okButton = (Button) findViewById(R.id.ok_button);
		okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");
	}

	private class PreviewListener implements View.OnClickListener {// 预览按钮的监听器
		public void onClick(View v) {

		}

	}

	/**
	 * 完成按钮的监听
	 * 
	 *
	 */
	private class AlbumSendListener implements View.OnClickListener {
		public void onClick(View v) {
			overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
			if (clazz == GreenlifeMainActivity.class) {
				intent.setClass(mContext, PostIssueActivity.class);
				startActivity(intent);
			}else {
				setResult(5);
			}
			finish();
		}

	}

	private void initListener() {
		this.gridImageAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
			public void onItemClick(final ToggleButton toggleButton, int position, boolean isChecked,Button chooseBt) {

				// At the cap of 8, the tap is reverted. If the picture was already chosen it is
				// removed, bringing 8 down to 7; otherwise the limit toast is shown.
				if (Bimp.tempSelectBitmap.size() >= 8) {
					toggleButton.setChecked(false);
					chooseBt.setVisibility(View.GONE);
					if (!removeOneData(dataList.get(position))) {
						ToastShow("只能选8张图片");
					}
					return;
				}

				// Below the cap, checking adds the picture and unchecking removes it, and the
				// label count follows.
				if (isChecked) {
					chooseBt.setVisibility(View.VISIBLE);
					Bimp.tempSelectBitmap.add(dataList.get(position));
					okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");
				} else {
					Bimp.tempSelectBitmap.remove(dataList.get(position));
					chooseBt.setVisibility(View.GONE);
					okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");
				}
				isShowOkBt();
			}
		});

		this.okButton.setOnClickListener(new AlbumSendListener());
	}

	/**
	 * 移除一个已选择的图片GridView会使用到
	 * 
	 * @param -要移除的图片
	 * @return -移除结果
	 */
	private boolean removeOneData(ImageItem imageItem) {

		// Returns false when the picture was not selected, which the caller turns into the limit
		// message.
		if (Bimp.tempSelectBitmap.contains(imageItem)) {
			Bimp.tempSelectBitmap.remove(imageItem);

			okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");

			return true;
		}
		return false;
	}

	/**
	 * 改变完成按钮的状态
	 */
	public void isShowOkBt() {
		// The button is clickable only with at least one selection; with none it is greyed out.
		if (Bimp.tempSelectBitmap.size() > 0) {
			okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");
			okButton.setPressed(true);
			okButton.setClickable(true);
			okButton.setTextColor(Color.WHITE);
		} else {
			okButton.setText("完成(" + Bimp.tempSelectBitmap.size() + "/8)");
			okButton.setPressed(false);
			okButton.setClickable(false);
			okButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}



	/**
	 * 返回键的监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		// The back key leaves for ImageFile the same way as the left button; false is returned for
		// every key.
		case KeyEvent.KEYCODE_BACK:
			intent.setClass(AlbumActivity.this, ImageFile.class);
			startActivity(intent);
			finish();
			break;
		}

		return false;
	}

	@Override
	protected void onRestart() {
		// The shared selection can change while this screen is stopped, so the button state is
		// recomputed.
		isShowOkBt();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		// Clears both shared lists entirely, along with any other activities they hold.
		Post.activityList.clear();
		TpleApplication.albumActivity.clear();
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		mTitle.setText("选择照片");
	}

	@Override
	public void initIntent() {
		// Read here as a Class object; it is then forwarded to ImageFile from the left button.
		clazz = (Class) getIntent().getSerializableExtra("openClass");
		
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
