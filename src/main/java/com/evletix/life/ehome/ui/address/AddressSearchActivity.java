/*
 * Drives a two-mode address-book search screen: mode 0 looks up people through "queryMailList",
 * and mode 1 looks up organisations through "queryOrganList". Each mode keeps its own
 * recent-search list of up to 10 entries, newest first, stored through SpUtil under "searchPeople"
 * or "searchOrg". That list is copied into the shared mList, which backs the history ListView.
 * Pressing send or enter on the keyboard, or tapping a history row, fires a TplRequest with this
 * activity as its callback. A non-empty result opens CommonAddressActivity. An empty result or a
 * failure reloads the history and re-arms the search flag.
 */
package com.evletix.life.ehome.ui.address;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.evletix.life.ehome.util.SpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description 通讯录查询界面
 */
public class AddressSearchActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener {


    private ImageView mIv_delete;
    private EditText mISearchEdit;
    private TextView mTv_left;
    private LinearLayout mLl_left;
    private LinearLayout ll_root;
    private LinearLayout mLl_right;
    private TextView mTv_right;
    /**
     * Selects the search mode: 0 means people, 1 means organisations. Every branch checks only
     * these two values, so any other value makes searches and history refreshes do nothing.
     */
    private int mStatues = 0;
    private TextView mTv_delete_histroy;
    private LinearLayout mLl_histroy;
    private ListView mLv_histroy;
    private SearchHistroyAdapter mSearchHistroyAdapter;
    /**
     * Blocks a second keyboard submission while one is already counted. It is reset only in
     * onResume, on an empty result and in onFailed. Switching tabs does not reset it.
     */
    private boolean searched = false;
    /**
     * People history, newest first and capped at 10. changeHistroy replaces this reference with
     * whatever SpUtil returns, so any earlier list object is dropped.
     */
    private List<String> mSearchHistroy = new ArrayList<>();
    /**
     * The one list object held by the adapter. It is always refilled in place rather than
     * reassigned, so notifyDataSetChanged can show the new contents.
     */
    private List<String> mList = new ArrayList<>();
    /**
     * Last people-search term, kept so the success handler can forward it as "searchContent".
     */
    private String content;

    public AddressSearchActivity() {
        // The layout resource is chosen in the constructor through the inherited layoutResID
        // field, rather than in a lifecycle method.
        layoutResID = R.layout.activity_address_search;
    }

    /**
     * Organisation history, with the same newest-first, 10-entry rules as mSearchHistroy.
     */
    private List<String> mSearchOrg = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the results activity, allows a new keyboard
        // search.
        searched = false;
        // Reloads history for the current mode, since a search made elsewhere may have changed
        // what is stored. This dereferences the history views, so it depends on initListView
        // having bound them first.
        changeHistroy();
    }

    @Override
    public void initControl() {
        super.initControl();
        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLl_left = (LinearLayout)findViewById(R.id.ll_left);
        ll_root = (LinearLayout)findViewById(R.id.ll_root);
        mLl_right = (LinearLayout)findViewById(R.id.ll_right);
        mTv_left = (TextView)findViewById(R.id.tv_left);
        mTv_right = (TextView)findViewById(R.id.tv_right);
        mLl_left.setOnClickListener(this);
        mLl_right.setOnClickListener(this);
        // initView must run before initListView so that mISearchEdit exists before the keyboard
        // code below uses it.
        initView();
        initListView();

        //强制弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Asks the input method to show the keyboard for the search field as soon as the screen is
        // built.
        im.showSoftInput(mISearchEdit, 0);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


    }

    private void initListView() {
        mTv_delete_histroy = (TextView) findViewById(R.id.tv_delete_histroy);
        mLl_histroy = (LinearLayout) findViewById(R.id.ll_histroy);
        mLv_histroy = (ListView) findViewById(R.id.lv_histroy);
        mLv_histroy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mList, which mirrors the history of the current mode. A
                // tapped entry is searched again directly, without moving it to the top of the
                // stored history.
                String name = mList.get(position);
                if (mStatues == 0) {
                    searchLeft(name);
                } else if (mStatues == 1) {
                    searchRight(name);
                }
            }
        });
    }

    private void initView() {
        mIv_delete = (ImageView) findViewById(R.id.iv_delete);
        mIv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only when the trimmed text is non-empty. The resulting text change then
                // hides this icon through afterTextChanged.
                String s = mISearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    mISearchEdit.setText("");
                }
            }
        });
        mISearchEdit = (EditText) findViewById(R.id.iSearchEdit);
        mISearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, so the clear icon stays hidden for it.
                String trim = s.toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    mIv_delete.setVisibility(View.VISIBLE);
                } else {
                    mIv_delete.setVisibility(View.GONE);
                }
            }
        });
        mISearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //当actionId == IME_ACTION_SEND 时触发
                //或者event.getKeyCode == ENTER 时也触发
                //注意，这是一定要判断event != null。因为在某些输入法上会返回null。
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Once a search has been submitted, further send or enter presses return false
                    // until the flag is reset.
                    if (!searched) {
                        String s = mISearchEdit.getText().toString().trim();
                        if (!s.equals("") && !s.isEmpty()) {
                            if (mStatues == 0) {
                                // Removes every copy of the term before inserting it at the front,
                                // so the history holds no duplicates. For example, ["a","b"] plus
                                // "b" becomes ["a"] and then ["b","a"].
                                if (mSearchHistroy.size() > 0) {
                                    mSearchHistroy.removeAll(Collections.singletonList(s));
                                }
                                mSearchHistroy.add(0, s);
                                // Only one item is added per call, so dropping the last entry is
                                // enough to get back to 10. An 11-entry list loses its oldest
                                // term.
                                if (mSearchHistroy.size() > 10) {
                                    mSearchHistroy.remove(mSearchHistroy.size() - 1);
                                }
                                // Stores the whole reordered list under the people key before the
                                // request is sent.
                                SpUtil.putList(AddressSearchActivity.this, "searchPeople", mSearchHistroy);
                                searchLeft(s);
                            } else if (mStatues == 1) {
                                if (mSearchOrg.size() > 0) {
                                    mSearchOrg.removeAll(Collections.singletonList(s));
                                }
                                mSearchOrg.add(0, s);
                                if (mSearchOrg.size() > 10) {
                                    mSearchOrg.remove(mSearchOrg.size() - 1);
                                }
                                // Stores the organisation list under its own key, so the two
                                // histories never mix.
                                SpUtil.putList(AddressSearchActivity.this, "searchOrg", mSearchOrg);
                                searchRight(s);
                            }

                            // Returning true marks the editor action as handled. This happens only
                            // when a search was actually started.
                            searched = true;
                            return true;
                        }
                        // Empty or blank input is not consumed, and no search or history change
                        // takes place.
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private void searchRight(String s) {
        // Organisation search sends only the name. The method string "queryOrganList" is the key
        // that onSucceed uses to pick the response type.
        GetTsOrganListRequest getTsOrganListRequest = new GetTsOrganListRequest();
        getTsOrganListRequest.setName(s);
        TplRequest tplRequest = new TplRequest(AddressSearchActivity.this, true, this, RemoteService.tsMailListService, "queryOrganList", getTsOrganListRequest);
        tplRequest.execute();
    }

    private void searchLeft(String s) {
        // Stored before the request so the matching success callback can forward the term.
        // History-row taps set it too.
        this.content = s;
        GetTsMailListRequest getTsMailListRequest = new GetTsMailListRequest();
        getTsMailListRequest.setName(s);
        // Always asks for the first page of 10 entries. Later pages are not requested from this
        // screen.
        getTsMailListRequest.setOffset(0);
        getTsMailListRequest.setPageSize(10);
        TplRequest tplRequest = new TplRequest(AddressSearchActivity.this, true, this, RemoteService.tsMailListService, "queryMailList", getTsMailListRequest);
        tplRequest.execute();
    }


    /**
     * Reloads the current mode's history from storage and hides the history panel when there is
     * nothing to show, including when storage returns null. A null list is then replaced with an
     * empty one so later add and clear calls work.
     */
    private void changeHistroy() {
        if (mStatues == 0) {
            mSearchHistroy = SpUtil.getList(AddressSearchActivity.this, "searchPeople");
            if (mSearchHistroy == null || mSearchHistroy.size() == 0) {
                mLl_histroy.setVisibility(View.GONE);
            } else {
                mLl_histroy.setVisibility(View.VISIBLE);
                mTv_delete_histroy.setOnClickListener(AddressSearchActivity.this);
            }
            // mList is rebuilt by copying each element rather than by being reassigned, because
            // the adapter keeps its original reference.
            mList.clear();
            if (mSearchHistroy == null) {
                mSearchHistroy = new ArrayList<>();
            }
            for (String s : mSearchHistroy) {
                mList.add(s);
            }
            // The adapter is created once around mList. Every later call only signals a data
            // change on that same list.
            if (mSearchHistroyAdapter == null) {
                mSearchHistroyAdapter = new SearchHistroyAdapter(mList);
                mLv_histroy.setAdapter(mSearchHistroyAdapter);
            } else {
                mSearchHistroyAdapter.notifyDataSetChanged();
            }
        } else if (mStatues == 1) {
            // Same steps as the people branch, but reading the organisation key into mSearchOrg.
            mSearchOrg = SpUtil.getList(AddressSearchActivity.this, "searchOrg");
            if (mSearchOrg == null || mSearchOrg.size() == 0) {
                mLl_histroy.setVisibility(View.GONE);
            } else {
                mLl_histroy.setVisibility(View.VISIBLE);
                mTv_delete_histroy.setOnClickListener(AddressSearchActivity.this);
            }
            mList.clear();
            if (mSearchOrg == null) {
                mSearchOrg = new ArrayList<>();
            }
            for (String s : mSearchOrg) {
                mList.add(s);
            }
            if (mSearchHistroyAdapter == null) {
                mSearchHistroyAdapter = new SearchHistroyAdapter(mList);
                mLv_histroy.setAdapter(mSearchHistroyAdapter);
            } else {
                mSearchHistroyAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                // The people tab turns white with dark text, and the organisation tab turns dark
                // with white text.
                mStatues = 0;
                mLl_left.setBackgroundResource(R.drawable.shape_address_search_white);
                mLl_right.setBackgroundResource(R.drawable.shape_address_search_black);
                mTv_right.setTextColor(Color.WHITE);
                mTv_left.setTextColor(Color.parseColor("#333333"));
                changeHistroy();
                String trim = mISearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    mISearchEdit.setText("");
                }
                break;
            case R.id.ll_right:
                // Mirrors the people tab: the organisation tab becomes the light one and the
                // people tab the dark one.
                mStatues = 1;
                mLl_left.setBackgroundResource(R.drawable.shape_address_search_left_black);
                mLl_right.setBackgroundResource(R.drawable.shape_address_search_right_white);
                mTv_right.setTextColor(Color.parseColor("#333333"));
                mTv_left.setTextColor(Color.WHITE);
                changeHistroy();
                trim = mISearchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    mISearchEdit.setText("");
                }
                break;
            // This link is wired in changeHistroy only when a history list is non-empty. Clearing
            // empties the in-memory list, saves that empty list and reloads it, so mList reflects
            // what is now stored.
            case R.id.tv_delete_histroy:
                if (mStatues == 0) {
                    mSearchHistroy.clear();
                    SpUtil.putList(AddressSearchActivity.this, "searchPeople", mSearchHistroy);
                    mSearchHistroy = SpUtil.getList(AddressSearchActivity.this, "searchPeople");
                    mList.clear();
                    for (String s : mSearchHistroy) {
                        mList.add(s);
                    }
                } else if (mStatues == 1) {
                    mSearchOrg.clear();
                    SpUtil.putList(AddressSearchActivity.this, "searchOrg", mSearchOrg);
                    mSearchOrg = SpUtil.getList(AddressSearchActivity.this, "searchOrg");
                    mList.clear();
                    for (String s : mSearchOrg) {
                        mList.add(s);
                    }
                }
                if (mSearchHistroyAdapter == null) {
                    mSearchHistroyAdapter = new SearchHistroyAdapter(mList);
                    mLv_histroy.setAdapter(mSearchHistroyAdapter);
                } else {
                    mSearchHistroyAdapter.notifyDataSetChanged();
                }
                break;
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


    /**
     * Picks the response type by the method name given when the request was built. The casts hold
     * only while those names stay paired with the same request classes.
     */
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("queryOrganList")) {
            //为单位具体搜索
            ListResponse<TpleTSOrgan> orgList = (ListResponse<TpleTSOrgan>) response;
            List<TpleTSOrgan> data = orgList.getData();
            // An empty organisation result keeps the user on this screen. It refreshes the history
            // and allows another keyboard search.
            if (data == null || data.size() == 0) {
                changeHistroy();
                searched = false;
            } else {
                Intent intent = new Intent(AddressSearchActivity.this, CommonAddressActivity.class);
                // The whole organisation list response is handed to CommonAddressActivity.
                // "isfromSearch" is set in both branches.
                intent.putExtra("listResponse", orgList);
                intent.putExtra("isfromSearch", true);
                startActivity(intent);
            }
        } else if (method.equals("queryMailList")) {
            PageResponse<TpleTSMailList> mailList = (PageResponse<TpleTSMailList>) response;
            //为私人搜索
            List<TpleTSMailList> data = mailList.getData();
            // An empty people result is handled the same way as an empty organisation result.
            if (data == null || data.size() == 0) {
                changeHistroy();
                searched = false;
            } else {
                Intent intent = new Intent(AddressSearchActivity.this, CommonAddressActivity.class);
                // Forwards the stored term along with the first page, alongside the response under
                // "pageResponse".
                intent.putExtra("searchContent", content);
                intent.putExtra("isfromSearch", true);
                intent.putExtra("pageResponse", mailList);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // On failure the history is reloaded and the search flag is reset, so the user can retry
        // by pressing send or enter again. The method returns false.
        changeHistroy();
        searched = false;
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        // Like onNoNetworkException and onCanceled below, this returns false and does no work of
        // its own.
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
}
