/*
 * Shows one second-hand goods post in detail: onStart asks the shop service for the goods info,
 * and onSucceed handles each reply by its method name, filling the header view, the comment list,
 * the seller contact panel and the action button. Likes, comments, buy requests and contact edits
 * go out as more remote requests, and their successes come back through the same onSucceed, often
 * starting the next request: saving contact info books the goods, and posting a comment reloads
 * the first comment page. When the screen is opened from discover (flag 1) or search (flag 2), it
 * installs an Update callback on that screen. The launching list uses it to copy the new like
 * state and comment count into the allData entry at the opened position. good1 is set only by a
 * getGoodsInfo reply, so click handlers that read it rely on that reply having arrived first.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.BookGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.LikeGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.LoginResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyContactInfoRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsBrowseRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsMsgRequest;
import com.evletix.life.ehome.service.api.pkg.ShopPageRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.CheckNumber;
import com.evletix.life.ehome.util.RoundBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the comment, like and contact controls and as the callback for
 * every remote request it starts, so all network results arrive in onSucceed or onFailed.
 */
public class PostDetailActivity extends BaseActivity implements
		View.OnClickListener, TplRequest.RemoteCallListener {

	private ListView listview;

	private ImageView iAvatarImage;
	private TextView iNameText;
	private TextView iAddressText;
	private TextView iTimeText;
	private TextView iPriceText;
	private TextView iOldPriceText;
	private TextView tv_old;
	private TextView iContentText;
	private LinearLayout ll_good_pic;
	private LinearLayout iCategoryView;
	private TextView iLikedText;
	private ImageView iLikedAvatar1;
	private ImageView iLikedAvatar2;
	private ImageView iLikedAvatar3;
	private ImageView iLikedAvatar4;
	private String goodsId;
	private ImageView iLikeImage;
	private ImageView iCloseImage;

	private Button iContactButton;
	private TextView iCellphoneText;
	private ImageView iCellphoneImage;
	private TextView iQQText;
	private TextView iWXText;
	private TextView iBrowseText;// 多少人浏览
	private Button iContactCancelButton;
	private Button iCantactSaveButton;
	private LinearLayout ll_qq;
	private LinearLayout ll_wechat;
	private LinearLayout ll_phone;
	private EditText iCellphoneEdit;
	private EditText iQQEdit;
	private EditText iWXEdit;
	private String cellphone;
	private String qq;
	private String wx;
	/**
	 * True when the screen is opened to leave a comment. The first load then scrolls to the
	 * comments and opens the input, and the flag is cleared after a comment is posted.
	 */
	private boolean msg;
	private RelativeLayout iCommentView;
	private EditText iCommentEdit;
	private ImageView iCommentImage;
	private RelativeLayout iContactView;
	private RelativeLayout iContactInfoView;
	private List<TUserMsg> comments = new ArrayList<TUserMsg>();
	private CommentsAdapter adapter;
	/**
	 * Row offset sent with the next comment page request. loadMore sets it from the adapter's list
	 * size, and a successful post resets it to 0.
	 */
	private int offset = 0;
	/**
	 * Latest comment page reply. Both Update callbacks write a comment count back only once this
	 * is non-null.
	 */
	PageResponse<TUserMsg> tpleMessages;
	/**
	 * Goods from the latest getGoodsInfo reply; null until the first reply arrives.
	 */
	private TpleGoods good1;
	private ImageView iSmsImage;
	/**
	 * Goods list of the launching screen, read from the intent. The Update callbacks edit the
	 * entry at likePosition or commentPosition and pass the whole list to that screen's adapter.
	 */
	private List<TpleGoods> allData;
	/**
	 * Index of this goods in allData; -1 when the launcher gave none.
	 */
	private int position;
	/**
	 * 1 when opened from the discover fragment and 2 when opened from search. It picks which
	 * screen gets the Update callback; any other value installs none.
	 */
	private int flag;
	/**
	 * Set after a comment is posted, so the next comment page replaces the adapter's list instead
	 * of going through updateDataAndState.
	 */
	private boolean isUpdate = false;
	int index = 0;
	private DiscoverFragment.Update discoverUpdate;
	/**
	 * Both positions stay -1 until a like or comment-page reply copies position into them, so the
	 * callbacks change nothing before that.
	 */
	private int likePosition = -1;
	private int commentPosition = -1;
	private DiscoverFragment.Update searchUpdate;

	private static final int MEMORY_CACHE_SIZE_LIMIT = (int) (Runtime
			.getRuntime().maxMemory() / 3); // Max memory cache size
	private static final int LOCAL_CACHE_SIZE_LIMIT = 100 * 1024 * 1024; // Max
																			// local
																			// cache
																			// size
	private View view;
	/**
	 * Avatar options with rounded corners, shared by the seller avatar and the liker avatars.
	 */
	private DisplayImageOptions options;
	/**
	 * Reply prefix such as "回复@name:" that is put in front of the sent comment. It is empty for a
	 * plain comment.
	 */
	private String hint = "";

	/**
	 * Chooses the layout through the layoutResID field inherited from BaseActivity.
	 */
	public PostDetailActivity() {
		layoutResID = R.layout.activity_gl_post_detail;
	}

	/**
	 * goodsId must hold digits, because loadFirstData and the like handler pass it to
	 * Long.parseLong, which throws on null or non-numeric text.
	 */
	@Override
	public void initIntent() {
		goodsId = getIntent().getStringExtra("goodsId");
		msg = getIntent().getBooleanExtra("msg", false);
		position = getIntent().getIntExtra("position", -1);
		allData = (List<TpleGoods>) getIntent().getSerializableExtra("allData");
		flag = getIntent().getIntExtra("flag", -1);
	}

	@Override
	public void initControl() {
		super.initControl();
		// Corner radius is 50dp, converted to pixels for the current screen density.
		options = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(RoundBitmap.dp2px(
								PostDetailActivity.this, 50))).build();
		this.listview = (ListView) findViewById(R.id.lv);
		View v = View.inflate(this, R.layout.gl_detail_head, null);
		// Adds the header only once. The header is list position 0, so comment rows start at
		// position 1.
		if (listview.getHeaderViewsCount() < 1) {
			listview.addHeaderView(v);
		}

		this.iAvatarImage = (ImageView) v.findViewById(R.id.iAvatarImage);
		this.iNameText = (TextView) v.findViewById(R.id.iNameText);
		this.iTimeText = (TextView) v.findViewById(R.id.iTimeText);
		this.iPriceText = (TextView) v.findViewById(R.id.iPriceText);
		this.iOldPriceText = (TextView) v.findViewById(R.id.iOldPriceText);
		this.iContentText = (TextView) v.findViewById(R.id.iContentText);
		this.ll_good_pic = (LinearLayout) v.findViewById(R.id.ll_good_pic);
		this.iCategoryView = (LinearLayout) v.findViewById(R.id.iCategoryView);
		this.iLikedAvatar1 = (ImageView) v.findViewById(R.id.iLikeAvatar1);
		this.iLikedAvatar2 = (ImageView) v.findViewById(R.id.iLikeAvatar2);
		this.iLikedAvatar3 = (ImageView) v.findViewById(R.id.iLikeAvatar3);
		this.iLikedAvatar4 = (ImageView) v.findViewById(R.id.iLikeAvatar4);
		this.tv_old = (TextView) v.findViewById(R.id.tv_old);
		this.iAddressText = (TextView) v.findViewById(R.id.iAddressText);
		// These views are looked up in the activity layout, not in the list header.
		this.ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		this.ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
		this.ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		this.iLikedText = (TextView) findViewById(R.id.iLikedText);
		this.iBrowseText = (TextView) findViewById(R.id.iBrowseText);
		this.iCommentImage = (ImageView) findViewById(R.id.iCommentImage);
		this.iCommentImage.setClickable(true);
		this.iCommentImage.setOnClickListener(this);
		this.iContactInfoView = (RelativeLayout) findViewById(R.id.iContactInfoView);
		this.iContactInfoView.setVisibility(View.GONE);
		this.iLikeImage = (ImageView) findViewById(R.id.iLikeImage);
		this.iLikeImage.setClickable(true);
		this.iLikeImage.setOnClickListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// ListView positions count the header but adapter positions do not. Subtracting 1
				// maps the list position to the adapter position, so a type-1 row there with
				// adapter state 0 triggers loadMore.
				int lastVisiblePosition = listview.getLastVisiblePosition();
				if (adapter != null && adapter.state == 0) {
					if (adapter.getItemViewType(lastVisiblePosition - 1) == 1) {
						adapter.loadMore();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		this.iContactButton = (Button) findViewById(R.id.iContactButton);
		this.iContactButton.setClickable(true);
		this.iContactButton.setOnClickListener(this);
		this.iCommentView = (RelativeLayout) findViewById(R.id.iCommentView);
		this.iCommentEdit = (EditText) findViewById(R.id.iCommentEdit);
		iCommentView.setVisibility(View.GONE);
		iCommentView.setClickable(true);
		iCommentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iCommentEdit.setHint("");
				iCommentView.setVisibility(View.GONE);
				hiddenKeyboard();
			}
		});
		this.iCommentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A non-null ACTION_DOWN event skips the send and returns true. Enter therefore
				// sends once, on its key-up, while an IME send action with no event also sends.
				// Any other action returns false.
				if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
					if (actionId != EditorInfo.IME_ACTION_SEND
							&& (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
						return false;
					}
					String msg = iCommentEdit.getText().toString();
					if (msg.isEmpty()) {
						return false;
					}
					// Example: hint "回复@A:" and text "ok" give the message "回复@A:ok".
					if (!TextUtils.isEmpty(hint)) {
						msg = hint + msg;
					}
					// Reads good1, so it needs the goods reply. When comments are closed it only
					// shows a toast, and the action is still consumed.
					if (PostDetailActivity.this.good1.getMsgAllow()
							.equals("Y")) {
						SaveGoodsMsgRequest req = new SaveGoodsMsgRequest();
						req.setBpCode("100");
						req.setBusiId("" + goodsId);
						req.setMsgContent(msg);
						TplRequest request = new TplRequest(
								PostDetailActivity.this, true,
								PostDetailActivity.this,
								RemoteService.shopService, "saveGoodsMsg", req);
						request.execute();
					} else {
						ToastShow("留言已关闭");
					}
				}
				return true;
			}
		});
		this.iCellphoneEdit = (EditText) findViewById(R.id.iCellphoneEdit);
		this.iQQEdit = (EditText) findViewById(R.id.iQQEdit);
		this.iWXEdit = (EditText) findViewById(R.id.iWXEdit);
		this.iContactCancelButton = (Button) findViewById(R.id.iContactCancelButton);
		this.iCantactSaveButton = (Button) findViewById(R.id.iCantactSaveButton);
		this.iContactView = (RelativeLayout) findViewById(R.id.iContactView);
		this.iContactCancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PostDetailActivity.this.hiddenKeyboard();
				PostDetailActivity.this.iContactView.setVisibility(View.GONE);
			}
		});

		this.iCantactSaveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PostDetailActivity.this.cellphone = PostDetailActivity.this.iCellphoneEdit
						.getText().toString();
				PostDetailActivity.this.qq = PostDetailActivity.this.iQQEdit
						.getText().toString();
				PostDetailActivity.this.wx = PostDetailActivity.this.iWXEdit
						.getText().toString();
				// At least one contact field must be filled. Each filled field must also pass its
				// check; empty fields skip the check and are sent as empty strings.
				if (cellphone.isEmpty() && qq.isEmpty() && wx.isEmpty()) {
					ToastShow("请至少填写一种联系方式。");
					return;
				}
				if (!TextUtils.isEmpty(cellphone)) {
					if (!CheckNumber.checkPhone(cellphone)) {
						ToastShow("输入的电话号码有误！");
						return;
					}
				}

				if (!TextUtils.isEmpty(qq)) {
					if (!CheckNumber.checkQQ(qq)) {
						ToastShow("输入的QQ有误！");
						return;
					}
				}

				if (!TextUtils.isEmpty(wx)) {
					if (!CheckNumber.checkStr(wx)) {
						ToastShow("输入的微信有误！");
						return;
					}
				}
				// Success arrives in onSucceed under "modifyContactInfo", which copies these
				// values into the cached user and then books the goods.
				ModifyContactInfoRequest req = new ModifyContactInfoRequest();
				req.setMobile(cellphone);
				req.setQqCode(qq);
				req.setWechat(wx);
				TplRequest request = new TplRequest(PostDetailActivity.this,
						true, PostDetailActivity.this,
						RemoteService.shopService, "modifyContactInfo", req);
				request.execute();
			}
		});
		this.iCellphoneText = (TextView) findViewById(R.id.iCellphoneText);
		this.iWXText = (TextView) findViewById(R.id.iWXText);
		this.iQQText = (TextView) findViewById(R.id.iQQText);
		this.iCellphoneImage = (ImageView) findViewById(R.id.iCallImage);
		this.iCellphoneImage.setClickable(true);

		this.iSmsImage = (ImageView) findViewById(R.id.iSmsImage);
		this.iSmsImage.setClickable(true);
		// A discover launch registers the callback only when a position was passed. The first
		// entry of greenFragment must be a DiscoverFragment for the cast to succeed.
		if (flag == 1) {
			if (position != -1) {
				DiscoverFragment discoverFragment = (DiscoverFragment) TpleApplication.greenFragment
						.get(0);
				discoverFragment
						.setUpdate(discoverUpdate = new DiscoverFragment.Update() {
							@Override
							public void updateLike(PostMoreAdapter adapter) {
								// Adds one to the stored like count and marks the entry liked with
								// "1". Example: likeNum 4 becomes 5.
								if (adapter != null && likePosition != -1) {
									if (null != allData && allData.size() > 0) {
										allData.get(likePosition)
												.setLikeNum(
														allData.get(
																likePosition)
																.getLikeNum() + 1);
										allData.get(likePosition).setIsLike(
												"1");
										adapter.update(allData);
									}
								}

							}

							@Override
							public void updateCommentCount(
									PostMoreAdapter adapter) {
								// The comment count written back is the detail's total, which
								// counts the comments posted on this screen.
								if (adapter != null && commentPosition != -1) {
									if (null != allData && allData.size() > 0) {
										if (null != tpleMessages) {
											allData.get(commentPosition)
													.setMsgNum(good1.getMsgNum());
											adapter.update(allData);
										}
									}
								}
							}
						});
			}
		} else if (flag == 2) {
			// A search launch registers without checking position. The callbacks still do nothing
			// while the positions are -1.
			PostSearchActivity postSearchActivity = TpleApplication.searchActivity
					.get(0);
			postSearchActivity.setUpdate(searchUpdate = new DiscoverFragment.Update() {

				@Override
				public void updateLike(PostMoreAdapter adapter) {
					if (adapter != null && likePosition != -1) {
						if (null != allData && allData.size() > 0) {
							allData.get(likePosition).setLikeNum(
									allData.get(likePosition).getLikeNum() + 1);
							allData.get(likePosition).setIsLike("1");
							adapter.update(allData);
						}
					}

				}

				@Override
				public void updateCommentCount(PostMoreAdapter adapter) {
					// Copies good1's message count, which the saveGoodsMsg reply raised, into the
					// list entry.
					if (adapter != null && commentPosition != -1) {
						if (null != allData && allData.size() > 0) {
							if (null != tpleMessages) {
								allData.get(commentPosition).setMsgNum(good1.getMsgNum());
								adapter.update(allData);
							}
						}
					}
				}

			});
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
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		mTitle.setText("宝贝详情");
	}

	/**
	 * Reloads the goods every time the screen becomes visible, so returning from the buyer list
	 * refreshes the status button and counts.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		loadFirstData();
	}

	private void loadFirstData() {
		GetGoodsInfoRequest req = new GetGoodsInfoRequest();
		req.setGoodsId(Long.parseLong(goodsId));
		req.setIsNeedDetail("1");
		req.setBpCode(100);
		TplRequest request = new TplRequest(PostDetailActivity.this, true,
				PostDetailActivity.this, RemoteService.shopService,
				"getGoodsInfo", req);
		request.execute();

	}

	/**
	 * Asks for 10 comments starting at offset. The reply arrives in onSucceed as
	 * "getBuyerMsgList".
	 */
	public void loadCommentData() {
		ShopPageRequest req = new ShopPageRequest();
		req.setPageSize(10);
		req.setBpCode(100);
		req.setBusiId("" + goodsId);
		req.setOffset(offset);
		TplRequest request = new TplRequest(PostDetailActivity.this, false,
				PostDetailActivity.this, RemoteService.shopService,
				"getBuyerMsgList", req);
		request.execute();
	}

	@Override
	public void onClick(View view) {
		// Each branch matches a control by view id.
		if (view.getId() == this.iCommentImage.getId()) {
			if (good1.getMsgAllow().equals("Y")) {
				iCommentView.setVisibility(View.VISIBLE);
				iCommentEdit.requestFocus();
				iCommentEdit.setHint("我也来说一句");
				// Clears the reply prefix, so the text is sent as a plain comment.
				hint = "";
			} else {
				ToastShow("留言已禁止");
			}
			showKeyboard(iCommentEdit);
		} else if (view.getId() == this.iLikeImage.getId()) {
			// A like goes out only if the goods is not liked yet, and a goods refetch is sent with
			// it so the header shows the server's counts.
			if (!good1.isLiked()) {
				LikeGoodsRequest req = new LikeGoodsRequest();
				req.setBpCode("100");
				req.setBusiId("" + goodsId);
				TplRequest request = new TplRequest(PostDetailActivity.this,
						true, PostDetailActivity.this,
						RemoteService.shopService, "likeGoods", req);
				request.execute();

				GetGoodsInfoRequest GoodRequest = new GetGoodsInfoRequest();
				GoodRequest.setGoodsId(Long.parseLong(goodsId));
				GoodRequest.setIsNeedDetail("1");
				GoodRequest.setBpCode(100);
				TplRequest tplRequest = new TplRequest(PostDetailActivity.this,
						false, PostDetailActivity.this,
						RemoteService.shopService, "getGoodsInfo", GoodRequest);
				tplRequest.execute();
			}
		} else if (view.getId() == this.iContactButton.getId()) {
			// The button text works as the state. "我想要" books the goods or first asks for contact
			// info, "联系卖家" opens the seller contact panel, and "买家列表" opens the buyer list.
			if (this.iContactButton.getText().equals("我想要")) {
				LoginResponse user = TpDataCache.getDataCache().getUser();
				TpleEmployee employee = user.getEmployee();
				String qqCode = employee.getQqCode();
				String mobile = employee.getMobile();
				String wechat = employee.getWechat();

				// With no stored contact method the contact form is shown. Its save button chains
				// modifyContactInfo and then bookGoods.
				if (TextUtils.isEmpty(qqCode) && TextUtils.isEmpty(mobile)
						&& TextUtils.isEmpty(wechat)) {
					this.iContactView.setVisibility(View.VISIBLE);
					iContactInfoView.setVisibility(View.GONE);
					return;
				} else {
					iContactView.setVisibility(View.GONE);

					String userId = good1.getEmployee().getEmployeeId();
					String userSelf = employee.getEmployeeId();
					// Only goods of another employee are booked. For the user's own goods the
					// button switches to the buyer list.
					if (!userSelf.equals(userId)) {
						iContactButton.setText("联系卖家");
						this.iContactButton.setBackgroundColor(Color
								.parseColor("#237dcb"));
						BookGoodsRequest params = new BookGoodsRequest();
						params.setBpCode("100");
						params.setBusiId("" + goodsId);
						TplRequest tplRequest = new TplRequest(PostDetailActivity.this,
								true, PostDetailActivity.this,
								RemoteService.shopService, "bookGoods", params);
						tplRequest.execute();
					} else {

						ToastShow("自己的商品不能购买");
						iContactButton.setText("买家列表");
					}
				}

			} else if (this.iContactButton.getText().equals("联系卖家")) {
				showContactView();
				this.iContactButton.setBackgroundColor(Color
						.parseColor("#237dcb"));

			} else if (this.iContactButton.getText().equals("买家列表")) {
				Intent intent = new Intent(PostDetailActivity.this,
						CustomerListActivity.class);
				intent.putExtra("goodsid", good1.getGoodsId());
				// Records this activity in the shared list; onDestroy clears that list.
				TpleApplication.baseActivities.add(PostDetailActivity.this);
				startActivity(intent);
			}
		}

	}

	private void showContactView() {
		this.iContactInfoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		hiddenKeyboard();
		if (method.equals("modifyContactInfo")) {
			iContactView.setVisibility(View.GONE);
			iContactButton.setText("联系卖家");
			this.iContactButton.setBackgroundColor(Color.parseColor("#237dcb"));
			// Updates the cached user so the next "我想要" press finds a contact method and books at
			// once.
			LoginResponse user = TpDataCache.getDataCache().getUser();
			TpleEmployee employee = user.getEmployee();
			employee.setQqCode(qq);
			employee.setWechat(wx);
			employee.setMobile(cellphone);
			BookGoodsRequest params = new BookGoodsRequest();
			params.setBpCode("100");
			params.setBusiId("" + goodsId);
			TplRequest tplRequest = new TplRequest(PostDetailActivity.this,
					true, PostDetailActivity.this, RemoteService.shopService,
					"bookGoods", params);
			tplRequest.execute();
		} else if (method.equals("getGoodsInfo")) {
			// updateUI must run first, because everything after it reads the new good1.
			GetGoodsInfoResponse resp = (GetGoodsInfoResponse) response;
			updateUI(resp);
			// 保存用户足迹
			TpleEmployee localEmployee = TpDataCache.getDataCache().getUser()
					.getEmployee();
			// A browse record is saved only when the viewer is not the seller.
			if (!good1.getEmployee().getEmployeeId()
					.equals(localEmployee.getEmployeeId())) {
				SaveGoodsBrowseRequest params = new SaveGoodsBrowseRequest();
				params.setBpCode("100");
				params.setBusiId("" + goodsId);
				TplRequest tplRequest = new TplRequest(PostDetailActivity.this,
						true, PostDetailActivity.this, RemoteService.shopService,
						"saveGoodsBrowse", params);
				tplRequest.execute();
			}

			TpleEmployee e = good1.getEmployee();
			if (e != null) {
				// Each contact row is filled when the seller has that value, and hidden otherwise.
				if (!TextUtils.isEmpty(e.getQqCode())) {
					iQQText.setText(e.getQqCode());
				} else {
					ll_qq.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(e.getWechat())) {
					iWXText.setText(e.getWechat());
				} else {
					ll_wechat.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(e.getMobile())) {
					iCellphoneText.setText(e.getMobile());
					// Dial and SMS use the seller's mobile number, read when the icon is tapped.
					iCellphoneImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + e.getMobile()));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
					iSmsImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Uri smsToUri = Uri.parse("smsto:" + e.getMobile());
							Intent intent = new Intent(Intent.ACTION_SENDTO,
									smsToUri);
							intent.putExtra("sms_body", "");
							startActivity(intent);
						}
					});
				} else {
					ll_phone.setVisibility(View.GONE);
				}
			}

			this.iCloseImage = (ImageView) findViewById(R.id.iContactInfoCloseButton);
			this.iCloseImage.setClickable(true);
			this.iCloseImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					iContactInfoView.setVisibility(View.GONE);
				}
			});

			// Status "0" shows "我想要", "1" shows "联系卖家" and "2" shows "买家列表". Any other value
			// leaves the text unchanged.
			String status = good1.getStatus();
			if (status.equals("0")) {
				iContactButton.setText("我想要");
				this.iContactButton.setBackgroundResource(R.color.color_237dcb);
			} else if (status.equals("1")) {
				iContactButton.setText("联系卖家");
				this.iContactButton.setBackgroundColor(Color
						.parseColor("#237dcb"));
			} else if (status.equals("2")) {
				iContactButton.setText("买家列表");
			}

		} else if (method.equals("likeGoods")) {
			good1.doLike();
			iLikeImage.setImageDrawable(getResources().getDrawable(
					R.drawable.green_have_zan));
			// The text shows the loaded like count plus one. Example: 4 loaded gives "5人点赞".
			iLikedText.setText((good1.getLikeNum() + 1) + "人点赞");
			// Enables the like write-back for the launching list.
			likePosition = position;
		} else if (method.equals("saveGoodsMsg")) {
			// Counts the new comment locally, then reloads the first page from offset 0 with
			// isUpdate set, so the list shows the new comment.
			good1.setMsgNum(good1.getMsgNum() + 1);
			this.iCommentView.setVisibility(View.GONE);
			this.iCommentEdit.setText("");
			hint = "";

			ShopPageRequest req = new ShopPageRequest();
			req.setPageSize(10);
			req.setBpCode(100);
			req.setBusiId("" + goodsId);
			offset = 0;
			req.setOffset(offset);
			TplRequest request = new TplRequest(PostDetailActivity.this, false,
					PostDetailActivity.this, RemoteService.shopService,
					"getBuyerMsgList", req);
			request.execute();
			isUpdate = true;
			msg = false;
		} else if (method.equals("bookGoods")) {

		} else if (method.equals("saveGoodsBrowse")) {

		} else if (method.equals("getBuyerMsgList")) {
			// Only when opened for commenting does each page reply scroll to the first comment
			// row.
			if (msg) {
				listview.smoothScrollToPosition(1, 0);
			}
			commentPosition = position;
			tpleMessages = (PageResponse<TUserMsg>) response;
			// After a post, the first page replaces the whole adapter list. Otherwise the adapter
			// receives the page through updateDataAndState.
			if (isUpdate) {
				adapter.comments.clear();
				adapter.comments.addAll(tpleMessages.getData());
				adapter.setState(true);
				adapter.notifyDataSetChanged();
				isUpdate = false;
			} else {
				if (adapter != null) {
					adapter.updateDataAndState(tpleMessages.getData());
				}
			}

		}
	}

	private void updateUI(GetGoodsInfoResponse resp) {
		// Replaces good1, which the click handlers and callbacks read from then on.
		good1 = resp.getTpleGoods();
		if (good1.getIsLike() != null) {
			if (good1.isLiked()) {
				iLikeImage.setImageDrawable(getResources().getDrawable(
						R.drawable.green_have_zan));
			} else {
				iLikeImage.setImageDrawable(getResources().getDrawable(
						R.drawable.green_zan));
			}
		}
		Long browseNum = good1.getBrowseNum();
		List<TpleEmployee> employees = resp.getEmployeeList();
		Long likeNum = good1.getLikeNum();
		comments = resp.gettUserMsg();
		// 设置评论
		if (adapter == null) {
			adapter = new CommentsAdapter(good1, comments,
					PostDetailActivity.this, true) {
				@Override
				public void loadMore() {
					// The next page starts after the rows already held. Example: 10 rows give
					// offset 10.
					offset = getListSize();
					loadCommentData();
				}
			};
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so comment taps start at 1 and position - 1 is the
				// comment index.
				if (good1.getMsgAllow().equals("Y") && position != 0) {
					iCommentView.setVisibility(View.VISIBLE);
					iCommentEdit.requestFocus();
					// This reads the adapter's own list, which holds every page shown, so the
					// index matches the tapped row.
					hint = "回复@" + adapter.comments.get(position - 1).getEmployee().getName() + ":";
					iCommentEdit.setHint(hint);
					int endLength = iCommentEdit.getText().length();
					iCommentEdit.setSelection(endLength);
				}
				showKeyboard(iCommentEdit);
			}
		});
		// Opened for commenting: jumps to the first comment and opens the input when comments are
		// allowed.
		if (msg) {
			listview.setSelection(1);
			listview.smoothScrollToPosition(1);
			if (good1.getMsgAllow().equals("Y")) {
				iCommentView.setVisibility(View.VISIBLE);
				iCommentEdit.requestFocus();
			} else {
				ToastShow("留言已禁止");
			}
			showKeyboard(iCommentEdit);
		}
		TpleEmployee e = good1.getEmployee();
		if (e != null) {
			if (!TextUtils.isEmpty(e.getHeadPortrait())) {
				ImageLoader.getInstance().displayImage(e.getHeadPortrait(),
						iAvatarImage, options);
			} else {
				// Without a portrait, the gender "女" gets the female default icon and any other
				// gender gets the plain one.
				if ("女".equals(e.getGender())) {
					iAvatarImage.setImageResource(R.drawable.personal_head_icon_f);
				} else {
					iAvatarImage.setImageResource(R.drawable.personal_head_icon);
				}
			}
			iNameText.setText(e.getName());
		}
		tv_old.setText(good1.getIsNewOld());
		iAddressText.setText(good1.getEmployee().getOrganName());
		iTimeText.setText(good1.getReleaseTime());
		iPriceText.setText("￥" + good1.getGoodsPrice());
		iOldPriceText.setText("￥" + good1.getOriginalPrice());
		iOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 添加删除线
		iContentText.setText("\t" + good1.getIntroduce());
		// Clears old pictures so a refresh does not add them twice.
		ll_good_pic.removeAllViews();// 先删除所有的view

		for (int i = 0; i < good1.getPicUrl().size(); i++) {
			view = LayoutInflater.from(PostDetailActivity.this).inflate(
					R.layout.item_post_detail_2, null);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageView);
			final String url = good1.getPicUrl().get(i);

			// JPEG URLs decode as RGB_565 and get one retry on failure, since the retry has no
			// listener. Other formats use ARGB_8888, which keeps transparency.
			if (url.toLowerCase().endsWith("jpg")
					|| url.toLowerCase().endsWith("jpeg")) {
				ImageLoader.getInstance().displayImage(url, imageView,
						initDisplayOptions(Bitmap.Config.RGB_565),
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// 加载失败再次尝试
								ImageLoader.getInstance().displayImage(url,
										imageView,
										initDisplayOptions(Bitmap.Config.RGB_565));
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
			} else {
				ImageLoader.getInstance().displayImage(url, imageView,
						initDisplayOptions(Bitmap.Config.ARGB_8888));
			}
			ll_good_pic.addView(view);
		}
		// Cleared for the same reason before the tags are added again.
		iCategoryView.removeAllViews();// 先删除所有的view
		if (good1.getTag() != null) {
			for (String cate : good1.getTag()) {
				LinearLayout categoryView = (LinearLayout) LayoutInflater.from(
						PostDetailActivity.this).inflate(
						R.layout.item_post_category_tag, null);
				TextView iCategoryText = (TextView) categoryView
						.findViewById(R.id.iCategoryText);
				iCategoryText.setText(cate);
				iCategoryView.addView(categoryView);
				iCategoryView.setClickable(true);
			}
		}
		iCategoryView.invalidate();
		// Hides all four slots, then shows the first min(count, 4). Example: 6 likers show 4 slots
		// and 2 likers show 2.
		ImageView[] avatars = { iLikedAvatar1, iLikedAvatar2, iLikedAvatar3,
				iLikedAvatar4 };
		for (ImageView iv : avatars) {
			iv.setVisibility(View.GONE);
		}
		int count = 0;
		if (employees != null) {
			count = employees.size();
		}
		for (int x = 0; x < count && x < 4; x++) {
			avatars[x].setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(employees.get(x).getHeadPortrait())) {
				ImageLoader.getInstance().displayImage(
						employees.get(x).getHeadPortrait(), avatars[x], options);
			} else {
				if ("女".equals(employees.get(x).getGender())) {
					avatars[x]
							.setImageResource(R.drawable.personal_head_icon_f);
				} else {
					avatars[x].setImageResource(R.drawable.personal_head_icon);
				}
			}

		}
		// The counts are set only when the reply carries them; otherwise the previous text stays.
		if (likeNum != null) {
			this.iLikedText.setText(likeNum + "人点赞");
		}
		if (browseNum != null) {
			this.iBrowseText.setText(browseNum + "人浏览");
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		hiddenKeyboard();
		ToastShow(response.getRspMessage());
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
	 * Shared picture options: sampled down by a power of two, default_img while loading and for an
	 * empty or failed URI, and cached in memory and on disk, with the given bitmap config.
	 */
	public static DisplayImageOptions initDisplayOptions(Bitmap.Config config) {
		final DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
		displayImageOptionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
		displayImageOptionsBuilder.showStubImage(R.drawable.default_img);
		displayImageOptionsBuilder.showImageForEmptyUri(R.drawable.default_img);
		displayImageOptionsBuilder.showImageOnFail(R.drawable.default_img);
		displayImageOptionsBuilder.cacheInMemory(true);
		displayImageOptionsBuilder.cacheOnDisc(true);
		displayImageOptionsBuilder.bitmapConfig(config);
		return displayImageOptionsBuilder.build();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared activity list and the Update callbacks when the screen goes away.
		TpleApplication.baseActivities.clear();
		discoverUpdate = null;
		searchUpdate = null;
		System.gc();
	}
}
