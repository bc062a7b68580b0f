/*
 * Shows one benefits package fetched from a remote service and lets the user pick one of its
 * items, then claim it either directly or through an address screen. initControl reads the intent
 * extras, binds the views, wires the two buttons and calls requestPackage. The
 * "getBenefitsPackage" result reaches onSucceed, which lays the page out according to the package
 * status (1 pending, 2 claimed, 3 to modify, anything else expired) and installs a MyPagerAdapter.
 * The adapter's click handlers share imageIndex, imgs, checkImageView and oldItemsId with the
 * claim button, which reads them to decide which item to send. A successful claim and some
 * child-screen results open a fresh copy of this activity with the package and finish the current
 * one.
 */
package com.evletix.life.ehome.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageResponse;
import com.evletix.life.ehome.service.api.pkg.PickBenefitsPackageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.view.RoundAngleImageView;
import com.evletix.life.ehome.widget.LazyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 福利包显示
 */
public class GiftDetailActivity extends BaseActivity implements TplRequest.RemoteCallListener {

	private TextView iTitleTips;
	private Button iAwardButton, iAwardButton2;
	private LazyViewPager iImageView; //物品图片
	private TextView iTimeText, iTimeTipsText;
	private LinearLayout iDetailView, iAddressView ,ll_control_receivetime;
	private TextView iDetailText;
	private TextView iNameText, iCellPhoneText, iCodeText, iAddressText;
	private ScrollView scrollView;// 布局显示时使用
	private RelativeLayout mRe_title;
	private TextView title;// 顶部标题，与iTitleTips的区别：iTitleTips是页面上的
	private RelativeLayout rl_no_address;// 不需要地址
	private LinearLayout ll_options;//自定义选项
	/**
	 * Pager position of the picked item. The claim button sends items.get(imageIndex), so if
	 * nothing was tapped or preselected it sends the first item.
	 */
	private int imageIndex =0;
	/**
	 * Check-mark view per pager position, filled as pages are instantiated. A tap can only reset
	 * the marks of pages created so far.
	 */
	private Map<Integer, ImageView> imgs = new HashMap<Integer, ImageView>();
	/**
	 * Replaced by the response's item list in onSucceed and stays empty until then.
	 */
	private List<TpleItems> items = new ArrayList<TpleItems>();
	/**
	 * Id of the already claimed item. It is set only in the read-only claimed branches, and the
	 * adapter uses it to filter pages.
	 */
	private String itemsId;
	private boolean modify = false;
	private TpleBenefitsPackage pkg;
	/**
	 * A non-empty list counts as "an item is ticked" for the claim button's first check. The tap
	 * handlers clear the list before adding one mark.
	 */
	private List<ImageView> checkImageView = new ArrayList<ImageView>();
	private String singed;
	private TpleBenefitsPackage pkg2;
	/**
	 * Set from the package before a modify-mode adapter is built, and compared with each item to
	 * preselect it. Deselecting a tapped item sets it to "".
	 */
	private String oldItemsId;// 存储页面显示的选中项id
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private boolean isChecked=false;// ischecked用于确定是否选中
	public GiftActivity giftactivity;
	private List<String> imgpathlist;// 图片地址集合
	public boolean isFirst;

	/**
	 * Chooses the page layout through the inherited layoutResID field.
	 */
	public GiftDetailActivity() {
		layoutResID = R.layout.gift_detail_layout;

	}

	@Override
	public void initIntent() {
	}

	@Override
	public void initControl() {
		super.initControl();
		// Only the package id is used before the response arrives. After that, onSucceed replaces
		// pkg with the server's copy when one is returned.
		pkg = (TpleBenefitsPackage) getIntent().getSerializableExtra("pkg");
		// Restarts from onSucceed and onActivityResult pass only "pkg", so in those copies modify
		// is false and singed is null.
		modify = getIntent().getBooleanExtra("modify", false);
		singed = getIntent().getExtras().getString("singed");
		iTitleTips = (TextView) findViewById(R.id.tx_title_tips);
		iAwardButton = (Button) findViewById(R.id.btn_get_award);
		iImageView = (LazyViewPager) findViewById(R.id.image_view);
		iTimeTipsText = (TextView) findViewById(R.id.tx_time_tips);
		iTimeText = (TextView) findViewById(R.id.tx_time);
		iDetailView = (LinearLayout) findViewById(R.id.linear_detail_view);
		iDetailText = (TextView) findViewById(R.id.tx_gift_content);
		iAddressView = (LinearLayout) findViewById(R.id.linear_address);
		rl_no_address = (RelativeLayout) findViewById(R.id.rl_no_address);
		iNameText = (TextView) findViewById(R.id.tx_name);
		iCellPhoneText = (TextView) findViewById(R.id.tx_cellphone);
		iCodeText = (TextView) findViewById(R.id.tx_mail_code);
		scrollView = (ScrollView) findViewById(R.id.iScroll);
		// Hidden until onSucceed has filled the fields, and made visible again at its end.
		// onFailed hides it for good.
		scrollView.setVisibility(View.INVISIBLE);
		iAddressText = (TextView) findViewById(R.id.tx_address);
		iAwardButton2 = (Button) findViewById(R.id.btn_get_award2);
		ll_control_receivetime = (LinearLayout) findViewById(R.id.ll_control_receivetime);
		ll_options = (LinearLayout) findViewById(R.id.ll_options);
		mRe_title = (RelativeLayout) findViewById(R.id.rl_title_onselect);
		isFirst = true;
		// 进入修改页面
		iAwardButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Replaces this screen with a modify-mode copy. Because this instance finishes
				// right away, the copy takes its place rather than returning a result here.
				Intent i = new Intent(GiftDetailActivity.this, GiftDetailActivity.class);
				Bundle bundle = new Bundle();		
				bundle.putSerializable("pkg", pkg);
				bundle.putBoolean("modify", true);
				i.putExtras(bundle);
				startActivityForResult(i, 200);
				finish();
			}
		});
		iAwardButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// *选择商品
				if ((!TextUtils.isEmpty(pkg.getItemsId()))|| checkImageView.size() != 0) {
					// 需要地址
					if (pkg.getIsNeed()==1) {
						// 跳转地址页面
						Intent i = new Intent(GiftDetailActivity.this, AddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("pkg", pkg);
						bundle.putSerializable("item", items.get(imageIndex));
						bundle.putBoolean("modify", true);
						bundle.putString("singed", singed);
						bundle.putString("isNeedTime", pkg.getIsNeedDelTime());
						i.putExtras(bundle);
						startActivityForResult(i, 100);
					} else {
						// No address needed, so the pick is sent at once and its result arrives in
						// onSucceed under "pickBenefitsPackage".
						PickBenefitsPackageRequest req = new PickBenefitsPackageRequest();
						req.setBenefitsPackageId(pkg.getBenefitsPackageId());
						req.setItemsId(items.get(imageIndex).getItemsId());
						TplRequest request = new TplRequest(GiftDetailActivity.this, true, GiftDetailActivity.this, RemoteService.itemsService, "pickBenefitsPackage", req);
						request.execute();
					}
				} else {
					ToastShow("请选择礼包");
				}
			}
		});
		requestPackage();
	}

	protected void requestPackage() {
		// The package id is the only parameter. This activity is both the context and the
		// listener, so the response comes back through onSucceed/onFailed tagged
		// "getBenefitsPackage".
		StringRequest req = new StringRequest();
		req.setParam(pkg.getBenefitsPackageId());
		TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getBenefitsPackage", req);
		request.execute();
	}
		
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("福利包");
		// Kept as the fallback title view that onSucceed writes "福利包" into when the package has no
		// name. It stays null until this override runs.
		title = mTitle;
	}
	
	/**
	 * Builds one pager page per item. When modify is false and status is 2 or 3, only the page
	 * whose id equals itemsId is attached; every other case builds selectable pages with check
	 * marks.
	 */
	class MyPagerAdapter extends PagerAdapter {

		private List<TpleItems> items;// 图片数据
		private boolean modify;// 修改页面的标识
		/**
		 * Copy of the package status chosen by onSucceed: 1 to 4, matching its branches.
		 */
		private int status;// 页面加载时使用的标识

		public MyPagerAdapter(List<TpleItems> items, int status, boolean modify) {
			this.items = items;
			this.modify = modify;
			this.status = status;
		}		

		public int getCount() {
			return items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			final TpleItems tpleItems = items.get(position);

			LinearLayout view = (LinearLayout) LayoutInflater.from(GiftDetailActivity.this).inflate(R.layout.layout_gift_image, null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(layoutParams);
			TextView tx = (TextView) view.findViewById(R.id.iNumberText);
			LinearLayout llControlPic = (LinearLayout) view.findViewById(R.id.ll_gift_controlpic);
			RoundAngleImageView img = (RoundAngleImageView) view.findViewById(R.id.iImage);
			final ImageView checkImg = (ImageView) view.findViewById(R.id.iCheckImage);
			final TextView contentText = (TextView) view.findViewById(R.id.iContentText);
			// Each clickable view carries its position as a tag, so the shared click handlers can
			// tell which page was tapped.
			img.setTag(position);
			checkImg.setTag(position);
			llControlPic.setTag(position);

			// 生成图片视图
			if (!modify && status == 3) {// 只显示已选项
				if (tpleItems.getItemsId().equals(itemsId)) {// 筛选
					tx.setVisibility(View.INVISIBLE);
					checkImg.setVisibility(View.INVISIBLE);
					contentText.setText(tpleItems.getItemsName());
					ImageLoader.getInstance().displayImage(tpleItems.getItemsSmallImgPath(), img);
					container.addView(view);
				}
			} else if (!modify && status == 2) {// 只显示已选项
				if (tpleItems.getItemsId().equals(itemsId)) {// 筛选
					tx.setVisibility(View.INVISIBLE);
					checkImg.setVisibility(View.INVISIBLE);
					contentText.setText(tpleItems.getItemsName());
					ImageLoader.getInstance().displayImage(tpleItems.getItemsSmallImgPath(), img);
					container.addView(view);
				}
			} else {// 可选择礼包的页面
				// Page counter; for example the third of five items shows "3/5".
				tx.setText((position + 1) + "/" + items.size());
				contentText.setText(tpleItems.getItemsName());
				ImageLoader.getInstance().displayImage(tpleItems.getItemsSmallImgPath(), img);
				imageViews.add(img);
				checkImg.setVisibility(View.VISIBLE);
				checkImg.setImageResource(R.drawable.unselected);
				imgs.put(position, checkImg);
				//填充选中标志
				if (items.size() >= 2) {
					checkImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int i = (Integer) v.getTag();
							imageIndex = i;//使用当前的图片项与选中的饰品一致
							// 失去选中状态前对已经显示的控件重置背景图片
							Iterator it = imgs.keySet().iterator();
							while (it.hasNext()) {
								int imgId = (Integer) it.next();
								imgs.get(imgId).setImageResource(R.drawable.unselected);
							}
							// 判断checkImageView是否包含当前项
							if(checkImageView.contains(imgs.get(imageIndex))){
								checkImageView.remove(imgs.get(imageIndex));
								oldItemsId = "";
								pkg.setItemsId("");
								isChecked=false;
							}else {
								// Picking another item replaces the previous selection and records
								// its id.
								oldItemsId = items.get(i).getItemsId();
								checkImageView.clear();
								imgs.get(i).setImageResource(R.drawable.selected);
								checkImageView.add(imgs.get(i));
								isChecked=true;
							}
						}
					});
					// Same toggle as the check-mark handler, so tapping the picture and tapping
					// the mark behave alike; change both together.
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int i = (Integer) v.getTag();
							imageIndex = i;
							// 失去选中状态前对已经显示的控件重置背景图片
							Iterator it = imgs.keySet().iterator();
							while (it.hasNext()) {
								int imgId = (Integer) it.next();
								imgs.get(imgId).setImageResource(R.drawable.unselected);
							}
							// 判断checkImageView是否包含当前项
							if(checkImageView.contains(imgs.get(imageIndex))){
								checkImageView.remove(imgs.get(imageIndex));
								oldItemsId = "";
								pkg.setItemsId("");
								isChecked=false;
							}else {
								oldItemsId = items.get(i).getItemsId();
								checkImageView.clear();
								imgs.get(i).setImageResource(R.drawable.selected);
								checkImageView.add(imgs.get(i));
								isChecked=true;
							}						
						}
					});
				} else {//只有一项时，默认选中
					// imgs.get(0) is this page's own mark, since position 0 was just stored. An
					// empty item list gives getCount 0, so this line is not reached for it.
					imgs.get(0).setImageResource(R.drawable.selected);
					checkImageView.add(imgs.get(0));
					isChecked=true;
				}
				// 修改页面设置原被选中值为选中状态
				if (modify) {
					// Status 1 skips preselection; there oldItemsId has not been set from the
					// package.
					if (status == 2 || status == 3) {
						// Example: oldItemsId matches the item at position 2 → that mark is
						// ticked, imageIndex becomes 2 and the pager jumps there, so an untouched
						// claim sends that item.
						if (oldItemsId.equals(tpleItems.getItemsId())) {
							checkImg.setImageResource(R.drawable.selected);
							checkImageView.clear();
							checkImageView.add(checkImg);
							isChecked=true;
							ImageView selectedImage = imageViews.get(position);
							imageIndex=position;
							iImageView.setCurrentItem(imageIndex);
						}else {
							checkImg.setImageResource(R.drawable.unselected);
						}
					} 
				}
				container.addView(view);
			}

			return view;
		}
		

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Entries in imgs and imageViews are not removed here, so they keep views of pages
			// that were taken down.
			container.removeView((View) object);
		}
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
	public void onSucceed(String method, ApiBaseResponse response) {
		// Dispatches on the method name that was passed to TplRequest.
		if ("pickBenefitsPackage" == method) {
			// The button shows the claimed state until the page is replaced below.
			iAwardButton2.setVisibility(View.VISIBLE);
			iAwardButton2.setEnabled(false);
			iAwardButton2.setText("已领取");
			iAwardButton2.setBackgroundColor(getResources().getColor(R.color.color_c8c8c8));
			// Both branches do the same thing: toast, then reopen with only the package, which
			// loads read-only and fetches afresh.
			if (modify) {
				// 重新打开福利包详情
				ToastShow("领取成功");
				Intent i = new Intent(this, GiftDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pkg", pkg);
				i.putExtras(bundle);
				startActivity(i);
				finish();
			}else{
				// 重新打开福利包详情
				ToastShow("领取成功");
				Intent i = new Intent(this, GiftDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("pkg", pkg);
				i.putExtras(bundle);
				startActivity(i);
				finish();
			}
		} else if ("getBenefitsPackage" == method) {
			GetBenefitsPackageResponse resp = (GetBenefitsPackageResponse) response;
			// This local pkg shadows the field. The field is replaced only when the response
			// carries a package, so otherwise the intent's package stays.
			TpleBenefitsPackage pkg = resp.getBp();
			if (pkg != null) {
				this.pkg = pkg;
			}
			items = resp.getItems();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getWidth();

			// One small-image path per item, in item order.
			imgpathlist = new ArrayList<String>();
			for (int i = 0; i < items.size(); i++) {
				TpleItems items = this.items.get(i);
				String itemsImgPath = items.getItemsSmallImgPath();
				imgpathlist.add(itemsImgPath);
			}

			// Deadline display format; branches append "之前" when the deadline is still to be met.
			SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

			// 礼包状态 1待领取2已领取3待修改4已过期
			if (this.pkg.getStaus() == 1) {
				mRe_title.setVisibility(View.GONE);
				iAwardButton.setVisibility(View.GONE);
				iTitleTips.setVisibility(View.GONE);
				if (this.pkg.getPackageName() != null) {
					// A package name goes into the layout's top title view; otherwise the fallback
					// title saved by mSetTitleText gets the default text.
					TextView title = (TextView) findViewById(R.id.txt_top_title);
					title.setText(this.pkg.getPackageName());
				} else {
					this.title.setText("福利包");
				}			
				iTimeTipsText.setText("领取截止时间:");
				if(this.pkg.getGetDeadlineTime()!=null){
					iTimeText.setText(f.format(this.pkg.getGetDeadlineTime()) + "之前");		
				}
				iDetailView.setVisibility(View.VISIBLE);
				iDetailText.setText(this.pkg.getPackageDescription());
				iAddressView.setVisibility(View.GONE);
				iAwardButton2.setEnabled(true);
				iAwardButton2.setVisibility(View.VISIBLE);
				iAwardButton2.setText("领取");
				iAwardButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gift_style_conner));
				//设置图片滚动
				iImageView.setAdapter(new MyPagerAdapter(items, 1, true));
			} else if (this.pkg.getStaus() == 2) {
				iTitleTips.setText("您已领取的福利包");
				if(this.pkg.getPackageName()!=null){
					TextView title = (TextView) findViewById(R.id.txt_top_title);
					title.setText(this.pkg.getPackageName());
				}else {
					this.title.setText("福利包");
				}
				
				iAddressText.setEllipsize(TextUtils.TruncateAt.END);
				// Modify copy of a claimed package: all items are selectable with the claimed one
				// preselected through oldItemsId, and the claim button is active again.
				if (modify) {// 已领取页面点击修改调转
					iAwardButton.setVisibility(View.GONE);
					iAwardButton2.setVisibility(View.VISIBLE);
					iAwardButton2.setEnabled(true);
					iAwardButton2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gift_style_conner));
					iAwardButton2.setText("领取");
					
					// The tips line is restyled as a centred, single-line heading that holds the
					// package name.
					iTitleTips.setGravity(Gravity.CENTER);
					iTitleTips.setSingleLine(true);
					iTitleTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					iTitleTips.setTextColor(Color.parseColor("#3ABFFF"));
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					iTitleTips.setLayoutParams(layoutParams);
					if (this.pkg.getPackageName() != null) {
						iTitleTips.setText(this.pkg.getPackageName());
					}else {
						iTitleTips.setText("");
					}
					iDetailView.setVisibility(View.VISIBLE);
					iDetailText.setText(this.pkg.getPackageDescription());
					iAddressView.setVisibility(View.GONE);// 不显示地址页面
					iTimeTipsText.setText("领取截止时间:");
					if(this.pkg.getGetDeadlineTime()!=null){
						iTimeText.setText(f.format(this.pkg.getGetDeadlineTime()) + "之前");
					}
					// this.pkg is the response's package, or the one from the intent when the
					// response carries none.
					if (this.pkg != null) {
						oldItemsId = this.pkg.getItemsId();
					}
					iImageView.setAdapter(new MyPagerAdapter(items, 2, true));
				} else {
					// Read-only claimed view. The modify button is offered only while today is not
					// past the deadline.
					iAwardButton.setText("修改");					
					//判断是否显示修改按钮
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// Formatting and reparsing with a day-only pattern truncates now to local
						// midnight, so the comparison works by day. Example: a deadline at today's
						// midnight gives time == time2, so the button stays visible; a deadline
						// anywhere yesterday hides it.
						long time = formatter.parse(formatter.format(System.currentTimeMillis())).getTime();
						// A missing deadline is treated as no limit, so editing stays offered.
						long time2 =this.pkg.getGetDeadlineTime() != null ? this.pkg.getGetDeadlineTime().getTime() : Long.MAX_VALUE;			
						//获取当前时间的时间戳跟领取截止日期的时间戳对比，如果大于领取截止时间，则将修改按钮给隐藏
						if(time<=time2){
							iAwardButton.setVisibility(View.VISIBLE);
						}else {
							iAwardButton.setVisibility(View.GONE);					
						}					
					} catch (ParseException e) {
						e.printStackTrace();
					}
					iAwardButton2.setVisibility(View.GONE);		
					iAwardButton2.setEnabled(false);
					iAwardButton2.setBackgroundColor(getResources().getColor(R.color.color_c8c8c8));
					if (this.pkg != null) {
						itemsId = this.pkg.getItemsId();
					}
					
					// Shows just the claimed item. If no item id matches, no adapter is set and
					// the pager stays empty.
					for (TpleItems tpleItems : resp.getItems()) {
						if (tpleItems.getItemsId().equals(itemsId)) {
							List<TpleItems> getItems = new ArrayList<TpleItems>();
							getItems.add(tpleItems);
							iImageView.setAdapter(new MyPagerAdapter(getItems, 2, false));
						}
					}
					ll_control_receivetime.setVisibility(View.GONE);
					iTimeTipsText.setText("领取截止时间:");
					if(this.pkg.getGetDeadlineTime()!=null){
						iTimeText.setText(f.format(this.pkg.getGetDeadlineTime()));
					}
			        iDetailView.setVisibility(View.GONE);
					// isNeed 1 shows the saved delivery address; any other value shows the
					// no-address notice instead.
					if (this.pkg.getIsNeed()==1) {
						iAddressView.setVisibility(View.VISIBLE);
					} else {
						iAddressView.setVisibility(View.GONE);
						rl_no_address.setVisibility(View.VISIBLE);
					}
					initOptions(this.pkg.getOptions());
				}
				iNameText.setText(this.pkg.getReceiptName());
				iCellPhoneText.setText(this.pkg.getReceiptPhone());
				iCodeText.setText(this.pkg.getPostcode());
				// String concatenation turns null parts into "null", which is stripped before
				// display. Example: province "A", city null, region "B", address "C" gives
				// "AnullBC", shown as "ABC".
				String iAddress=this.pkg.getProvince() + this.pkg.getCity() + this.pkg.getRegion() + this.pkg.getAddress();
				if (iAddress.contains("null")) {
					iAddressText.setText(iAddress.replace("null", ""));					
				} else {
					iAddressText.setText(iAddress);					
				}				
			} else if (this.pkg.getStaus() == 3) {
				iTitleTips.setText("您已领取的福利包");
				if(this.pkg.getPackageName()!=null){
					TextView title = (TextView) findViewById(R.id.txt_top_title);
					title.setText(this.pkg.getPackageName());
				}else {
					this.title.setText("福利包");
				}						
				
				iAddressText.setEllipsize(TextUtils.TruncateAt.END);
				if (modify) {
					iAwardButton.setVisibility(View.GONE);
					iAwardButton2.setVisibility(View.VISIBLE);
					iAwardButton2.setEnabled(true);
					iAwardButton2.setBackgroundColor(getResources().getColor(R.color.color_fdc109));
					iAwardButton2.setText("已过期");
					iTitleTips.setText("请选择您要领取的福利包");				
					iDetailView.setVisibility(View.VISIBLE);
					iDetailText.setText(this.pkg.getPackageDescription());
					iAddressView.setVisibility(View.GONE);// 不显示地址页面
					iTimeTipsText.setText("领取截止时间:");
					if(this.pkg.getGetDeadlineTime()!=null){
						iTimeText.setText(f.format(this.pkg.getGetDeadlineTime()) + "之前");
					}				
					if (this.pkg != null) {
						oldItemsId = this.pkg.getItemsId();
					}
					iImageView.setAdapter(new MyPagerAdapter(items, 3, true));
				} else {
					// Hidden by default; the date check below then sets it to visible or gone.
					iAwardButton.setVisibility(View.INVISIBLE);
					//判断是否显示修改按钮
					SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
					try {
						long time = formatter1.parse(formatter1.format(System.currentTimeMillis())).getTime();
						long time2 =this.pkg.getGetDeadlineTime() != null ? this.pkg.getGetDeadlineTime().getTime() : Long.MAX_VALUE;			
						//获取当前时间的时间戳跟领取截止日期的时间戳对比，如果大于领取截止时间，则将修改按钮给隐藏
						if(time<=time2){
							iAwardButton.setVisibility(View.VISIBLE);
						}else {
							iAwardButton.setVisibility(View.GONE);					
						}					
					} catch (ParseException e) {
						e.printStackTrace();
					}
					iAwardButton2.setVisibility(View.GONE);
					iAwardButton2.setEnabled(false);
					iAwardButton2.setBackgroundColor(getResources().getColor(R.color.color_c8c8c8));
					if (this.pkg != null) {
						itemsId = this.pkg.getItemsId();
					}	
					for (TpleItems tpleItems : resp.getItems()) {
						if (tpleItems.getItemsId().equals(itemsId)) {
							List<TpleItems> getItems = new ArrayList<TpleItems>();
							getItems.add(tpleItems);
							iImageView.setAdapter(new MyPagerAdapter(getItems, 3, false));
						}
					}
					iTimeTipsText.setText("领取截止时间:");
					if(this.pkg.getGetDeadlineTime()!=null){
						iTimeText.setText(f.format(this.pkg.getGetDeadlineTime()));
					}
					initOptions(this.pkg.getOptions());
					iDetailView.setVisibility(View.GONE);
					if (this.pkg.getIsNeed()==1) {
						iAddressView.setVisibility(View.VISIBLE);
					} else {
						iAddressView.setVisibility(View.GONE);
						rl_no_address.setVisibility(View.VISIBLE);
					}
				}
				iNameText.setText(this.pkg.getReceiptName());
				iCellPhoneText.setText(this.pkg.getReceiptPhone());
				iCodeText.setText(this.pkg.getPostcode());
				String iAddress=this.pkg.getProvince() + this.pkg.getCity() + this.pkg.getRegion() + this.pkg.getAddress();
				if (iAddress.contains("null")) {
					iAddressText.setText(iAddress.replace("null", ""));					
				} else {
					iAddressText.setText(iAddress);					
				}	
				ll_control_receivetime.setVisibility(View.GONE);
				
			} else {
				iAwardButton.setVisibility(View.GONE);
				iTitleTips.setText("请选择您要领取的福利包");
				
				iTimeTipsText.setText("领取截止时间:");
				if(this.pkg.getGetDeadlineTime()!=null){
					iTimeText.setText(f.format(this.pkg.getGetDeadlineTime()) + "之前");
				}
				iImageView.setAdapter(new MyPagerAdapter(items, 4, false));
				iDetailView.setVisibility(View.VISIBLE);
				iAddressView.setVisibility(View.GONE);
				iDetailText.setText(this.pkg.getPackageDescription());
				iAwardButton2.setVisibility(View.VISIBLE);
				iAwardButton2.setEnabled(false);
				iAwardButton2.setText("已过期");
				iAwardButton2.setBackgroundColor(getResources().getColor(R.color.color_c8c8c8));
				ll_control_receivetime.setVisibility(View.GONE);
			}
		}
		// Shown only after a successful response has been handled, including a pick result.
		scrollView.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化自定义选项
	 * @param options 自定义选项列表
	 */
	private void initOptions(List<Map<String, String>> options){
		if (options != null && options.size() > 0) {
			for (Map<String, String> map : options) {
				String fieldName = map.get("fieldName");
				String fieldValue = map.get("fieldValue");
				// 如果key值不为空,则新建布局
				if (!TextUtils.isEmpty(fieldName)) {
					View view = View.inflate(this, R.layout.gift_detail_options, null);
					TextView tv_option_name = (TextView) view.findViewById(R.id.tv_gift_name);
					TextView et_option_value = (TextView) view.findViewById(R.id.tv_gift_value);
					tv_option_name.setText(fieldName + ":");
					if (TextUtils.isEmpty(fieldValue)) {
						et_option_value.setText("");
					} else {
						et_option_value.setText(fieldValue);
					}

					ll_options.addView(view);
				}
			}
			ll_options.setVisibility(View.VISIBLE);
		} 
	}
	

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		if ("getBenefitsPackage" == method) {
			scrollView.setVisibility(View.GONE);
			ToastShow(response.getRspMessage());

			finish();
		} else if (method == "pickBenefitsPackage") {
			ToastShow(response.getRspMessage());
			finish();
		} else {
			ToastShow("请求失败");
		}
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

	@Override
	protected void onActivityResult(int req, int resp, Intent data) {
		if (data != null && data.getExtras() != null) {
			pkg2 = (TpleBenefitsPackage) data.getExtras().getSerializable("pkg");
		}
		if (data != null && data.getExtras() != null) {
			boolean result = data.getExtras().getBoolean("ok");
			if (result) {
				if (resp == 501) {// 返回后销毁当前页面，并把结果交给上一页面
					Intent i = new Intent();
					i.putExtra("ok", true);
					setResult(501, i);
					finish();
				}
				finish();
			}
		}
		if (resp == 8001) {
			finish();
		}
		if (pkg2 != null) {
			Intent i = new Intent(this, GiftDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("pkg", pkg2);
			i.putExtras(bundle);
			startActivity(i);
			finish();
		}
	}
}
