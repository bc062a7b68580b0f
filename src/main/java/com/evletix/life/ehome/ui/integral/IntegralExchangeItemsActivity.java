/*
 * Shows one exchangeable item received in the "tpleItem" extra and lets the user spend points on
 * it. initControl fills the banner and text views from that item. The exchange button checks the
 * cached user's points against the item's cost and opens a confirm dialog or a shortfall dialog.
 * Confirming sends an "exchangeItems" request with this activity as listener. onSucceed lowers the
 * shown remaining count and, for type 2 items, opens the success screen. Both back paths return
 * the possibly updated item under result code 102, so the caller can refresh its copy.
 */
package com.evletix.life.ehome.ui.integral;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.ExchangeItemsRequest;
import com.evletix.life.ehome.service.api.pkg.ExchangeItemsResponse;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.Utils;
import com.evletix.life.ehome.widget.BannerPager2;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换详情
 */
public class IntegralExchangeItemsActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {

	// 可滑动广告控件
	public BannerPager2 mBannerPager;

	// 广告控件容器
	private LinearLayout mAdTipLayout;
	private TextView tvTpleOverplus;//余量
	private TextView tvTplePeriod;//兑换有效期
	private TextView tvTpleDetail;//说明
	private TextView tvCredit;//物品名称
	private TextView tv_jifen;//物品积分
	/**
	 * Item shown on this page; stays null when the extra is absent, and every method that reads it
	 * checks for null first or is reached only after such a check.
	 */
	TpleItems tpleItem;
	private LinearLayout btnEchange;
	PublicDialog dialog;
	private boolean mTpleItemIsChange;
	private int mPosition;

	{
		layoutResID = R.layout.activity_integral_tple_detail;
	}

	@Override
	public void initIntent() {
		// initControl reads tpleItem, so this extra must be read before initControl runs.
		if (getIntent().getSerializableExtra("tpleItem") != null) {
			tpleItem = (TpleItems) getIntent().getSerializableExtra("tpleItem");
		}
	}

	@Override
	public void initControl() {
		super.initControl();
		findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("tpleItem", tpleItem);
				// Result code 102 together with the item lets the caller pick up the lowered
				// remaining count after an exchange; backBtnFunction sends the same result.
				setResult(102, intent);
				finish();
			}
		});
		// 广告图片和提示点
		mBannerPager = (BannerPager2) findViewById(R.id.ehome_integral_ad);
		mAdTipLayout = (LinearLayout) findViewById(R.id.ehome_integral_ll_adtip);
		tvTpleOverplus = (TextView) findViewById(R.id.tv_tple_overplus);
		tvTplePeriod = (TextView) findViewById(R.id.tv_tple_period);
		tvTpleDetail = (TextView) findViewById(R.id.tv_tple_detail);
		btnEchange = (LinearLayout) findViewById(R.id.btn_echange);
		tvCredit = (TextView) findViewById(R.id.tv_credit);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		btnEchange.setOnClickListener(this);

		// Without an item the views keep their layout defaults and no banner is built, because
		// initAdBinner reads the item's image paths.
		if (tpleItem != null) {
			initAdBinner();
			tvCredit.setText(tpleItem.getItemsName());
			tv_jifen.setText(tpleItem.getItemsExchangPoints() + "积分兑换");
			String order = String.format(getResources().getString(R.string.tple_overplus_txt), tpleItem.getItemsCount());
			// Colours the formatted text from index 4 up to, but not including, its last
			// character.
			tvTpleOverplus.setText(Utils.setTextViewContentStyle(order, null, new ForegroundColorSpan(getResources().getColor(R.color.color_E53827)), 4, order.length() - 1));
			tvTplePeriod.setText("" + Utils.getDateToString(tpleItem.getItemsValidDate()));
			tvTpleOverplus.setText("" + tpleItem.getItemsCount());
			tvTpleDetail.setText(tpleItem.getItemsDescription());
		}
	}

	/**
	 * Sends "getHomeItems" with an empty base request; onSucceed acts only on "exchangeItems", so
	 * nothing else happens with this reply.
	 */
	private void loadData() {
		ApiBaseRequest req = new ApiBaseRequest();
		TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getHomeItems", req);
		request.execute();
	}

	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("物品兑换");
	}

	@Override
	public void initVariable() {
		// Starts banner scrolling only once initControl has found the pager, so this must run
		// after initControl.
		if (mBannerPager != null)
			mBannerPager.startScroll();

	}

	/**
	 * 初始化广告图片和提示点
	 */
	private void initAdBinner() {
		// 清除所有提示点
		mAdTipLayout.removeAllViews();

		// Two pages are shown, the small image first and then the full image.
		List<String> urls = new ArrayList<String>();

		// 定义底部灰色圆点
		RoundedImageView iv = new RoundedImageView(this);
		iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		iv.setClickable(false);
		iv.setFocusableInTouchMode(false);
		iv.setFocusable(false);
		iv.setImageResource(R.drawable.guide_point_not_select);
		iv.setPadding(8, 0, 8, 0);
		mAdTipLayout.addView(iv);

		urls.add(tpleItem.getItemsSmallImgPath());
		urls.add(tpleItem.getItemsImgPath());

		// Marks the first dot as selected so the indicator is correct before any page change.
		if (mAdTipLayout.getChildAt(0) != null) {
			((ImageView) mAdTipLayout.getChildAt(0)).setImageResource(R.drawable.guide_point_select);
		}
		mBannerPager.setUrls(urls);
		mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pos) {
				int length = mAdTipLayout.getChildCount();
				for (int i = 0; i < length; i++) {
					((ImageView) mAdTipLayout.getChildAt(i)).setImageResource(R.drawable.guide_point_not_select);
				}

				// Wraps the page index onto the dots; with the single dot here, length is 1, so
				// page 3 gives 3 % 1 = 0 and dot 0 is always selected.
				int curPos = pos % length;
				((ImageView) mAdTipLayout.getChildAt(curPos)).setImageResource(R.drawable.guide_point_select);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void initObserver() {
	}

	@Override
	public void saveData() {
	}

	@Override
	public void backBtnFunction() {
		Intent intent=new Intent();
		intent.putExtra("tpleItem", tpleItem);
		setResult(102, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
			case R.id.btn_echange:
				if(tpleItem!=null){
					LoginResponse user = TpDataCache.getDataCache().getUser();
					if(user!=null){
						// Equal points count as enough, so a user with 500 points can exchange an
						// item costing 500.
						if(user.getEmployee().getPoints().intValue()>=tpleItem.getItemsExchangPoints()){
							showDialog(true);
						}else{
							showDialog(false);
						}
					}
				}
				break;
            default:
                break;
        }
    }
	
	private void showDialog(final boolean success){
		dialog = new PublicDialog(this, R.style.CustomProgressDialog,
				new PublicDialog.DialogBtnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the confirm button of the success dialog sends a request; every
						// button in either dialog still reaches dismiss below.
						if(success){
							switch (v.getId()) {
							case R.id.public_dialog_confirm:
								ExchangeItemsRequest req = new ExchangeItemsRequest();
								// Type 1 items get fixed receipt fields; every other type sends
								// only the item id and count.
								switch (tpleItem.getItemsType()) {
								case 1:
									req.setAddress("1");
									req.setReceiptDate("2016-03-15");
									req.setReceiptTime("上午");
									break;
								default:
									break;
								}
								req.setItemsId(tpleItem.getItemsId());
								// One unit per exchange, which matches the decrement by one in
								// onSucceed.
								req.setCount(1);
								TplRequest request = new TplRequest(IntegralExchangeItemsActivity.this, true, IntegralExchangeItemsActivity.this, RemoteService.itemsService, "exchangeItems", req);
								request.execute();
								break;

							default:
								break;
							}
						}
						dialog.dismiss();
					}
				});
		dialog.onWindowFocusChanged(false);
		if(success){
			dialog.setCancelVisibility(true);
			dialog.setTitle("兑换确认");
			TextView contentView = dialog.getContentView();
			String msg=String.format(getResources().getString(R.string.exchange_dialog_msg_txt),tpleItem.getItemsExchangPoints());
			// Paints the last 12 characters of the formatted message red.
			contentView.setText(Utils.setTextViewContentStyle(msg, null, new ForegroundColorSpan(getResources().getColor(R.color.red)), msg.length()-12, msg.length()));
		}else{
			dialog.setCancelVisibility(false);
			dialog.setTitle("兑换失败");
			dialog.setContent("你的积分不足，请选择其他物品");
		}
		dialog.show();
		
	}

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

		if("exchangeItems".equals(method)){
			ExchangeItemsResponse itemsResponse=(ExchangeItemsResponse) response;

			Intent intent=new Intent();
			// Lowers the count here without fetching it again; the updated item is what the back
			// paths return.
			tpleItem.setItemsCount(tpleItem.getItemsCount()-1);
			String order = String.format(getResources().getString(R.string.tple_overplus_txt), tpleItem.getItemsCount());
			tvTpleOverplus.setText(""+tpleItem.getItemsCount());
			
			// Only type 2 opens the success screen with the returned virtual detail; other types
			// stay on this page.
			switch (tpleItem.getItemsType()) {
			case 2:
				intent.setClass(this, IntegralExchangeSucActivity.class);
				intent.putExtra("tpleItem",tpleItem);
				intent.putExtra("virtualItems",itemsResponse.getVirtualItemsDetail());
				startActivity(intent);
				break;
			default:
				break;
			}

		}
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
		// Shows the server's message for any failed call, including the exchange.
		Toast.makeText(this, response.getRspMessage(), Toast.LENGTH_LONG).show();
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
}
