/*
 * Shows the buyers of one goods item and can record a deal with a buyer. initIntent reads the
 * goods id, and initControl adds a footer and sends getBuyerList. onSucceed builds the adapter
 * from the returned list. setDealGoods sends dealGoods, and onSucceed reports its result in a
 * toast. Both requests use this activity as their listener, so replies are told apart by method
 * name.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.CustomerListAdapter;
import com.evletix.life.ehome.net.ProtocolCode;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.DealGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.ShopBaseRequest;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.RoundBitmap;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CustomerListActivity extends BaseActivity implements View.OnClickListener, TplRequest.RemoteCallListener, AdapterView.OnItemClickListener {
    private long goodsid;
    private List<TpleEmployee> dataList;
    @ViewInject(R.id.lv_customerlistview)
    ListView customerList;
    private CustomerListAdapter adapter;

    {
        layoutResID = R.layout.activity_gl_customer_list;
    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        mTitle.setText("买家列表");
    }

    @Override
    public void initIntent() {
        // A missing extra gives -1, which is then sent as the business id "-1".
        this.goodsid = getIntent().getLongExtra("goodsid", -1);
    }

    @Override
    public void initControl() {
        super.initControl();

        View view = new View(CustomerListActivity.this);

        // The footer is given a height of 0 dp.
        int height = RoundBitmap.dp2px(CustomerListActivity.this, 0);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                height);
        view.setLayoutParams(params);


        // The footer is added before any adapter is set, which keeps it valid on platform versions
        // that reject footers added after setAdapter.
        customerList.addFooterView(view);

        ShopBaseRequest req = new ShopBaseRequest();

        req.setBpCode(100);
        // The buyer list is requested by the goods id, sent as a string together with bp code 100.
        req.setBusiId(String.valueOf(goodsid));
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.shopService, "getBuyerList", req);
        tplRequest.execute(new Void[0]);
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
    public void onClick(View v) {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getBuyerList".equals(method)) {
            // This cast relies on getBuyerList always answering with a ListResponse of employees.
            ListResponse<TpleEmployee> customerlist = (ListResponse<TpleEmployee>) response;
            dataList = customerlist.getData();


            // Each successful reply builds a new adapter, which gets this activity and the goods
            // id along with the data.
            adapter = new CustomerListAdapter(this, dataList, this, goodsid);
            customerList.setAdapter(adapter);

        } else if ("dealGoods".equals(method)) {
            ApiBaseResponse result = response;
            // The success code shows the success text, code 0 the failure text; other codes show nothing.
            if (result.getRspCode() == ProtocolCode.INVOKE_SUCCEED) {

                this.ToastShow("成交成功");
            } else if (result.getRspCode() == 0) {
                this.ToastShow("成交失败" + result.getRspMessage());
            }

        }

    }


    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        this.ToastShow(response.getRspMessage() + response.getRspMessage());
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Takes the ids as strings. Its reply is handled by the "dealGoods" branch of onSucceed.
     */
    public void setDealGoods(String bpCode, String bsId, String buyerId) {
        DealGoodsRequest req = new DealGoodsRequest();
        req.setBpCode(bpCode);
        req.setBusiId(bsId);
        req.setBuyer_id(buyerId);
        TplRequest tplRequest = new TplRequest(this, true, this, RemoteService.shopService, "dealGoods", req);
        tplRequest.execute(new Void[0]);
    }
}
