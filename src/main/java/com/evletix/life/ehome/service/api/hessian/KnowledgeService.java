package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleRequest;
import com.evletix.life.ehome.service.api.pkg.GetKnowTitleResponse;
import com.evletix.life.ehome.service.api.pkg.GetKnowledgeListRequest;
import com.evletix.life.ehome.service.api.pkg.GetKnowledgeResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;

/**
 * 
 *Description: 知识分享服务
 */
public interface KnowledgeService
{

    /**
     * app端，查询知识标签列表
     * 
     * @return GetKnowTitleResponse 
     */
    GetKnowTitleResponse getTitles(ApiBaseRequest request);
    
    /**
     * app端，保存知识分享
     * 
     * @param request
     * @return
     */
     ApiBaseResponse saveTitles(GetKnowTitleRequest request);
    
    /**
     * app端，查询知识分享视频列表
     * 
     * @param request
     * @return 
     */
    PageResponse<TpleKnowledge> getKnowledgeList(GetKnowledgeListRequest request);
    /**
     * app端，查询知识分享详细列表
     * 
     * @param stringRequest
     * @return
     */
    
    GetKnowledgeResponse getKnowledgeDetail( StringRequest stringRequest);
       /**
        * app端，查询知识分享图片列表
        * 
        * @param pageRequest
        * @return
        */
    PageResponse<TpleKnowledge> getKnowledgeRecordList(PageRequest pageRequest);
    
    /**
     * app端，修改知识点赞数
     * 
     * @param request
     * @return
     */
    StringResponse getKnowledgePraise(StringRequest request);
}
