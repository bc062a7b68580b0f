/*
 * Runs the points-store home screen: initControl binds the views and sends a "getHomeItems" remote
 * call, and onSucceed fills the grid from the response's items, the banner from its top items and
 * the points total. Tapping a banner page or a grid cell opens IntegralExchangeItemsActivity with
 * that item, saves its index in position and tags the request with code 100 (banner) or 101
 * (grid). When that screen returns result code 102, onActivityResult writes the returned item back
 * into the matching list at the saved index. Two further views open the points detail and exchange
 * record screens.
 */
package com.evletix.life.ehome.ui.integral;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.TpleGridAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetHomeItemsResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.widget.BannerPager;

import java.util.ArrayList;
import java.util.List;

public class IntegralMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, TplRequest.RemoteCallListener, BannerPager.ImageClickListener, View.OnClickListener {

    public BannerPager mBannerPager;
    private LinearLayout mAdTipLayout;
    /**
     * Grid items; starts empty and is replaced by the response's item list whenever that list is
     * non-null.
     */
    private List<TpleItems> tpleItems = new ArrayList<TpleItems>();
    /**
     * Banner items; only the first six become banner pages and indicator dots.
     */
    private List<TpleItems> topItems = new ArrayList<TpleItems>();
    private GridView tpleGridView;
    private TpleGridAdapter gridAdapter;
    private TpleItems tpleItem;
    private View vIntegralDetail;
    private View vExchangeRcord;
    private ScrollView mScrollView;
    private LinearLayout mLl_nodata;
    private TextView tvCreditNum;
    /**
     * Index of the last tapped banner page or grid cell, read back in onActivityResult; one field
     * serves both lists, so the request code decides which list it indexes.
     */
    private int position;
    /**
     * Sets the inherited layoutResID to this screen's layout before any lifecycle setup runs.
     */
    public IntegralMainActivity() {
        layoutResID = R.layout.activity_integral_main;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initControl() {
        super.initControl();
        mScrollView=(ScrollView)findViewById(R.id.sl_loot);
        mLl_nodata=(LinearLayout)findViewById(R.id.ll_nodata);
        mBannerPager = (BannerPager) findViewById(R.id.ehome_integral_ad);
        mAdTipLayout = (LinearLayout) findViewById(R.id.ehome_integral_ll_adtip);
        tpleGridView = (GridView) findViewById(R.id.gv_tple_list);
        vIntegralDetail = findViewById(R.id.ll_exchange_record);
        vExchangeRcord=findViewById(R.id.btn_echange_record);
        tvCreditNum = (TextView) findViewById(R.id.tv_credit_num);
        vExchangeRcord.setOnClickListener(this);
        vIntegralDetail.setOnClickListener(this);
        tpleGridView.setOnItemClickListener(this);
        // The request goes out last, after every view field is assigned, because its success
        // callback writes into those views.
        loadData();
    }

    private void loadData() {
        ApiBaseRequest req = new ApiBaseRequest();
        // The method name passed here is the key onSucceed compares against; this activity is both
        // the context and the listener that receives the callbacks.
        TplRequest request = new TplRequest(this, true, this, RemoteService.itemsService, "getHomeItems", req);
        request.execute();
    }

    @Override
    public void initVariable() {
        // Starts banner scrolling only once the pager field has been assigned.
        if (mBannerPager != null){
            mBannerPager.startScroll();
        }
    }

    @Override
    public void initObserver() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("积分乐园");
    }

    @Override
    protected void leftButton(View arg0) {
        super.leftButton(arg0);
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }

    /**
     * Rebuilds the banner from topItems: for each of the first six items it adds one unselected
     * indicator dot and that item's small image URL, so dot i and banner page i refer to the same
     * item; eight top items, for example, give six dots and six URLs. A null or empty list returns
     * at once and leaves any earlier banner as it was.
     */
    private void initAdBinner(){
        if(topItems==null || topItems.size()==0){
            return;
        }
        // Clears dots from an earlier response so a repeated load does not stack a second set.
        mAdTipLayout.removeAllViews();
        List<String> urls = new ArrayList<String>();

        for(int i=0; i<topItems.size()&&i<6; i++){
            ImageView point = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            point.setLayoutParams(params);
            point.setClickable(false);
            point.setFocusableInTouchMode(false);
            point.setFocusable(false);
            point.setImageResource(R.drawable.guide_point_not_select);
            point.setPadding(8,0, 8, 0);
            mAdTipLayout.addView(point);
            urls.add(topItems.get(i).getItemsSmallImgPath());
        }
        if(mAdTipLayout.getChildAt(0) != null) {
            //默认选中第一条
            ((ImageView)mAdTipLayout.getChildAt(0)).setImageResource(R.drawable.guide_point_select);
        }

        mBannerPager.setUrls(urls);
        mBannerPager.setClickListener(this);
        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0){

            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2){

            }
            @Override
            public void onPageSelected(int position){
                // Resets every dot, then highlights one; length is at least one here because setup
                // returns early on an empty list.
                int length=mAdTipLayout.getChildCount();
                for(int i=0; i<length; i++) {
                    ((ImageView)mAdTipLayout.getChildAt(i)).setImageResource(R.drawable.guide_point_not_select);
                }
                // Wraps the page index onto the dot count, so with three dots page 4 highlights
                // dot 1.
                int selectItem=position % length;
                ((ImageView)mAdTipLayout.getChildAt(selectItem)).setImageResource(R.drawable.guide_point_select);
            }
        });
    }

    /**
     * Banner tap handler: index is the tapped page, used directly as an index into topItems, and
     * the detail screen opens only for items that allow it.
     */
    @Override
    public void OnImageClick(int index) {
        if (topItems == null || topItems.size() == 0) {
            return;
        }
        // Because && binds tighter than ||, the item qualifies when either isAllShow or isJump
        // equals "1"; the null checks only short-circuit before the comparison.
        if (topItems.get(index).getIsAllShow() != null && "1".equals(topItems.get(index).getIsAllShow()) ||
                topItems.get(index).getIsJump() != null && "1".equals(topItems.get(index).getIsJump())) {
            Intent intent = new Intent(this, IntegralExchangeItemsActivity.class);
            intent.putExtra("tpleItem", topItems.get(index));
            position = index;
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Grid taps always open the detail screen, with request code 101 so the result goes back into
     * tpleItems.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Intent intent = new Intent(this, IntegralExchangeItemsActivity.class);
        intent.putExtra("tpleItem", tpleItems.get(position));
        this.position = position;
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 102 carries an updated item; request code 101 sends it into the grid
        // list and 100 into the banner list, each at the saved position, and any other combination
        // is ignored.
        if (resultCode == 102 && requestCode == 101) {
            tpleItem = (TpleItems) intent.getSerializableExtra("tpleItem");
            tpleItems.set(position, tpleItem);
        }
        else if (resultCode == 102 && requestCode == 100) {
            tpleItem = (TpleItems) intent.getSerializableExtra("tpleItem");
            topItems.set(position, tpleItem);
        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Callbacks for any other method name are ignored.
        if ("getHomeItems".equals(method)) {
            GetHomeItemsResponse itemsResponse = (GetHomeItemsResponse) response;

            // Only when both lists are missing does the screen switch to the no-data view; if just
            // one is null, the earlier contents of that list are kept.
            if (itemsResponse.getTopItems() == null && itemsResponse.getItems() == null) {
                mScrollView.setVisibility(View.GONE);
                mLl_nodata.setVisibility(View.VISIBLE);
            }
            else {
                if (itemsResponse.getTopItems() != null) {
                    topItems = itemsResponse.getTopItems();
                }

                if (itemsResponse.getItems() != null) {
                    tpleItems = itemsResponse.getItems();
                }

                // A new adapter is built on every successful load, wrapping the current tpleItems
                // reference.
                gridAdapter = new TpleGridAdapter(this, tpleItems);
                tpleGridView.setAdapter(gridAdapter);
                // The points total is shown via String.valueOf of whatever getPoints returns.
                tvCreditNum.setText(String.valueOf(itemsResponse.getPoints()));
                initAdBinner();
            }

        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Shows the response's message in a long toast and returns false for every failure.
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

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the two stored views; any other view does
        // nothing.
        if(v==vIntegralDetail){
            startActivity(new Intent(this, IntegralDetailActivity.class));
        }
        else if(v==vExchangeRcord) {
            startActivity(new Intent(this, IntegralExchangeRecoreActivity.class));
        }
    }
}
