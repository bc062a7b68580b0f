/*
 * Supplies province, city and county lists to an address selector by sending remote requests and
 * handing each result list to the receiver waiting for that level. Each provide call stores its
 * receiver in a per-level field and starts an asynchronous TplRequest, with this object as the
 * listener. onSucceed later uses the request's method name to pick the matching receiver. Only one
 * pending receiver is kept per level, so if a second city request starts before the first returns,
 * both responses go to the newer receiver.
 */
package com.evletix.life.ehome.view.addressselector;

import android.content.Context;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetProvinceListRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区地址数据
 */
public class DefaultAddressProvider implements TplRequest.RemoteCallListener, AddressProvider {

    private Context context;
    private AddressReceiver<String> provAddressReceiver;
    private AddressReceiver<String> cityAddressReceiver;
    private AddressReceiver<String> areaAddressReceiver;
    private String busiId;  //业务流程编号

    public DefaultAddressProvider(Context context, String busiId) {
        this.context = context;
        this.busiId = busiId;
    }

    @Override
    public void provideProvinces(AddressReceiver<String> addressReceiver) {
        // The receiver must be stored before execute(), because onSucceed reads this field when
        // the response arrives.
        provAddressReceiver = addressReceiver;
        GetProvinceListRequest req = new GetProvinceListRequest();
        req.setBpCode("1");
        req.setBusiId(busiId);
        // The string "getProvinceList" is both the remote method and the key that onSucceed
        // compares against.
        TplRequest getProvinceListRequest = new TplRequest(context, false, this, RemoteService.itemsService, "getProvinceList", req);
        getProvinceListRequest.execute();
    }

    @Override
    public void provideCitiesWith(String prov, AddressReceiver<String> addressReceiver) {
        cityAddressReceiver = addressReceiver;
        StringRequest req = new StringRequest();
        req.setParam(prov);
        TplRequest getCityListRequest = new TplRequest(context, false, this, RemoteService.itemsService, "getCityList", req);
        getCityListRequest.execute();
    }

    @Override
    public void provideCountiesWith(String city, AddressReceiver<String> addressReceiver) {
        areaAddressReceiver = addressReceiver;
        StringRequest req = new StringRequest();
        req.setParam(city);
        TplRequest getRegionListRequest = new TplRequest(context, false, this, RemoteService.itemsService, "getRegionList", req);
        getRegionListRequest.execute();
    }

    @Override
    public void provideStreetsWith(String area, AddressReceiver<String> addressReceiver) {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        // Any method name other than the three request names is ignored.
        if (method.equals("getProvinceList")) {
            ListResponse<String> getProvinceListResponse = (ListResponse<String>) response;
            List<String> provinceList = getProvinceListResponse.getData();
            // The receiver gets a new ArrayList built from the response data rather than the
            // response's own list.
            provAddressReceiver.send(new ArrayList<String>(provinceList));
        } else if (method.equals("getCityList")) {
            ListResponse<String> getCityListResponse = (ListResponse<String>) response;
            List<String> cityList = getCityListResponse.getData();
            cityAddressReceiver.send(new ArrayList<String>(cityList));
        } else if (method.equals("getRegionList")) {
            ListResponse<String> getRegionListResponse = (ListResponse<String>) response;
            List<String> regionList = getRegionListResponse.getData();
            areaAddressReceiver.send(new ArrayList<String>(regionList));
        }
    }

    /**
     * This callback and the license, network and cancel callbacks below all return false and never
     * call a receiver, so on those paths a waiting receiver gets no list.
     */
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
}
