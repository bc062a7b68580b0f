/*
 * Shows a paged, filterable list of goods posts under a header bar with four drop-down filters:
 * region, organization, category and sort. Each filter is a panel view that is swapped into one
 * shared container. On creation the fragment requests the region tree, the organization list, the
 * category list and the first page of goods. All replies come back through onSucceed, which
 * dispatches on the remote method name and fills either the panel adapters or the goods adapter.
 * Every filter choice goes through deletePopView, which closes the panel, stores the choice in
 * fields and reloads from offset 0. Pull-to-refresh and load-more reuse those fields, and the
 * isRefresh and isLoadMore flags tell onSucceed whether a goods reply replaces or extends the
 * list.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.home.Adapter_GreenLifeCate;
import com.evletix.life.ehome.adapter.home.Adapter_GreenLifeCateRight;
import com.evletix.life.ehome.adapter.home.Adapter_GreenLifeCateRight_sort;
import com.evletix.life.ehome.adapter.home.Adapter_GreenLifeRight_Destrict;
import com.evletix.life.ehome.adapter.home.Adapter_GreenLife_district;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleArea;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.pojo.TpleOrgan;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetGoodsListRequest;
import com.evletix.life.ehome.service.api.pkg.LikeGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.util.TimeUtils;
import com.evletix.life.ehome.util.annotationUtil.AnimationUtil;
import com.evletix.life.ehome.widget.MaxListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;
import me.maxwin.view.XListView.IXListViewListener;

/**
 * The fragment is its own listener for remote calls, the pull list, the header tabs and the post
 * adapter's row buttons, so all of these entry points share the filter and flag fields below.
 */
public class DiscoverFragment extends Fragment implements OnItemClickListener, PostMoreAdapter.PostAdapterDelegate, TplRequest.RemoteCallListener, IXListViewListener, View.OnClickListener {
    private Handler mHandler;
    private XListView iDiscoverList;
    private View mView;

    private PostMoreAdapter adapter;
    public EditText iSearchEdit;
    /**
     * Holds the last goods page received; it is replaced on each getGoodsList reply, while the
     * adapter keeps the accumulated rows.
     */
    private List<TpleGoods> goods = new ArrayList<>();

    private static final String DB_NAME = "city3.s3db";
    /**
     * isLoadMore is set just before a next-page request so that the reply is appended rather than
     * replacing the list.
     */
    public boolean isFirst, isLoadMore;
    public int offset;
    protected boolean isRefresh;
    private boolean searched = false, isUpdate, isPublish;//是否是发布帖子调用该Activity
    /**
     * Position of the most recent like tap; the likeGoods success handler applies the like to this
     * row.
     */
    private int lastLikePosition = 0;

    private Adapter_GreenLifeCate adapterLeft, adapterCenter;
    private Adapter_GreenLifeCateRight adapterRight;
    /**
     * The three organization levels. These lists are only cleared and refilled, never reassigned,
     * so adapters built on them stay bound and notifyDataSetChanged is enough.
     */
    private List<TpleOrgan> list_org_one = new ArrayList<>();
    private List<TpleOrgan> list_org_two = new ArrayList<>();
    private List<TpleOrgan> list_org_three = new ArrayList<>();

    /**
     * provinceList gets a synthetic first entry when the area reply arrives; cityList is refilled
     * in place with the chosen province's cities.
     */
    private List<TpleArea> provinceList = new ArrayList<>();
    private List<String> cityList = new ArrayList<>();

    private ListView listCenView;
    private MaxListView listLeftView, listRigView, listRigView_org, listCenView_org;
    private GreenlifeMainActivity mContext;
    /**
     * Full flat organization list from the server; lower levels are found by matching parentId
     * against a chosen organId.
     */
    private List<TpleOrgan> mData;
    private String mLocation_province;
    private LinearLayout ll_root, ll_root_search, ll_popView;
    private Adapter_GreenLifeRight_Destrict mCityAdapter;
    private MaxListView mListRigView_sort;
    private LinearLayout mLl_district, mLl_org_name, mLl_search, mLl_type, mLl_sort;
    private Adapter_GreenLifeCateRight_sort mAdapter_greenLifeCateRight_sort;
    private View ll_district, ll_org_name, ll_type, ll_sort;
    private TextView tv_none, mTv_district, mTv_org_name, mTv_type, mTv_sort;
    private Adapter_GreenLife_district mProvinceAdapter;
    private Update update;
    private ImageView mIv_district, mIv_org_name, mIv_type, mIv_sort, mIv_search;
    /**
     * At most one of the four isShow flags is true at a time. Each one records which filter panel
     * is open and drives the arrow icon and label color of its tab.
     */
    private boolean isShowList, isShowArea, isShowOrg, isShowType, isShowSort;
    private MaxListView listLeftView_org;
    private MaxListView iCategoryList;
    private PostCategoryAdapter mPostCategoryAdapter;
    private List<Map<String, String>> categories;
    private String mClassId;
    private View headerView;
    private String mLocation_city;
    /**
     * A value of -1 means no filter for organization or sort, and loadMyData then leaves that
     * field off the request.
     */
    private int mOrganId = -1, mSort = -1;
    private List<String> list_sort = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This cast requires the host to be a GreenlifeMainActivity. mContext then serves as the
        // context for the panel adapters and the dp conversions.
        mContext = (GreenlifeMainActivity) getContext();
        mView = inflater.inflate(R.layout.fragment_gl_discover, container, false);
        // initHeaView must run before initType, because it inflates ll_type, where initType looks
        // up its list. The three request calls only start the fetches; their replies fill adapters
        // later in onSucceed.
        initHeaView();
        getOrgList();
        getCityList();
        initType();

        iDiscoverList = (XListView) mView.findViewById(R.id.iPostList);
        iDiscoverList.setItemsCanFocus(true);
        iDiscoverList.setPullLoadEnable(true);
        iDiscoverList.setPullRefreshEnable(true);
        iDiscoverList.setXListViewListener(this);
        iDiscoverList.setOnItemClickListener(this);
        mHandler = new Handler();
        iSearchEdit = (EditText) mView.findViewById(R.id.iSearchEdit);
        ll_root = (LinearLayout) mView.findViewById(R.id.ll_root);
        // Loads the first page with no filters: offset 0, no city, sort -1, organization -1 and
        // the still-null class id. Because adapter is null at this point, the reply builds the
        // adapter.
        loadMyData(0, null, -1, -1, mClassId);
        iSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the send action or on an Enter key. The searched flag blocks a second
                // launch until onResume clears it, so repeated key events do not open several
                // search screens.
                if ((actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && !searched) {
                    String text = iSearchEdit.getText().toString();
                    // Empty text leaves the event unhandled by returning false.
                    if (!text.isEmpty()) {
                        Intent i = new Intent(getActivity(), PostSearchActivity.class);
                        i.putExtra("keyword", text);
                        getActivity().startActivity(i);
                        searched = true;
                        return true;
                    }
                }
                return false;
            }
        });

        return mView;
    }

    private void getCityList() {
        ApiBaseRequest apiBaseRequest = new ApiBaseRequest();
        // The reply arrives in onSucceed under "queryArea", which builds the province column.
        TplRequest tplRequest = new TplRequest(mContext,false,this, RemoteService.shopService,"queryArea",apiBaseRequest);
        tplRequest.execute();
    }

    private void initType() {
        // ll_type must already have been inflated by initHeaView.
        iCategoryList = (MaxListView) ll_type.findViewById(R.id.iPostCategoryList);
        iCategoryList.setListViewHeight(DensityUtil.dip2px(mContext, 415));
        mPostCategoryAdapter = new PostCategoryAdapter(mContext);
        iCategoryList.setAdapter(mPostCategoryAdapter);
        iCategoryList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // categories is filled by the getClassList reply; its maps carry the "classid" and
                // "classname" keys.
                Map<String, String> map = categories.get(position);
                // mClassId is set before deletePopView is called, because the reload reads this
                // field for the class filter.
                mClassId = map.get("classid");
                String type = map.get("classname");
                mPostCategoryAdapter.setSelectIndex(position);
                deletePopView(mLocation_city, mSort, mOrganId, mClassId);

                // Row 0 puts the tab back to its default label "分类" instead of showing that row's
                // name.
                if (position ==0) {
                    mTv_type.setText("分类");
                } else {
                    mTv_type.setText(type);
                }
            }
        });
        loadClassList();
    }

    private void loadClassList() {
        StringRequest req = new StringRequest();
        // isPublish selects the "publish" parameter; otherwise "list" is sent.
        if (isPublish) {
            req.setParam("publish");
        } else {
            req.setParam("list");
        }
        TplRequest request = new TplRequest(mContext, true, this, RemoteService.shopService, "getClassList", req);
        request.execute();
    }
    private void getOrgList() {
        ApiBaseRequest req = new ApiBaseRequest();
        // The reply comes back as "queryGoodsOrganList". onSucceed keeps the full list in mData
        // and shows the level-1 entries.
        TplRequest request = new TplRequest(getActivity(), false, this, RemoteService.shopService, "queryGoodsOrganList", req);
        request.execute();
    }
    private void initHeaView() {
        ll_root_search = (LinearLayout) mView.findViewById(R.id.ll_root_search);
        mLl_district = (LinearLayout) mView.findViewById(R.id.ll_district); //区域
        mTv_district = (TextView) mView.findViewById(R.id.tv_district);
        mIv_district = (ImageView) mView.findViewById(R.id.iv_district);

        mLl_org_name = (LinearLayout) mView.findViewById(R.id.ll_org_name);  //机构
        mTv_org_name = (TextView) mView.findViewById(R.id.tv_org_name);
        mIv_org_name = (ImageView) mView.findViewById(R.id.iv_org_name);

        mLl_type = (LinearLayout) mView.findViewById(R.id.ll_type); //类型
        mTv_type = (TextView) mView.findViewById(R.id.tv_type);
        mIv_type = (ImageView) mView.findViewById(R.id.iv_type);

        mLl_sort = (LinearLayout) mView.findViewById(R.id.ll_sort);// 排序
        mTv_sort = (TextView) mView.findViewById(R.id.tv_sort);
        mIv_sort = (ImageView) mView.findViewById(R.id.iv_sort);

        mLl_district.setOnClickListener(this);
        mLl_org_name.setOnClickListener(this);
        mLl_type.setOnClickListener(this);
        mLl_sort.setOnClickListener(this);

        ll_popView = (LinearLayout) mView.findViewById(R.id.ll_popView);
        // The four panels are inflated once with no parent and then kept. onClick moves one of
        // them at a time into ll_popView.
        ll_district = LayoutInflater.from(mContext).inflate(R.layout.popup_layout, null); //地址
        ll_org_name = LayoutInflater.from(mContext).inflate(R.layout.popup_layout2, null); //机构
        ll_type = LayoutInflater.from(mContext).inflate(R.layout.activity_gl_post_category2, null); //类型
        ll_sort = LayoutInflater.from(mContext).inflate(R.layout.popup_layout_sort, null); //排序

        //清空按键
        ll_district.findViewById(R.id.tv_Cancle).setOnClickListener(onClickListener);
        ll_org_name.findViewById(R.id.tv_Cancle).setOnClickListener(onClickListener);
        ll_type.findViewById(R.id.tv_Cancle).setOnClickListener(onClickListener);
        ll_sort.findViewById(R.id.tv_Cancle).setOnClickListener(onClickListener);

        initDitrict();  //初始化筛选条件中的区域选择
        initOrg();  //初始化筛选中的机构
        initSort();  //初始化排序
    }
    private void initSort() {
        mListRigView_sort = (MaxListView) ll_sort.findViewById(R.id.listRigView);
        // Each panel list gets a height of 415 dp, converted to pixels for the current screen
        // density.
        mListRigView_sort.setListViewHeight(DensityUtil.dip2px(mContext, 415));

        // Labels for the sort panel; the click handler below maps their positions to sort codes.
        list_sort.add("时间最近");
        list_sort.add("价格从低到高");
        list_sort.add("价格从高到低");

        mAdapter_greenLifeCateRight_sort = new Adapter_GreenLifeCateRight_sort(mContext, list_sort);
        mListRigView_sort.setAdapter(mAdapter_greenLifeCateRight_sort);
        mListRigView_sort.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sort code sent is 0 for row 0 and position + 1 for the others, so row 1
                // ("价格从低到高") sends 2 and row 2 sends 3. Because 0 is not -1, picking row 0 still
                // sets the sort field on the request.
                mAdapter_greenLifeCateRight_sort.setSelectIndex(position);
                //默认时间排序
                if (position == 0) {
                    deletePopView(mLocation_city, position, mOrganId, mClassId);
                    mTv_sort.setText("排序");
                } else {
                    deletePopView(mLocation_city, position + 1, mOrganId, mClassId);
                    mTv_sort.setText(list_sort.get(position));
                }
            }
        });
    }
    private void initOrg() {
        // The organization panel has three columns: level 1 on the left, its children in the
        // center and grandchildren on the right.
        listLeftView_org = (MaxListView) ll_org_name.findViewById(R.id.listLeftView);
        listLeftView_org.setListViewHeight(DensityUtil.dip2px(mContext, 415));
        listCenView_org = (MaxListView) ll_org_name.findViewById(R.id.listCenView);
        listCenView_org.setListViewHeight(DensityUtil.dip2px(mContext, 415));
        listRigView_org = (MaxListView) ll_org_name.findViewById(R.id.listRigView);
        listRigView_org.setListViewHeight(DensityUtil.dip2px(mContext, 415));

        listLeftView_org.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击全部的时候把下一级隐藏起来
                if (position == 0) {
                    adapterLeft.setSelectIndex(position);
                    // Row 0 applies its own organId as the filter at once, hides both lower
                    // columns and shows its name on the tab.
                    TpleOrgan tpleOrgan_one = list_org_one.get(position);
                    int organId = tpleOrgan_one.getOrganId();
                    deletePopView(mLocation_city, mSort, organId, mClassId);

                    listRigView_org.setVisibility(View.GONE);
                    listCenView_org.setVisibility(View.GONE);
                    mTv_org_name.setText(tpleOrgan_one.getAbbrName());
                } else {
                    // For any other row the lower columns are rebuilt and the center list is
                    // emptied. A center selection is cleared only when a different first-level row
                    // is picked, so re-tapping the same row keeps it.
                    list_org_two.clear();
                    if (adapterLeft.getSelectIndex() != position) {
                        if (adapterCenter != null) {
                            adapterCenter.setSelectIndex(-1);
                        }
                    }
                    // An open right column belongs to the previous center choice, so it is emptied
                    // and hidden before the new children are shown.
                    if (listRigView_org.getVisibility() == View.VISIBLE) {
                        list_org_three.clear();
                        adapterRight.notifyDataSetChanged();
                        listRigView_org.setVisibility(View.GONE);
                    }
                    adapterLeft.setSelectIndex(position);

                    TpleOrgan tpleOrgan_one = list_org_one.get(position);
                    int organId = tpleOrgan_one.getOrganId();
                    //在所有数据中寻找  第一级所选位置的id跟二级数据的父id相同  就把二级数据取出来给第二级到数组集合中
                    for (int i = 0; i < mData.size(); i++) {
                        TpleOrgan tpleOrgan = mData.get(i);
                        int parentId = tpleOrgan.getParentId();
                        if (parentId ==organId) {
                            list_org_two.add(tpleOrgan);
                        }
                    }
                    mTv_org_name.setText(tpleOrgan_one.getAbbrName());

                    // A row with no children is a leaf and is applied as the filter right away.
                    // Otherwise the center column opens and the filter waits for a deeper pick.
                    // Example: if level-1 id 7 has two rows with parentId 7, the center shows
                    // those two rows and no reload happens.
                    if (list_org_two.size() == 0) {
                        String abbrName = tpleOrgan_one.getAbbrName();
                        deletePopView(mLocation_city, mSort, organId, mClassId);
                        listCenView_org.setVisibility(View.GONE);
                    } else {
                        listCenView_org.setVisibility(View.VISIBLE);
                        // The center adapter is created on first use over list_org_two; later taps
                        // refill that same list and only call notify.
                        if (adapterCenter == null) {
                            listCenView_org.setAdapter(adapterCenter = new Adapter_GreenLifeCate(getActivity(), list_org_two));
                        } else {
                            adapterCenter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        listCenView_org.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same pattern repeats one level down: the children of the chosen center row
                // go to the right column. A right-hand selection is reset only when a different
                // center row is picked.
                list_org_three.clear();
                if (adapterCenter.getSelectIndex() != position) {
                    if (adapterRight != null) {
                        adapterRight.setSelectIndex(-1);
                       }
                }
                adapterCenter.setSelectIndex(position);
                TpleOrgan tpleOrgan_two = list_org_two.get(position);
                int organId = tpleOrgan_two.getOrganId();
                for (int i = 0; i < mData.size(); i++) {
                    TpleOrgan tpleOrgan = mData.get(i);
                    int parentId = tpleOrgan.getParentId();
                    if (parentId ==organId) {
                        list_org_three.add(tpleOrgan);
                    }
                }
                // A second-level leaf is applied as the filter directly. If the row has children,
                // the right column opens and the tab takes the second-level name.
                if (list_org_three.size() == 0) {
                    String abbrName = tpleOrgan_two.getAbbrName();
                    deletePopView(mLocation_city, mSort, organId, mClassId);
                    listRigView_org.setVisibility(View.GONE);
                } else {
                    listRigView_org.setVisibility(View.VISIBLE);
                    mTv_org_name.setText(tpleOrgan_two.getAbbrName());
                    // adapterRight is built on first use here. That is why the left-column handler
                    // checks it for null before resetting its selection.
                    if (adapterRight == null) {
                        listRigView_org.setAdapter(adapterRight = new Adapter_GreenLifeCateRight(getActivity(), list_org_three));
                    } else {
                        adapterRight.notifyDataSetChanged();
                    }
                }
            }
        });
        listRigView_org.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A third-level pick always ends the choice: its organId becomes the filter and
                // its name becomes the tab label.
                adapterRight.setSelectIndex(position);
                TpleOrgan tpleOrgan = list_org_three.get(position);
                int organId = tpleOrgan.getOrganId();
                deletePopView(mLocation_city, mSort, organId, mClassId);
                mTv_org_name.setText(tpleOrgan.getAbbrName());
            }
        });
    }
    private void initDitrict() {
        listLeftView = (MaxListView) ll_district.findViewById(R.id.listLeftView);  //省
        listLeftView.setListViewHeight(DensityUtil.dip2px(mContext, 415));
        listRigView = (MaxListView) ll_district.findViewById(R.id.listRigView);  //市
        listRigView.setListViewHeight(DensityUtil.dip2px(mContext, 415));

        // Both district adapters are bound to the field lists now, while those lists are still
        // empty; the queryArea reply fills provinceList later.
        mProvinceAdapter = new Adapter_GreenLife_district(mContext, provinceList);
        listLeftView.setAdapter(mProvinceAdapter);

        mCityAdapter = new Adapter_GreenLifeRight_Destrict(mContext, cityList);
        listRigView.setAdapter(mCityAdapter);

        listLeftView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Switching to another province drops the city highlight, since cityList is about
                // to hold that province's cities.
                if (mProvinceAdapter.getSelectIndex() != position) {
                    mCityAdapter.setSelectIndex(-1);
                }
                mProvinceAdapter.setSelectIndex(position);
                listRigView.setVisibility(View.VISIBLE);
                TpleArea tpleArea = provinceList.get(position);
                mLocation_province = tpleArea.getProName();

                // 获得市数据
                if (position == 0) {
                    // Index 0 is the "全部" entry added by the queryArea handler. Picking it clears
                    // the city, reloads without an address filter, hides the city column and
                    // restores the "区域" label.
                    if (!TextUtils.isEmpty(mLocation_city)) {
                        mLocation_city = null;
                    }
                    deletePopView(mLocation_city, mSort, mOrganId, mClassId);
                    listRigView.setVisibility(View.GONE);
                    mTv_district.setText("区域");
                } else {
                    // Any other province refills cityList in place from that entry's city names.
                    // No reload happens until a city is picked.
                    cityList.clear();
                    List<String> cityNames = tpleArea.getCityNames();
                    cityList.addAll(cityNames);
                    if (mCityAdapter == null) {
                        mCityAdapter = new Adapter_GreenLifeRight_Destrict(mContext, cityList);
                        listRigView.setAdapter(mCityAdapter);
                    } else {
                        mCityAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
        listRigView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                 mCityAdapter.setSelectIndex(position);
                // The city name alone becomes the address filter, and the tab shows it.
                mLocation_city = cityList.get(position);
                deletePopView(mLocation_city, mSort, mOrganId, mClassId);
                mTv_district.setText(mLocation_city);
            }
        });
    }

    /**
     * Shared by the clear button of all four panels. It closes the panel and reloads with the
     * organization reset to -1, while city, sort and class id stay as they were.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            deletePopView(mLocation_city, mSort, -1, mClassId);
        }
    };


    /**
     * Applies a filter choice. It stores organId and sort into mOrganId and mSort, closes
     * whichever panel is open, resets every tab to its closed look, and reloads page one using
     * mClassId for the category.
     */
    private void deletePopView(String location, int sort, int organId, String classid) {
        mOrganId=organId;
        mSort = sort;
        ll_popView.removeAllViews();
        // With all four flags false, each ternary below picks the closed icon and the plain label
        // color, and the container ends up invisible.
        isShowOrg = false;
        isShowArea = false;
        isShowType = false;
        isShowSort = false;
        mIv_district.setImageResource(isShowArea ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_district.setTextColor(isShowArea ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        mIv_org_name.setImageResource(isShowOrg ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_org_name.setTextColor(isShowOrg ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        mIv_type.setImageResource(isShowType ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_type.setTextColor(isShowType ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        mIv_sort.setImageResource(isShowSort ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_sort.setTextColor(isShowSort ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        if (!(isShowArea || isShowOrg || isShowType || isShowSort)) {
            ll_popView.setVisibility(View.INVISIBLE);
        } else {
            ll_popView.setVisibility(View.VISIBLE);
        }

        // isRefresh makes onSucceed replace the adapter's rows with the new first page rather than
        // append to them.
        isRefresh = true;
        loadMyData(0, location, sort, organId, mClassId);
    }

    /**
     * Builds one page request of 5 rows at the given offset. Each filter is left off when unset:
     * sort -1, empty or null location, organization -1, or null class id. Example: loadMyData(10,
     * null, 2, -1, null) asks for rows from offset 10 with sort code 2 and no other filter.
     */
    private void loadMyData(int offset, String location, int sort, int organId, String classid) {

        GetGoodsListRequest req = new GetGoodsListRequest();
        req.setBpCode(100);
        if (sort != -1) {
            req.setOrderDate(sort);
        }
        if (!TextUtils.isEmpty(location)) {
            req.setOrganAddr(location);
        }
        if (organId != -1) {
            req.setOrganId(String.valueOf(organId));
        }
        if (classid != null) {
            req.setClassId(classid);
        }
        req.setOffset(offset);
        req.setPageSize(5);

        // The reply is handled in onSucceed under "getGoodsList".
        TplRequest request = new TplRequest(getActivity(), false, this, RemoteService.shopService, "getGoodsList", req);
        request.execute();
    }

    @Override
    public void onClick(View view) {
        // The container is always emptied first and then refilled with the tapped tab's panel,
        // even when that tap closes it; the flags decide visibility below.
        ll_popView.removeAllViews();
        switch (view.getId()) {
            // Each tab toggles its own flag and clears the other three. Example: with region open,
            // tapping organization sets isShowArea to false and flips isShowOrg from false to
            // true, so the organization panel replaces the region panel. Tapping the same tab
            // twice closes it.
            case R.id.ll_district:
                isShowOrg = false;
                isShowType = false;
                isShowSort = false;
                isShowArea = !isShowArea;
                ll_popView.addView(ll_district);
                break;
            case R.id.ll_org_name:
                isShowArea = false;
                isShowType = false;
                isShowSort = false;
                isShowOrg = !isShowOrg;
                ll_popView.addView(ll_org_name);
                break;
            case R.id.ll_type:
                isShowArea = false;
                isShowOrg = false;
                isShowSort = false;
                isShowType = !isShowType;
                ll_popView.addView(ll_type);
                break;
            case R.id.ll_sort:
                isShowArea = false;
                isShowOrg = false;
                isShowType = false;
                isShowSort = !isShowSort;
                ll_popView.addView(ll_sort);
                break;
        }

        // The open tab gets the up arrow and the highlight color; the others get the down arrow
        // and the plain color.
        mIv_district.setImageResource(isShowArea ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_district.setTextColor(isShowArea ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        mIv_org_name.setImageResource(isShowOrg ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_org_name.setTextColor(isShowOrg ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        mIv_type.setImageResource(isShowType ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_type.setTextColor(isShowType ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));
        mIv_sort.setImageResource(isShowSort ? R.drawable.ic_up_blue : R.drawable.ic_down_white);
        mTv_sort.setTextColor(isShowSort ? Color.parseColor("#237dcb") : Color.parseColor("#333333"));

        if (!(isShowArea || isShowOrg || isShowType || isShowSort)) {
            ll_popView.setVisibility(View.INVISIBLE);
        } else {
            ll_popView.setVisibility(View.VISIBLE);
        }
        Animation mShowAction;
        // isShown also requires the view's ancestors to be visible. A shown container slides in
        // from the top and a hidden one gets the slide-out animation, both over 500 ms.
        if (ll_popView.isShown()) {
            mShowAction = AnimationUtil.getAnimation(AnimationUtil.MyAnimationType.SlideTop_in);
        } else {
            mShowAction = AnimationUtil.getAnimation(AnimationUtil.MyAnimationType.SlideTop_out);
        }
        mShowAction.setDuration(500);
        ll_popView.setAnimation(mShowAction);
        mShowAction.start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment, for example from the search screen, re-enables the search
        // key.
        searched = false;
        // If a host has registered an Update and the list exists, it refreshes the like and
        // comment counts in the adapter's rows, likes first.
        if (adapter != null && update != null) {
            update.updateLike(adapter);
            update.updateCommentCount(adapter);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Callback set through setUpdate and run on each resume; it receives the live post adapter.
     */
    interface Update {
        void updateLike(PostMoreAdapter adapter);
        void updateCommentCount(PostMoreAdapter adapter);
    }


    /**
     * Requests one unfiltered page of 5 rows at the given offset. It sets neither isRefresh nor
     * isLoadMore, so onSucceed only uses the reply when no adapter exists yet.
     */
    public void loadData(int offset) {
        GetGoodsListRequest req = new GetGoodsListRequest();
        req.setBpCode(100);
        req.setOffset(offset);
        req.setPageSize(5);

        TplRequest request = new TplRequest(getActivity(), false, this, RemoteService.shopService, "getGoodsList", req);
        request.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // position indexes the adapter's data directly. The delegate path below passes a null
            // parent and view, which this method does not read.
            TpleGoods g = (TpleGoods) adapter.getItem(position);

            Intent intent = new Intent();
            intent.setClass(getActivity(), PostDetailActivity.class);

            Bundle bundle = new Bundle();
            // goodsId is sent as a string, together with the tapped position, the adapter's whole
            // list and flag 1.
            bundle.putSerializable("goodsId", g.getGoodsId() + "");
            bundle.putInt("position", position);
            bundle.putSerializable("allData", (Serializable) adapter.getData());
            bundle.putInt("flag", 1);

            intent.putExtras(bundle);

            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onLikeButtonClick(int position) {
        // Saved so that the success handler knows which row to mark as liked; the request carries
        // that row's goods id as a string.
        lastLikePosition = position;

        LikeGoodsRequest req = new LikeGoodsRequest();
        req.setBpCode("100");
        if (adapter != null) {
            req.setBusiId(((TpleGoods) adapter.getItem(position)).getGoodsId() + "");
            TplRequest request = new TplRequest(getActivity(), false, this, RemoteService.shopService, "likeGoods", req);
            request.execute();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Row taps coming from the post adapter reuse the list item handler.
        onItemClick(null, null, position, 0L);
    }

    @Override
    public void onCommentButtonClick(int position) {

        // The detail screen opens with "msg" set only when the row's msgAllow is exactly "Y"; any
        // other value shows a toast instead.
        if ((((TpleGoods) adapter.getItem(position)).getMsgAllow()).equals("Y")) { //能够评论
            Intent intent = new Intent(getActivity(), PostDetailActivity.class); // 查看详情界面
            intent.putExtra("goodsId", ((TpleGoods) adapter.getItem(position)).getGoodsId() + "");
            intent.putExtra("msg", true);

            getActivity().startActivity(intent);
        } else
            Toast.makeText(getActivity(), "留言已关闭", Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Replies are told apart by remote method name, and each branch casts the response to the
        // list type that method returns.
        if (method.equals("getGoodsList")) {
            ListResponse<TpleGoods> resp = (ListResponse<TpleGoods>) response;
            // A null data list becomes an empty list, so the adapter is given an empty page rather
            // than null.
            goods = resp.getData() != null ? resp.getData() : new ArrayList<TpleGoods>();
            // The first reply creates and binds the adapter. After that, isRefresh replaces the
            // rows and is cleared, and isLoadMore appends and is cleared. The checks run in that
            // order, so refresh wins if both flags are set.
            if (adapter == null) {
                adapter = new PostMoreAdapter(goods, getActivity(),
                        this);
                iDiscoverList.setAdapter(adapter);
            } else if (adapter != null && isRefresh) {
                adapter.update(goods);
                isRefresh = false;
            } else if (adapter != null && isLoadMore) {
                isLoadMore = false;
                adapter.loadMore(goods);
            }
        } else if (method.equals("likeGoods")) {
            ((TpleGoods) adapter.getItem(lastLikePosition)).doLike();
            ((TpleGoods) adapter.getItem(lastLikePosition)).setLikeNum(((TpleGoods) adapter.getItem(lastLikePosition)).getLikeNum() + 1);
            // After the row is marked liked and its count goes up by one, the adapter is redrawn
            // from its own data; no new fetch is made.
            adapter.update(adapter.getData());
        } else if (method.equals("queryGoodsOrganList")) {
            ListResponse<TpleOrgan> listResponse = (ListResponse<TpleOrgan>) response;
            // Level-1 entries are appended to list_org_one. Their children stay in mData and are
            // looked up on click.
            mData = listResponse.getData();
            for (int i = 0; i < mData.size(); i++) {
                TpleOrgan tpleOrgan = mData.get(i);
                if (tpleOrgan.getLevel()==1) {
                    list_org_one.add(tpleOrgan);
                }
            }
            // adapterLeft is created only here, so the left organization column stays empty until
            // this reply arrives.
            if (adapterLeft == null) {
                listLeftView_org.setAdapter( adapterLeft = new  Adapter_GreenLifeCate(getActivity(), list_org_one));
            } else {
                adapterLeft.notifyDataSetChanged();
            }
        } else if (method.equals("getClassList")) {
            ListResponse<Map<String, String>> resp = (ListResponse<Map<String, String>>) response;
            // categories is kept for the click handler, which reads its maps by position.
            categories = resp.getData();
            mPostCategoryAdapter.update(categories);
        } else if (method.equals("queryArea")) {
            ListResponse<TpleArea> listResponse = (ListResponse<TpleArea>) response;
            List<TpleArea> data = listResponse.getData();
            // A synthetic "全部" entry is put first, so position 0 in the province column means no
            // region filter.
            TpleArea tpleArea = new TpleArea();
            tpleArea.setProName("全部");
            provinceList.add(tpleArea);
            provinceList.addAll(data);
            if (mProvinceAdapter == null) {
                mProvinceAdapter = new Adapter_GreenLife_district(mContext, provinceList);
                listLeftView.setAdapter(mProvinceAdapter);
            } else {
                mProvinceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        ((BaseActivity) getActivity()).ToastShow(response.getRspMessage());
        // Each failure shows the response's message through the host, which must be a
        // BaseActivity.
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
        // The reload starts after a 1000 ms delay. onLoad stops the pull indicators right after
        // the request is sent, not when the reply arrives.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                // The stored filters are reused, so a refresh keeps the current region,
                // organization, sort and category.
                loadMyData(0, mLocation_city, mSort, mOrganId, mClassId);
                onLoad();
            }
        }, 1000);
    }

    /**
     * Ends both pull animations and stamps the header with the current time.
     */
    private void onLoad() {
        iDiscoverList.stopRefresh();
        iDiscoverList.stopLoadMore();
        iDiscoverList.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next page starts at the number of rows already shown; after two pages of 5
                // rows the offset is 10. Nothing is requested until the first page has built the
                // adapter.
                if (adapter != null) {
                    isLoadMore = true;
                    loadMyData(adapter.getListSize(), mLocation_city, mSort, mOrganId, mClassId);
                    onLoad();
                }
            }
        }, 1000);

    }

    /**
     * The registered Update is used on the next onResume.
     */
    public void setUpdate(Update update) {
        this.update = update;
    }


}
