/*
 * Declares the app's points-and-rewards operations as fifteen methods. Each takes a single request
 * object and returns an ApiBaseResponse, a dedicated response type, a ListResponse or a
 * PageResponse. They cover the home summary, paged points history and exchange records, region and
 * city lookup, adding, removing and listing delivery addresses, item exchange, and picking,
 * logging and querying benefits packages. The interface holds no state, so anything shared between
 * calls lives behind the implementation. getProvinceList is deprecated and also carries @NewApi,
 * and getBenefitsPackage and getPackageList carry @NewApi.
 */
package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleAddress;
import com.evletix.life.ehome.pojo.TpleExchangeRecord;
import com.evletix.life.ehome.pojo.TplePointsHistory;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.NewApi;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.AddAddressRequest;
import com.evletix.life.ehome.service.api.pkg.ExchangeItemsRequest;
import com.evletix.life.ehome.service.api.pkg.ExchangeItemsResponse;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageLogsRequest;
import com.evletix.life.ehome.service.api.pkg.GetBenefitsPackageResponse;
import com.evletix.life.ehome.service.api.pkg.GetHomeItemsResponse;
import com.evletix.life.ehome.service.api.pkg.GetPackageListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpleExchangeRecordRequest;
import com.evletix.life.ehome.service.api.pkg.GetTplePointsHistoryRequest;
import com.evletix.life.ehome.service.api.pkg.GetUnPickBenPackageResponse;
import com.evletix.life.ehome.service.api.pkg.PackageListRequest;
import com.evletix.life.ehome.service.api.pkg.PickBenefitsPackageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

/**
 * Four methods take a bare ApiBaseRequest: getHomeItems, getProvinceList, getAddressList and
 * getUnPickPackage. These receive only showResult and the token that its constructor copies from
 * the cached user. Keyed lookups and actions such as getRegionList, getCityList, removeAddress and
 * getBenefitsPackage take a StringRequest instead. Exchange, picking, logging and package listing
 * take dedicated request types.
 */
public interface ItemsService
{
    /**
     * app端，首页查询积分和当日行走步数
     * 
     * @param baseRequest
     *            用户token
     * @return
     */
    GetHomeItemsResponse getHomeItems(ApiBaseRequest baseRequest);

    /**
     * app端，积分兑换详情查询
     * 
     * @param queryRequest
     *            查询条件
     * @return
     */
    PageResponse<TplePointsHistory> getTplePointsHistory(
            GetTplePointsHistoryRequest queryRequest);
    
    /**
     * Returns exchange records page by page as a PageResponse, with the criteria carried in
     * GetTpleExchangeRecordRequest. It sits alongside getTplePointsHistory above, which pages
     * points history with its own request type.
     */
    PageResponse<TpleExchangeRecord> getTpleExchangeRecord(
    		GetTpleExchangeRecordRequest queryRequest);

    /**
     * app端，查询省应响应
     * 
     * @param baseRequest
     *            用户token
     * @return
     * @deprecated
     */
    @Deprecated
    @NewApi
    ListResponse<String> getProvinceList(ApiBaseRequest baseRequest);
    
    /**
     * app端，查询省级
     * 
     * @param stringRequests
     *            查询条件
     * @return
     */
    ListResponse<String> getRegionList(StringRequest stringRequests);

    /**
     * app端，查询市应响应
     * 
     * @param stringRequest
     *            查询条件
     * @return
     */
    ListResponse<String> getCityList(StringRequest stringRequest);

    /**
     * app端，保存收货地址
     * 
     * @param addAddressRequest
     *            保存收货地址应响应
     * @return
     */
    ApiBaseResponse addAddress(AddAddressRequest addAddressRequest);

    /**
     * app端，移除收货地址
     * 
     * @param stringRequest
     *            查询条件
     * @return
     */
    ApiBaseResponse removeAddress(StringRequest stringRequest);

    /**
     * app端，查询收货地址
     * 
     * @param baseRequest
     *            用户token
     * @return
     */
    ListResponse<TpleAddress> getAddressList(ApiBaseRequest baseRequest);

    /**
     * app端，积分兑换
     * 
     * @param exchangeItemsRequest
     *            积分兑换参数
     * @return
     */
    ExchangeItemsResponse exchangeItems(
            ExchangeItemsRequest exchangeItemsRequest);

    /**
     * app端，领取福利礼包
     * 
     * @param pickBenefitsPackageRequest
     *            领取礼包参数
     * @return
     */
    ApiBaseResponse pickBenefitsPackage(
            PickBenefitsPackageRequest pickBenefitsPackageRequest);

    /**
     * app端，保存福利礼包日志
     * 
     * @param stringRequest
     *            礼包日志参数
     * @return
     */
    ApiBaseResponse saveBenefitsPackageLogs(
            GetBenefitsPackageLogsRequest stringRequest);

    /**
     * app端，福利礼包查询
     * 
     * @param stringRequest
     *            查询参数
     * @return
     */
    @NewApi
    GetBenefitsPackageResponse getBenefitsPackage(StringRequest stringRequest);
    
    /**
     * app端，判断用户是否领取过福利
     * 
     * @param baseRequest 用户token
     * @return
     */
    GetUnPickBenPackageResponse getUnPickPackage(ApiBaseRequest baseRequest);

    /**
    * app端，福利包列表查询 
     * 
     * @param request  参数
     * @return
     */
    @NewApi
    GetPackageListResponse getPackageList(PackageListRequest request);
}
