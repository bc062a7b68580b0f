/*
 * Declares the remote operations for TpMaster items, their questions, tags, signs, praise and user
 * messages. Each method takes one request object and returns one response object. Paged results
 * come back as PageResponse, while queryTpMasterTags returns a ListResponse. No shared state or
 * call order is defined here; each implementation decides both.
 */
package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleIntestKnow;
import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.pojo.TpleTpMaster;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetTPMasterQuestRequest;
import com.evletix.life.ehome.service.api.pkg.GetTPMasterQuestResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterMsgRequest;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterRequest;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterTagListResponse;
import com.evletix.life.ehome.service.api.pkg.GetTpMasterTagResponse;
import com.evletix.life.ehome.service.api.pkg.SaveTpMasterMsgRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;
import com.evletix.life.ehome.service.api.pkg.answerTPMasterQuestRequest;
import com.evletix.life.ehome.service.api.pkg.saveTpMasterSignRequest;

public interface TpMasterService {

	/**
	 * savePraise and getTpMasterById both return GetTpMasterResponse, so a praise call hands back
	 * the same shape as a plain lookup.
	 */
	GetTpMasterResponse savePraise(StringRequest request);

	GetTpMasterResponse getTpMasterById(StringRequest request);

	GetTPMasterQuestResponse getTPMasterQuest(GetTPMasterQuestRequest request);

	StringResponse answerTpMaster(answerTPMasterQuestRequest request);

	PageResponse<TpleTpMaster> queryTpMasterByTitleId(GetTpMasterRequest request);

	PageResponse<TpleIntestKnow> queryIntestKnowTitleList(PageRequest request);

	/**
	 * Reuses GetTpMasterResponse rather than a type of its own, so callers read this result
	 * through the same fields as getTpMasterById.
	 */
	GetTpMasterResponse getIntestKnowById(StringRequest request);

	ApiBaseResponse saveTpMasterSign(saveTpMasterSignRequest saveTpMasterSignRequest);

	GetTpMasterTagResponse queryTpMasterTag(StringRequest request);

	PageResponse<TpleTpMaster> queryTpMasterList(GetTpMasterRequest request);

	GetTpMasterTagListResponse queryTpMasterTagList(PageRequest request);

	PageResponse<TUserMsg> queryTpMasterMsgList(GetTpMasterMsgRequest request);

	ApiBaseResponse saveMsg(SaveTpMasterMsgRequest saveTpMasterMsgRequest);

	ListResponse<TpleTag> queryTpMasterTags(ApiBaseRequest request);

}
