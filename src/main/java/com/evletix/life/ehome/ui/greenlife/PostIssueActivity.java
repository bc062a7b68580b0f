/*
 * Runs one screen that either publishes a new second-hand item or edits an existing one, depending
 * on the intent extra "signed". Photos come from the camera or the album and are kept in the
 * shared Bimp.tempSelectBitmap list. That list is copied into the thumbnails list, which drives up
 * to eight image slots. Prices are typed through a custom keypad dialog that writes into two "￥"
 * labels. Saving uploads the thumbnails one at a time through chained "uploadData" calls in
 * onSucceed and collects their data ids, then sends saveGoodsInfo or modifyGoodsInfo. In edit
 * modes, getGoodsInfo fills the form and downloads the stored pictures into an /ehome folder, and
 * that folder is deleted whenever the screen is left through its own buttons.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baoyz.widget.helper.DialogUtils;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.net.TplRequest.RemoteCallListener;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.album.Bimp;
import com.evletix.life.ehome.ui.album.ImageFile;
import com.evletix.life.ehome.ui.album.ImageItem;
import com.evletix.life.ehome.util.FileUtils;
import com.evletix.life.ehome.util.ProviderUtil;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ClickEvent;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;
import com.evletix.life.ehome.util.baiduMap.BaiDuMapUtil;
import com.evletix.life.ehome.util.baiduMap.Event_City;
import com.evletix.life.ehome.util.net.SpfUtils;
import com.evletix.life.ehome.view.picker.OptionsPickerView;
import com.evletix.life.ehome.view.picker.OptionsPickerView.OnOptionsSelectListener;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.evletix.life.ehome.widget.dialog.PublicDialog.DialogBtnClickListener;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * 发布宝贝页面
 */
public class PostIssueActivity extends BaseActivity implements RemoteCallListener,DialogBtnClickListener{
	
	/**
	 * Request code for the combined location and phone-state permission request; it is matched in
	 * onRequestPermissionsResult to start locating.
	 */
	private static final int BAIDU_READ_PHONE_STATE = 100;
	public static final int IMAGE_MAX_WIDTH = 320;
	/**
	 * Request codes for the category and range pages; onActivityResult tells their results apart
	 * by these values.
	 */
	public static final int REQ_CATEGORY = 500;
	public static final int REQ_AREA = 501;
	private LinearLayout ll_fanwei;
	private LinearLayout ll_fenlei;
	private LinearLayout ll_new;
	/**
	 * Guards the save button against repeated submission. A tap sets it true, and every validation
	 * failure or failed upload, save or modify resets it to false. It stays true after a
	 * successful save, so a later tap only shows the "already published" toast.
	 */
	private boolean isClick = false;
	/**
	 * Album request code. onActivityResult has no branch for it; album picks reach the slots
	 * through onResume, which rebuilds them from Bimp.tempSelectBitmap.
	 */
	protected static final int REQUEST_PHOTO = 10;
	
	protected static final int DISCOVER = 800;
	
	/**
	 * Display name of the chosen category. It is set from the category page result or from
	 * getClassList in edit mode, and it must be non-empty for save to pass validation.
	 */
	private String type = "";
	private String area = "";
	private EditText iTitleEdit;
	
	private EditText iProfileEdit;
	
	private TextView iPriceEdit;
	private TextView iOldPriceEdit;
	private TextView iOldText;
	
	private TextView iTypeText;
	private TextView iAreaText;
	
	/**
	 * User-entered tags, rendered as chips by initTypes; the "＋" chip disappears once there are
	 * three. types2 is scratch space used only while deleting a chip.
	 */
	private List<String> types = new ArrayList<String>();
	private List<String> types2 = new ArrayList<String>();
	
	/**
	 * Bitmaps currently shown in the image slots, in slot order. Index i is slot i and also upload
	 * position i, so the data ids in uploadData follow this order.
	 */
	private List<Bitmap> thumbnails = new ArrayList<Bitmap>();
	
	/**
	 * Eight image views and their wrapper layouts, built once in initControl. Both lists share
	 * indices, and updateThumbnails toggles them together.
	 */
	private List<ImageView> thumbnailImageViews = new ArrayList<ImageView>();
	private List<LinearLayout> thumbnailImageWrapperViews = new ArrayList<LinearLayout>();
	/** 按钮 */
	private Button iSaveButton;
	private LinearLayout iTypeView;
	private RelativeLayout iCommentView;
	private EditText iCommentEdit;
	private LinearLayout iThumbnailView;
	
	/**
	 * Progress dialog shown from the moment upload starts. It is dismissed on a save or modify
	 * success, or on any failure reported to onFailed.
	 */
	private ProgressDialog dialog ;
	private PublicDialog issueDialog;
	private PublicDialog removeThumbnailDialog;
	
	private Button iContinueButton;
	private Button iConfirmButton;
	
	private RelativeLayout iConfirmView;
	
	/**
	 * Snapshot of the form taken when save is tapped. The price strings already have their leading
	 * currency sign stripped, and onSucceed reads them after the last upload completes.
	 */
	private String title;
	private String profile;
	private String price;
	private String oldPrice;
	private String typeId;
	
	/**
	 * Selected ranges, keyed by position in the organ list response. Each value is a record with
	 * at least "organid" and "organname". It is handed to and read back from the range page
	 * through TpDataCache.checked_Areas.
	 */
	private Map<Integer, Map<String, String>> areas = new HashMap<Integer, Map<String,String>>();
	
	private InputMethodManager imm;
	
	/**
	 * Index of the thumbnail whose upload is in flight. It is reset to 0 on save and advanced by
	 * onSucceed until it reaches the last thumbnail.
	 */
	private int lastImagePosition = 0;
	/**
	 * Single-column picker over the ten condition labels in oldList. Picking one writes both the
	 * label and iOldStr, which validation checks and the save request sends.
	 */
	private OptionsPickerView<String> oldPicker;
	private ArrayList<String> oldList=new ArrayList<String>();
	
	/**
	 * Goods id from the "goodsid" extra, 0 when absent; it is sent in getGoodsInfo and in modify
	 * requests.
	 */
	private long goodsId;
	/**
	 * Mode from the "signed" extra. null means a fresh publish, and leaving the screen then
	 * reopens GreenlifeMainActivity. "3", "4" and "5" load an existing item and save through
	 * modifyGoodsInfo; any other value publishes through saveGoodsInfo.
	 */
	private String signed;
	
	/**
	 * Server data ids returned by each uploadData call, in thumbnail order. The list is replaced
	 * with an empty one at every save tap, so a retry does not resend stale ids.
	 */
	private List<String> uploadData = new ArrayList<String>();
	private List<Map<String, String>> assortData;
	/**
	 * Range text shown in iAreaText: "全部" when every organ is selected, otherwise names joined
	 * with ";". Validation accepts a range when either this text or the areas map is non-empty.
	 */
	private String areaStr = "";
	/**
	 * True until the first getOrganList response arrives. That first response selects every organ;
	 * later responses filter the list by the loaded goods' range ids instead.
	 */
	private boolean isFirst = false;
	/**
	 * Organ ids sent with modify requests, cleared and rebuilt from areas on each modify.
	 */
	private List<String> rangesList = new ArrayList<String>();
	/**
	 * City label, filled by the location event, the city picker result or, in mode "3", the stored
	 * address of the goods.
	 */
	@ViewInject(R.id.tv_pos) public TextView tv_pos;
	/**
	 * Currently chosen city name, or the placeholder "请选择城市" when none is known. The publish
	 * request skips the city while it holds the placeholder.
	 */
	private String city;
	
	private String assortText;
	
	/**
	 * Camera output file. takePhoto names it temp<position>.jpg at the external storage root, and
	 * onActivityResult rebuilds the same name to find the picture.
	 */
	private File tempFile;
	private static final int REQUEST_PERMISSION = 1001;
	private static final int REQ_CAMERA = 1002;
	/**城市选择request code*/
	private static final int REQUEST_CODE_PICK_CITY = 0;
	/**
	 * Goods loaded by getGoodsInfo in modes "3"/"4"/"5", null otherwise. The download handler,
	 * getClassList and the filtering branch of getOrganList read it.
	 */
	private TpleGoods goodsBean;
	
	/**
	 * Mirror of the selling-price text built by the keypad. Each key appends here and then
	 * replaces the field text with the whole buffer, so the watchers trim this buffer whenever
	 * they trim the field. buffer2 plays the same role for the original price.
	 */
	private StringBuffer buffer;
	/**键盘设置价格dialog*/
	private Dialog priceDialog;
	/**
	 * Root view of the keypad dialog. editPriceDialog inflates it again on every call, and
	 * setNumber looks its keys up from it, so setNumber must run after the inflate.
	 */
	private View editPriceView;
	private  StringBuffer buffer2;
	private String stringbuffer;
	private String stringbuffer2;
	/**
	 * Decimal point key of the keypad. The field watchers enable it while the edited text has no
	 * '.' and disable it once one is present.
	 */
	private TextView tv_softkb_point;
	 
	
	  /**
	   * Downloaded picture URLs, keyed by the arg2 of each download message. The handler waits
	   * until it holds one entry per picture URL of goodsBean.
	   */
	  private Map<Integer, String> pathMap = new HashMap<Integer, String>();

	    /**
	     * Main-thread receiver for downloadPhotoToSD completions. Once every picture has reported,
	     * it decodes the files in key order from /ehome, appends each as an ImageItem to
	     * Bimp.tempSelectBitmap and refreshes the slots after each one.
	     */
	    private Handler handler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	            String loadedPath = (String) msg.obj;
	            // arg2 holds the id of the thread that did the download, so the sort orders
	            // entries by thread id; for example keys 812, 810 and 811 load as 810, 811, 812.
	            // Two messages with the same key would overwrite each other, and the size check
	            // would then never be met.
	            int position = (int) msg.arg2;//防止多线程下载时,图片顺序错
	
	            pathMap.put(position,loadedPath);
	            // Nothing loads until the map size equals the number of picture URLs. A download
	            // that throws sends no message, so in that case none of the pictures are added.
	            if (goodsBean!=null&&(pathMap.size() == goodsBean.getPicUrl().size())){

	                positionList = new ArrayList<Map.Entry<Integer, String>>(pathMap.entrySet());
	                //通过比较器实现比较排序
	                Collections.sort(positionList, new Comparator<Map.Entry<Integer,String>>() {
	                    @Override
	                    public int compare(Entry<Integer, String> o1, Entry<Integer, String> o2) {
	                        // Ascending key order. Subtracting the keys is enough here because
	                        // thread ids are small positive numbers.
	                        return o1.getKey() - o2.getKey();//升序
	                    }
	                });
	                for(Entry<Integer,String> mapping:positionList){
	                	 try {
	                    String path = mapping.getValue() ;
	                    File downLoadDir = new File(Environment
	                            .getExternalStorageDirectory()
	                            .getAbsolutePath()
	                            + "/ehome");
	                    // Uses the same file-name rule as downloadPhotoToSD: the text from the
	                    // URL's last '/' onward. A URL ending in a/b/c.jpg gives "/c.jpg", which
	                    // is resolved inside /ehome.
	                    File myCaptureFile = new File(downLoadDir,"/"+path.substring(path.lastIndexOf("/"), path.length()));
	                    FileInputStream fis = new FileInputStream(myCaptureFile);
	                    Bitmap bm = BitmapFactory.decodeStream(fis);
	                    ImageItem takePhoto = new ImageItem();  
                        takePhoto.setImagePath(myCaptureFile.getAbsolutePath()); 
                        takePhoto.setBitmap(bm);
                        // The item carries both its file path and its decoded bitmap;
                        // updateThumbnails takes the bitmap from here into the slots.
                        Bimp.tempSelectBitmap.add(takePhoto);
                        updateThumbnails();
	                    // Each file is handled in its own try block, so a missing or unreadable
	                    // file skips only that picture and the loop continues with the next one.
	                    fis.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	               }
	            }

	        }
	    };
	    private List<Entry<Integer, String>> positionList;

		/**
		 * Passes the layout to BaseActivity through its layoutResID field.
		 */
		public PostIssueActivity() {
			layoutResID = R.layout.activity_gl_post_issue;
		}

		@Override
	    protected void leftButton(View view) {
			super.leftButton(view);
			finish();
			if(signed == null){
				Intent intent = new Intent(this, GreenlifeMainActivity.class);
				startActivity(intent);
			}
			FileUtils.delFolder(Environment
					.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/ehome");
			
		}
		@Override
		public void onBackPressed() {
			if(signed==null){
				Intent intent=new Intent(this,GreenlifeMainActivity.class);
				startActivity(intent);
			}
			finish();
			FileUtils.delFolder(Environment
					.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/ehome");
		}

		@Override
		public void initIntent() {
			goodsId = getIntent().getLongExtra("goodsid", 0);
			signed = getIntent().getStringExtra("signed");
		}

		@Override
		public boolean getEventBusState() {
			return true;
		}
		
		@Subscribe
		public void eventBus(Event_City event) {
			if(signed == null){
				city = TextUtils.isEmpty(event.getCity())?"请选择城市":event.getCity();
				tv_pos.setText(city);
			}else if(!signed.equals("3") && !signed.equals("4") && !signed.equals("5")){
				city = TextUtils.isEmpty(event.getCity())?"请选择城市":event.getCity();
				tv_pos.setText(city);
			}
		}
		/**
		 * If any one of coarse location, fine location or phone state is missing, it requests all
		 * three with BAIDU_READ_PHONE_STATE. Otherwise it starts location right away.
		 */
		public void showContacts() {
			//動態權限
	        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
	                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
	                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	            // The toast is shown before the system permission prompt appears.
	            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
	            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
	            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
	        }else {
	            //有权限，直接获取信息
	            BaiDuMapUtil.startLocation();
	        }
	    }
		  //权限申请回调
		    @Override
		    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		        // Two independent switches share this callback: one handles the location request
		        // code and the other the camera request code; other codes fall through both.
		        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		        switch (requestCode) {
		            case BAIDU_READ_PHONE_STATE:
		                // Only grantResults[0] is checked, which is the coarse location entry of
		                // the three requested permissions.
		                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		                    BaiDuMapUtil.startLocation();
		                } else {
		                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
		                }
		                break;
		        }
		        switch (requestCode) {
	        	case REQUEST_PERMISSION:
	        		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        			// Camera permission granted from the photo source dialog, so the capture
	        			// started there continues here.
	        			takePhoto();
	        		} else {
	        			Toast.makeText(this, "未获取拍照权限,无法使用拍照功能", Toast.LENGTH_SHORT).show();
	        		}
	        		break;
	        	default:
	        		break;
	        	}
		    }

		@Override
		public void initVariable() {
		}

		@Override
		public void initObserver() {
			
		}

		@Override
		public void initControl() {
			// Sets up the whole form. Location starts first, then the organ list request with
			// isFirst set, so the first response selects every range. It then builds the eight
			// photo slots, and finally asks for the goods info that edit modes use to fill the
			// form.
			super.initControl();
			// Runtime permission checks exist only from Android 6.0 (API 23); older versions start
			// location directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//当前定位代码加在这里
				showContacts();
				}else {
				BaiDuMapUtil.startLocation();
				}
			// Starts from the last city saved under "nowCity", with the placeholder as default,
			// until a location event or picker result replaces it.
			city = SpfUtils.getInstance().Read("nowCity", "请选择城市");
			tv_pos.setText(city);
			// Finishes any album screens still registered in TpleApplication.albumActivity, so
			// they do not stay behind this form.
			for (BaseActivity activity : TpleApplication.albumActivity) {
				activity.finish();
			}
			imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			dialog = DialogUtils.createProgrssDialog(this);
			iTitleEdit=(EditText) findViewById(R.id.iTitleEdit);
			iProfileEdit=(EditText) findViewById(R.id.iProfileEdit);
			iPriceEdit=(TextView) findViewById(R.id.iPriceEdit);
			iOldPriceEdit=(TextView) findViewById(R.id.iOldPriceEdit);
			mofityPrice = findViewById(R.id.ll_price_and_originalprice);
			iOldText=(TextView) findViewById(R.id.iOldText);
			showMofityPrice();
			iTypeText=(TextView) findViewById(R.id.iCateText);
			iAreaText=(TextView) findViewById(R.id.iAreaText);
			ll_fanwei=(LinearLayout) findViewById(R.id.ll_fanwei);
			ll_fenlei=(LinearLayout) findViewById(R.id.ll_fenlei);
			ll_new=(LinearLayout) findViewById(R.id.ll_new);
			iSaveButton=(Button) findViewById(R.id.iSaveButton);
			// isFirst must be true before areaChooseRequest so that the organ list response takes
			// the select-everything branch.
			isFirst = true;
			areaChooseRequest();
			// Ten condition labels; the picker position equals the list index, so index 0 is the
			// first label.
			oldList.add("全新");
			oldList.add("一成新");
			oldList.add("二成新");
			oldList.add("三成新");
			oldList.add("四成新");
			oldList.add("五成新");
			oldList.add("六成新");
			oldList.add("七成新");
			oldList.add("八成新");
			oldList.add("九成新");
			oldPicker=new OptionsPickerView<String>(this);
			
			oldPicker.setPicker(oldList);// 一级选择器
			oldPicker.setTitle("选择新旧程度");
			oldPicker.setCyclic(true);
			oldPicker.setSelectOptions(0);
			oldPicker.setOnoptionsSelectListener(new OnOptionsSelectListener() {
				
				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					String tx = oldList.get(options1);
					iOldText.setText(tx);
					iOldStr = tx;
				}
			});
			ll_new.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keyboard is hidden only when the input method reports itself active; the
					// picker is then shown over the form.
					boolean isOpen2=imm.isActive();
					
					if(isOpen2){
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					oldPicker.show();
				}
				
			});
			
			
			
			ll_fenlei.setClickable(true);
			ll_fenlei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(PostIssueActivity.this,PostCategoryActivity.class);
					startActivityForResult(i, REQ_CATEGORY);
				}
			});
			
			ll_fanwei.setClickable(true);
			ll_fanwei.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(PostIssueActivity.this,PostAreaActivity.class);
					// Hands the current selection to the range page through the shared cache, but
					// only when something is selected. The "all" extra tells that page whether
					// everything was chosen.
					if(areas.size()>0)
						TpDataCache.getDataCache().checked_Areas = areas;
					i.putExtra("all", all);
					startActivityForResult(i, REQ_AREA);
				}
			});
			
			iProfileEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Each edit of the introduction regrows its box to fit the text, with a
					// minimum height.
					changeEditTextHeight(s.toString());
				}
				
			});
			
			iSaveButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The whole save path runs only while isClick is false. Each early return
					// below puts it back to false so the user can correct the form and tap again.
					if (!isClick) {
						isClick = true;
						// At least one photo is required before any text field is checked.
						if (thumbnails.isEmpty()) {
							ToastShow("请选择至少一张图片");
							isClick = false;
							return;
						}
						title = iTitleEdit.getText().toString();
						profile = iProfileEdit.getText().toString();
						// Drops the first character, the currency sign that the keypad confirm and
						// the edit-mode fill put in front of the number; "￥12.5" becomes "12.5".
						price = iPriceEdit.getText().toString().substring(1);
						oldPrice= iOldPriceEdit.getText().toString().substring(1);
						type = type;
						area = area;
						
						// Checks run in order: title present and at most 20 characters,
						// introduction present and at most 300, category, range, condition,
						// original price, price, then both prices above zero. Only the first
						// failure is reported.
						if (TextUtils.isEmpty(title)) {
							ToastShow("请填写宝贝名称");
							isClick = false;
							return;
						} else if (title.length() > 20) {
							ToastShow("输入的名称过长");
							isClick = false;
							return;
						} else if (TextUtils.isEmpty(profile)) {
							ToastShow("请填写宝贝简介");
							isClick = false;
							return;
						} else if(profile.length()>300){
							ToastShow("简介超过了300字");
							isClick = false;
							return;
						}else if (TextUtils.isEmpty(type)) {
							ToastShow("请选择宝贝分类");
							isClick = false;
							return;
						} else if (TextUtils.isEmpty(areaStr) && areas.size()==0) {
							ToastShow("请选择宝贝范围");
							isClick = false;
							return;
						
						}else if (TextUtils.isEmpty(iOldStr)){
							ToastShow("请选择宝贝新旧程度");
							isClick = false;
							return;
						}else if (TextUtils.isEmpty(oldPrice)){
							ToastShow("请填写宝贝参考的原价");
							isClick = false;
							return;
						}else if (TextUtils.isEmpty(price)) {
							ToastShow("请填写宝贝价格");
							isClick = false;
							return;
						}  else if(Double.valueOf(price)<=0){
							ToastShow("宝贝价格必须为正整数");
							isClick = false;
							return;
						}else if(Double.valueOf(oldPrice)<=0){
							ToastShow("宝贝原价必须为正整数");
							isClick = false;
							return;
						}else {
							dialog.show();
							// Starts the upload chain with thumbnail 0. onSucceed uploads the rest
							// one by one and then sends the goods request.
							uploadData = new ArrayList<String>();
							UploadDataRequest req = new UploadDataRequest();
							lastImagePosition = 0;
							req.setBpCode("100");
							req.setDataType("jpg");
							req.setData(bitTobyte(thumbnails.get(0)));
							
							// Passing this activity as listener routes the result to onSucceed or
							// onFailed under the method name "uploadData".
							TplRequest request = new TplRequest(PostIssueActivity.this
									, false, PostIssueActivity.this, RemoteService.shopService, "uploadData", req);
							request.execute();
						} 
					} else {
						ToastShow("此商品已经发布");
					}
					// Sets the global refresh flag on every tap of the button, whether or not the
					// save proceeds.
					TpleApplication.isRefreshData = true;
				}
			});
			
			iConfirmView = (RelativeLayout) findViewById(R.id.iConfirmView);
			iContinueButton = (Button) findViewById(R.id.iContinueButton);
			iConfirmButton = (Button) findViewById(R.id.iConfirmSaveButton);
			
			iContinueButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Closes the success panel and leaves. The main page is reopened only in
					// fresh-publish mode, and unlike the other exit buttons this one leaves /ehome
					// in place.
					iConfirmView.setVisibility(View.GONE);
					if(signed == null){
					Intent intent = new Intent(PostIssueActivity.this, GreenlifeMainActivity.class);
					startActivity(intent);
					}
					finish();
				}
			});
			
			iConfirmButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same as continue, but also deletes the /ehome download folder.
					iConfirmView.setVisibility(View.GONE);
					if(signed == null){
						Intent intent = new Intent(PostIssueActivity.this, GreenlifeMainActivity.class);
						startActivity(intent);
					}
					finish();
					FileUtils.delFolder(Environment
							.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/ehome");
				}
			});
			//取消
			((Button) findViewById(R.id.iv_right_three)).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.iv_right_three)).setText("取消");
			((Button) findViewById(R.id.iv_right_three)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancel confirmation. Its buttons call this activity's onClick, which either
					// dismisses it or leaves the screen.
					issueDialog = new PublicDialog(PostIssueActivity.this,
							 R.style.CustomProgressDialog, 
							 PostIssueActivity.this);
							 issueDialog.onWindowFocusChanged(true);
							 issueDialog.setCancelable(false);																																			 
							 issueDialog.setCanceledOnTouchOutside(false);
							 issueDialog.setConfirmContent("是");
							 issueDialog.setCancleContent("否");
							 issueDialog.setContent("\n\t\t\t\t是否确认取消？\t\t\t\t\n");
							 
							 
							 
							 issueDialog.setCancelVisibility(true);
							 issueDialog.setTitleVisibility(false);
							 issueDialog.show();
				}
			});
			iTypeView=(LinearLayout) findViewById(R.id.iTypeView);
			iCommentView=(RelativeLayout) findViewById(R.id.iCommentView);
			iCommentEdit=(EditText) findViewById(R.id.iCommentEdit);
			// The tag input panel starts hidden. Tapping its background hides it again and opens
			// the price keypad.
			iCommentView.setVisibility(View.GONE);
			iCommentView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iCommentView.setVisibility(View.GONE);
					hiddenKeyboard();
					editPriceDialog();
				}
			});
			
			iCommentEdit.setOnEditorActionListener(new OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Accepts either the IME send action or an Enter key event. event is null for
					// IME actions, hence the null check.
					if(actionId == EditorInfo.IME_ACTION_SEND || 
							event!=null && event.getKeyCode()==KeyEvent.KEYCODE_ENTER){
						String comment = iCommentEdit.getText().toString();
						if(!comment.isEmpty()){
							// Tags longer than five characters are rejected with a toast. Empty
							// input is ignored, and either way false is returned so default editor
							// handling continues.
							if(comment.length()>5){//标签大于5个字
								ToastShow("标签字数不能超过5个字");
							}else{
								iCommentEdit.setText("");
								hiddenKeyboard();
								iCommentView.setVisibility(View.GONE);
								// A valid tag is appended and the chips are rebuilt, which also
								// drops the "＋" chip once three tags exist.
								types.add(comment);
								initTypes();
								return true;
							}
							
						}
					}
					return false;
				}
			});
			
			iThumbnailView = (LinearLayout) findViewById(R.id.iThumbnailView);
			// Builds a fixed eight slots, the same limit checked in updateThumbnails and
			// onActivityResult. Each listener captures its slot index.
			for (int i = 0; i < 8; i++) {
				final int index = i;
				LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.post_issue_item_image, null);
				// Slots are 70dp squares with an 8dp gap on the right, converted with dip2px.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dip2px(70), dip2px(70));
				p.setMargins(0, 0, dip2px(8), 0);
				view.setLayoutParams(p);
				
				ImageView iv = (ImageView) view.findViewById(R.id.imageview);
				iv.setScaleType(ScaleType.CENTER_INSIDE);
				
				thumbnailImageViews.add(iv);
				iThumbnailView.addView(view);
				thumbnailImageWrapperViews.add(view);
				
				view.setClickable(true);
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A slot tap adds a photo when no photos exist or when the tapped slot is
						// the "＋" slot at index thumbnails.size(). Any filled slot asks whether to
						// delete its picture.
						if (thumbnails.size() == 0) {
							requestPhoto();
						} else if (index == thumbnails.size()) {
							
							Log.d("", "添加照片");
							requestPhoto();
						} else {
							
							removeThumbnailDialog = new PublicDialog(PostIssueActivity.this,
										 R.style.CustomProgressDialog, 
										 new DialogBtnClickListener() {
								
								@Override
								public void onClick(View view) {
									switch(view.getId()){
									case R.id.public_dialog_confirm:
										// The bitmap is removed from thumbnails and, through
										// forDelete, from the shared Bimp list before the redraw.
										// Otherwise updateThumbnails would copy it back from Bimp.
										Bitmap bitmap = thumbnails.get(index);
										thumbnails.remove(index);
										forDelete(bitmap);
										updateThumbnails();
										break;
												
									}
								}

							});
							removeThumbnailDialog.onWindowFocusChanged(true);
							removeThumbnailDialog.setCancelable(false);																																			 
							removeThumbnailDialog.setCanceledOnTouchOutside(false);
							removeThumbnailDialog.setConfirmContent("是");
							removeThumbnailDialog.setCancleContent("否");
							removeThumbnailDialog.setContent("\n\t\t\t\t是否删除图片？\t\t\t\t\n");
							
							
							
							removeThumbnailDialog.setCancelVisibility(true);
							removeThumbnailDialog.setTitleVisibility(false);
							// Shows the delete prompt only if it is not already showing.
							if(removeThumbnailDialog!=null && !removeThumbnailDialog.isShowing())
								removeThumbnailDialog.show();
						}
					}
				});

			}		
			
			// Always requested; with no "goodsid" extra the id is 0. The response fills the form
			// only in modes "3"/"4"/"5".
			GetGoodsInfoRequest req = new GetGoodsInfoRequest();
			req.setGoodsId(goodsId);
			req.setBpCode(100);
			req.setIsNeedDetail("1");
			TplRequest editRequest = new TplRequest(this,true, this, RemoteService.shopService, "getGoodsInfo", req);
			editRequest.execute();
			}

			/**事件绑定点击选择器*/
			@ClickEvent(R.id.ll_pos)
			public void click(View v){
				// Bound by annotation to the city row; the picked city comes back in
				// onActivityResult under REQUEST_CODE_PICK_CITY.
				switch (v.getId()) {
				case R.id.ll_pos:
					startActivityForResult(new Intent(PostIssueActivity.this,CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
					break;

				default:
					break;
				}
			}
			
			/**
			 * Builds the bottom keypad dialog for selling and original price. Both buffers are
			 * reset and then seeded from the current labels, watchers normalise every change, and
			 * confirm validates both fields before writing them back to the "￥" labels.
			 */
			protected void editPriceDialog() {
				editPriceView = View.inflate(this, R.layout.dialog_price_input_keyboard, null);
				priceDialog = new Dialog(this, R.style.contactdialog);
				priceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				priceDialog.getWindow().setGravity(Gravity.BOTTOM);
				priceDialog.setContentView(editPriceView);
				priceDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 添加动画
				priceDialog.show();
				// The system keyboard is suppressed for both fields by hiddenSoftKB, so input
				// arrives only through the keypad keys wired by setNumber.
				etGoodsPrice = (EditText) editPriceView.findViewById(R.id.et_goodsPrice);//商品

				tv_softkb_point = (TextView) editPriceView.findViewById(R.id.tv_softkb_point);
				buffer = new StringBuffer();
				stringbuffer = buffer.toString();
				buffer2 = new StringBuffer();
				stringbuffer2 = buffer2.toString();
			    
			    etGoodsPrice.addTextChangedListener(new TextWatcher() {
					private String etPricetrim;

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						// The trimmed text is kept for afterTextChanged, which uses its length to
						// place the cursor.
						etPricetrim = s.toString().trim();
						if(etPricetrim.length() == 1 && s.toString().equals( ".")){
							
							// A lone "." becomes "0.": the buffer ".", after appending "0" and "."
							// reads ".0.", and deleting index 0 leaves "0.".
							buffer.append("0").append(".").deleteCharAt(0);
							etGoodsPrice.setText(buffer.toString());
						}
						if(s.toString().contains(".")){
							// Counts the digits after the point. "12.345" has 6 − 1 − 2 = 3
							// digits, so it is cut to "12.34" and the buffer loses its last
							// character to match.
							if(s.length() - 1 - s.toString().indexOf(".") > 2){
								//小数超过两位时设置点的按钮不可点击，并截掉多余的位数
								if(tv_softkb_point!=null){
									tv_softkb_point.setClickable(false);
								}
								if(buffer!=null && buffer.length() >= 1){
									buffer.deleteCharAt(buffer.length()-1);
								}
								s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
								etGoodsPrice.setText(s);
								etGoodsPrice.setSelection(s.length());
							}else if(s.length() - 1 - s.toString().indexOf(".") <= 2){
								if(tv_softkb_point!=null){
									tv_softkb_point.setClickable(false);	
								}
							}

						}else{
							if(tv_softkb_point!=null){
								tv_softkb_point.setClickable(true);	
								tv_softkb_point.setEnabled(true);
							}
						}
						//如果首位是0的时候，再次输入数字，就只保留0
						if(s.toString().startsWith("0") && s.toString().trim().length()>1 && !s.toString().substring(1,2).equals(".")){
							// A leading zero followed by a digit keeps only the zero: "05" becomes
							// "0", and the buffer's second character is removed. "0.5" passes
							// because its second character is the point.
							buffer.deleteCharAt(1);
							etGoodsPrice.setText(s.subSequence(0,1));
							etGoodsPrice.setSelection(1);
						}
					
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Puts the cursor at the end of the trimmed text, or at 0 when the field
						// is empty.
						int length = etPricetrim.length();
						if(length>=1){
							etGoodsPrice.setSelection(length);	
						}else{
							etGoodsPrice.setSelection(0);	
						}
						//已有小数点时设置点的按钮不可用
						if(s.toString()!=null && s.toString().contains(".")){
							// Any text containing a point disables the point key, so a second
							// point cannot be typed.
							if(tv_softkb_point!=null){
								tv_softkb_point.setClickable(false);
								tv_softkb_point.setEnabled(false);	
							}
						}
					}
				});
			    
			    // Seeds the field from the label without its first character. "0.00" counts as
			    // unset and shows only a hint, so the buffer starts empty.
			    if(!iPriceEdit.getText().toString().substring(1,iPriceEdit.getText().length()).toString().equals("0.00") ){
			    	etGoodsPrice.setText(iPriceEdit.getText().toString().substring(1,iPriceEdit.getText().length()).toString());
			    	etGoodsPrice.setSelection(etGoodsPrice.length());
			    	buffer.append(iPriceEdit.getText().toString().substring(1,iPriceEdit.getText().length()).toString());
			    	
			    }else{
			    	etGoodsPrice.setText("");
			    	etGoodsPrice.setHint("0.00");
			    	buffer.append("");
			    }

			    // The original price field follows the same rules as the selling price, using
			    // buffer2. Its lone-point check tests the field's own length rather than the new
			    // text.
			    etOriginalPrice = (EditText) editPriceView.findViewById(R.id.et_originalPrice);//原价
			    etOriginalPrice.addTextChangedListener(new TextWatcher() {
					private String trim;

					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
						trim = s.toString().trim();
						if(etOriginalPrice.length() == 1 && s.toString().equals( ".")){
							buffer2.append("0").append(".").deleteCharAt(0);
							etOriginalPrice.setText(buffer2.toString());
						}
						if(s.toString().contains(".")){
							// Same two-decimal cut as for the selling price: "7.999" becomes
							// "7.99", and buffer2 drops one character.
							if(s.length() - 1 - s.toString().indexOf(".") > 2){
								//小数超过两位时设置点的按钮不可点击，并截掉多余的位数
								if(tv_softkb_point!=null){
									tv_softkb_point.setClickable(false);
								}
								if(buffer2!=null && buffer2.length() >= 1){
									buffer2.deleteCharAt(buffer2.length()-1);
								}
								s = s.toString().subSequence(0, s.toString().indexOf(".")+3);
								etOriginalPrice.setText(s);
								etOriginalPrice.setSelection(s.length());
								
							}else if(s.length() - 1 - s.toString().indexOf(".") <= 2){
								if(tv_softkb_point!=null){
									tv_softkb_point.setClickable(false);
								}
							}
						}else{
							if(tv_softkb_point!=null){
								tv_softkb_point.setClickable(true);	
								tv_softkb_point.setEnabled(true);
							}
						}
						//如果首位是0的时候，再次输入数字，就只保留0
						if(s.toString().startsWith("0") && s.toString().trim().length()>1 && !s.toString().substring(1,2).equals(".")){
							// Leading-zero rule for the original price: "08" becomes "0".
							buffer2.deleteCharAt(1);
							etOriginalPrice.setText(s.subSequence(0,1));
							etOriginalPrice.setSelection(1);
						}
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Cursor placement after an edit, using the trimmed length saved in
						// onTextChanged.
						int length = trim.length();
						if(length>=1){
							etOriginalPrice.setSelection(length);	
						}else{
							etOriginalPrice.setSelection(0);	
						}
						//已有小数点时设置点的按钮不可用
						if(s.toString()!=null && s.toString().contains(".")){
							if(tv_softkb_point!=null){
								tv_softkb_point.setClickable(false);
								tv_softkb_point.setEnabled(false);	
							}
						}
					}
				});
			    // Runs before the field is seeded, so it places the cursor in the text as it was
			    // before the seed below.
			    etOriginalPrice.setSelection(etOriginalPrice.length());
			    // Seeds from the original-price label; "0.00" means unset.
			    if(!iOldPriceEdit.getText().subSequence(1,iOldPriceEdit.getText().length()).toString().equals("0.00")){
			    	etOriginalPrice.setText(iOldPriceEdit.getText().subSequence(1,iOldPriceEdit.getText().length()).toString());
			    	buffer2.append(iOldPriceEdit.getText().subSequence(1,iOldPriceEdit.getText().length()).toString());
			    }else{
			    	etOriginalPrice.setText("");
			    	etOriginalPrice.setHint("0.00");
			    	buffer2.append("");
			    }
				
				ImageView tv_softkb_hiddenkb = (ImageView) editPriceView.findViewById(R.id.tv_softkb_hiddenkb);
				ImageView ivDelete = (ImageView) editPriceView.findViewById(R.id.iv_delete);
				// A short tap on delete removes the last character from whichever field has focus.
				ivDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delNumber();
					}
				});
				//长按删除键清空内容
				ivDelete.setOnLongClickListener(new View.OnLongClickListener() {
					
					// A long press clears the focused field and its buffer. Returning false leaves
					// the event unconsumed.
					@Override
					public boolean onLongClick(View v) {
						if(etGoodsPrice.hasFocus()){
							buffer.delete(0, etGoodsPrice.getText().length());
							stringbuffer =  buffer.toString();
							etGoodsPrice.setText(stringbuffer.substring(0,stringbuffer.length()));
						}
						if(etOriginalPrice.hasFocus()){
							buffer2.delete(0, etOriginalPrice.getText().length());
							stringbuffer2 =  buffer2.toString();
							etOriginalPrice.setText(stringbuffer2.substring(0,stringbuffer2.length()));
						}
						return false;
					}
				});
				//给软键盘设置数字
				setNumber(buffer,buffer2,etGoodsPrice,etOriginalPrice);
				// The hide key closes the keypad without writing anything back to the labels.
				tv_softkb_hiddenkb.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						editPriceView.clearAnimation();
						priceDialog.cancel();
					}
				});
				TextView confirmKB = (TextView) editPriceView.findViewById(R.id.tv_confirmKB);
				//禁止弹出软键盘
				hiddenSoftKB(etGoodsPrice,etOriginalPrice);
				// Confirm writes back only when both fields are non-empty and neither is a zero
				// form ("0", "0.", "0.0", "0.00") nor a two-character "digit point" such as "5.".
				// Otherwise the else chain shows the first matching toast.
				confirmKB.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View v) {
						//屏蔽提交的原价/卖价输入数字非法
						if(!etGoodsPrice.getText().toString().equals("0") && !etOriginalPrice.getText().toString().equals("0")
								&& !etGoodsPrice.getText().toString().isEmpty()
								&& !etOriginalPrice.getText().toString().isEmpty()
								&& !etGoodsPrice.getText().toString().equals("0.0")
								&& !etGoodsPrice.getText().toString().equals("0.00")
								&& !etOriginalPrice.getText().toString().equals("0.0")
								&& !etOriginalPrice.getText().toString().equals("0.00")
								&& !etGoodsPrice.getText().toString().equals("0.")
								&& !etOriginalPrice.getText().toString().equals("0.")
								&& !(etGoodsPrice.getText().toString().length() == 2 && String.valueOf(etGoodsPrice.getText().toString().trim().charAt(1)).equals("."))
								&& !(etOriginalPrice.getText().toString().length() == 2 && String.valueOf(etOriginalPrice.getText().toString().trim().charAt(1)).equals("."))
								){
							// Labels get the "￥" prefix; the save handler later strips exactly
							// that one character.
							if(buffer!=null){
								iPriceEdit.setText("￥" + etGoodsPrice.getText().toString());
								if(etGoodsPrice.getText().toString().equals("")){
									iPriceEdit.setText("￥0.00");
								}
							}
							if(buffer2!=null){
								iOldPriceEdit.setText("￥" + etOriginalPrice.getText().toString());
								if(etOriginalPrice.getText().toString().equals("")){
									iOldPriceEdit.setText("￥0.00");
								}
								
							}
							if(etGoodsPrice.getText().toString().equals("")){
								etGoodsPrice.setText("0.00");
							}
							if(etOriginalPrice.getText().toString().equals("")){
								etOriginalPrice.setText("0.00");
							}
							// A selling price above the original price asks for confirmation. The
							// labels are already updated, and both answers only cancel the keypad,
							// so the entered prices stay either way.
							if (Double.valueOf(etGoodsPrice.getText().toString()) > Double.valueOf(etOriginalPrice.getText().toString())) {
								PublicDialog PriceIsMaxDialog = new PublicDialog(PostIssueActivity.this,
										 R.style.CustomProgressDialog, 
										 new DialogBtnClickListener() {
									
										@Override
										public void onClick(View view) {
											switch(view.getId()){
											case R.id.public_dialog_cancel:
												editPriceView.clearAnimation();
												priceDialog.cancel();
												break;	
											case R.id.public_dialog_confirm:
												editPriceView.clearAnimation();
												priceDialog.cancel();
												break;
											}
										}

									});
									
								// 处理宽度和背景
								Window dialogwindow = PriceIsMaxDialog.getWindow();
								// The dialog is made 99% of the display width; a 1080 px screen
								// gives (int)(1069.2) = 1069.
								Display display = getWindowManager().getDefaultDisplay();   
								WindowManager.LayoutParams lp = dialogwindow.getAttributes();   
								lp.width = (int) (display.getWidth() * 0.99); //设置宽度   
								dialogwindow.setAttributes(lp); 
				                PriceIsMaxDialog.show();
				                						
								LinearLayout llPublic = (LinearLayout) PriceIsMaxDialog.findViewById(R.id.ll_public_dialog);
								llPublic.setBackground(getResources().getDrawable(R.drawable.public_dialog_botom_corner_shape_wite));
								PriceIsMaxDialog.onWindowFocusChanged(true);
								
								PriceIsMaxDialog.setLineColor(Color.parseColor("#E9E9EB"));
								PriceIsMaxDialog.setTitle("提示");
								
								PriceIsMaxDialog.setContent("出价高于原价,是否确认？");
								PriceIsMaxDialog.setTitleVisibility(true);
								TextView contentView = PriceIsMaxDialog.getContentView();
								contentView.setTextSize(16);
								contentView.setGravity(Gravity.CENTER);
								contentView.setPadding(0, 0, 0, 10);
								ViewGroup.LayoutParams layout = contentView.getLayoutParams();
								// -1 is MATCH_PARENT; the height of 120 is in pixels, not dp.
								layout.width = -1;
								layout.height = 120;
								contentView.setLayoutParams(layout);
								
								TextView cancelView = (TextView) PriceIsMaxDialog.findViewById(R.id.public_dialog_cancel);
								cancelView.setText("否");
								PriceIsMaxDialog.setCancelTextColor(Color.parseColor("#037BFE"));
								
								TextView confirmView = (TextView) PriceIsMaxDialog.findViewById(R.id.public_dialog_confirm);
								confirmView.setText("是");
								PriceIsMaxDialog.setConfirmTextColor(Color.parseColor("#037BFE"));
								PriceIsMaxDialog.findViewById(R.id.vv_hor).setVisibility(View.VISIBLE);
								}
							// The keypad closes after any accepted confirm, whether or not the
							// price dialog was raised.
							editPriceView.clearAnimation();
							priceDialog.cancel();
					}else if(etGoodsPrice.getText().toString().length() == 2 && String.valueOf(etGoodsPrice.getText().toString().trim().charAt(1)).equals(".")){
						// Reached only when the combined check failed; the branches go from the
						// most specific case down to empty fields.
						Toast.makeText(PostIssueActivity.this, "价格必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etOriginalPrice.getText().toString().length() == 2 && String.valueOf(etOriginalPrice.getText().toString().trim().charAt(1)).equals(".")){
						Toast.makeText(PostIssueActivity.this, "原价必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etGoodsPrice.getText().toString().equals("0")){
						Toast.makeText(PostIssueActivity.this, "价格必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etGoodsPrice.getText().toString().equals("0.0")){
						Toast.makeText(PostIssueActivity.this, "价格必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etGoodsPrice.getText().toString().equals("0.00")){
						Toast.makeText(PostIssueActivity.this, "价格必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etGoodsPrice.getText().toString().equals("0.")){
						Toast.makeText(PostIssueActivity.this, "价格必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etOriginalPrice.getText().toString().equals("0")){
						Toast.makeText(PostIssueActivity.this, "原价必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etOriginalPrice.getText().toString().equals("0.0")){
						Toast.makeText(PostIssueActivity.this, "原价必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etOriginalPrice.getText().toString().equals("0.00")){
						Toast.makeText(PostIssueActivity.this, "原价必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etOriginalPrice.getText().toString().equals("0.")){
						Toast.makeText(PostIssueActivity.this, "原价必须是正数", Toast.LENGTH_SHORT).show();
					}else if(etGoodsPrice.getText().toString().isEmpty()){
						Toast.makeText(PostIssueActivity.this, "价格不能为空", Toast.LENGTH_SHORT).show();
					}else if(etOriginalPrice.getText().toString().isEmpty()){
						Toast.makeText(PostIssueActivity.this, "原价不能为空", Toast.LENGTH_SHORT).show();
					}
					}
				
			});
			
		}

		//删除键盘所输入的数字内容
		protected void delNumber() {
			
			//获取焦点，判断在哪里删除
			if(etGoodsPrice.hasFocus()){
				//大于1的时候
				if(etGoodsPrice.getText().length()>=1){
					//删除对应buffer的内容
					buffer.deleteCharAt(etGoodsPrice.getText().length()-1);
				}
				// Rewrites the focused field from its buffer after dropping the last character.
				// The length guard keeps an empty field from causing a delete on an empty buffer.
				// The field text and its buffer must stay equal for that index to be valid.
				stringbuffer =  buffer.toString();
				etGoodsPrice.setText(stringbuffer.substring(0,stringbuffer.length()));
				etGoodsPrice.setSelection(etGoodsPrice.length());
			}
			if(etOriginalPrice.hasFocus()){
				if(etOriginalPrice.getText().length()>=1){
					//删除对应buffer的内容
					buffer2.deleteCharAt(etOriginalPrice.getText().length()-1);
				}
				stringbuffer2 =  buffer2.toString();
				etOriginalPrice.setText(stringbuffer2.substring(0,stringbuffer2.length()));
				etOriginalPrice.setSelection(etOriginalPrice.length());
			}
			
		}
		//给对应软键盘的数字按钮设置监听器
		private void setNumber(final StringBuffer buffer,final StringBuffer buffer2,final EditText etGoodsPrice,final EditText etOriginalPrice) {
			// Each digit key appends to the buffer of the focused field and replaces the field
			// text with the whole buffer; the field watchers then trim or fix it. Both focus
			// checks are independent, but only one field can hold focus at a time.
			TextView tv_softkb_1 = (TextView) editPriceView.findViewById(R.id.tv_softkb_1);
			tv_softkb_1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("1");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("1");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_2 = (TextView) editPriceView.findViewById(R.id.tv_softkb_2);
			tv_softkb_2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("2");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("2");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_3 = (TextView) editPriceView.findViewById(R.id.tv_softkb_3);
			tv_softkb_3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("3");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("3");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_4 = (TextView) editPriceView.findViewById(R.id.tv_softkb_4);
			tv_softkb_4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("4");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("4");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_5 = (TextView) editPriceView.findViewById(R.id.tv_softkb_5);
			tv_softkb_5.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("5");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("5");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_6 = (TextView) editPriceView.findViewById(R.id.tv_softkb_6);
			tv_softkb_6.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("6");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("6");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_7 = (TextView) editPriceView.findViewById(R.id.tv_softkb_7);
			tv_softkb_7.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("7");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("7");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_8 = (TextView) editPriceView.findViewById(R.id.tv_softkb_8);
			tv_softkb_8.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("8");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("8");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_9 = (TextView) editPriceView.findViewById(R.id.tv_softkb_9);
			tv_softkb_9.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("9");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("9");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			TextView tv_softkb_0 = (TextView) editPriceView.findViewById(R.id.tv_softkb_0);
			tv_softkb_0.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(etGoodsPrice.hasFocus()){
						buffer.append("0");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append("0");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			// The point key appends like a digit; the watchers disable this key while the text
			// already contains a point.
			tv_softkb_point.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					if(etGoodsPrice.hasFocus()){
						buffer.append(".");
						etGoodsPrice.setText(buffer.toString());
					}
					if(etOriginalPrice.hasFocus()){
						buffer2.append(".");
						etOriginalPrice.setText(buffer2.toString());
					}
				}
			});
			
		}
		
		//设置软键盘不显示
		private void hiddenSoftKB(final EditText etGoodsPrice,final EditText etOriginalPrice){
			// Switching the input type to TYPE_NULL for the length of the touch lets the field
			// take focus and move its cursor without the system keyboard appearing. Restoring the
			// type keeps the field's normal behaviour, and returning true stops the default touch
			// handling from running again.
			etGoodsPrice.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            int inType = etGoodsPrice.getInputType(); // backup the input type
		            etGoodsPrice.setInputType(InputType.TYPE_NULL); // disable soft input
		            etGoodsPrice.onTouchEvent(event); // call native handler
		            etGoodsPrice.setInputType(inType); // restore input type
		            etGoodsPrice.setSelection(etGoodsPrice.getText().length());
		            return true; // consume touch event
		        }
		    });
			etOriginalPrice.setOnTouchListener(new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            int inType = etOriginalPrice.getInputType(); // backup the input type
		            etOriginalPrice.setInputType(InputType.TYPE_NULL); // disable soft input
		            etOriginalPrice.onTouchEvent(event); // call native handler
		            etOriginalPrice.setInputType(inType); // restore input type
		            etOriginalPrice.setSelection(etOriginalPrice.getText().length());
		            return true; // consume touch event
		        }
		    });
		}
		/**修改价格*/
		private EditText etGoodsPrice;

		/**
		 * Row holding both price labels; tapping it opens the keypad.
		 */
		private View mofityPrice;

		private EditText etOriginalPrice;

		/**
		 * Wires the price row so a tap hides the system keyboard and opens the price keypad
		 * dialog.
		 */
		private void showMofityPrice() {
			mofityPrice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hiddenKeyboard();
					editPriceDialog();
				}
			});
		}
		
		/**
		 * Rebuilds Bimp.tempSelectBitmap without the item whose bitmap is this exact instance
		 * (compared with !=). The field is replaced by a new list rather than edited in place.
		 */
		private void forDelete(Bitmap bitmap){
			ArrayList<ImageItem> arrayList = new ArrayList<ImageItem>();
			for(ImageItem imageItem : Bimp.tempSelectBitmap){
				if(imageItem.getBitmap() != bitmap){ //保留不是要删除的对象
					arrayList.add(imageItem);
				}
			}
			Bimp.tempSelectBitmap = arrayList;
		}

		/**
		 * Copies into thumbnails any Bimp bitmap not already listed, hides all eight slots, shows
		 * one slot per thumbnail and then, below eight, turns the next slot into the "＋" button.
		 * For example, three pictures fill slots 0–2, slot 3 shows the add icon, and slots 4–7
		 * stay hidden.
		 */
		public void updateThumbnails() {
			for (ImageItem imageItem : Bimp.tempSelectBitmap) {
				Bitmap bitmap = imageItem.getBitmap();
				if (!thumbnails.contains(bitmap)) {
					thumbnails.add(bitmap);
				}
				
			}
			for (ImageView iv : thumbnailImageViews) {
				iv.setVisibility(View.GONE);
			}
			for (LinearLayout ll : thumbnailImageWrapperViews) {
				ll.setVisibility(View.GONE);
			}
			
			for (int i = 0; i<thumbnails.size(); i++) {
				thumbnailImageViews.get(i).setScaleType(ScaleType.CENTER_CROP);
				thumbnailImageViews.get(i).setVisibility(View.VISIBLE);
				thumbnailImageWrapperViews.get(i).setVisibility(View.VISIBLE);
				thumbnailImageViews.get(i).setImageBitmap(thumbnails.get(i));
			}
			// At exactly eight pictures there is no free slot, so no add button is shown.
			if (thumbnails.size() < 8) {
				thumbnailImageViews.get(thumbnails.size()).setScaleType(ScaleType.CENTER_INSIDE);
				thumbnailImageViews.get(thumbnails.size()).setVisibility(View.VISIBLE);
				thumbnailImageWrapperViews.get(thumbnails.size()).setVisibility(View.VISIBLE);
				thumbnailImageViews.get(thumbnails.size()).setImageDrawable(getResources().getDrawable(R.drawable.add_picture));
				thumbnailImageViews.get(thumbnails.size()).setBackgroundResource(R.color.gl_light_text);
			}
		}
		
		/**
		 * Converts dp to pixels, rounding to nearest; 70dp at density 3.0 gives (int)(210 + 0.5) =
		 * 210.
		 */
		public int dip2px(float dpValue) {
			float scale = getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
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
			mTitle.setText("发布");
		}

		/**
		 * Tags are redrawn every time the screen becomes visible.
		 */
		@Override
		protected void onStart() {
			super.onStart();
			initTypes();
		}

		/**
		 * The slots are rebuilt from Bimp.tempSelectBitmap on every resume, so pictures added
		 * while another screen was on top appear in order.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			thumbnails.clear();
			updateThumbnails();
		}
		
		/**
		 * Handles results from the city picker, the category page, the range page and the camera.
		 * The city branch does not return, so a result is also checked against the later branches.
		 */
		@Override
		protected void onActivityResult(int req, int resp, Intent intent) {
			super.onActivityResult(req, resp, intent);
			if (req == REQUEST_CODE_PICK_CITY
					&& resp == Activity.RESULT_OK && intent != null) {
				//被选择的城市
				 city = intent.getStringExtra("picked_city");
				 // The label gets a "当前选择：" prefix, while the city field keeps the bare name that
				 // is later sent with "市" appended.
				 tv_pos.setText("当前选择："+city);
			}
			if(intent != null){
        		if(req == REQ_CATEGORY){
        			if(intent.getStringExtra("category") != null){
        				String type = intent.getStringExtra("category");
        				typeId = intent.getStringExtra("categoryid");
        				this.type = type;
        				iTypeText.setText(type);
        			}
        		}else if(req == REQ_AREA){
        			// A result with no "all" extra and a non-empty cache is a partial selection,
        			// and "all" is cleared. A result carrying "all" uses its value. If the cache
        			// is empty and no extra is present, the previous selection stays.
        			if(intent.getStringExtra("all")==null&&TpDataCache.getDataCache().checked_Areas.size()>0){
        				all="";
        				areas = TpDataCache.getDataCache().checked_Areas;    
        				updateAreas();
        			}else if(intent.getStringExtra("all") != null) {
        				all=intent.getStringExtra("all");
        				areas = TpDataCache.getDataCache().checked_Areas;    
        				updateAreas();
        			}
        		}
			}
			
			// Camera results count only while fewer than eight pictures exist.
			if(Bimp.tempSelectBitmap.size()<8){
				if(req == REQ_CAMERA){
					// Rebuilds the name takePhoto used, then increments the shared counter
					// whatever the result code. The next capture therefore writes a new file, and
					// onDestroy deletes temp0 up to temp<position>.
					File picture = new File(Environment.getExternalStorageDirectory()+"/temp"+GreenlifeMainActivity.position+".jpg");
					GreenlifeMainActivity.position++;
					if(resp == RESULT_OK && picture.exists()){
						ImageItem takePhoto = new ImageItem();  
						takePhoto.setImagePath(picture.getAbsolutePath());  
						// The new item carries only the file path.
						Bimp.tempSelectBitmap.add(takePhoto); 
						updateThumbnails();
					}
				}
			}
		}
		
		/**
		 * A new intent to this running screen just refreshes the photo slots.
		 */
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			updateThumbnails();			
		}
		
		/**
		 * Redraws the tag chips from types; tapping a chip asks whether to delete it. A "＋" chip
		 * is added while fewer than three tags exist, and tapping it opens the tag input panel
		 * with the keyboard.
		 */
		private void initTypes() {
			
			iTypeView.removeAllViews();
			if (types != null && types.size() > 0) {
				for (final String cate : types) {
					final LinearLayout categoryView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_post_category_tag, null);
					
					TextView iCategoryText=(TextView) categoryView.findViewById(R.id.iCategoryText);
					iCategoryText.setText(cate);
					
					iTypeView.addView(categoryView);
					categoryView.setClickable(true);
					categoryView.setOnClickListener(new OnClickListener() {
						private PublicDialog removeCateDialog;

						@Override
						public void onClick(View v) {
							
							removeCateDialog = new PublicDialog(PostIssueActivity.this,
									 R.style.CustomProgressDialog, 
									 new DialogBtnClickListener() {
								
								@Override
								public void onClick(View view) {
									switch(view.getId()){
									case R.id.public_dialog_confirm:
										// Iterates over a copy so types can be changed during the
										// loop. Each equal entry found removes one occurrence, so
										// deleting "a" from ["a", "a"] removes both. The scratch
										// copy is cleared afterwards.
										types2.addAll(types);
										for(String type : types2){
											if(cate.equals(type)){
												types.remove(cate);
												initTypes();
											}
										}
										types2.clear();
										break;
												
									}
								}

							});
							removeCateDialog.onWindowFocusChanged(true);
							removeCateDialog.setCancelable(false);																																			 
							removeCateDialog.setCanceledOnTouchOutside(false);
							removeCateDialog.setConfirmContent("是");
							removeCateDialog.setCancleContent("否");
							removeCateDialog.setContent("\n\t\t\t\t是否删除标签？\t\t\t\t\n");
							
							
							
							removeCateDialog.setCancelVisibility(true);
							removeCateDialog.setConfirmTextColor(Color.WHITE);
							removeCateDialog.setCancelTextColor(Color.BLACK);
							removeCateDialog.setConfirmBackGround(Color.rgb(253, 188, 40));
							removeCateDialog.setCancelBackGround(Color.WHITE);
							removeCateDialog.setTitleVisibility(false);
							if(removeCateDialog!=null && !removeCateDialog.isShowing())
							removeCateDialog.show();
						
						}
					});
				}
			}
			if(types==null){
				types=new ArrayList<String>();
			}
			// A null types list has already been replaced above; here only the count matters, and
			// three tags hide the add chip.
			if(types == null || types.size() < 3){
				final LinearLayout categoryView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_post_category_tag, null);
				
				((TextView) categoryView.findViewById(R.id.iCategoryText)).setText("＋");
				categoryView.setClickable(true);
				categoryView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						iCommentView.setVisibility(View.VISIBLE);
						iCommentEdit.requestFocus();
						showKeyboard(iCommentEdit);
						
					}
				});
				
				iTypeView.addView(categoryView);
			}
			iTypeView.invalidate();
		}
		/**
		 * Offers camera or album. The camera path asks for the CAMERA permission first and, if it
		 * is granted, continues through onRequestPermissionsResult. The album path opens ImageFile
		 * and passes this class as "openClass".
		 */
		private void requestPhoto() {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择照片来源");

			builder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (ContextCompat.checkSelfPermission(PostIssueActivity.this,
							Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(PostIssueActivity.this,
								new String[]{Manifest.permission.CAMERA},
								REQUEST_PERMISSION);
					} else {
						takePhoto();

					}
				}
			});
			builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(PostIssueActivity.this, ImageFile.class);
					intent.putExtra("openClass", PostIssueActivity.class);
					startActivityForResult(intent, REQUEST_PHOTO);
				}
			});
			builder.create().show();
		}

		/**
		 * Starts the system camera writing to temp<position>.jpg at the external storage root;
		 * onActivityResult reads the same name back.
		 */
		private void takePhoto() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			tempFile = new File(Environment.getExternalStorageDirectory(),
					"temp"+GreenlifeMainActivity.position+".jpg");
			Uri uri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //如果在Android7.0以上,使用FileProvider获取Uri
				uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), tempFile);
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			} else {
				uri = Uri.fromFile(tempFile);
			}
				
			intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
			startActivityForResult(intent, REQ_CAMERA);
		}
		
		/**
		 * "全部" when every organ is selected, "" for a partial selection; it is sent to the range
		 * page and decides how updateAreas builds its text.
		 */
		private String all = "";
		private List<String> range = new ArrayList<String>();
		
		/**
		 * An empty map clears the label. A partial selection builds the joined names on a
		 * background thread and posts them to handler_area to be set on the main thread, while a
		 * full selection shows "全部" directly.
		 */
		private void updateAreas() {
			if (areas.isEmpty()) {
				iAreaText.setText("");
			} else {
				areaStr = "";
				if(TextUtils.isEmpty(all)){
					new Thread(new Runnable() {

						@Override
						public void run() {
							for (Integer a : areas.keySet()) {
								// The length check runs before appending, so the text can pass 50:
								// at 48 characters one more "name;" is still added, and after that
								// no more names are added.
								if (areaStr.length() < 50) {
									areaStr += areas.get(a).get("organname") + ";";
								}
							}
							
							Message msg = Message.obtain();
							msg.arg1 = 1;//通知更新范围文字
							handler_area.sendMessage(msg);
						}
					}).start();
				}else{
					areaStr="全部";
					iAreaText.setText(areaStr);
				}
				
			}
		}
		/**
		 * Sets the range label from areaStr on the main thread when a message with arg1 == 1
		 * arrives from updateAreas.
		 */
		private Handler handler_area = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
					case 1:
						iAreaText.setText(areaStr);
						break;
					default:
						break;
				}
			}
		};
		
		int picPosition = 0;
		
		/**
		 * Single callback for every remote call, dispatched on the method name. The branches are
		 * independent ifs except for getGoodsInfo and saveGoodsInfo, which form one if/else.
		 */
		@Override
		public void onSucceed(String method, ApiBaseResponse response) {
			if (method.equals("uploadData")) {
				UploadDataResponse resp = (UploadDataResponse) response;
				uploadData.add(resp.getDataId());
				// Continues the upload chain. With three thumbnails, the tap sends index 0, the
				// first success sends 1, the second sends 2, and the third success falls through
				// to the goods request.
				if (lastImagePosition < thumbnails.size() - 1) {
					UploadDataRequest req = new UploadDataRequest();
					lastImagePosition++;
					req.setBpCode("100");
					req.setDataType("jpg");
					req.setData(bitTobyte(thumbnails.get(lastImagePosition)));
					TplRequest request = new TplRequest(PostIssueActivity.this
							, false, PostIssueActivity.this, RemoteService.shopService, "uploadData", req);
					request.execute();
				} else {
					// Modes "3", "4" and "5" build the same modify request from the snapshot taken
					// at tap time. Only mode "3" also sets isClick.
					if (TextUtils.equals(signed, "3")){
						//商品修改保存
						ModifyGoodsInfoRequest params = new ModifyGoodsInfoRequest();
						
						params.setGoodsId(goodsId);
						params.setDataId(uploadData);
						params.setGoodsClass(typeId);
						params.setGoodsPrice(Double.parseDouble(price));
						params.setOriginalPrice(Double.parseDouble(oldPrice));
						// ASCII commas in tags are replaced with full-width commas, and types is
						// rewritten in place, so "a,b" is sent as "a，b".
						ArrayList<String> strList=new ArrayList<String>();
						strList.addAll(types);
						types.clear();
						for(String str : strList){
							if(str.contains(",")){
								str=str.replace(",", "，");
								
							}
							types.add(str);
						}
						params.setTag(types);
						params.setSubject(title);
						params.setIsNewOld(iOldStr);
						params.setIntroduce(profile);
						rangesList.clear();
						// Range ids are taken from the "organid" of every selected record;
						// rangesList is cleared first, so repeated saves do not accumulate ids.
						for (Integer t : areas.keySet()) {
							rangesList.add(areas.get(t).get("organid"));
						}
						params.setGoodsRange(rangesList);
						TplRequest tplRequest = new TplRequest(PostIssueActivity.this,
								false,this, RemoteService.shopService,
								"modifyGoodsInfo", params);

						tplRequest.execute();
						// Keeps the save button locked after the modify request is sent.
						isClick = true;
	
					}else if (TextUtils.equals(signed, "4")) {
						//商品修改重新编辑
						ModifyGoodsInfoRequest params = new ModifyGoodsInfoRequest();
						
						params.setGoodsId(goodsId);
						params.setDataId(uploadData);
						params.setGoodsClass(typeId);
						params.setGoodsPrice(Double.parseDouble(price));
						params.setOriginalPrice(Double.parseDouble(oldPrice));
						ArrayList<String> strList=new ArrayList<String>();
						strList.addAll(types);
						types.clear();
						for(String str : strList){
							if(str.contains(",")){
								str=str.replace(",", "，");
								
							}
							types.add(str);
						}
						params.setTag(types);
						params.setIsNewOld(iOldStr);
						params.setSubject(title);
						params.setIntroduce(profile);
						rangesList.clear();
						for (Integer t : areas.keySet()) {
							rangesList.add(areas.get(t).get("organid"));
						}
						params.setGoodsRange(rangesList);
						TplRequest tplRequest = new TplRequest(PostIssueActivity.this,
								false,this, RemoteService.shopService,
								"modifyGoodsInfo", params);

						tplRequest.execute();

					}else if (TextUtils.equals(signed, "5")) {
						//商品修改重新编辑
						ModifyGoodsInfoRequest params = new ModifyGoodsInfoRequest();
						
						params.setGoodsId(goodsId);
						params.setDataId(uploadData);
						params.setGoodsClass(typeId);
						params.setGoodsPrice(Double.parseDouble(price));
						params.setOriginalPrice(Double.parseDouble(oldPrice));
						ArrayList<String> strList=new ArrayList<String>();
						strList.addAll(types);
						types.clear();
						for(String str : strList){
							if(str.contains(",")){
								str=str.replace(",", "，");
								
							}
							types.add(str);
						}
						params.setTag(types);
						params.setIsNewOld(iOldStr);
						params.setSubject(title);
						params.setIntroduce(profile);
						rangesList.clear();
						for (Integer t : areas.keySet()) {
							rangesList.add(areas.get(t).get("organid"));
						}
						params.setGoodsRange(rangesList);
						TplRequest tplRequest = new TplRequest(PostIssueActivity.this,
								false,this, RemoteService.shopService,
								"modifyGoodsInfo", params);

						tplRequest.execute();

					}else {
						//商品发布
						SaveGoodsInfoRequest req = new SaveGoodsInfoRequest();
						// Fresh publish: the same fields as the modify path, plus the city, and
						// with no goods id.
						req.setSubject(title);
						req.setIntroduce(profile);
						req.setGoodsPrice(Double.parseDouble(price));
						req.setOriginalPrice(Double.parseDouble(oldPrice));
						
						req.setGoodsClass(typeId);
						// The city is sent with "市" appended, the field itself stays as picked; the
						// placeholder of an unpicked city is not sent.
						if(!TextUtils.isEmpty(city) && !"请选择城市".equals(city)){
						req.setOrganAddr(city + "市");
						}
						ArrayList<String> strList=new ArrayList<String>();
						strList.addAll(types);
						types.clear();
						for(String str : strList){
							if(str.contains(",")){
								str=str.replace(",", "，");
								
							}
							types.add(str);
						}
						
						req.setTag(types);
						// The range ids for a new item go into range, and the uploaded data ids
						// follow in thumbnail order.
						for (Integer t : areas.keySet()) {
							range.add(areas.get(t).get("organid"));
						}
						req.setGoodsRange(range);
						req.setDataId(uploadData);
						req.setIsNewOld(iOldStr);
						
						TplRequest request = new TplRequest(PostIssueActivity.this
								, true, PostIssueActivity.this, RemoteService.shopService, "saveGoodsInfo", req);
						request.execute();

					}

				}
			}
			// getClassList is only requested after goodsBean is loaded. The category whose
			// "classid" matches the goods' class becomes the current name and id.
			if(method.equals("getClassList")){
				ListResponse<Map<String, String>> resp = (ListResponse<Map<String, String>>) response;
				assortData = resp.getData();
				for(Map<String, String> map : assortData){
					String assortId = map.get("classid");
					String assortText = map.get("classname");
					if(goodsBean.getGoodsClass().equals(assortId)){
						iTypeText.setText(assortText);
						typeId = assortId;
						type =assortText ;
					}
				}
			}
			if(method.equals("getOrganList")){
				ListResponse<Map<String, String>> resp = (ListResponse<Map<String, String>>) response;
				List<Map<String, String>> areaData = resp.getData();
				
				// The first response selects every organ, keyed by its position, and shows "全部".
				if(isFirst){
					for(int j = 0; j < areaData.size(); j++){
						Map<String, String> map = areaData.get(j);
						areas.put(j, map);
					}
					iAreaText.setText("全部");
					all = "全部";
					areaStr = "全部";
					isFirst = false;
				}else{
					// Later responses keep only organs whose id appears in the goods' range ids,
					// still keyed by position in the response. If every organ is kept, "all"
					// becomes "全部" and the label says so.
					int i = 0;
					areas.clear();
					for(Map<String, String> map : areaData){
						String areaOrganId = map.get("organid");
						String areaOrganName = map.get("organname");
						if(goodsBean.getRangeId().contains(areaOrganId)){
						range.add(areaOrganId);
						areas.put(i, map);
						}
						++i;
					}
					
					if(areas.size() == areaData.size()){
						all = "全部";
					}else{
						all = "";
					}
					updateAreas();
				}
			}
			// In modes "3"/"4"/"5" the form is filled from the loaded goods, the category and
			// organ lists are requested, the condition picker is moved to the stored label, and
			// each picture URL is downloaded. Mode "3" also shows the stored address in the city
			// label.
			if ("getGoodsInfo".equals(method)){
				GetGoodsInfoResponse goodsInfo = (GetGoodsInfoResponse) response;
				if (TextUtils.equals(signed, "3")){
					//商品修改保存
					goodsBean = goodsInfo.getTpleGoods();
					assortChooseRequest();
					areaChooseRequest();
					goodsBean.getRangeId();
					iTitleEdit.setText(goodsBean.getSubject().toString());
					iProfileEdit.setText(goodsBean.getIntroduce());
					iPriceEdit.setText("￥"+goodsBean.getGoodsPrice().toString());
					iOldPriceEdit.setText("￥"+goodsBean.getOriginalPrice().toString());
					iOldText.setText(goodsBean.getIsNewOld());
					tv_pos.setText("当前选择："+goodsBean.getOrganAddr());
					iOldStr = goodsBean.getIsNewOld();
					types = goodsBean.getTag();
					// Finds the position of the stored condition label in oldList and preselects
					// it in the picker; an unknown label leaves the picker where it was.
					int d=0;
					for (String str : oldList) {
						if (str.equals(goodsBean.getIsNewOld())) {
							oldPicker.setSelectOptions(d);
						}
						d++;
					}
					initTypes();
					
					for(String string : goodsBean.getPicUrl()){
						downloadPhotoToSD(string);
					}
					
				}else if (TextUtils.equals(signed, "4")){
					//商品修改重新编辑
					goodsBean = goodsInfo.getTpleGoods();
					// Modes "4" and "5" load the same fields as mode "3" but leave the city label
					// unchanged.
					assortChooseRequest();
					areaChooseRequest();
					iTitleEdit.setText(goodsBean.getSubject().toString());
					iProfileEdit.setText(goodsBean.getIntroduce());
					iPriceEdit.setText("￥"+goodsBean.getGoodsPrice().toString());
					iOldPriceEdit.setText("￥"+goodsBean.getOriginalPrice().toString());
					iOldText.setText(goodsBean.getIsNewOld());
					types = goodsBean.getTag();
					iOldStr = goodsBean.getIsNewOld();
					int d=0;
					for (String str : oldList) {
						if (str.equals(goodsBean.getIsNewOld())) {
							oldPicker.setSelectOptions(d);
						}
						d++;
					}
					initTypes();
					
					for(String string : goodsBean.getPicUrl()){
						downloadPhotoToSD(string);
					}
					
				}else if (TextUtils.equals(signed, "5")){
					//商品修改重新编辑
					goodsBean = goodsInfo.getTpleGoods();
					assortChooseRequest();
					areaChooseRequest();
					iTitleEdit.setText(goodsBean.getSubject().toString());
					iProfileEdit.setText(goodsBean.getIntroduce());
					iPriceEdit.setText("￥"+goodsBean.getGoodsPrice().toString());
					iOldPriceEdit.setText("￥"+goodsBean.getOriginalPrice().toString());
					iOldText.setText(goodsBean.getIsNewOld());
					types = goodsBean.getTag();
					iOldStr = goodsBean.getIsNewOld();
					int d=0;
					for (String str : oldList) {
						if (str.equals(goodsBean.getIsNewOld())) {
							oldPicker.setSelectOptions(d);
						}
						d++;
					}
					initTypes();
					
					for(String string : goodsBean.getPicUrl()){
						downloadPhotoToSD(string);
					}
					
				}
				
			}
			else if(method.equals("saveGoodsInfo")){
				// A successful publish hides the keyboard, keeps the button locked and shows the
				// success panel with its continue and confirm buttons.
				dialog.dismiss();
				hiddenKeyboard();
				isClick = true;
				iConfirmView.setVisibility(View.VISIBLE);
				
			}		
			// A successful modify shows the same success panel.
			if(method.equals("modifyGoodsInfo")){
				dialog.dismiss();
				
				iConfirmView.setVisibility(View.VISIBLE);
			}
			
		
		}
		
		/**
		 * Requests the category list with parameter "100"; the response is handled in the
		 * getClassList branch of onSucceed.
		 */
		private void assortChooseRequest(){
			StringRequest reqmap = new StringRequest();
			reqmap.setParam("100");
			TplRequest request = new TplRequest(this,true, this, RemoteService.shopService, "getClassList", reqmap);
			request.execute();
			
			
		}
		/**
		 * Requests the organ list with parameter "100"; how the response is used depends on
		 * isFirst.
		 */
		private void areaChooseRequest(){
			StringRequest req = new StringRequest();
			req.setParam("100");
			TplRequest request = new TplRequest(this,true, this, RemoteService.shopService, "getOrganList", req);
			request.execute();
		}
		/**
		 * 判断是不是Integer
		 * @param input
		 * @return
		 */
		public  boolean isInteger(String input){
		     Integer iValue = Integer.valueOf(input);
		     if(iValue == 0){
		    	 return false;
		     }
		     Matcher mer = Pattern.compile("^[+-]?[0-9]+$").matcher(input);
  		     return mer.find();
		    
		}

		@Override
		public boolean onLicenseExpired() {
			return false;
		}

		@Override
		public boolean onNoNetworkException() {
			return false;
		}

		/**
		 * Every failed call closes the progress dialog and shows the server message. Failures of
		 * uploadData, saveGoodsInfo or modifyGoodsInfo unlock the save button so the user can
		 * retry.
		 */
		@Override
		public boolean onFailed(String method, ApiBaseResponse response) {
			dialog.dismiss();
			ToastShow(response.getRspMessage());
			if (method.equals("uploadData")) {
				isClick = false;
			}else if(method.equals("saveGoodsInfo")){
				isClick = false;
			}else if(method.equals("modifyGoodsInfo")){
				isClick = false;
			}
			return false;
		}

		@Override
		public boolean onCanceled() {
			return false;
		}
		private String iOldStr = "";
		
		/**
		 * Encodes a bitmap as JPEG at quality 100 for uploadData.
		 */
		private byte[] bitTobyte(Bitmap bm) {
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			return baos.toByteArray();
		}
		
		/**
		 * Deletes temp0.jpg through temp<position>.jpg, inclusive, from the storage root. It then
		 * empties the shared picture list and the shared range cache, so the next screen that
		 * reads them starts empty.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			thumbnails.clear();
			for(Bitmap imageItem : thumbnails){
				if(imageItem!=null){
					imageItem.recycle();
					System.gc();
				}
			}
			for(int i=0;i<=GreenlifeMainActivity.position;i++){
				File file = new File(Environment.getExternalStorageDirectory(),
						"temp"+i+".jpg");
				if(file.exists()){
					file.delete();
				}
			}
			Bimp.tempSelectBitmap.clear();
			TpDataCache.getDataCache().checked_Areas.clear();
		}
		/**
		 * Buttons of the cancel confirmation: "否" just closes it, while "是" leaves the screen the
		 * same way the back button does.
		 */
		@Override
			public void onClick (View view){
				switch(view.getId()){
				case R.id.public_dialog_cancel:
					issueDialog.dismiss();
					break;
				case R.id.public_dialog_confirm:
					finish();
					issueDialog.dismiss();
					if(signed == null){
					Intent intent = new Intent(PostIssueActivity.this, GreenlifeMainActivity.class);
					startActivity(intent);
					}
					FileUtils.delFolder(Environment
							.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/ehome");
					break;
				}
			}
		/**
		*根据url去下载图片到sd卡
		*/
		public void downloadPhotoToSD(final String path){
		          
		           // Each URL gets its own thread. The response body is copied in 1 KB chunks into
		           // /ehome, overwriting any file of the same name. After the flush, a message
		           // with the URL and the thread id is sent to handler; any exception skips the
		           // message.
		           new Thread() {
		                public void run(){
		                     FileOutputStream fos = null;
		                     InputStream input = null;
		                     try {
		                         URL url = new URL(path);
		                         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		                         input = connection.getInputStream();
		 
		                         File downLoadDir = new File(Environment
			                            .getExternalStorageDirectory()
			                            .getAbsolutePath()
			                            + "/ehome");
	                             //没有这个目录，就创建它
	                            if (downLoadDir.exists() == false) {
	                            	// The folder is created on the first download; later downloads
	                            	// reuse it.
	                            	downLoadDir.mkdirs();
	                            }
		                         
		                         // The file name is the URL text from its last '/', the same rule
		                         // the handler uses to find the file again.
		                         File myCaptureFile = new File(downLoadDir,"/"+path.substring(path.lastIndexOf("/"), path.length()));
		                         fos = new FileOutputStream(myCaptureFile, false);
		                         
		                         byte[] b = new byte[1024];
		                         int temp;
		                         while ((temp = input.read(b)) != -1) {
		                             fos.write(b, 0, temp);
		                         }
		                         fos.flush();
		                         
		                         Message msg = Message.obtain();
                                 msg.obj = path;
                                 // The thread id becomes the sort key in the handler.
                                 msg.arg2 = (int) Thread.currentThread().getId();
                                 handler.sendMessage(msg);
		                         
		                     } catch (Exception e) {
		                         e.printStackTrace();
		                     }finally {
		                         if (fos != null) {
		                         try {
		                             fos.close();
		                         } catch (IOException e) {
		                             e.printStackTrace();
		                         }
		                     }
		                 }
		         }
		     }.start();
		 }
		
		
		
		/**
		 * Measures a throwaway TextView holding the text at the introduction box's current width,
		 * capped at 800 px. The box height is then set to that measured height, or 60dp when the
		 * measure is smaller; at density 2 the floor is 120 px, so a measure of 90 px gives 120.
		 */
		private void changeEditTextHeight(String s) {
			
			TextView view = new TextView(this);
			
			view.setText(s.toString());
			
			// EXACTLY fixes the width to the box's measured width, and AT_MOST lets the height
			// grow only up to 800 px.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(iProfileEdit.getMeasuredWidth(), MeasureSpec.EXACTLY);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST);
			
			view.measure(widthMeasureSpec, heightMeasureSpec);
			
			int h = view.getMeasuredHeight();
			int min = dip2px(60);
			
			ViewGroup.LayoutParams params = iProfileEdit.getLayoutParams();	
			
			if(h < min){
				params.height = min;
			}else{
				params.height = h;
			}
			iProfileEdit.setLayoutParams(params);
			
		}
}
