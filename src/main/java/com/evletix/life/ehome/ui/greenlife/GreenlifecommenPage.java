/*
 * Shows one of four goods lists for the current user, chosen by the "pageflag" extra, and lets
 * rows open a detail screen. initIntent reads the flag and a count. initControl sets up the list
 * and calls loadData, which sends getMyGoodsList with a busiId picked by the flag. The reply
 * arrives in onSucceed, which binds a new GreenlifeMineAdapter over datalist. The public goodsDown
 * and goodsUp send soldOutGoods and modifyGoodsInfo, and their replies are only toasted in
 * onSucceed. onStart reloads once whenever the shared TpleApplication.isRefreshData flag is set.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.adapter.GreenlifeMineAdapter;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.ShopBaseRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.RoundBitmap;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我想要的  我买到的  我发布的  我卖出的
 * 
 * **/
public class GreenlifecommenPage extends BaseActivity implements View.OnClickListener,TplRequest.RemoteCallListener,AdapterView.OnItemClickListener{
	/**
	 * Injected by xUtils from the layout set in the constructor, so it is null until injection has
	 * run.
	 */
	@ViewInject(R.id.lv_greenlifecommon)
	private ListView minecommonlistview;
	private List<TpleGoods> goods = new ArrayList<TpleGoods>();
	/**
	 * Rows of the latest getMyGoodsList reply, replaced on each reply; null until the first one,
	 * and onItemClick indexes into it.
	 */
	private List<TpleGoods> datalist ;
	/**
	 * Expected to be "mylike", "mypayed", "mypublished" or "myselled"; any other value keeps the
	 * default title and sends no request.
	 */
	private String pageflag;
	/**
	 * Count passed by the caller as a string; it only decides in initControl whether the no-data
	 * toast is shown.
	 */
	private int pageNumber;
	 GreenlifeMineAdapter grladapter;
	 private int publishedNumber =0;
		public GreenlifecommenPage() {
			// Runs before any lifecycle call, so the inherited layoutResID already names the list
			// layout when the activity is created.
			layoutResID = R.layout.activity_greenlifeminecommon;
		}
		@Override
		public void initIntent() {
			Bundle bundle = new Bundle();
			pageflag = getIntent().getStringExtra("pageflag");
			// An absent extra gives 4, and "7" parses to 7; a non-numeric string makes
			// Integer.parseInt throw NumberFormatException.
			if(getIntent().getStringExtra("pagenumber") == null){
				pageNumber = 4;
			}else{
				pageNumber = Integer.parseInt(getIntent().getStringExtra("pagenumber"));
			}

		}
		@Override
		protected void mSetTitleText(TextView mTitle) {
			super.mSetTitleText(mTitle);
			// TextUtils.equals is null-safe, so a missing flag matches nothing and the title set
			// by super stays.
			if(TextUtils.equals(pageflag, "mylike")){
				mTitle.setText("我想要的");
			}
			if(TextUtils.equals(pageflag, "mypayed")){
				mTitle.setText("我买到的");
			}	
			if(TextUtils.equals(pageflag, "mypublished")){
				mTitle.setText("我发布的");	
	
			}
			if(TextUtils.equals(pageflag, "myselled")){
				mTitle.setText("我卖出的");
			}
		}
		@Override
		protected void onStart() {
			super.onStart();
			// isRefreshData is a static flag shared across the app; clearing it after loading
			// makes the reload happen once per set, not on every onStart.
			if(TpleApplication.isRefreshData==true){
				loadData();
				TpleApplication.isRefreshData = false;
			}
		}
		public void loadData(){
			// The flags map to busiId "3" (mylike), "1" (mypayed), "4" (mypublished) and "2"
			// (myselled), with bpCode 100 in each; this activity is the listener, so the reply
			// comes back to onSucceed as "getMyGoodsList".
			if(TextUtils.equals(pageflag, "mylike")){
				ShopBaseRequest req = new ShopBaseRequest();
				req.setBpCode(100);
				req.setBusiId("3");
				TplRequest tplRequest = new TplRequest(GreenlifecommenPage.this,true,this,RemoteService.shopService,"getMyGoodsList", req);
				tplRequest.execute();
			}
			if(TextUtils.equals(pageflag, "mypayed")){
				ShopBaseRequest req = new ShopBaseRequest();
				req.setBpCode(100);
				req.setBusiId("1");
				TplRequest tplRequest = new TplRequest(GreenlifecommenPage.this,true,this,RemoteService.shopService,"getMyGoodsList", req);
				tplRequest.execute();
			}	
			if(TextUtils.equals(pageflag, "mypublished")){
				ShopBaseRequest req = new ShopBaseRequest();
				req.setBpCode(100);
				req.setBusiId("4");
				TplRequest tplRequest = new TplRequest(GreenlifecommenPage.this,true,this,RemoteService.shopService,"getMyGoodsList", req);
				tplRequest.execute();
			}
			if(TextUtils.equals(pageflag, "myselled")){
				ShopBaseRequest req = new ShopBaseRequest();
				req.setBpCode(100);
				req.setBusiId("2");
				TplRequest tplRequest = new TplRequest(GreenlifecommenPage.this,true,this,RemoteService.shopService,"getMyGoodsList", req);
				tplRequest.execute();
			}
		}
		@Override
		public void initControl() {
			super.initControl();
			// Lets focusable views inside the rows take focus and clicks.
			minecommonlistview.setItemsCanFocus(true);
			minecommonlistview.setOnItemClickListener(GreenlifecommenPage.this);
			 
			View view = new View(this);
			// A 0 dp header is invisible but shifts every row's list position up by one.
			int height =RoundBitmap.dp2px(this,0);
			AbsListView.LayoutParams  params1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,height);
			view.setLayoutParams(params1);
			// The header is added for every count, so position-1 in onItemClick always matches
			// the row. A count of 0 also shows a no-data toast.
			if(pageNumber>0){
				minecommonlistview.addHeaderView(view);
			}
			else {
				minecommonlistview.addHeaderView(view);
				ToastShow("无数据");
			}
			
			// First load; later reloads come only through onStart and the refresh flag.
			loadData();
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
			CancelToast();

		}
		@Override
		public void onClick(View v) {
			
		}
		@Override
		public void onSucceed(String method, ApiBaseResponse response) {
			// With no flag, every reply is dropped.
			if(pageflag != null){
				
				if ("getMyGoodsList".equals(method)) {
					// The cast is unchecked and relies on getMyGoodsList always answering with a
					// goods list. A new adapter is built on each reply, so the list shows from the
					// top again.
					ListResponse<TpleGoods> mypayedlist = (ListResponse<TpleGoods>) response;
					datalist = mypayedlist.getData();
			        grladapter = new GreenlifeMineAdapter(this, datalist,this);
					grladapter.setType(pageflag);
					minecommonlistview.setAdapter(grladapter);
				}
				else if("soldOutGoods".equals(method)){
					ApiBaseResponse reponseresut = response;
					int i =reponseresut.getRspCode(); 
					// The success code means success and 0 means failure. Any other code shows no toast.
					if(i == ProtocolCode.INVOKE_SUCCEED){
						ToastShow("下架成功");
					}else if(i == 0){
						ToastShow("下架失败"+reponseresut.getRspMessage());
					}
				}
				else if ("modifyGoodsInfo".equals(method)) {
					ApiBaseResponse responseresultmodify = response;
					int i =responseresultmodify.getRspCode();
					// Same rule as for sold-out replies: the success code toasts success, 0 toasts
					// the server message, other codes stay silent.
					if(i==ProtocolCode.INVOKE_SUCCEED){
						ToastShow("上架成功");
					}
					else if(i==0){
						ToastShow("上架失败"+responseresultmodify.getRspMessage());
					}
				}
			}
		}
		@Override
		public boolean onFailed(String method, ApiBaseResponse response) {
			// Failure callbacks have no handling here and each returns false.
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
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracting 1 skips the header. This needs datalist to be loaded before any row can
			// be clicked.
			final TpleGoods g = datalist.get(position-1);
			if(TextUtils.equals(pageflag, "mypublished")){
				// Both checks read the same object's status. Only status 2 or 3 opens the detail
				// screen, and this activity is first added to the shared baseActivities list.
				if(Integer.parseInt(g.getStatus())== 2||Integer.parseInt(datalist.get(position-1).getStatus())==3){
					Intent intent=new Intent(GreenlifecommenPage.this, PostDetailActivity.class);
					intent.putExtra("goodsId",String.valueOf(g.getGoodsId()));
					TpleApplication.baseActivities.add(this);
					startActivity(intent);
				}
			}
			if(TextUtils.equals(pageflag, "mylike")){
				// Here the status is compared as the string "3". goodsId goes in through a Bundle
				// under the same key the published branch uses.
				if(TextUtils.equals(g.getStatus(), "3")){
					Intent intent=new Intent(GreenlifecommenPage.this, PostDetailActivity.class);
					Bundle bundle = new Bundle(); 
					bundle.putSerializable("goodsId",String.valueOf(g.getGoodsId())); 
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
		public void goodsDown(String usertype,String uerid, long goodsid) {
			// Parameters are added in order: user type, user id, then the goods id as a decimal
			// string.
			StringRequest req = new StringRequest();
			req.setParam(usertype);
			req.setParam(uerid);
			req.setParam(String.valueOf(goodsid));
			TplRequest tplRequest = new TplRequest(GreenlifecommenPage.this,true,this,RemoteService.shopService,"soldOutGoods", req);
			tplRequest.execute();
		}
		public void goodsUp(TpleGoods tpl){
			ModifyGoodsInfoRequest req = new ModifyGoodsInfoRequest();
			req.setGoodsId(tpl.getGoodsId());
			req.setSubject(tpl.getSubject());
			req.setIntroduce(tpl.getIntroduce());
			// The goods' picture URL list is sent as the data id.
			req.setDataId(tpl.getPicUrl());
			req.setGoodsPrice(tpl.getGoodsPrice());
			req.setOriginalPrice(tpl.getOriginalPrice());
			req.setGoodsClass(tpl.getGoodsClass());
			req.setGoodsRange(tpl.getRange());
			req.setTag(tpl.getTag());
			TplRequest tplRequest = new TplRequest(GreenlifecommenPage.this,true,this,RemoteService.shopService,"modifyGoodsInfo", req);
			tplRequest.execute();
			
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// This clears the entire shared list, including entries added by other screens, not
			// just this activity.
			TpleApplication.baseActivities.clear();
		}
	
	}
