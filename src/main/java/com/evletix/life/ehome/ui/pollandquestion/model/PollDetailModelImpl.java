/*
 * Builds and runs vote-service requests through TplRequest: one fetches a vote's detail page and
 * one saves the chosen options. Each call creates a new request object, fills it in and executes
 * it at once, and results reach the caller's listener.
 */
package com.evletix.life.ehome.ui.pollandquestion.model;

import android.content.Context;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.pkg.CastVoteRequest;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelRequest;

import java.util.Map;

public class PollDetailModelImpl implements IPollDetailModel {
	/**
	 * The second argument is named type in the interface but is sent as the offset; isCHeck is
	 * sent as the request's isUpdate value, and isShow is passed straight to TplRequest.
	 */
	@Override
	public void getVoteDetail(Context ctx, int offset, String voteId,
			final TplRequest.RemoteCallListener listener, int pageSize,String isCHeck,boolean isShow) {
		GetVoteDelRequest req = new GetVoteDelRequest();
		req.setVoteId(voteId);
		req.setOffset(offset);
		req.setIsUpdate(isCHeck);
		req.setPageSize(pageSize);
		TplRequest request = new TplRequest(ctx,isShow, listener, RemoteService.voteService,"getVoteDel" ,req);
		request.execute();
	}

	@Override
	public void saveVoteOptionDel(Map<String, String> map, Context ctx, TplRequest.RemoteCallListener listener, String voteID) {
		CastVoteRequest params = new CastVoteRequest();
		params.setVoteOption(map);
		params.setVoteId(voteID);
		// The flag passed to TplRequest is fixed to true for saves, unlike the detail request,
		// where the caller chooses it.
		TplRequest tplRequest = new TplRequest(ctx,true, listener,
				RemoteService.voteService,"saveVoteOptionDel" ,params);
		tplRequest.execute();
	}

}
