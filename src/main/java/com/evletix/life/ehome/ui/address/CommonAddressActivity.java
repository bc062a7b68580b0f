/*
 * Shows either an organization tree or a paged contact list, depending on the intent extras it is
 * started with. Prefetched data passed in the intent is shown at once. Otherwise a request is sent
 * through TplRequest, and onSucceed routes the reply by method name. Tapping an organization opens
 * a new instance of this same activity with that organization's id and isLower flag, so each level
 * of the tree is its own screen. Contacts load 10 per page: the position field records the offset
 * of the latest request, which decides whether onSucceed replaces questionList or appends to it.
 */
package com.evletix.life.ehome.ui.address;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTSMailList;
import com.evletix.life.ehome.pojo.TpleTSOrgan;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsMailListRequest;
import com.evletix.life.ehome.service.api.pkg.GetTsOrganListRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.fragment.AddressAdapter;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class CommonAddressActivity extends BaseActivity implements TplRequest.RemoteCallListener,
		XListView.IXListViewListener {

	/**
	 * 组织架构列表
	 */
	private ListView lv_address_org;
	/**
	 * 通讯录列表
	 */
	private XListView mLv_address;
	/**
	 * Sent with the sub-organization request in loadList; mOrganizationName becomes the title on
	 * every successful response.
	 */
	private String mOrganizationType;
	private String mOrganizationName;
	/**
	 * These two responses arrive already filled in the intent and are rendered by initListView and
	 * initXlistView without a request.
	 */
	private ListResponse<TpleTSOrgan> mListResponse;
	private PageResponse<TpleTSMailList> mPageResponse;
	private String mId;
	private AddressAdapter mAddressAdapter;

	private String mId1;

	private Handler mHandler;

	private LinearLayout mLl_search;

	private String mSearchContent;

	private AddressMailListAdapter mAddressMailListAdapter;

	private boolean mIsfromSearch;

	/**
	 * Offset of the most recent contact request. Zero means a first page, so the list is replaced
	 * and a new adapter is bound; any other value means the page is appended.
	 */
	private int position = 0;

	/**
	 * The organization adapter is built on this same list, so clearing and refilling it and then
	 * calling notifyDataSetChanged refreshes the screen.
	 */
	List<TpleTSOrgan> mList = new ArrayList<TpleTSOrgan>();

	private int count = 0;

	/**
	 * Every contact loaded so far across pages; its size is the offset of the next page.
	 */
	private List<TpleTSMailList> questionList = new ArrayList<TpleTSMailList>();

	/**
	 * Taken from the tapped organization: 1 opens its sub-organizations, 0 opens its contact list.
	 */
	private int mIsLower;

	public CommonAddressActivity() {
		super();
		layoutResID = R.layout.activity_common_address;
	}

	@Override
	public void initControl() {
		super.initControl();
		// The extras are read before the list setup below, because both initializers render
		// mListResponse and mPageResponse.
		mOrganizationType = getIntent().getStringExtra("organizationType");
		mOrganizationName = getIntent().getStringExtra("organizationName");
		boolean isCommon = getIntent().getBooleanExtra("isCommon", false);
		int isLower = getIntent().getIntExtra("isLower", -1);
		mId = getIntent().getStringExtra("id");
		mSearchContent = getIntent().getStringExtra("searchContent");
		mIsfromSearch = getIntent().getBooleanExtra("isfromSearch", false);
		mListResponse = (ListResponse<TpleTSOrgan>) getIntent()
				.getSerializableExtra("listResponse");
		mPageResponse = (PageResponse<TpleTSMailList>) getIntent()
				.getSerializableExtra("pageResponse");

		View mBtn_left = findViewById(R.id.btn_top_left);
		mBtn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// initListView must run first, since initXlistView hides lv_address_org when contact data
		// is present.
		initListView();
		initXlistView();
		// This request sets no id, offset or page size on the request object.
		if (isCommon) {
			loadComonList();
		}
		// isLower defaults to -1 when the extra is absent, and then neither request is sent.
		if (mId != null) {

			if (isLower == 0) {
				loadMailList(0);
			} else if (isLower == 1) {
				loadList(mId);
			}

		}

		mLl_search = (LinearLayout) findViewById(R.id.ll_search);
		if (mIsfromSearch) {
			mLl_search.setVisibility(View.VISIBLE);
		} else {
			mLl_search.setVisibility(View.VISIBLE);
		}
		mLl_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CommonAddressActivity.this,
						AddressSearchActivity.class));
			}
		});
	}

	private void initXlistView() {
		mLv_address = (XListView) findViewById(R.id.lv_address);
		// Both pull gestures start disabled; load-more is switched on only after a full page
		// arrives.
		mLv_address.setPullRefreshEnable(false);
		mLv_address.setPullLoadEnable(false);
		mLv_address.setXListViewListener(this);
		mHandler = new Handler();
		if (mPageResponse != null) {
			mTitle.setText("通讯录");
			List<TpleTSMailList> data = mPageResponse.getData();
			if (data == null) {
				mLv_address.setPullLoadEnable(false);
				mLv_address.setPullRefreshEnable(false);
				return;
			} else {
				if (data != null) {
					mLv_address.setVisibility(View.VISIBLE);
					lv_address_org.setVisibility(View.GONE);
					// Fewer rows than the page size of 10 means the last page: 7 rows disable
					// load-more, while exactly 10 enable it.
					if (data.size() < 10) {
						mLv_address.setPullLoadEnable(false);
					} else {
						mLv_address.setPullLoadEnable(true);
					}
				}
				if (position == 0) {
					questionList.clear();
				}
				questionList.addAll(data);
				if (questionList.size()==0) {
					mLv_address.setPullLoadEnable(false);
					mLv_address.setPullRefreshEnable(false);
					return;
				}
				if (position == 0) {
					mAddressMailListAdapter = new AddressMailListAdapter(data);
					mLv_address.setAdapter(mAddressMailListAdapter);
				} else {
					mAddressMailListAdapter.update(questionList);
				}
			}

			
		}
		mLv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is treated as the list's header row, so rows are shifted by one:
				// position 3 reads questionList index 2.
				if (position > 0) {
					Intent intent = new Intent(CommonAddressActivity.this,
							AddressDetailActivity.class);
					String id1 = questionList.get(position - 1).getId();
					intent.putExtra("id", id1);
					startActivity(intent);
				}
			}
		});
	}

	private void initListView() {
		lv_address_org = (ListView) findViewById(R.id.lv_address_org);
		if (mListResponse != null) {

			mTitle.setText("通讯录");
			List<TpleTSOrgan> data = mListResponse.getData();

			// The first fill copies the prefetched organizations into mList and binds the adapter
			// to it.
			if (mAddressAdapter == null) {
				mList.addAll(data);
				mAddressAdapter = new AddressAdapter(mList);
				lv_address_org.setAdapter(mAddressAdapter);
			} else {
				mAddressAdapter.notifyDataSetChanged();
			}
		}
		lv_address_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This is a plain ListView with no header, so the position indexes mList directly.
				String orgName = mList.get(position).getOrganizationName();
				String orgType = mList.get(position).getOrganizationType();
				mIsLower = mList.get(position).getIsLower();
				// 跳转到下级列表页面
				if (mIsLower==1) {
					String orgId = mList.get(position).getId();
					Intent dataIntent = new Intent(CommonAddressActivity.this,
							CommonAddressActivity.class);
					dataIntent.putExtra("id", orgId);
					dataIntent.putExtra("organizationType", orgType);
					dataIntent.putExtra("organizationName", orgName);
					dataIntent.putExtra("isLower", mIsLower);
					startActivity(dataIntent);
				}else if (mIsLower==0) {//跳转到通讯录列表
					
					mId1 = mList.get(position).getId();
					Intent dataIntent = new Intent(CommonAddressActivity.this,
							CommonAddressActivity.class);
					dataIntent.putExtra("id", mId1);
					dataIntent.putExtra("organizationName", orgName);
					dataIntent.putExtra("isLower", mIsLower);
					startActivity(dataIntent);
				}
			}
		});
	}

	/**
	 * Fetches the sub-organizations of id. The activity is passed as both the context and the
	 * callback, so the reply comes back in onSucceed as "queryOrganList".
	 */
	private void loadList(String id) {
		GetTsOrganListRequest stringRequest = new GetTsOrganListRequest();
		stringRequest.setId(id);
		stringRequest.setOrganizationType(mOrganizationType);
		TplRequest tplRequest = new TplRequest(this, true, this,
				RemoteService.tsMailListService, "queryOrganList",
				stringRequest);
		tplRequest.execute();
	}

	private void loadComonList() {
		GetTsMailListRequest req = new GetTsMailListRequest();
		TplRequest tplRequest = new TplRequest(this, true, this,
				RemoteService.tsMailListService, "queryMailList", req);
		tplRequest.execute();
	}

	/**
	 * Stores the offset in position before sending, so onSucceed knows whether to replace or
	 * append. The page size is fixed at 10, matching the size check in onSucceed.
	 */
	private void loadMailList(int position) {
		this.position = position;
		GetTsMailListRequest req = new GetTsMailListRequest();
		req.setOffset(position);
		req.setPageSize(10);
		req.setId(mId);
		TplRequest tplRequest = new TplRequest(this, true, this,
				RemoteService.tsMailListService, "queryMailList", req);
		tplRequest.execute();
	}

	/**
	 * Same paging as loadMailList, but it filters by the searched name instead of the organization
	 * id.
	 */
	private void loadMailListFromSearch(int position) {
		this.position = position;
		GetTsMailListRequest req = new GetTsMailListRequest();
		req.setOffset(position);
		req.setPageSize(10);
		req.setName(mSearchContent);
		TplRequest tplRequest = new TplRequest(this, true, this,
				RemoteService.tsMailListService, "queryMailList", req);
		tplRequest.execute();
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
	public void initIntent() {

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

		mTitle.setText(mOrganizationName);
		if (method.equals("queryOrganList")) {
			ListResponse<TpleTSOrgan> listResponse = (ListResponse<TpleTSOrgan>) response;
			List<TpleTSOrgan> data = listResponse.getData();
			if (data != null) {
				// Organization results replace the whole list rather than adding to it.
				mList.clear();
				mList.addAll(data);
				if (mAddressAdapter == null) {
					mAddressAdapter = new AddressAdapter(mList);
					lv_address_org.setAdapter(mAddressAdapter);
				} else {
					mAddressAdapter.notifyDataSetChanged();
				}
			}
		} else if (method.equals("queryMailList")) {
			PageResponse<TpleTSMailList> pageResponse = (PageResponse<TpleTSMailList>) response;
			List<TpleTSMailList> data = pageResponse.getData();
			if (data == null) {
				mLv_address.setPullLoadEnable(false);
				mLv_address.setPullRefreshEnable(false);
			} else {
				if (data != null) {
					mLv_address.setVisibility(View.VISIBLE);
					lv_address_org.setVisibility(View.GONE);
					if (data.size() < 10) {
						mLv_address.setPullLoadEnable(false);
					} else {
						mLv_address.setPullLoadEnable(true);
					}
				}
				// A reply to offset 0 replaces the list; for example, a reply to offset 10 instead
				// adds rows 10 to 19 after the first page.
				if (position == 0) {
					questionList.clear();
				}
				questionList.addAll(data);
				if (questionList.size()==0) {
					mLv_address.setPullLoadEnable(false);
					mLv_address.setPullRefreshEnable(false);
				} else {
					if (position == 0) {
						mAddressMailListAdapter = new AddressMailListAdapter(data);
						mLv_address.setAdapter(mAddressMailListAdapter);
					} else {
						mAddressMailListAdapter.update(questionList);
					}
				}
			}

		}

	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		int rspCode = response.getRspCode();
		System.out.println("rspCode=" + rspCode);
		return true;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (mAddressMailListAdapter != null) {
					if (mIsfromSearch) {
						loadMailListFromSearch(questionList.size());
					}else {
						loadMailList(questionList.size());
					}
					// The loading indicator stops as soon as the request is sent, not when its
					// reply arrives.
					onLoad();

				}
			}
		}, 1000);
	}

	/**
	 * Resets both the header and footer loading states and stamps the current time as the refresh
	 * time.
	 */
	private void onLoad() {
		mLv_address.stopRefresh();
		mLv_address.stopLoadMore();
		mLv_address.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));

	}
}
