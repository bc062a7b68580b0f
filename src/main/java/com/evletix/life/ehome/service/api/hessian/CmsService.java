package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleAdvertising;
import com.evletix.life.ehome.pojo.TpleArticle;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetArticleDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetArticleListRequest;
import com.evletix.life.ehome.service.api.pkg.QueryMessageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

/** 
 * <pre>
 * Description: 内容服务
 * </pre>
 */
public interface CmsService
{

    /**
     * app端，查询广告列表
     * 
     * @param baseRequest baseRequest
     * @return ListResponse<TpleAdvertising> 
     */
    ListResponse<TpleAdvertising> getAds(ApiBaseRequest baseRequest);
    
    /**
     * app端，查询文章列表
     * 
     * @param request getArticleListRequest
     * @return PageResponse<TpleArticle> 
     */
    PageResponse<TpleArticle> getArticleList(GetArticleListRequest request);
    /**
     * app端，查询签到列表
     * 
     * @param request StringRequest
     * @return ListResponse<String> 
     */
    ListResponse<String> getAttendanceList(StringRequest request);
    /**
     * app端，文章用户点赞与取消
     * 
     * @param request StringRequest
     * @return GetArticleDelResponse 
     */
    GetArticleDelResponse getArticleDel(StringRequest request);
   /**
    * app端，查询附件
    * 
    * @param request StringRequest
    * @return ListResponse<?> 
    */
    ListResponse<?> getFile(StringRequest request);
    /**
     * app端，消息查询并保存
     * 
     * @param request QueryMessageRequest
     * @return ListResponse<?> 
     */
    ListResponse<?> queryMessage(QueryMessageRequest request);
}
