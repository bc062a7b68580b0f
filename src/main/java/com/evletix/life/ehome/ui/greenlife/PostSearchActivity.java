/*
 * Shows a pull-to-refresh list of goods, fetched five at a time through the shop service's
 * getGoodsList call. If the intent carries both a category name and a category id, the list is for
 * that category; otherwise it is for a search keyword. initIntent reads the category extras, and
 * initControl sets up the list and asks for the first page at offset 0. Every reply arrives in
 * onSucceed, which creates the adapter on the first non-empty page and later replaces or appends
 * its contents, depending on the isRefresh or isLoadMore flag set by the pull gestures. Like taps
 * call likeGoods and are shown locally on success, while item and comment taps open
 * PostDetailActivity.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetGoodsListRequest;
import com.evletix.life.ehome.service.api.pkg.LikeGoodsRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class PostSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener, PostMoreAdapter.PostAdapterDelegate, TplRequest.RemoteCallListener, XListView.IXListViewListener {
    /**
     * List view that supplies both the pull-to-refresh and pull-to-load-more gestures handled in
     * onRefresh and onLoadMore.
     */
    private XListView iPostSearchList;
    private PostMoreAdapter adapter;
    /**
     * Latest page exactly as the server returned it, which may be null; onItemClick(int) checks it
     * before opening details.
     */
    private List<TpleGoods> data;
    /**
     * Remembered so that the likeGoods reply, which carries no position, can find the item to
     * update.
     */
    private int lastLikePosition;
    /**
     * The same page as data, but with null replaced by an empty list so its size can be checked
     * safely.
     */
    private List<TpleGoods> goods = new ArrayList<TpleGoods>();
    
    private String keyword; // 搜索关键字
    
    private Handler mHandler;
    public int offset;
    protected boolean isRefresh;
    protected boolean isLoadMore;
	private ImageView tv_none;
	private ImageView tv_category_none;
	
	private String category;
	private String categoryid;
	private boolean isUpdate;
	
	/**
	 * Set from outside through setUpdate; while it is null, onResume does nothing.
	 */
	private DiscoverFragment.Update update;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both the adapter and the update object must exist, so nothing happens before the first
		// page is shown or while no update object has been set.
		if(adapter != null && update != null){
			update.updateLike(adapter);
			update.updateCommentCount(adapter);
		}
	}
    
    public PostSearchActivity(){
    	layoutResID = R.layout.activity_gl_post_search;
    }
    @Override
    public void initIntent() {
    	// The two category extras are checked together throughout: category mode is used only when
    	// both are non-empty.
    	category = getIntent().getStringExtra("category");
    	categoryid = getIntent().getStringExtra("categoryid");
    }

    @Override
	public void initControl() {
		super.initControl();
		
		// Clears the application-wide searchActivity list first, so after this call it holds only
		// this instance.
		TpleApplication.searchActivity.clear();
		TpleApplication.searchActivity.add(this);
		
		keyword = getIntent().getStringExtra("keyword");
		
		iPostSearchList = (XListView) findViewById(R.id.iPostSearchList);
		iPostSearchList.setPullLoadEnable(true);
		iPostSearchList.setPullRefreshEnable(true);
		iPostSearchList.setXListViewListener(this);
		mHandler = new Handler();
		
		// Chooses the mode once for the first request; onRefresh and onLoadMore repeat the same
		// test, so one screen never mixes category and keyword pages.
		if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(categoryid)){
			loadCategoryData(0);
		}else{
			loadData(0);	
		}
		
		tv_none = (ImageView)findViewById(R.id.tv_none);
		tv_category_none = (ImageView)findViewById(R.id.tv_category_none);
		
	}
    
    private void loadCategoryData(int offset){
		GetGoodsListRequest req = new GetGoodsListRequest();
		// The category request differs from loadData only in sending a class id instead of search
		// text; bpCode 100 and page size 5 are the same in both.
		req.setBpCode(100);
		req.setClassId(categoryid);
		req.setOffset(offset);
		req.setPageSize(5);
	    TplRequest request = new TplRequest(
	            this,
	            false,
	            PostSearchActivity.this,
	            RemoteService.shopService,
	            "getGoodsList",
	            req);
		request.execute();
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
    	Intent intent =new Intent(PostSearchActivity.this,PostSearchActivity.class); 
    	// Returns result code 100 to the caller before closing, with an intent that carries no
    	// extras.
    	setResult(100, intent); 
    	this.finish(); 
    }
    
	@Override
	protected void mSetTitleText(TextView mTitle) {
		super.mSetTitleText(mTitle);
		if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(categoryid)) {
			mTitle.setText(category);
		}else{
			// Reads the keyword from the intent here rather than using the field, so the title
			// does not depend on whether initControl has run yet.
			keyword = getIntent().getStringExtra("keyword");
			mTitle.setText(keyword);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
    
    private void loadData(int offset) {
		GetGoodsListRequest req = new GetGoodsListRequest();
		req.setBpCode(100);
		req.setSearchcontent(keyword);
		req.setOffset(offset);
		req.setPageSize(5);
	    TplRequest request = new TplRequest(
	            this,
	            false,
	            PostSearchActivity.this,
	            RemoteService.shopService,
	            "getGoodsList",
	            req);
		request.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLikeButtonClick(int position) {
    	lastLikePosition = position;
        LikeGoodsRequest req = new LikeGoodsRequest();
        req.setBpCode("100");
        // The goods id is sent as a string, made by concatenating it with an empty string.
        req.setBusiId(((TpleGoods) adapter.getItem(position)).getGoodsId()+"");
        TplRequest request = new TplRequest(
                this,
                true,
                PostSearchActivity.this,
                RemoteService.shopService,
                "likeGoods",
                req);
        request.execute();
    }

	@Override
	public void onItemClick(int position) {
		if (data != null) {
			TpleGoods tpleGoods = (TpleGoods) adapter.getItem(position);
			Intent intent = new Intent();
			intent.setClass(this, PostDetailActivity.class);
			Bundle bundle=new Bundle();
			// Along with the id, sends the tapped position, every item currently in the adapter
			// and flag 2, so the detail screen receives the whole list.
			bundle.putSerializable("goodsId",tpleGoods.getGoodsId()+"");//将当前点击的数据传过去
			bundle.putInt("position", position);
			bundle.putSerializable("allData",(Serializable)adapter.getData());
			bundle.putInt("flag", 2);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	@Override
	public void onCommentButtonClick(int position) {
		   
		// Only items whose msgAllow is exactly "Y" open the detail screen in comment mode (msg
		// true); any other value shows a toast instead.
		if (((TpleGoods) adapter.getItem(position)).getMsgAllow().equals("Y")) {
			Intent intent = new Intent(this, PostDetailActivity.class);
			intent.putExtra("goodsId", ((TpleGoods) adapter.getItem(position)).getGoodsId()+"");
			intent.putExtra("msg", true);
			startActivity(intent);
		} else {
			Toast.makeText(this, "留言已关闭", Toast.LENGTH_SHORT).show();

		}
	}
 @Override
    protected void onPause() {
    	super.onPause();
    }

	@SuppressWarnings("unchecked")
	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		if (method.equals("getGoodsList")) {
			ListResponse<TpleGoods> resp = (ListResponse<TpleGoods>) response;
			data = resp.getData();
			iPostSearchList.setVisibility(View.VISIBLE);
			goods = data != null ? data : new ArrayList<TpleGoods>();
				// Shows the list when this page has items, or when earlier pages already exist. An
				// empty page therefore hides the list only before any adapter has been created.
				if ((data != null && data.size() != 0) || adapter != null) {
					iPostSearchList.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(categoryid)) {
						tv_category_none.setVisibility(View.GONE);
					}else{
						tv_none.setVisibility(View.GONE);						
					}
					iPostSearchList.setPullLoadEnable(true);
					// A page shorter than the page size of 5 is taken as the last one, so
					// pull-to-load is switched off. A null page is held here as an empty one.
					if (goods.size() < 5) {
						iPostSearchList.setPullLoadEnable(false);
					}

					if (adapter == null) {
						adapter = new PostMoreAdapter(goods, this, this);
						iPostSearchList.setAdapter(adapter);
					} else if (adapter != null && isRefresh) {
						adapter.update(goods);
						isRefresh = false;
					} else if (adapter != null && isLoadMore) {
						isLoadMore = false;
						// For example, with 10 items shown, onLoadMore asks for offset 10. A reply
						// of 3 items is appended, and pull-load is turned off because 3 is less
						// than 5.
						adapter.loadMore(goods);
					}

				} else {
					iPostSearchList.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(categoryid)) {
						tv_category_none.setVisibility(View.VISIBLE);
					}else{
						tv_none.setVisibility(View.VISIBLE);						
					}
					iPostSearchList.setPullLoadEnable(false);
				}
		} else if (method.equals("likeGoods")) {
			((TpleGoods) adapter.getItem(lastLikePosition)).doLike();
			((TpleGoods) adapter.getItem(lastLikePosition)).setLikeNum(((TpleGoods) adapter.getItem(lastLikePosition)).getLikeNum()+1L);
			// The adapter is updated with its own list so the view redraws the changed like count.
			adapter.update(adapter.getData());
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		// Shows the server's response message as a toast; returning false here and in the handlers
		// below is the value the request layer receives.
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
	@Override
	public void onRefresh() {
		// The reload starts 2000 ms after the gesture. It always restarts from offset 0, and
		// isRefresh makes onSucceed replace the list instead of appending to it.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isRefresh = true;
				if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(categoryid)) {
					loadCategoryData(0);
				} else {
					loadData(0);
				}
				// Stops both pull indicators and stamps the current time as the refresh time right
				// after the request has been issued.
				onLoad();
			}
		}, 2000);
	}

	private void onLoad() {
		iPostSearchList.stopRefresh();
		iPostSearchList.stopLoadMore();
		iPostSearchList.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Loading more needs an existing adapter, because its list size is used as the
				// next offset. Without one, the gesture only waits out the delay and does nothing.
				if (null != adapter) {
					isLoadMore = true;
					if (!TextUtils.isEmpty(category) && !TextUtils.isEmpty(categoryid)) {
						loadCategoryData(adapter.getListSize());
					} else {
						loadData(adapter.getListSize());
					}
					
					onLoad();
				}
			}
		}, 2000);
	}
	
	/**
	 * Supplies the object used in onResume to update like and comment counts in the adapter.
	 */
	public void setUpdate(DiscoverFragment.Update update) {
		this.update = update;
	}

}
