/*
 * Issues vote-list and vote-detail requests to the vote service through TplRequest. getPollList
 * keeps the request it builds in a field so that closeLoading can later act on it. getIsVote
 * reuses the "getVoteDel" operation with fixed paging.
 */
package com.evletix.life.ehome.ui.pollandquestion.model;

import android.content.Context;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetVoteListRequest;

public class PollListModeImpl implements IPollAndQuestionFragmentModel {

	/**
	 * Only getPollList assigns this, so closeLoading needs at least one getPollList call made
	 * beforehand; otherwise the field is still null.
	 */
	private TplRequest tplRequest;
	private Context ctx;

	public PollListModeImpl(Context ctx) {
		this.ctx = ctx;
	}


	@Override
	public void getPollList(int type, String bpCode,
			final TplRequest.RemoteCallListener callListener, boolean isShow) {

		GetVoteListRequest params = new GetVoteListRequest();
		// The type argument is sent as the offset, with the page size fixed at 10.
		params.setOffset(type);
		params.setPageSize(10);
		params.setBpCode(bpCode);
		tplRequest = new TplRequest(ctx, isShow, callListener,
						RemoteService.voteService,"getVoteList" ,params);
		tplRequest.execute();
	}

	@Override
	public void getQuestionList(int type, String bpCode,TplRequest.RemoteCallListener listener) {

	}

	/**
	 * Requests the first page of a vote's detail: offset 0, page size 10 and isUpdate "N", with
	 * the TplRequest flag set to true.
	 */
	public void getIsVote(String voteId, final TplRequest.RemoteCallListener listener) {

		GetVoteDelRequest req = new GetVoteDelRequest();
		req.setVoteId(voteId);
		req.setOffset(0);
		req.setIsUpdate("N");
		req.setPageSize(10);
		TplRequest request = new TplRequest(ctx,true, listener, RemoteService.voteService,"getVoteDel" ,req);
		request.execute();
	}

	/**
	 * Acts only on the request from the latest getPollList call, not on requests started by
	 * getIsVote.
	 */
	public void closeLoading() {
		tplRequest.closeLoading();
	}
}
