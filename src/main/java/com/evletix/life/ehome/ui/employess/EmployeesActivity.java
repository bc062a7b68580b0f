/*
 * Shows employee-world entries in one pager page per remote title, with a red-accent layout when
 * the cached user's isUI flag is "Y". initControl requests the titles; the "getEmpWorldTitle"
 * reply builds the pages and tabs, picks the first page, binds its XRefreshView and RecyclerView
 * and calls loadData. Each "queryEmpWorldList" reply updates the unread badge and passes entries
 * to updateListData, which replaces or extends knowledgeList by the last request's offset. It then
 * draws either a gold-hall grid (new or old style) or a plain list. The fields recyclerView,
 * xRefreshView, offset, mKnowledgeTitleId and isTaipingShow always describe the current page and
 * are reassigned on page change, where per-title lists cached in SpUtil2 are shown before any
 * network call.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.andview.refreshview.XRefreshViewHeader;
import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.recycle.OnRItemClick;
import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.pojo.TpleEmpWorldTitle;
import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEmpWorldListResponse;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.ui.dwjsport.bean.SportFragmentInfo;
import com.evletix.life.ehome.ui.element.MyPageAdapter;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.util.DisplayUtil;
import com.evletix.life.ehome.util.SpUtil2;
import com.evletix.life.ehome.util.StatusBarUtils;
import com.evletix.life.ehome.util.custom.CustomFooter;
import com.evletix.life.ehome.util.custom.CustomHeader;
import com.evletix.life.ehome.util.event.EventFlashList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is the listener for both remote methods, for every page's XRefreshView and for list
 * item clicks, so each callback works on whichever page the shared fields point at.
 */
@Deprecated
public class EmployeesActivity extends BaseActivity implements TplRequest.RemoteCallListener,
        SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, EmpShowAdapter.MyListItemClickLisenner, XRefreshView.XRefreshViewListener, OnRItemClick {
    /**
     * Request code for the message screen; onActivityResult tests only the result code, not this
     * value.
     */
    private static final int REQUEST_CODE = 101;
    private List<SportFragmentInfo> list = new ArrayList<>();
    private Adapter_GoldenHall mEmpShowAdapter;
    private Adapter_EmpWorld_New mEmpShowNewAdapter;
    private Adapter_EmpWorld mKnowledgeAdapter;
    /**
     * Created in initControl; delays the refresh and load-more requests.
     */
    private Handler mHandler;
    /**
     * Title id of the current page, sent with each list request and used as the SpUtil2 key for
     * that page's cached list.
     */
    private int mKnowledgeTitleId;
    private ViewPager mViewPager;
    private MyPageAdapter mMyPageAdapter;
    /**
     * One inflated page per title, in the same order as titles and mSelectedTitle, so a pager
     * position indexes all three.
     */
    private List<View> mViews = new ArrayList<>();
    private View mInflate;
    private List<String> titles = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Entries of the current page across all loaded chunks; an offset-0 reply replaces it, a later
     * one appends.
     */
    private List<TpleEmpWorld> knowledgeList = new ArrayList<>();
    private TabLayout mTab;
    private LinearLayout ll_Item;

    private List<TpleKnowledge> preList = new ArrayList<>();
    private boolean mIsFromTpl;
    /**
     * True when the cached user's isUI is "Y"; hides the message button and badge, and selects the
     * new gold-hall style and its page size.
     */
    private boolean isUI;
    private Map<Integer, List<TpleKnowledge>> map = new HashMap<>();
    private String titleName = "";
    /**
     * True when the current tab's title is the gold-hall title; picks grid over list and the
     * 9-item page size for the old style.
     */
    private boolean isTaipingShow;
    private XRefreshView xRefreshView;
    /**
     * Offset of the latest request, set by loadData before the reply arrives and read by
     * updateListData to choose replace or append.
     */
    private int offset;
    private View mView;
    private int mLastX;
    private int mLastY;
    private View lay_top_title;
    private View viewTop;
    private OnPageSelectedChanerListener mOnPageSelectedChanerListener;
    private List<TpleEmpWorldTitle> mSelectedTitle;
    private String mIsAllowMsg;

    {
        // Instance initializer assigning the inherited layoutResID to this screen's layout.
        layoutResID = R.layout.activity_employees;
    }

    /**
     * Ignores the title text and only wires the back button to finish; the second findViewById
     * matches the found view itself, since View.findViewById checks its own id first.
     */
    @Override
    public void setTitle(CharSequence title) {
        View mBackBtn = findViewById(R.id.btn_top_left).findViewById(R.id.btn_top_left);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initControl() {
        super.initControl();
        mTitle.setText("员工天地");
        mHandler = new Handler();
        isUI = "Y".equals(TpDataCache.getDataCache().getUser().getIsUI());

        initView();

        loadTitle();
        initViewPager();
    }

    private void initView() {
        ImageView rightBtnIV2 = (ImageView) findViewById(R.id.btn_top_right2);
        rightBtnIV2.setImageResource(R.drawable.msg_main2);
        // The message button is hidden for isUI users, matching updateMsgCount, which also hides
        // the badge for them.
        findViewById(R.id.btn_top_right2).setVisibility(isUI ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_top_right2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EmployeesActivity.this, MyEmpLoyeesActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    /**
     * Shows the count only when it is positive and isUI is false; for example 3 with isUI false
     * shows "3", while 3 with isUI true or 0 hides the badge and resets it to "0".
     */
    void updateMsgCount(int unreadCount) {
        TextView textView = (TextView) findViewById(R.id.msg_count);
        if (unreadCount > 0 && !isUI) {
            textView.setText(String.valueOf(unreadCount));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("0");
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 reloads the current tab from offset 0 without the progress flag,
        // whatever the request code.
        if (resultCode == 102) {
            loadData(0, mKnowledgeTitleId, false);
        }
    }

    private void loadTitle() {
        ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        // The reply is routed by the method name "getEmpWorldTitle" to onSucceed, with this
        // activity as listener.
        TplRequest request = new TplRequest(this, true, this, RemoteService.empWorldService, "getEmpWorldTitle", apiBaseRequest);
        request.execute();
    }


    private void initViewPager() {
        mTab = (TabLayout) findViewById(R.id.tab);
        // Tab bar, its parent row and the title bar get the same color, chosen by isUI.
        mTab.setBackgroundColor(isUI ? Color.parseColor("#CC3739") : Color.parseColor("#3e3a39"));
        ((LinearLayout) (mTab.getParent())).setBackgroundColor(isUI ? Color.parseColor("#CC3739") : Color.parseColor("#3e3a39"));
        viewTop = findViewById(R.id.viewTop);
        lay_top_title = findViewById(R.id.lay_top_title);
        lay_top_title.setBackgroundColor(isUI ? Color.parseColor("#CC3739") : Color.parseColor("#3e3a39"));
        mViewPager = (ViewPager) findViewById(R.id.viewPager);


        mTab.setTabTextColors(getResources().getColor(R.color.color_e1e1e1), getResources().getColor(R.color.color_ffffff));
        mTab.setSelectedTabIndicatorColor(getResources().getColor(R.color.color_ffffff));
        // The tabs take their labels from the pager adapter, which onSucceed sets once the titles
        // arrive.
        mTab.setupWithViewPager(mViewPager);
        StatusBarUtils.setWindowStatusBarColor(this, isUI ? R.color.gold_hall_states_color : R.color.cp_alpha_gray);
    }

    // Narrows each tab to its text width and applies the given side margins, via reflection on the tab strip.
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) throws NoSuchFieldException, IllegalAccessException {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads the private strip of the support TabLayout, whose children are the tab views.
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

        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            Field mTextViewField = child.getClass().getDeclaredField("mTextView");
            mTextViewField.setAccessible(true);
            TextView mTextView = (TextView) mTextViewField.get(child);
            child.setPadding(0, 0, 0, 0);
            int width = 0;
            // Before layout the width is 0, so the view is measured with unspecified specs (0) to
            // get its natural text width.
            width = mTextView.getWidth();
            if (width == 0) {
                mTextView.measure(0, 0);
                width = mTextView.getMeasuredWidth();
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Each tab becomes exactly as wide as its text, with leftDip and rightDip converted to
            // pixels as side margins; for example 12 dip at density 2 gives 24 px each side.
            params.width = width;
            int dpleft = DensityUtil.dip2px(this, leftDip);
            int dpRight = DensityUtil.dip2px(this, rightDip);
            params.leftMargin = dpleft;
            params.rightMargin = dpRight;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void initIntent() {
        // Defaults to false when the extra is absent, which selects the first tab in onSucceed.
        mIsFromTpl = getIntent().getBooleanExtra("isFromTpl", false);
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
        if (method.equals("getEmpWorldTitle")) {
            // The page and title lists are cleared and refilled in place; the adapter created on
            // the first reply is constructed with these same list objects.
            mViews.clear();
            titles.clear();
            ListResponse<TpleEmpWorldTitle> knowTitleResponse = (ListResponse<TpleEmpWorldTitle>) response;
            mSelectedTitle = knowTitleResponse.getData();
            // With no titles the method returns before any page is bound or any list request is
            // made.
            if (mSelectedTitle == null || mSelectedTitle.size() == 0) return;
            int i = 0;
            for (i = 0; i < mSelectedTitle.size(); i++) {
                String titleName = mSelectedTitle.get(i).getTitleName();
                mInflate = LayoutInflater.from(this).inflate(R.layout.layout_knowledge_fragment, null);
                mViews.add(mInflate);
                titles.add(titleName);
            }
            if (mMyPageAdapter == null) {
                mMyPageAdapter = new MyPageAdapter(titles, mViews);
                mViewPager.setAdapter(mMyPageAdapter);
            } else {
                mMyPageAdapter.notifyDataSetChanged();
            }
            // Up to five titles share the bar width; six or more make the bar scroll.
            if (mSelectedTitle.size() <= 5) {
                mTab.setTabMode(TabLayout.MODE_FIXED);
            } else {
                mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            // Posted so it runs after the tabs are laid out, when their text views usually have
            // widths.
            mTab.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        setIndicator(mTab, 12, 12);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The loop index i is shared with the check below: when no title matches, the loop
            // ends with i equal to the title count.
            if (mIsFromTpl) {
                isTaipingShow = true;
                for (i = 0; i < mSelectedTitle.size(); i++) {
                    titleName = mSelectedTitle.get(i).getTitleName();
                    if ("太平金色大厅".equals(titleName)) {
                        // Opened with the isFromTpl extra, the gold-hall tab is preselected. If no
                        // title matches, the first tab is shown as below.
                        mTab.getTabAt(i).select();
                        mViewPager.setCurrentItem(i);
                        mKnowledgeTitleId = mSelectedTitle.get(i).getTitleId();
                        mView = mViews.get(i);
                        break;
                    }
                }
            }
            // Runs when not opened with the extra, or when the search found nothing; for example
            // with three titles and no match, i is 3 and the first tab is chosen.
            if (!mIsFromTpl || i == mSelectedTitle.size()) {

                titleName = mSelectedTitle.get(0).getTitleName();
                if ("太平金色大厅".equals(titleName)) {
                    isTaipingShow = true;
                } else {
                    isTaipingShow = false;
                    // viewTop is shown for list tabs; showNewGoldHall hides it again for the gold
                    // hall.
                    viewTop.setVisibility(View.VISIBLE);
                }
                mTab.getTabAt(0).select();
                mViewPager.setCurrentItem(0);
                mKnowledgeTitleId = mSelectedTitle.get(0).getTitleId();
                mView = mViews.get(0);
            }
            // Binds the selected page's views; later pages get their listener in onPageSelected.
            xRefreshView = mView.findViewById(R.id.xRefreshView);
            recyclerView = mView.findViewById(R.id.recyclerView);
            ll_Item = mView.findViewById(R.id.ll_Item);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            xRefreshView.setXRefreshViewListener(this);
            loadData(0, mKnowledgeTitleId, false);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                    // Moves all current-page state to the new position before reading its views.
                    titleName = mSelectedTitle.get(position).getTitleName();
                    if ("太平金色大厅".equals(titleName)) {
                        isTaipingShow = true;
                    } else {
                        isTaipingShow = false;
                        viewTop.setVisibility(View.VISIBLE);
                    }
                    mKnowledgeTitleId = mSelectedTitle.get(position).getTitleId();

                    recyclerView = null;
                    xRefreshView = null;
                    // Reset so the cached or fetched list is treated as the first chunk and
                    // replaces knowledgeList.
                    offset = 0;
                    View view = mViews.get(position);
                    recyclerView = view.findViewById(R.id.recyclerView);
                    xRefreshView = view.findViewById(R.id.xRefreshView);
                    xRefreshView.setXRefreshViewListener(EmployeesActivity.this);
                    // A list stored for this title id by an earlier offset-0 reply is shown
                    // without a request; otherwise the first chunk is fetched with the progress
                    // flag.
                    List<TpleEmpWorld> tpleKnowledges = SpUtil2.getList(EmployeesActivity.this, mKnowledgeTitleId + "");
                    if (tpleKnowledges == null || tpleKnowledges.size() == 0) {
                        loadData(0, mKnowledgeTitleId, true);
                    } else
                        updateListData(tpleKnowledges, isTaipingShow);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else if (method.equals("queryEmpWorldList")) {
            GetEmpWorldListResponse pageResponse = (GetEmpWorldListResponse) response;
            //获取消息未读数
            int unreadCount = pageResponse.getUnreadCount();
            updateMsgCount(unreadCount);

            // Kept for the detail screens, which receive it as the "mIsAllowMsg" extra.
            mIsAllowMsg = pageResponse.getIsAllowMsg();
            List<TpleEmpWorld> data = pageResponse.getData();
            updateListData(data, isTaipingShow);
        }
    }

    /**
     * Applies one reply to the current page: sets the pull states, merges into knowledgeList by
     * offset, and builds the layout on the first chunk or updates adapters on later ones.
     */
    private void updateListData(List<TpleEmpWorld> data, boolean isTaipingShow) {
        if (data == null) {
            // A null list disables both pull-to-refresh and load-more.
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.setPullRefreshEnable(false);
        } else {
            xRefreshView.setPullRefreshEnable(true);
            // The threshold equals the page size in loadData, 9 for the old gold hall and 10
            // otherwise; a short chunk, for example 8 of 9, means no more pages, so load-more is
            // turned off.
            if (data.size() < (isTaipingShow && !isUI ? 9 : 10)) {
                xRefreshView.setPullLoadEnable(false);
            } else {
                xRefreshView.setPullLoadEnable(true);
            }

            if (offset == 0 && knowledgeList.size()!=0) {
                knowledgeList.clear();
            }
            knowledgeList.addAll(data);
            if (knowledgeList.size() == 0) {
                xRefreshView.setPullLoadEnable(false);
                xRefreshView.setPullRefreshEnable(false);
            } else {
                if (offset == 0) {
                    // Only the first chunk is cached under the title id; appended chunks are not
                    // written back.
                    SpUtil2.putList(this, mKnowledgeTitleId + "", knowledgeList);
                    if (isTaipingShow) {
                        // The page's container is emptied, including the RecyclerView, and the
                        // gold-hall builders re-add the banner or header card and the grid.
                        LinearLayout vp = (LinearLayout) recyclerView.getParent();
                        vp.removeAllViews();
                        // Two-column grid with vertical scrolling turned off in the RecyclerView
                        // itself.
                        final GridLayoutManager layoutManager = new GridLayoutManager(EmployeesActivity.this, 2) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        };
                        if (isUI) {
                            showNewGoldHall(vp, layoutManager);
                        } else {
                            showOldGoldHall(vp, layoutManager);
                        }
                    } else {


                        recyclerView.setLayoutManager(new LinearLayoutManager(EmployeesActivity.this) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        // The plain list adapter gets this reply's entries, which equal
                        // knowledgeList at offset 0.
                        mKnowledgeAdapter = new Adapter_EmpWorld(this, data);
                        recyclerView.setAdapter(mKnowledgeAdapter);
                    }
                } else {
                    if (isTaipingShow) {
                        // New style shows all entries in the grid, so the adapter just takes the
                        // whole list.
                        if (EmployeesActivity.this.isUI) {
                            mEmpShowNewAdapter.update(knowledgeList);
                        } else {
                            if (knowledgeList.size() > 0) {
                                if (knowledgeList.size() == 1) {
                                    recyclerView.setAdapter(new Adapter_GoldenHall(EmployeesActivity.this, new ArrayList<TpleEmpWorld>()));
                                    recyclerView.setAdapter(mEmpShowAdapter);
                                }
                            }
                            if (knowledgeList.size() > 1) {
                                // Old style keeps entry 0 in the header card, so the grid is
                                // rebuilt from index 1 on; grid position 0 maps back to
                                // knowledgeList index 1, hence the +1.
                                List<TpleEmpWorld> list = new ArrayList<>();
                                for (int i = 1; i < knowledgeList.size(); i++) {
                                    list.add(knowledgeList.get(i));
                                }
                                mEmpShowAdapter = new Adapter_GoldenHall(EmployeesActivity.this, list);
                                recyclerView.setAdapter(mEmpShowAdapter);
                                mEmpShowAdapter.setRClick(new OnRItemClick() {
                                    @Override
                                    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
                                        Intent intent = new Intent(EmployeesActivity.this, EmpVideoDetailActivity2.class);
                                        intent.putExtra("empWorldId", knowledgeList.get(postion + 1).getEmpWorldId());
                                        intent.putExtra("mIsAllowMsg", mIsAllowMsg);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else
                        mKnowledgeAdapter.update(knowledgeList);
                }
                // Rebinding after every update routes plain-list clicks to OnRItemClick.
                if (mKnowledgeAdapter != null) {
                    mKnowledgeAdapter.setRClick(this);
                }
            }
        }
    }

    /**
     * New gold hall: a banner image above a grid holding every entry, with custom pull header and
     * footer; the header may be dragged a quarter of the screen height, for example 480 px on a
     * 1920 px display.
     */
    private void showNewGoldHall(LinearLayout vp, GridLayoutManager layoutManager) {
        viewTop.setVisibility(View.GONE);
        ImageView iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageDrawable(getResources().getDrawable(R.drawable.gloden_banner_2x));
        List<TpleEmpWorld> list = new ArrayList<>();
        list.clear();
        vp.addView(iv, 0);
        // The grid is added only when there are entries; the banner is added in every case.
        if (knowledgeList != null && knowledgeList.size() > 0) {
            vp.addView(recyclerView);
            for (int i = 0; i < knowledgeList.size(); i++) {
                list.add(knowledgeList.get(i));
            }

        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setBackground(getResources().getDrawable(R.drawable.holen));
        // The grid holds all of knowledgeList in order, so a grid position is used directly as the
        // list index in the click handler.
        mEmpShowNewAdapter = new Adapter_EmpWorld_New(this, list);
        recyclerView.setAdapter(mEmpShowNewAdapter);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Leaves a 10 dip gap below the grid.
        layoutParams.setMargins(0, 0, 0, (int) DisplayUtil.dip2px(this, 10));
        recyclerView.setLayoutParams(layoutParams);

        xRefreshView.setBackground(getResources().getDrawable(R.drawable.hall_bg));
        xRefreshView.setCustomHeaderView(new CustomHeader(this));
        xRefreshView.setCustomFooterView(new CustomFooter(this));
        xRefreshView.setHeadMoveLargestDistence(DisplayUtil.getDisplayHight(this) / 4);

        mEmpShowNewAdapter.setRClick(new OnRItemClick() {
            @Override
            public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
                Intent intent = new Intent(EmployeesActivity.this, EmpVideoDetailActivity2.class);
                intent.putExtra("empWorldId", knowledgeList.get(postion).getEmpWorldId());
                intent.putExtra("mIsAllowMsg", mIsAllowMsg);
                startActivity(intent);
            }
        });


    }

    /**
     * Old gold hall: entry 0 as a header card with image, subject and organ name, followed by a
     * grid of the remaining entries, on a white background with the library's stock header and
     * footer.
     */
    private void showOldGoldHall(LinearLayout vp, GridLayoutManager layoutManager) {

        View view = LayoutInflater.from(EmployeesActivity.this).inflate(R.layout.adapter_golden_hall, null);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        List<TpleEmpWorld> list = new ArrayList<>();
        list.clear();
        if (knowledgeList != null && knowledgeList.size() > 0) {
            // The header card and the grid are added only when data exists. With exactly one item,
            // the grid is empty.
            vp.addView(view, 0);
            ImageLoader.getInstance().displayImage(knowledgeList.get(0).getImgPath(), iv_head);
            tv_title.setText(knowledgeList.get(0).getSubject());
            tv_content.setText(knowledgeList.get(0).getOrganName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(EmployeesActivity.this, EmpVideoDetailActivity2.class);
                    intent.putExtra("empWorldId", knowledgeList.get(0).getEmpWorldId());
                    intent.putExtra("mIsAllowMsg", mIsAllowMsg);
                    startActivity(intent);
                }
            });

            vp.addView(recyclerView);
            if (knowledgeList.size() > 1) {
                for (int i = 1; i < knowledgeList.size(); i++) {
                    list.add(knowledgeList.get(i));
                }
            }
        }

        recyclerView.setLayoutManager(layoutManager);
        // The cast requires the container's parent to be a FrameLayout; 15 dip side margins are
        // applied to the whole container.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vp.getLayoutParams();
        layoutParams.setMargins((int) DisplayUtil.dip2px(this, 15.0F), 0, (int) DisplayUtil.dip2px(this, 15.0F), 0);
        vp.setLayoutParams(layoutParams);


        mEmpShowAdapter = new Adapter_GoldenHall(this, list);

        recyclerView.setAdapter(mEmpShowAdapter);


        xRefreshView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xRefreshView.setCustomHeaderView(new XRefreshViewHeader(this));
        xRefreshView.setCustomFooterView(new XRefreshViewFooter(this));

        mEmpShowAdapter.setRClick(new OnRItemClick() {
            @Override
            public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
                Intent intent = new Intent(EmployeesActivity.this, EmpVideoDetailActivity2.class);
                // Grid positions start at knowledgeList index 1, so 0 opens entry 1.
                intent.putExtra("empWorldId", knowledgeList.get(postion + 1).getEmpWorldId());
                intent.putExtra("mIsAllowMsg", mIsAllowMsg);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean getEventBusState() {
        return true;
    }

    @Subscribe
    public void onEventBus(EventFlashList event) {
        if (event != null) {
            int type = event.getType();
            // Type 1 reloads the current tab from offset 0 without the progress flag; other types
            // are ignored.
            if (1 == type) {
                loadData(0, mKnowledgeTitleId, false);
            }
        }
    }


    /**
     * Records offset before sending so the reply is merged correctly; the title name sent is the
     * one last assigned in onSucceed or onPageSelected.
     */
    private void loadData(int offset, int knowledgeId, boolean isShow) {
        this.offset = offset;
        GetEmpWorldListRequest req = new GetEmpWorldListRequest();
        req.setTitleId(String.valueOf(knowledgeId));
        req.setTitleName(titleName);
        req.setOffset(offset);
        // Page size 9 applies only to the old gold hall, where one entry sits in the header card
        // and eight fill the two-column grid; all others use 10.
        if (isTaipingShow) {
            if (isUI) {
                req.setPageSize(10);
            } else {
                req.setPageSize(9);
            }
        } else
            req.setPageSize(10);
        // isShow is passed as TplRequest's second argument, and the reply is routed by
        // "queryEmpWorldList" to onSucceed.
        TplRequest tplRequest = new TplRequest(this, isShow, this, RemoteService.empWorldService, "queryEmpWorldList", req);
        tplRequest.execute();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // After 300 ms the current tab is reloaded from offset 0, and the pull indicators are
        // stopped right after the request is sent, not when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(0, mKnowledgeTitleId, true);
                onLoad();
            }
        }, 300);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // After 1000 ms the next chunk is requested with the loaded count as offset, for example
        // 10 entries loaded gives offset 10; nothing is sent if no page is bound.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    loadData(knowledgeList.size(), mKnowledgeTitleId, true);
                    onLoad();
                }
            }
        }, 1000);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    /**
     * Stops both indicators on the current page's XRefreshView.
     */
    private void onLoad() {
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EmpWorldDetailActivity.class);
        // Only positions below the list size open a detail screen, and the entry read is the one
        // just before the clicked position.
        if (position < knowledgeList.size()) {
            String knowledgeId = knowledgeList.get(position - 1).getEmpWorldId();
            intent.putExtra("empWorldId", knowledgeId);
            intent.putExtra("mIsAllowMsg", mIsAllowMsg);
            startActivity(intent);
        }
    }

    @Override
    public void onLeftClick(int position) {
        // Both side clicks only show a toast with the position.
        ToastShow("点击了,左边" + position);
    }

    @Override
    public void onRightClick(int position) {
        ToastShow("点击了，右边" + position);
    }

    @Override
    public void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion) {
        // Plain-list clicks open EmpWorldDetailActivity, while gold-hall clicks open
        // EmpVideoDetailActivity2.
        Intent intent = new Intent(this, EmpWorldDetailActivity.class);
        if (postion <= knowledgeList.size()) {
            String knowledgeId = knowledgeList.get(postion).getEmpWorldId();
            intent.putExtra("empWorldId", knowledgeId);
            intent.putExtra("mIsAllowMsg", mIsAllowMsg);
            startActivity(intent);
        }
    }

    interface OnPageSelectedChanerListener {
        void onPageChange(int position);
    }

    public void setOnPageSelectedChanerListener(OnPageSelectedChanerListener onPageSelectedChanerListener) {
        mOnPageSelectedChanerListener = onPageSelectedChanerListener;
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // Returns true for every failed method, with no change to the page or the pull state.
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
        // Calls SpUtil2.clear after the base teardown, the counterpart to the putList writes in
        // updateListData.
        SpUtil2.clear(this);
    }


    /**
     * Fixed mode when the summed width plus 20 px fits the screen; for example 1000 px of tabs on
     * a 1080 px screen stays fixed, 1070 px scrolls.
     */
    public void dynamicSetTabLayoutMode(TabLayout tabLayout) {
        int tabWidth = calculateTabWidth(tabLayout);
        int screenWidth = DisplayUtil.getDisplayWidth(this);

        if (tabWidth + 20 <= screenWidth) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private int calculateTabWidth(TabLayout tabLayout) {
        int tabWidth = 0;
        // Sums the unconstrained measured widths of the TabLayout's direct children.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View view = tabLayout.getChildAt(i);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            tabWidth += view.getMeasuredWidth();
        }
        return tabWidth;
    }


}
