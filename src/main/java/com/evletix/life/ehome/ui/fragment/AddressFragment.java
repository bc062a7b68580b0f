/*
 * Shows the organization directory tab. On creation it asks the tsMailListService "queryOrganList"
 * call for the top-level list, and the success callback swaps the result into mList and a new
 * adapter. Tapping a row opens CommonAddressActivity for that organization, with extras chosen by
 * the row's isLower flag. The host must be a TpleMainActivity, because the context is cast to it
 * and its main view anchors the popup window.
 */
package com.evletix.life.ehome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleTSOrgan;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTsOrganListRequest;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.address.AddressSearchActivity;
import com.evletix.life.ehome.ui.address.CommonAddressActivity;
import com.evletix.life.ehome.ui.address.SelectPicPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressFragment extends Fragment implements TplRequest.RemoteCallListener {

    private View mView;
    private ListView lv_address_org;
    private AddressAdapter mAddressAdapter;
    private TpleMainActivity mContext;
    private TextView mTitle;
    private View mBtn_left;
    private boolean mIsCommon;
    private int mIsLower;//下级通讯录的状态
    private String mId1;
    private boolean mIsFirst;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the fragment sits in any other activity type.
        mContext = (TpleMainActivity) getContext();
        mView = LayoutInflater.from(mContext).inflate(R.layout.address_fragment, null, false);
        initViews();
        // A null id leaves the request's id unset, which asks for the top level of the directory.
        loadList(null);
        return mView;
    }

    private void loadList(String id) {
        GetTsOrganListRequest stringRequest = new GetTsOrganListRequest();
        if (id != null) {
            stringRequest.setId(id);
        }
        // The fragment passes itself as the listener, so the result comes back to onSucceed or a
        // failure callback, tagged queryOrganList.
        TplRequest tplRequest = new TplRequest(mContext, false, this, RemoteService.tsMailListService, "queryOrganList", stringRequest);
        tplRequest.execute();
    }

    private void initViews() {
        mTitle = (TextView) mView.findViewById(R.id.txt_top_title);
        mTitle.setText("通讯录");
        ImageView iv_right_two = (ImageView) mView.findViewById(R.id.btn_top_right);
        // The hot-line button starts hidden, so its popup listener only fires if something makes
        // the button visible.
        iv_right_two.setVisibility(View.GONE);
        iv_right_two.setImageResource(R.drawable.hot_line);
        iv_right_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //实例化SelectPicPopupWindow
                menuWindow = new SelectPicPopupWindow(mContext, itemsOnClick);
                //显示窗口
                menuWindow.showAtLocation((View) mContext.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        mBtn_left = mView.findViewById(R.id.btn_top_left);
        mBtn_left.setVisibility(View.GONE);
        LinearLayout ll_search = (LinearLayout) mView.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddressSearchActivity.class));
            }
        });
        initListView();
    }

    /**
     * This is the key for each loaded list in mHashMap. Nothing in this class changes it, so every
     * result goes under 0 and replaces the one before.
     */
    private int count = 0;

    private void initListView() {
        lv_address_org = (ListView) mView.findViewById(R.id.lv_address_org);
        lv_address_org.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mList directly, which matches the adapter because onSucceed
                // builds both from the same list.
                String organizationName = mList.get(position).getOrganizationName();
                String organizationType = mList.get(position).getOrganizationType();
                mIsCommon = false;
                mIsLower = mList.get(position).getIsLower();
                // An isLower of 1 also sends organizationType, while 0 sends only id and name and
                // records the id in mId1. Any other value opens nothing.
                if (mIsLower == 1) {
                    String id1 = mList.get(position).getId();
                    Intent intent = new Intent(mContext, CommonAddressActivity.class);
                    intent.putExtra("id", id1);
                    intent.putExtra("organizationType", organizationType);
                    intent.putExtra("organizationName", organizationName);
                    intent.putExtra("isLower", mIsLower);
                    startActivity(intent);
                } else if (mIsLower == 0) {
                    mId1 = mList.get(position).getId();
                    Intent intent = new Intent(mContext, CommonAddressActivity.class);
                    intent.putExtra("id", mId1);
                    intent.putExtra("organizationName", organizationName);
                    intent.putExtra("isLower", mIsLower);
                    startActivity(intent);
                }
            }
        });
    }

    Map<Integer, List<TpleTSOrgan>> mHashMap = new HashMap<Integer, List<TpleTSOrgan>>();
    /**
     * mList is the list that both the adapter and the click handler read.
     */
    List<TpleTSOrgan> mList = new ArrayList<>();

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        if (method.equals("queryOrganList")) {
            ListResponse<TpleTSOrgan> listResponse = (ListResponse<TpleTSOrgan>) response;
            List<TpleTSOrgan> data = listResponse.getData();
            // An empty or missing result returns early, so the previous list and adapter stay on
            // screen.
            if (data == null || data.size() == 0) {
                return;
            }
            mIsFirst = true;
            // The contents are replaced, not appended, so each successful load shows only the
            // latest list.
            mList.clear();
            mList.addAll(data);
            mHashMap.put(count, data);
            mAddressAdapter = new AddressAdapter(mList);
            lv_address_org.setAdapter(mAddressAdapter);
            return;
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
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

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Any button press dismisses the popup. btn_take_photo has no action beyond that.
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    break;

            }
        }
    };
    private SelectPicPopupWindow menuWindow;
}
