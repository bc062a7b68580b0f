/*
 * Declares the app's goods-publishing operations as twenty-one single-argument methods. Reference
 * lookups for organs, areas, and goods classes and organs by key supply the publish form.
 * uploadData is a separate call from saveGoodsInfo, so images and the goods record travel in
 * separate requests. Published goods are read back through getMyGoodsInfo, getMyGoodsList,
 * getGoodsList and getGoodsInfo, and changed through modifyGoodsInfo, soldOutGoods, bookGoods and
 * dealGoods. Buyer-side calls record likes, messages and browse counts, and list interested
 * employees and their message pages.
 */
package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleArea;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.pojo.TpleOrgan;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.BookGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.DealGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.GetGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.GetGoodsListRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyGoodsInfoResponse;
import com.evletix.life.ehome.service.api.pkg.LikeGoodsRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyContactInfoRequest;
import com.evletix.life.ehome.service.api.pkg.ModifyGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsBrowseRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsInfoRequest;
import com.evletix.life.ehome.service.api.pkg.SaveGoodsMsgRequest;
import com.evletix.life.ehome.service.api.pkg.ShopBaseRequest;
import com.evletix.life.ehome.service.api.pkg.ShopPageRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataRequest;
import com.evletix.life.ehome.service.api.pkg.UploadDataResponse;

import java.util.Map;

/**
 * getClassList and getOrganList return rows as Map<String, Object>, so only the implementation
 * fixes their keys; a renamed key breaks callers without any compile error. getBuyerMsgList is the
 * only method that returns a PageResponse, driven by ShopPageRequest; both goods lists come back
 * whole as a ListResponse. Three methods take a bare ApiBaseRequest: queryGoodsOrganList,
 * queryArea and getPublishNum. These carry only showResult and the cached user's token. The rest
 * take a StringRequest, a ShopBaseRequest or a dedicated request type. The interface keeps no
 * state, and any ordering between calls is left to the implementation.
 */
public interface ShopService
{
    /**
     * 商城发布使用的机构查询
     * 
     * @param request 
     */
    ListResponse<TpleOrgan> queryGoodsOrganList(ApiBaseRequest request);
    
    /**
     * 查询省市
     * 
     * @param request
     * @return
     */
    ListResponse<TpleArea> queryArea(ApiBaseRequest request);
    
    /**
     * 获取员工商品发布次数
     * 
     * @param request
     */
    ApiBaseResponse getPublishNum(ApiBaseRequest request);
    
    /**
     * 获取商品类型和机构列表
     * 
     * @param request
     * @return
     */
    ListResponse<Map<String, Object>> getClassList(StringRequest request);
    
    /**
     * 获取商品分类机构列表
     * 
     * @param request
     * @return
     */
    ListResponse<Map<String, Object>> getOrganList(StringRequest request);
    
    /**
     * 图片保存
     * 
     * @param request
     * @return
     */
    UploadDataResponse uploadData(UploadDataRequest request);
    
    /**
     * 商品提交
     * 
     * @param request
     * @return
     */
    ApiBaseResponse saveGoodsInfo(SaveGoodsInfoRequest request);
    
    /**
     * 已发布商品
     * 
     * @param request
     * @return
     */
    GetMyGoodsInfoResponse getMyGoodsInfo(StringRequest request);
    
    /**
     * 商品列表(我发布的)
     * 
     * @param request
     * @return
     */
    ListResponse<TpleGoods> getMyGoodsList(ShopBaseRequest request);
    
    /**
     * 商品列表(查询全部)
     * 
     * @param request
     * @return
     */
    ListResponse<TpleGoods> getGoodsList(GetGoodsListRequest request);
    
    /**
     * 已发布商品信息修改
     * 
     * @param request
     * @return
     */
    ApiBaseResponse modifyGoodsInfo(ModifyGoodsInfoRequest request);
    
    /**
     * 商品已售出
     * 
     * @param request
     * @return
     */
    ApiBaseResponse soldOutGoods(StringRequest request);
    
    /**
     * 商品预定
     * 
     * @param request
     * @return
     */
    ApiBaseResponse bookGoods(BookGoodsRequest request);
    
    /**
     * 取消商品发布
     * 
     * @param request
     * @return
     */
    ApiBaseResponse dealGoods(DealGoodsRequest request);
    
    /**
     * 我感兴趣的商品列表
     * 
     * @param request
     * @return
     */
    ListResponse<TpleEmployee> getBuyerList(ShopBaseRequest request);
    
    /**
     * 我的点赞、留言
     * 
     * @param request
     * @return
     */
    PageResponse<TUserMsg> getBuyerMsgList(ShopPageRequest request);
    
    /**
     * 留赞
     * 
     * @param request
     * @return
     */
    ApiBaseResponse likeGoods(LikeGoodsRequest request);
    
    /**
     * 商品留言
     * 
     * @param request
     * @return
     */
    ApiBaseResponse saveGoodsMsg(SaveGoodsMsgRequest request);
    
    /**
     * 商品详情
     * 
     * @param request
     * @return
     */
    GetGoodsInfoResponse getGoodsInfo(GetGoodsInfoRequest request);
    
    /**
     * 联系信息更改
     * 
     * @param request
     * @return
     */
    ApiBaseResponse modifyContactInfo(ModifyContactInfoRequest request);
    
    /**
     * 更改浏览次数
     * 
     * @param request
     * @return
     */
    ApiBaseResponse saveGoodsBrowse(SaveGoodsBrowseRequest request);
}
