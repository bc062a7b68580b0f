/*
 * Runs the green-life main screen, which has two tabbed fragments in one content frame and a
 * floating menu for starting a post from the camera or the album. initControl must run first: it
 * builds the views, adds both fragments, builds the menu and stores this activity and its
 * fragments in TpleApplication statics. Tapping the centre button checks the cached user's contact
 * details, then either opens a contact dialog or asks the server for the publish count, and the
 * menu toggles only from a successful reply in onSucceed. A camera photo is saved as
 * temp<position>.jpg, picked up in onActivityResult, added to Bimp.tempSelectBitmap and passed on
 * to the publish screen. onDestroy clears the statics and finishes every activity listed in
 * TpleApplication.baseActivities.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.album.Bimp;
import com.evletix.life.ehome.ui.album.ImageFile;
import com.evletix.life.ehome.ui.album.ImageItem;
import com.evletix.life.ehome.util.ProviderUtil;
import com.evletix.life.ehome.view.FloatingActionButton;
import com.evletix.life.ehome.view.FloatingActionMenu;
import com.evletix.life.ehome.view.SubActionButton;

import java.io.File;
import java.io.Serializable;

@SuppressWarnings("serial")
public class GreenlifeMainActivity extends BaseActivity implements
		TplRequest.RemoteCallListener, View.OnClickListener, Serializable {
	/**
	 * Request code for the camera permission; onRequestPermissionsResult tells it apart from
	 * REQUEST_photo_album (300).
	 */
	private static final int REQUEST_TAKE_PHOTO_PERMISSION = 103;
	public static final int REQ_CAMERA = 201;
	public static final int REQ_CATEGORY = 100;
	// 启动相册
	public static final int REQ_PHOTO = 200;
	/**
	 * Static, so it outlives this instance; initControl decodes it again each time it runs.
	 */
	public static Bitmap bimap;
	// =============================
	private FrameLayout iContentView;
	private LinearLayout iDiscoverView, iMineView;
	private ImageView iDiscoverImage, iMineImage;
	private TextView iDiscoverText, iMineText;
	// =============================
	private DiscoverFragment iDiscoverFragment;
	private MineFragment iMineFragment;
	/**
	 * Suffix of the temporary camera file. takePhoto and onActivityResult build the same path from
	 * it, and onActivityResult increments it only after reading the file, so both sides point at
	 * one file. Being static, it keeps counting across instances.
	 */
	public static int position = 0;
	public String types;
	private FloatingActionMenu actionMenu;
	private FloatingActionButton actionButton;
	private ImageView imageview;
	private TextView tv_agree, tv_disagree;
	private LinearLayout ll_issue;
	private RelativeLayout rl;
	private RelativeLayout iIssueView;
	/**
	 * Request code for the storage-read permission, matched in onRequestPermissionsResult.
	 */
	private int REQUEST_photo_album = 300;

	public GreenlifeMainActivity() {
		// Sets the inherited layoutResID field when the activity is constructed, before any
		// lifecycle method runs.
		layoutResID = R.layout.activity_greenlifemain;
	}

	@Override
	public void initIntent() {
	}

	/**
	 * 发送广播，通知媒体扫描器扫描外部存储目录
	 */
	private void sendBroadCaseRemountSDcard() {
		// Asks the media scanner to scan the whole external storage root, so newly written photos
		// can be listed by gallery views.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(Environment.getExternalStorageDirectory());
		intent.setData(uri);
		sendBroadcast(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only once, because initControl also calls it.
		sendBroadCaseRemountSDcard();
	}

	@Override
	public void initControl() {
		super.initControl();
		// 通知媒体扫描器扫描外部存储目录
		sendBroadCaseRemountSDcard();

		// Static back-reference to this activity, cleared again in onDestroy.
		TpleApplication.greenMainActivity = this;

		// 找到底层RelativeLayout并设置点击事件
		rl = (RelativeLayout) this.findViewById(R.id.rl);
		// Read once here and used at the end of this method to decide whether to show the
		// agreement screen; it may be null.
		LoginResponse user = TpDataCache.getDataCache().getUser();

		tv_agree = (TextView) this.findViewById(R.id.tv_agree);
		tv_disagree = (TextView) this.findViewById(R.id.tv_disagree);
		// 获得+的bitmap
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);

		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 隐藏右按钮
		((ImageView) this.findViewById(R.id.btn_top_right))
				.setVisibility(View.INVISIBLE);

		((ImageView) this.findViewById(R.id.btn_top_right))
				.setImageResource(R.drawable.post_filter);
		iDiscoverView = (LinearLayout) this.findViewById(R.id.iDiscoverView);
		iDiscoverImage = (ImageView) this.findViewById(R.id.iDiscoverImage);
		iDiscoverText = (TextView) this.findViewById(R.id.iDiscoverText);
		iMineView = (LinearLayout) this.findViewById(R.id.iMineView);
		iMineImage = (ImageView) this.findViewById(R.id.iMineImage);
		iMineText = (TextView) this.findViewById(R.id.iMineText);
		iDiscoverView.setClickable(true);
		iMineView.setClickable(true);

		iDiscoverView.setOnClickListener(this);
		iMineView.setOnClickListener(this);

		// Passing null sets both tabs to the unselected look; the discover image is then selected
		// separately below, while its text stays grey.
		resetBottomView(null);

		iCellphoneEdit = (EditText) this.findViewById(R.id.iCellphoneEdit);
		iQQEdit = (EditText) this.findViewById(R.id.iQQEdit);
		iWXEdit = (EditText) this.findViewById(R.id.iWXEdit);
		iContentView = (FrameLayout) this.findViewById(R.id.iContentView);
		iDiscoverImage.setSelected(true);
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = fm
				.beginTransaction();

		// Both fragments are added to the same container and the mine fragment is hidden, so
		// switching tabs only hides and shows them and each keeps its state.
		iDiscoverFragment = new DiscoverFragment();
		iMineFragment = new MineFragment();
		transaction.add(R.id.iContentView, iDiscoverFragment);
		transaction.add(R.id.iContentView, iMineFragment);
		// Clearing the list first means it holds exactly these two fragments, in this order.
		TpleApplication.greenFragment.clear();
		TpleApplication.greenFragment.add(iDiscoverFragment);
		TpleApplication.greenFragment.add(iMineFragment);
		transaction.hide(iMineFragment);
		transaction.commit();

		// 菜单添加
		imageview = new ImageView(this);
		imageview.setImageResource(R.drawable.add_green_center);
		// Starting rotation of the plus icon; the menu state listener turns it to 45 degrees when
		// opened and back to 0 when closed.
		imageview.setRotation(0);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// 主按钮
		actionButton = new FloatingActionButton.Builder(this)
				.setContentView(imageview, layoutParams).build();
		// 设置SubActionView

		SubActionButton.Builder build = new SubActionButton.Builder(this);
		final ImageView btn_photo = new ImageView(this);
		btn_photo.setClickable(true);
		ImageView btn_picture = new ImageView(this);
		btn_picture.setClickable(true);

		// The same builder serves both sub-buttons; each build call uses the content view and
		// listener set just before it.
		SubActionButton btn1 = build.setContentView(btn_photo)
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.gl_photo))
				.setSubViewClickListener(new SubActionButton.SubViewClickListener() {
					@Override
					public void onSubClick(View subActionView) {
						Log.d("", "拍照");
						//动态授予权限
						int checkPermission = ContextCompat.checkSelfPermission(
								GreenlifeMainActivity.this, Manifest.permission.CAMERA);
						// If the permission is missing, the request goes out with code 103 and
						// onRequestPermissionsResult calls takePhoto once it is granted.
						if (checkPermission != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(GreenlifeMainActivity.this,
									new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO_PERMISSION);
						} else {
							takePhoto();
						}

					}
				}).build();

		SubActionButton btn2 = build.setContentView(btn_picture)
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.gl_picture))
				.setSubViewClickListener(new SubActionButton.SubViewClickListener() {
					@Override
					public void onSubClick(View subActionView) {
						Log.d("", "相册");
						//动态请求权限
						int checkPermission = ContextCompat.checkSelfPermission(GreenlifeMainActivity.this,
								Manifest.permission.READ_EXTERNAL_STORAGE);
						if (checkPermission != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(GreenlifeMainActivity.this,
									new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_photo_album);
						} else {
							openAlbum();
						}
					}
				}).build();

		// The two sub-buttons appear in the order they are added and are attached to the centre
		// button.
		actionMenu = new FloatingActionMenu.Builder(this)
				.addSubActionView(btn1).addSubActionView(btn2)
				.attachTo(actionButton).build();

		// 监听两大事件
		// 1、主按钮的点击事件
		// 2、FloatingActionMenu开启和关闭事件
		actionMenu
				.setActionViewClickListener(new FloatingActionMenu.OnActionViewClickListener() {
					// This handler does not toggle the menu itself; that happens in onSucceed, and
					// only after getPublishNum reports success.
					@Override
					public void onClickActionView(View actionView) {
						// 拿到user之后查询个人资料决定是否显示弹窗
						LoginResponse user = TpDataCache.getDataCache()
								.getUser();
						if (user == null) {
							return;
						}
						// 点击弹框，完善个人资料
						TpleEmployee employee = user
								.getEmployee();
						// Kept in fields. If all three are empty, the contact dialog opens with
						// request code 120 and no publish-count request is sent.
						qqCode = employee.getQqCode();
						mobile = employee.getMobile();
						wechat = employee.getWechat();
						if (TextUtils.isEmpty(qqCode)
								&& TextUtils.isEmpty(mobile)
								&& TextUtils.isEmpty(wechat)) {
							Intent intent = new Intent(
									GreenlifeMainActivity.this,
									GreenlifeContactActivityDialog.class);
							startActivityForResult(intent, 120);

						} else {
							// 查询发布数量
							ApiBaseRequest params = new ApiBaseRequest();
							// This activity is both the context and the callback listener; the
							// reply reaches onSucceed or onFailed, tagged with the method name
							// getPublishNum.
							TplRequest tplRequest = new TplRequest(
									GreenlifeMainActivity.this, false,
									GreenlifeMainActivity.this,
									RemoteService.shopService, "getPublishNum",
									params);
							tplRequest.execute();
						}
					}
				});
		actionMenu
				.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
					@Override
					public void onMenuOpened(FloatingActionMenu menu) {
						PropertyValuesHolder pvhR = PropertyValuesHolder
								.ofFloat(View.ROTATION, 45);
						ObjectAnimator animation = ObjectAnimator
								.ofPropertyValuesHolder(imageview, pvhR);
						animation.start();
						// rl acts as a backdrop while the menu is open; its click listener below
						// closes the menu.
						rl.setVisibility(View.VISIBLE);
					}

					@Override
					public void onMenuClosed(FloatingActionMenu menu) {
						PropertyValuesHolder pvhR = PropertyValuesHolder
								.ofFloat(View.ROTATION, 0);
						ObjectAnimator animation = ObjectAnimator
								.ofPropertyValuesHolder(imageview, pvhR);
						animation.start();
						rl.setVisibility(View.GONE);
					}
				});

		rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionMenu.close(true);
			}
		});
		// Only the value N opens the agreement screen, with request code 110; Y, null and any
		// other value do nothing. If that screen returns 111 with finish set to true,
		// onActivityResult finishes this activity.
		if (user != null) {
			String isGreen = user
					.getEmployee().getIsGreen();
			if (isGreen != null) {
				if (!isGreen.equals("Y")) {
					if (isGreen.equals("N")) {
						Intent intent = new Intent(this,
								GreenlifeAgreeActivity.class);
						startActivityForResult(intent, 110);
					}
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// An empty grantResults array counts as a denial here, just like an explicit refusal.
		if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			} else {
				Toast.makeText(this, "未获取拍照权限,无法使用拍照功能", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (requestCode == REQUEST_photo_album) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openAlbum();
				} else {
					Toast.makeText(this, "未获取访问相册功能,无法进入相册", Toast.LENGTH_SHORT).show();
				}
			}
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}


	private void takePhoto() {
		Intent takePictureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 确保可以处理这个意图
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			// 拍完照片后要保存到的文件。
			mPhotoFile = new File(
					android.os.Environment
							.getExternalStorageDirectory(), "temp"
					+ position + ".jpg");
			if (mPhotoFile != null) {
				Uri photoURI;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					photoURI = FileProvider.getUriForFile(this,
							ProviderUtil.getFileProviderName(this),
							mPhotoFile);
					takePictureIntent
							.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					takePictureIntent
							.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				} else {
					photoURI = Uri.fromFile(mPhotoFile);
				}
				takePictureIntent.putExtra(
						MediaStore.EXTRA_OUTPUT, photoURI);
				// The result comes back to onActivityResult as REQ_CAMERA, which rebuilds this
				// file path from position.
				startActivityForResult(takePictureIntent,
						REQ_CAMERA);
			}
		}
		// The menu closes even when no app can handle the capture intent and nothing is launched.
		actionMenu.close(true);
	}

	private void openAlbum() {
		// 打开相册后关闭菜单
		Intent intent = new Intent(GreenlifeMainActivity.this,
				ImageFile.class);
		// The Class object goes along as a Serializable extra under openClass. startActivity is
		// used, so no result comes back to this activity.
		intent.putExtra("openClass", GreenlifeMainActivity.class);
		startActivity(intent);
		actionMenu.close(true);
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

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("绿生活");
	}

	/**
	 * mPhotoFile is set by takePhoto; qqCode, mobile and wechat are filled by the centre-button
	 * handler.
	 */
	private EditText iCellphoneEdit, iQQEdit, iWXEdit;
	private String cellphone, qq, wx;
	private String qqCode, mobile, wechat;
	private Button iCloseButton, iIssueButton;
	private Button iPhotoButton, iPictureButton;
	// 调用相机拍照后的照片文件
	private File mPhotoFile;

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		// The keyboard is hidden on every successful callback, whatever the method.
		hiddenKeyboard();
		// Only getPublishNum is handled. A success code toggles the menu, and any other code shows
		// the server's message.
		if (method.equals("getPublishNum")) {
			if (response.getRspCode() == ProtocolCode.INVOKE_SUCCEED) {
				actionMenu.toggle(true);
			} else {
				String message = response.getRspMessage();
				ToastShow(message);
			}
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Every failed request shows the server message, whatever the method was.
		String message = response.getRspMessage();
		ToastShow(message);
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

	/**
	 * Public counterpart of the discover branch of onClick, so other code can switch back to the
	 * discover tab.
	 */
	public void updateToDiscoverList() {
		resetBottomView(0);
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		android.support.v4.app.FragmentTransaction transaction = fm
				.beginTransaction();
		transaction.hide(iMineFragment);
		transaction.show(iDiscoverFragment);
		transaction.commit();
		// 隐藏右按钮
		((ImageView) this.findViewById(R.id.btn_top_right))
				.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Compared by identity with the two bottom tabs; clicks from any other view do nothing.
		if (view == iDiscoverView) {
			resetBottomView(0);
			android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction transaction = fm
					.beginTransaction();
			transaction.hide(iMineFragment);
			transaction.show(iDiscoverFragment);
			transaction.commit();
			// 隐藏右按钮
			((ImageView) this.findViewById(R.id.btn_top_right))
					.setVisibility(View.INVISIBLE);
		} else if (view == iMineView) {
			resetBottomView(1);
			android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
			android.support.v4.app.FragmentTransaction transaction = fm
					.beginTransaction();
			transaction.hide(iDiscoverFragment);
			transaction.show(iMineFragment);
			transaction.commit();
			// 隐藏右按钮
			((ImageView) this.findViewById(R.id.btn_top_right))
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * null selects no tab, 0 selects discover and any other value selects mine; for example, 1
	 * marks the mine image selected and colours its text 237dcb while discover turns 999999. Every
	 * branch keeps the right title button invisible.
	 */
	private void resetBottomView(Integer selected) {
		if (selected == null) {
			iDiscoverImage.setSelected(false);
			iMineImage.setSelected(false);
			iDiscoverText.setTextColor(getResources().getColor(
					R.color.color_999999));
			iMineText.setTextColor(getResources().getColor(
					R.color.color_999999));
			// 隐藏右按钮
			((ImageView) this.findViewById(R.id.btn_top_right))
					.setVisibility(View.INVISIBLE);

		} else if (selected == 0) {
			iDiscoverImage.setSelected(true);
			iMineImage.setSelected(false);
			iDiscoverText.setTextColor(getResources().getColor(
					R.color.color_237dcb));
			iMineText.setTextColor(getResources().getColor(R.color.color_999999));
			// 隐藏右按钮
			((ImageView) this.findViewById(R.id.btn_top_right))
					.setVisibility(View.INVISIBLE);
		} else {

			iDiscoverImage.setSelected(false);
			iMineImage.setSelected(true);
			iDiscoverText.setTextColor(getResources().getColor(
					R.color.color_999999));
			iMineText.setTextColor(getResources().getColor(R.color.color_237dcb));

			// 隐藏右按钮
			((ImageView) this.findViewById(R.id.btn_top_right))
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Opens the category screen in list mode rather than publish mode, using the isShowList and
	 * isPublish extras.
	 */
	@Override
	protected void rightButton(View view) {
		// 跳转到筛选界面
		Intent intent = new Intent(this, PostCategoryActivity.class);
		intent.putExtra("isShowList", true);
		intent.putExtra("isPublish", false);
		this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 110 is the agreement screen started from initControl, and 111 is the result code it is
		// checked against; the finish extra decides whether this activity closes.
		if (requestCode == 110 && resultCode == 111) {
			boolean finish = data.getBooleanExtra("finish", false);
			if (finish) {
				finish();
			}
		}
		// A camera result is handled only while fewer than 8 images are selected; at 8 or more the
		// photo is ignored and position stays the same.
		if (Bimp.tempSelectBitmap.size() < 8) {
			if (requestCode == REQ_CAMERA) {
				// 把拍好的照片存入到固定的缓冲区
				File file = new File(
						Environment.getExternalStorageDirectory() + "/temp"
								+ position + ".jpg");
				// Incremented whether or not the capture succeeded. For example, with position 0
				// this reads temp0.jpg, position becomes 1, and the next takePhoto writes
				// temp1.jpg.
				position++;
				// The camera may return without writing a file, for example when the user cancels;
				// only a successful result with an existing file becomes an ImageItem and opens the
				// publish screen.
				if (resultCode == RESULT_OK && file.exists()) {
					ImageItem item = new ImageItem();
					item.setImagePath(file.getAbsolutePath());
					Bimp.tempSelectBitmap.add(item);
					// 跳转到发布文章界面
					Intent intent = new Intent(this, PostIssueActivity.class);
					// Started with FLAG_ACTIVITY_NEW_TASK, so the publish screen is launched in a
					// new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Besides dropping the static references, this finishes every activity in baseActivities
		// and empties the list, so closing this screen also closes the screens registered there.
		super.onDestroy();
		TpleApplication.greenMainActivity = null;
		TpleApplication.greenFragment.clear();
		for (int i = 0; i < TpleApplication.baseActivities.size(); i++) {
			TpleApplication.baseActivities.get(i).finish();
		}
		TpleApplication.baseActivities.clear();
	}

}
