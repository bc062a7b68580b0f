package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleIdea;
import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetIdeaRequest;
import com.evletix.life.ehome.service.api.pkg.GetIdeaResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataResponse;

/**
 * 
 *Description:微创新服务类
 */
public interface IdeaService
{

    /**
     * app端，文本信息与问题描述保存
     * 
     * @param getIdeaRequest
     * @return
     */
    ApiBaseResponse saveIdea(GetIdeaRequest getIdeaRequest);
    /**
     * app端，微创新Title查询
     * 
     * @param baseRequest
     * @return
     */
    ListResponse<TpleKnowTitle> getTitle(ApiBaseRequest baseRequest);
  
    /**
     * app端，图片信息保存
     * 
     * @param fileRequest
     * @return
     */
     UploadDataResponse uploadPic(UploadDataRequest fileRequest);
    /**
     * app端，我的微创新列表查询
     * 
     * @param pageRequest
     * @return
     */
    PageResponse<TpleIdea> getIdeaRecord(PageRequest pageRequest);
    /**
     * app端，我的微创新答复回填详细
     * 
     * @param string
     * @return
     */
    GetIdeaResponse getIdeaById(StringRequest string);
    /**
     * 微创新页面微创新展示信息查询
     * 
     * @param pageRequest
     * @return
     */
    PageResponse<TpleIdea> getIdeaList(PageRequest pageRequest);
    /**
     * 微创新点赞
     * @param idea
     * @return
     */
    
    ApiBaseResponse delIdea(StringRequest idea);



}
