package com.evletix.life.ehome.ui.employess;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmpWorldTitle;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.ui.BaseFragmentActivity;
import com.evletix.life.ehome.ui.base.BaseFragment;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.util.StatusBarUtils;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ClickEvent;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.evletix.life.ehome.util.other.Adpter_MyFragmentPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Tabbed screen whose tabs come from the getEmpWorldTitle response, with one fragment per title
 * kept in response order, so tab index and page index match. The layout is bound in onBind before
 * the titles arrive, so the pager has no adapter until initTitle runs.
 */
@SuppressLint("NewApi")
@Deprecated
public class EmployeesActivityNew extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private Adpter_MyFragmentPager mMyPageAdapter;
	public ViewPager mViewPager;
	public TabLayout mTab;
	public TextView top_text;
	public RelativeLayout lay_top_title;
	public View viewTop;
	private List<BaseFragment> listFragment;
	private boolean isUI;
	private boolean mIsFromTpl;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_employees;
	}

	@Override
	protected void DataInit() {
		// Defaults to false, so the page opens on the first tab unless the caller sets isFromTpl.
		mIsFromTpl = getIntent().getBooleanExtra("isFromTpl", false);
		// Only the exact string "Y" turns on UI mode. Null or any other value gives the dark
		// colours and a visible message button.
		isUI = "Y".equals(TpDataCache.getDataCache().getUser().getIsUI());
		loadTitle();
	}
	
	private void loadTitle() {
		ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        // The method name must match the case in onSucceed, which is where the result is handled.
        TplRequest request = new TplRequest(this, true, this, RemoteService.empWorldService,
                "getEmpWorldTitle", apiBaseRequest);
        request.execute();
	}
	@Override
	protected void onBind() {
		((ImageView) findViewById(R.id.btn_top_right2)).setImageResource(R.drawable.msg_main2);
		findViewById(R.id.btn_top_right2).setVisibility(isUI?View.GONE:View.VISIBLE);
		findViewById(R.id.btn_top_right2).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mTab = (TabLayout) findViewById(R.id.tab);
		top_text=(TextView)findViewById(R.id.txt_top_title);
		lay_top_title = (RelativeLayout) findViewById(R.id.lay_top_title);
		viewTop = findViewById(R.id.viewTop);
		top_text.setText("员工天地");
		mTab.setBackgroundColor(isUI?Color.parseColor("#CC3739"):Color.parseColor("#3e3a39"));
		((LinearLayout)mTab.getParent()).setBackgroundColor(isUI?Color.parseColor("#CC3739"):Color.parseColor("#3e3a39"));
		lay_top_title.setBackgroundColor(isUI?Color.parseColor("#CC3739"):Color.parseColor("#3e3a39"));
		mTab.setTabTextColors(getResources().getColor(R.color.color_e1e1e1),getResources().getColor(R.color.color_ffffff));
		mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_ffffff));
		// Attached before any adapter exists. The tabs only appear once initTitle sets the
		// adapter.
		mTab.setupWithViewPager(mViewPager);
		
		StatusBarUtils.setWindowStatusBarColor(this,isUI?R.color.gold_hall_states_color:R.color.cp_alpha_gray);		
	}
	/** 
     * 通过反射 设置Tablayout的Indicator的宽度  
     * 宽度为0时通过 measure(0,0)来获得实际的宽度
     * @param tabs tablayout 对象  
     * @param leftDip Indicator 相对当前item 左边距离 dp  
     * @param rightDip Indicator 相对当前item 右边距离 dp  
     * @throws NoSuchFieldException  
     * @throws IllegalAccessException  
     */  
	@SuppressLint("NewApi")
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) throws NoSuchFieldException, IllegalAccessException {  
        Class<?> tabLayout = tabs.getClass();  
        Field tabStrip = null;  
        try {  
            // The private field is read by name through reflection. If the linked TabLayout has no
            // "mTabStrip", or its tabs have no "mTextView", the caller's catch only logs the
            // exception and the indicator keeps its default width.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");  
        } catch (NoSuchFieldException e) {  
            e.printStackTrace();  
        }  
  
        tabStrip.setAccessible(true);  
        LinearLayout llTab = null;  
        try {  
            llTab = (LinearLayout) tabStrip.get(tabs);  
        } catch (IllegalAccessException e) {  
            e.printStackTrace();  
        }  
  
        int leftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());  
        int rightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());  
        for (int index = 0; index < llTab.getChildCount(); index++) {  
            View child = llTab.getChildAt(index);  
            Field mTextViewField = child.getClass().getDeclaredField("mTextView");  
            mTextViewField.setAccessible(true);  
            TextView mTextView = (TextView) mTextViewField.get(child);  
            child.setPadding(0, 0, 0, 0);  
            // 字多宽线就多宽，所以测量mTextView的宽度   
            int width = mTextView.getWidth();  
            // The width is 0 when the tab has not been laid out yet. measure(0,0) uses UNSPECIFIED
            // specs, so it yields the text's natural width.
            if (width == 0) {  
                mTextView.measure(0, 0);  
                width = mTextView.getMeasuredWidth();  
            }  
            LinearLayout.LayoutParams  params = (LinearLayout.LayoutParams) child.getLayoutParams();  
            // Each tab becomes exactly as wide as its text, with leftDip and rightDip as margins.
            // For example, 12dp at a density of 2.0 gives 24px on each side.
            params.width = width;  
            int dpleft = DensityUtil.dip2px(EmployeesActivityNew.this, leftDip);
            int dpRight = DensityUtil.dip2px(EmployeesActivityNew.this, rightDip);
            params.leftMargin = dpleft;  
            params.rightMargin = dpRight;  
            child.setLayoutParams(params);  
            child.invalidate();  
        }  
    } 

	@ClickEvent(2131623947)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_top_right2:
					Intent intent = new Intent(EmployeesActivityNew.this, MyEmpLoyeesActivity.class);
					// Request code 101. This class does not override onActivityResult, so the
					// result is not used here.
					startActivityForResult(intent, 101);
				break;
			case R.id.btn_top_left:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public Object onChildFragmentEvent(BaseFragment fragment, int eventcode, Object data) {
		return null;
	}

	@Override
	public void onSucceed(String method, ApiBaseResponse response) {
		switch (method) {	
			case "getEmpWorldTitle":
				ListResponse<TpleEmpWorldTitle> knowTitleResponse = (ListResponse<TpleEmpWorldTitle>) response;
				// A null or empty list leaves the pager with no adapter and no tabs.
				if(knowTitleResponse != null && knowTitleResponse.getData() != null && knowTitleResponse.getData().size()>0){
					initTitle(knowTitleResponse.getData());
				}
				break;
		}
	}


	private void updateMsgCount( int unreadCount ) {
		TextView  textView=(TextView) findViewById(R.id.msg_count);
		if (unreadCount > 0&&!isUI) {
			textView.setText(String.valueOf(unreadCount));
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setText("0");
			textView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean getEventBusState() {
		return true;
	}
	@Subscribe
	public void onEventBus(EventFlashList event) {
		// Type 2 carries the unread count as an Integer in the tag. Type 1 refreshes the visible
		// page and is ignored until the titles have loaded.
		if (event != null&&2==event.getType()) {
			updateMsgCount((Integer) event.getTag());
		}else if (event != null&&1==event.getType()&&listFragment != null){
			listFragment.get(mViewPager.getCurrentItem()).flashList();
		}
	}
	
	private void initTitle(List<TpleEmpWorldTitle> list){
		int pos = 0;
		listFragment=new ArrayList<BaseFragment>();
		for (TpleEmpWorldTitle data : list) {
			// This title gets a fragment chosen by isUI, and it is the only page that can become
			// the start page.
			if ("太平金色大厅".equals(data.getTitleName())){
				if (mIsFromTpl) {
					pos = list.indexOf(data);
				}
				if (isUI) {	
					listFragment.add(EmployeesUIFragment.newInstance(data.getTitleId()));
				} else {
					listFragment.add(EmployeesTaiPingFragment.newInstance(data.getTitleId()));
				}
			}else {
				listFragment.add(EmployeesFragment.newInstance(data.getTitleName(), data.getTitleId()));
			}
		}
		// Up to 5 tabs share the width; 6 or more scroll.
		if(list.size()<=5){
			mTab.setTabMode(TabLayout.MODE_FIXED);
		}else{
			mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
		}
		
		//设置下划线长度
        mTab.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Posted so it runs after the tabs exist, with 12dp margins on both sides.
                    setIndicator(mTab, 12, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
		
		mMyPageAdapter = new Adpter_MyFragmentPager(getSupportFragmentManager(), this, mViewPager, listFragment);
		mViewPager.setAdapter(mMyPageAdapter);
		// pos is a valid tab index because tabs and fragments were built from the same list in the
		// same order.
		mTab.getTabAt(pos).select();
		mViewPager.setCurrentItem(pos);
		// Keeps every page alive, so switching tabs never recreates a fragment.
		mViewPager.setOffscreenPageLimit(list.size());
		// pos is non-zero only when the special title was chosen as the start page.
		if(pos != 0 && isUI){
			viewTop.setVisibility(View.GONE);
		}else{
			viewTop.setVisibility(View.VISIBLE);
		}
		mViewPager.addOnPageChangeListener(this);
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Compares the current fragment's tag with the title text. The special fragment must
		// return that title as its tag for viewTop to hide.
		if("太平金色大厅".equals(listFragment.get(mViewPager.getCurrentItem()).getFragmentTag()) && isUI){
			viewTop.setVisibility(View.GONE);
		}else{
			viewTop.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onFailed(String method, ApiBaseResponse response) {
		return false;
	}

}
