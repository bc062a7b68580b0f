/*
 * Shows a points screen: a banner of featured items with page dots, a grid of items and the user's
 * point total. On view creation it sends one "getHomeItems" request through TplRequest with this
 * fragment as the callback. onSucceed stores the featured list (topItems) and the grid list
 * (tpleItems), binds the grid, shows the points and then builds the banner. Banner taps and grid
 * taps both open IntegralExchangeItemsActivity with the chosen item as the "tpleItem" extra. They
 * index into whatever lists the last successful response left, and before any response those lists
 * are empty.
 */
package com.evletix.life.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.TpleGridAdapter;
import com.evletix.life.ehome.custom.GrideViewScroll;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetHomeItemsResponse;
import com.evletix.life.ehome.ui.integral.IntegralDetailActivity;
import com.evletix.life.ehome.ui.integral.IntegralExchangeItemsActivity;
import com.evletix.life.ehome.ui.integral.IntegralExchangeRecoreActivity;
import com.evletix.life.ehome.widget.BannerPager;

import java.util.ArrayList;
import java.util.List;

public class IntegralFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		TplRequest.RemoteCallListener, BannerPager.ImageClickListener {
	/**
	 * Pager filled by initAdBinner once data arrives; its scrolling is restarted in onResume.
	 */
	public BannerPager mBannerPager;// 广告需要
	/**
	 * Holds one dot ImageView per banner page; onPageSelected switches which dot shows the
	 * selected image.
	 */
	private LinearLayout mAdTipLayout;
	private TextView mTitle;
	private GrideViewScroll tpleGridView;
	private TpleGridAdapter gridAdapter;
	
	private View vIntegralDetail,vExchangeRcord;
	private TextView tvCreditNum;
	/**
	 * Both lists start empty rather than null, so the click handlers and initAdBinner work before
	 * the response. onSucceed replaces each list only when the response carries a non-null one.
	 */
	private List<TpleItems> tpleItems = new ArrayList<TpleItems>();
	private List<TpleItems> topItems = new ArrayList<TpleItems>();

	private View mView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mView = inflater.inflate(R.layout.activity_integral_main, container,
				false);
		// Both init methods read mView, so it must be inflated first.
		initTitle();
		initView();
		return mView;
	}

	private void initTitle() {
		mView.findViewById(R.id.btn_top_left).setVisibility(View.GONE);
		mTitle = (TextView) mView.findViewById(R.id.txt_top_title);
		mTitle.setText("积分乐园");
	}

	private void initView() {
		mBannerPager = (BannerPager) mView
				.findViewById(R.id.ehome_integral_ad);
		mAdTipLayout = (LinearLayout) mView
				.findViewById(R.id.ehome_integral_ll_adtip);
		tpleGridView = (GrideViewScroll) mView.findViewById(R.id.gv_tple_list);
		vIntegralDetail = mView.findViewById(R.id.ll_exchange_record);
		vExchangeRcord = mView.findViewById(R.id.btn_echange_record);
		tvCreditNum = (TextView) mView.findViewById(R.id.tv_credit_num);

		vExchangeRcord.setOnClickListener(this);
		vIntegralDetail.setOnClickListener(this);
		tpleGridView.setOnItemClickListener(this);
		// Called from onCreateView, so each time the view is recreated a fresh request is sent.
		loadData();
	}

	private void loadData() {
		ApiBaseRequest req = new ApiBaseRequest();
		// The method name "getHomeItems" is what onSucceed matches to recognise this response.
		TplRequest request = new TplRequest(getContext(), true, this,
				RemoteService.itemsService, "getHomeItems", req);
		request.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pager only exists once initView has run.
		if (mBannerPager != null) {
			mBannerPager.startScroll();
		}
	}

	/**
	 * 初始化广告轮播
	 */
	private void initAdBinner() {
		// With no featured items, the banner and any dots from an earlier load are left as they
		// were.
		if (topItems == null || topItems.size() == 0) {
			return;
		}
		// Drops dots from a previous response so that repeated loads do not stack them.
		mAdTipLayout.removeAllViews();
		final List<String> urls = new ArrayList<>();
		// Caps the banner at six pages; for example, 8 featured items give 6 dots and 6 urls, and
		// items 6 and 7 are never shown. Because dots and urls are added in the same loop, their
		// counts always match.
		for (int i = 0; i < topItems.size() && i < 6; i++) {
			ImageView view = new ImageView(getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setClickable(false);
			view.setFocusableInTouchMode(false);
			view.setFocusable(false);
			view.setImageResource(R.drawable.guide_point_not_select);
			view.setPadding(8, 0, 8, 0);
			mAdTipLayout.addView(view);
			urls.add(topItems.get(i).getItemsSmallImgPath());
		}
		// Marks the first dot as selected to match the pager's starting page.
		if (mAdTipLayout.getChildAt(0) != null) {
			((ImageView) mAdTipLayout.getChildAt(0))
					.setImageResource(R.drawable.guide_point_select);
		}
		mBannerPager.setUrls(urls);
		mBannerPager.setClickListener(this);
		mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				int length = mAdTipLayout.getChildCount();
				for (int i = 0; i < length; i++) {
					((ImageView) mAdTipLayout.getChildAt(i))
							.setImageResource(R.drawable.guide_point_not_select);
				}
				// Maps the page position onto a dot; with 4 dots, position 5 selects dot 1.
				int i = (position % length);
				((ImageView) mAdTipLayout.getChildAt(i))
						.setImageResource(R.drawable.guide_point_select);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void OnImageClick(int index) {
		// The index is used directly on topItems, whose order matches the order in which the urls
		// were built.
		if(topItems == null || topItems.size() == 0){
			return;
		}
		// Opens the item only when isAllShow or isJump equals "1"; other banner taps do nothing.
		if((topItems.get(index).getIsAllShow()!= null && "1".equals(topItems.get(index).getIsAllShow())) || 
				topItems.get(index).getIsJump() != null && "1".equals(topItems.get(index).getIsJump())){
			Intent intent=new Intent(getContext(),IntegralExchangeItemsActivity.class);
			intent.putExtra("tpleItem", topItems.get(index));
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getContext(),IntegralExchangeItemsActivity.class);
		// position indexes tpleItems, the same list that was given to the grid adapter in
		// onSucceed.
		intent.putExtra("tpleItem", tpleItems.get(position));
		startActivity(intent);
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if ("getHomeItems".equals(method)) {
			GetHomeItemsResponse itemsResponse=(GetHomeItemsResponse) response;
			// A null list in the response keeps the previous content rather than clearing it.
			if(itemsResponse.getTopItems() != null){
				topItems = itemsResponse.getTopItems();
			}
			if(itemsResponse.getItems() != null){
				tpleItems=itemsResponse.getItems();
			}
			// A new adapter is built per response over the current tpleItems.
			gridAdapter = new TpleGridAdapter(getContext(), tpleItems);
			tpleGridView.setAdapter(gridAdapter);
			tvCreditNum.setText(String.valueOf(itemsResponse.getPoints()));
			// Runs last, so the banner is built from the topItems just stored.
			initAdBinner();
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Shows the server's message text for any failed request.
		Toast.makeText(getContext(), response.getRspMessage(), Toast.LENGTH_LONG).show();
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
	public void onClick(View v) {
		// Compared by identity with the two views wired up in initView.
		if(v == vIntegralDetail){
			startActivity(new Intent(getContext(), IntegralDetailActivity.class));
		}else if(v == vExchangeRcord){
			startActivity(new Intent(getContext(), IntegralExchangeRecoreActivity.class));
		}
	}
}
