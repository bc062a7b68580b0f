/*
 * Shows knowledge articles grouped by title, with one tab and one list page per title. The title
 * list is fetched first, then pages of articles for the selected title. Both remote calls go
 * through TplRequest and return to onSucceed, which branches on the method name "getTitles" or
 * "getKnowledgeList". One article list, one offset and one current list view are shared by all
 * pages and are re-pointed when the page changes. Each title's first page is cached through
 * SpUtil2 under its title id, reused when that tab is selected again, and cleared on destroy.
 */
package com.evletix.life.ehome.ui.element;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowledgeListRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.bean.SportFragmentInfo;
import com.evletix.life.ehome.util.SpUtil2;
import com.evletix.life.ehome.util.TimeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class ElementActivity extends BaseActivity implements TplRequest.RemoteCallListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private TabLayout mTab;
    private ViewPager mViewPager;
    private List<SportFragmentInfo> list = new ArrayList<>();
    /**
     * One inflated page per selected title, in tab order. MyPageAdapter holds this same list, so
     * it is cleared and refilled in place rather than replaced.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Tab labels, kept in step with mViews: index i is the label of page i.
     */
    private List<String> titles = new ArrayList<>();
    private MyPageAdapter mMyPageAdapter;
    private Handler mHandler;
    /**
     * List view of the currently selected page. List callbacks and updateListData always act on
     * whichever page this points to.
     */
    private XListView mListView;
    /**
     * Articles shown for the current title across all loaded pages. Its size is the offset sent by
     * load-more.
     */
    private List<TpleKnowledge> knowledgeList=new ArrayList<>();
    /**
     * Offset of the last list request. 0 marks a first page, which replaces the list, rebuilds the
     * adapter and writes the cache.
     */
    private int offset;
    private KnowledgeAdapter mKnowledgeAdapter;
    private List<TpleKnowledge> preList = new ArrayList<>();
    /**
     * Title id of the selected tab. Its string form is also the SpUtil2 cache key for that title's
     * first page.
     */
    private int mKnowledgeTitleId;
    /** The title of the last list request; a reply while another title is selected is dropped. */
    private int mRequestTitleId;
    private LinearLayout ll_menu;
    private ImageView mIv_menu;
    /**
     * Request code for MenuSelectActivity. onActivityResult branches on the result codes 201 and
     * 202, not on this value.
     */
    private static final int REQUEST_CODE = 101;
    /**
     * Set by KnowledgeFragment through setOnPageSelectedChanerListener; one listener at a time.
     */
    private OnPageSelectedChanerListener mOnPageSelectedChanerListener;
    /**
     * Titles from the last getTitles reply. Index i matches tab i and page i.
     */
    private List<TpleKnowTitle> mSelectedTitle;
    private Map<Integer,List<TpleKnowledge>> map=new HashMap<>();
    private View mInflate;

    /**
     * Chooses the screen layout through the inherited layoutResID field.
     */
    public ElementActivity() {
        layoutResID = R.layout.activity_element;
    }

    /**
     * Does not set any title text; it only makes the top-left button close the screen. The visible
     * title is set through mTitle in initControl.
     */
    @Override
    public void setTitle(CharSequence title) {
       findViewById(R.id.btn_top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElementActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * initView binds the header controls, loadTitle starts the title request, and initViewPager
     * binds mTab and mViewPager. The title reply handled in onSucceed needs both of those views.
     */
    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("百科知识园");
        mHandler = new Handler();
        initView();
        loadTitle();
        initViewPager();
    }

    /**
     * 初始化View
     */
    private void initView() {
        ImageView iv_right_two = (ImageView) findViewById(R.id.iv_right_two);
        iv_right_two.setImageDrawable(getResources().getDrawable(R.drawable.history));
        // The right header icon opens the reading history screen.
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElementActivity.this, KnowledgeHistroyActivity.class);
                startActivity(intent);
            }
        });
        mIv_menu = (ImageView) findViewById(R.id.iv_menu);
        ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
        // The menu row opens MenuSelectActivity for a result, which is handled in
        // onActivityResult.
        ll_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElementActivity.this, MenuSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 reloads the titles only when the "changed" extra is true. Result 202 selects
        // the tab and page at the "position" extra, which defaults to 0.
        if (resultCode == 201) {
            boolean changed = data.getBooleanExtra("changed",false);
            if (changed) {
                loadTitle();
            }
        } else if (resultCode == 202) {
            int position = data.getIntExtra("position", 0);
            mTab.getTabAt(position).select();
            mViewPager.setCurrentItem(position);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取字典
     */
    private void loadTitle() {
        // Sends an empty base request. The reply arrives in onSucceed under "getTitles" and
        // rebuilds all pages.
        ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        TplRequest request = new TplRequest(this, true, this, RemoteService.knowledgeService,
                "getTitles", apiBaseRequest);
        request.execute();
    }

    private void initViewPager() {
        mTab = (TabLayout) findViewById(R.id.tab);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Unselected tabs use color_333333; the selected tab and its indicator use color_237dcb.
        mTab.setTabTextColors(getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_237dcb));
        mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_237dcb));
        // Posted rather than called directly, so the spacing is applied later on the UI thread,
        // after initControl has finished.
        mTab.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTab, 7,5);

            }
        });
        // Ties the tabs to the pager, so tab labels follow the adapter's titles and a tab tap
        // changes the page.
        mTab.setupWithViewPager(mViewPager);
    }

    /**
     * 设置TabLayout间距
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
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

        // The conversion uses the system display metrics, not this activity's resources.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so that the margins alone set the gap between tabs.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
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
    public boolean onFailed(String method, ApiBaseResponse response) {
        response.getRspCode();
        return true;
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
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getTitles")) {
            // Cleared in place, because the adapter keeps references to these same lists.
            mViews.clear();
            titles.clear();
            GetKnowTitleResponse knowTitleResponse = (GetKnowTitleResponse) response;
            mSelectedTitle = knowTitleResponse.getSelectedTitle();
            // An empty title list builds no pages; an existing adapter is told that views and
            // titles were cleared above.
            if (mSelectedTitle == null || mSelectedTitle.size() == 0){
                if (mMyPageAdapter != null) {
                    mMyPageAdapter.notifyDataSetChanged();
                }
                return;
            }
            for (int i = 0; i < mSelectedTitle.size(); i++) {
                String titleName = mSelectedTitle.get(i).getTitleName();

                // Each title gets a freshly inflated page with its own list view. All of those
                // list views report to this activity.
                mInflate = LayoutInflater.from(this).inflate(R.layout.layout_knowledge_fragment, null);

                mViews.add(mInflate);
                titles.add(titleName);
            }
            // The first reply creates the adapter. Later replies, such as after a menu change,
            // reuse it and only notify it of the change.
            if (mMyPageAdapter == null) {
                mMyPageAdapter = new MyPageAdapter(titles, mViews);
                mViewPager.setAdapter(mMyPageAdapter);
            } else {
                mMyPageAdapter.notifyDataSetChanged();
            }
            int selectedSize = mSelectedTitle.size();
            // Up to four tabs share the width as fixed tabs; five or more make the tab bar scroll.
            if (selectedSize <= 4) {
                mTab.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            if (mListView != null) {
                mListView=null;
            }
            // After each rebuild the first tab and page are selected and page 0's list view is
            // bound. Its first page is then requested directly, without the cache check used on
            // page changes.
            TabLayout.Tab tabAt = mTab.getTabAt(0);
            tabAt.select();
            mViewPager.setCurrentItem(0);
            mKnowledgeTitleId = mSelectedTitle.get(0).getKnowledgeTitleId();
            mListView = (XListView) mViews.get(0).findViewById(R.id.lv_listView);
            mListView.setPullRefreshEnable(false);
            mListView.setPullLoadEnable(true);
            mListView.setOnItemClickListener(this);
            mListView.setXListViewListener(this);
            loadData(0, mKnowledgeTitleId);
            // On each page change, the offset resets to 0 and mListView moves to that page's list.
            // The page then shows its cached first page, or requests it when nothing is cached.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    mKnowledgeTitleId = mSelectedTitle.get(position).getKnowledgeTitleId();
                    mListView=null;
                    offset=0;
                    View view = mViews.get(position);
                    if (mListView==null) {
                        mListView = (XListView) view.findViewById(R.id.lv_listView);
                    }
                    mListView.setPullRefreshEnable(false);
                    mListView.setPullLoadEnable(true);
                    mListView.setOnItemClickListener(ElementActivity.this);
                    mListView.setXListViewListener(ElementActivity.this);
                    // The cache entry is written by updateListData whenever a first page is shown,
                    // keyed by the title id as a string.
                    List<TpleKnowledge> tpleKnowledges = SpUtil2.getList(ElementActivity.this, "" +mKnowledgeTitleId);
                    if (tpleKnowledges==null||tpleKnowledges.size()==0){
                        loadData(0,mKnowledgeTitleId);
                    }else{
                        updateListData(tpleKnowledges);

                    }


                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (method.equals("getKnowledgeList")) {
            // Example: a request for title 3 is sent, then the user switches to title 5, whose
            // page comes from the cache, so no new request is sent. mRequestTitleId stays 3 while
            // mKnowledgeTitleId is 5, and the late reply for title 3 is dropped.
            if (mRequestTitleId != mKnowledgeTitleId) {
                return;
            }
            PageResponse<TpleKnowledge> pageResponse = (PageResponse<TpleKnowledge>) response;
            List<TpleKnowledge> data = pageResponse.getData();


            updateListData(data);
        }
    }

    /**
     * A null page turns off both pull actions and leaves the list unchanged. Otherwise a page
     * shorter than 10 items, the page size set in loadData, turns off load-more; for example, 7
     * items means no further page is offered. Offset 0 replaces the shared list and any other
     * offset appends to it. At offset 0 the list is cached and a new adapter is built; later pages
     * update the existing adapter with the whole accumulated list.
     */
    private void updateListData(List<TpleKnowledge> data) {

        if (data == null) {
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
        } else {
            if (data != null) {
                mListView.setPullRefreshEnable(true);
                if (data.size() < 10) {//根据返回的数据，判断是否开启或关闭加载更多
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
            // A first page replaces whatever was shown, including another title's articles.
            if (offset == 0 && knowledgeList.size() != 0) {
                knowledgeList.clear();
            }
            knowledgeList.addAll(data);

            // If nothing is loaded at all, both pull actions are turned off.
            if (knowledgeList.size() == 0) {
                mListView.setPullLoadEnable(false);
                mListView.setPullRefreshEnable(false);
            } else {
                if (offset == 0) {
                    SpUtil2.putList(this,""+mKnowledgeTitleId,knowledgeList);
                    mKnowledgeAdapter=new KnowledgeAdapter(data);
                    mListView.setAdapter(mKnowledgeAdapter);
                } else {
                    mKnowledgeAdapter.update(knowledgeList);
                }
            }
        }
    }

    private void loadData(int offset, int knowledgeId) {
        // The offset and title id are recorded before sending, so the reply can be treated as a
        // first page or a continuation and matched to its title.
        this.offset = offset;
        mRequestTitleId = knowledgeId;
        GetKnowledgeListRequest req = new GetKnowledgeListRequest();
        req.setTitleId(knowledgeId);
        req.setOffset(offset);
        // 10 here is also the threshold in updateListData that decides whether load-more stays on.
        req.setPageSize(10);
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.knowledgeService,
                "getKnowledgeList", req);
        tplRequest.execute();
    }


    @Override
    public void onRefresh() {
        // After a one-second delay, clears the list and requests the first page again. onLoad
        // stops the indicators as soon as the request is sent, not when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                knowledgeList.clear();
                loadData(0, mKnowledgeTitleId );
                onLoad();

            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of articles already loaded. For example, with 20 loaded, the
        // request asks for items from offset 20, up to 10 more.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    loadData(knowledgeList.size(), mKnowledgeTitleId);
                    onLoad();
                }
            }
        }, 1000);
    }

    /**
     * 停止加载，并设置顶部加载更新时间
     */
    private void onLoad() {
        // Stops both the refresh and load-more indicators and records the current time as the last
        // refresh time.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is reduced by one, treating row 0 as the list header; for example,
        // position 1 opens knowledgeList[0]. The article id goes in the "contentId" extra, which
        // KnowledgeDetailActivity reads.
        Intent intent = new Intent(this, KnowledgeDetailActivity.class);
        if (position<=knowledgeList.size()){
            String knowledgeId = knowledgeList.get(position - 1).getKnowledgeId();
            intent.putExtra("contentId", knowledgeId);
            startActivity(intent);
        }

    }

    public void setOnPageSelectedChanerListener(OnPageSelectedChanerListener onPageSelectedChanerListener) {
        mOnPageSelectedChanerListener = onPageSelectedChanerListener;
    }

    /**
     * Callback that receives a selected page index.
     */
    interface OnPageSelectedChanerListener {
        void onPageChange(int position);
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears SpUtil2 storage, where the first page of each title was cached.
        SpUtil2.clear(this);
    }
}
