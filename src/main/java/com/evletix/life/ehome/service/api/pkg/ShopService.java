/*
 * Declares the shop operations offered to callers: reading one's own goods and goods lists, saving
 * and changing goods and contact data, uploading data, marking goods sold out, recording browses,
 * likes, deals and bookings, and looking up classes, organisations and buyers. Each method takes
 * one request object and returns one reply, either a plain ApiBaseResponse, a ListResponse or
 * PageResponse, or a dedicated response type. The interface itself sets no order of calls.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageResponse;

import java.util.Map;

public interface ShopService {
	public GetMyGoodsInfoResponse getMyGoodsInfo(StringRequest request);

	/**
	 * Rows come back as String-keyed maps rather than a pojo, so callers read each field by key.
	 */
	public ListResponse<Map<String, Object>> getClassList(StringRequest StringRequest);

	public ApiBaseResponse saveGoodsMsg(SaveGoodsMsgRequest saveGoodsMsgRequest);

	public UploadDataResponse uploadData(UploadDataRequest uploadDataRequest);
	
	public ApiBaseResponse saveGoodsInfo(SaveGoodsInfoRequest saveGoodsInfoRequest);
	
	public ApiBaseResponse modifyGoodsInfo(ModifyGoodsInfoRequest ModifyGoodsInfoRequest);
	
	public ApiBaseResponse modifyContactInfo(ModifyContactInfoRequest modifyContactInfoRequest);
	
	public ListResponse<TpleGoods> getMyGoodsList(ShopBaseRequest shopBaseRequest);
	
	public ApiBaseResponse soldOutGoods(StringRequest StringRequest);

	/**
	 * Like getClassList, this takes a bare StringRequest and returns untyped map rows.
	 */
	public ListResponse<Map<String, Object>> getOrganList(StringRequest StringRequest);
	
	public ListResponse<TpleGoods> getGoodsList(GetGoodsListRequest getGoodsListRequest);
	
	public GetGoodsInfoResponse getGoodsInfo(GetGoodsInfoRequest getGoodsInfoRequest);
	
	public ApiBaseResponse saveGoodsBrowse(SaveGoodsBrowseRequest saveGoodsBrowseRequest);
	
	public ApiBaseResponse likeGoods(LikeGoodsRequest likeGoodsRequest);
	
	public ApiBaseResponse dealGoods(DealGoodsRequest dealGoodsRequest);
	
	public ApiBaseResponse bookGoods(BookGoodsRequest BookGoodsRequest);
	
	public ListResponse<TpleEmployee> getBuyerList(ShopBaseRequest shopBaseRequest);
	
	/**
	 * This is the only paged query here; it takes a ShopPageRequest and returns a PageResponse
	 * instead of a ListResponse.
	 */
	public PageResponse<TUserMsg> getBuyerMsgList(ShopPageRequest shopPageRequest);
	
}
