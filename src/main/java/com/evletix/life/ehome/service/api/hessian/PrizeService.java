package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TplePrizeDetail;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.pkg.GetPrizeRequest;
import com.evletix.life.ehome.service.api.pkg.GetPrizeResponse;
import com.evletix.life.ehome.service.api.pkg.SavePrizeRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

/**
 * 
 *Description:员工家园红包
 */
public interface PrizeService
{

    /**
     * app端，领取奖品列表
     * 
     * @param stringRequest
     * @return ListResponse<TplePrizeDetail>
     */
    ListResponse<TplePrizeDetail> getPrizeList(StringRequest stringRequest);
    /**
     * app端，访问领取页面
     * 
     * @param getPrizeRequest
     * @return
     */
    GetPrizeResponse getPrize(GetPrizeRequest getPrizeRequest);
    /**
     * app端，拆红包
     * 
     * @param savePrizeRequest
     * @return
     */
    ApiBaseResponse savePrize(SavePrizeRequest savePrizeRequest);
}
