package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleContribute;
import com.evletix.life.ehome.pojo.TpleContributeType;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.SaveContributeRequest;

/**
 * 
 *Description: 员工投稿
 */
public interface ContributeService
{

    /**
     * app端，查询员工投稿分类
     * 
     * @param request
     * @return
     */
    ListResponse<TpleContributeType> getContributeTypes(ApiBaseRequest request);
    
    /**
     * app端，保存员工投稿
     * 
     * @param request
     * @return
     */
    ApiBaseResponse saveContribute(SaveContributeRequest request);
    
    /**
     * app端，员工投稿
     * 
     * @param request PageRequest
     * @return PageResponse<TpleContribute> 
     */
    PageResponse<TpleContribute> getContributeRecord(PageRequest request);
}
