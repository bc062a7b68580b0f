/*
 * Implements IModel by sending an empty request to the vote service's "getQuizNum" operation;
 * pageIndex is not used, so every call sends the same request.
 */
package com.evletix.life.ehome.ui.pollandquestion.model;

import android.content.Context;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class PollAndQuestionModelImpl implements IModel {

	/**
	 * Context handed to TplRequest for each call.
	 */
	private Context context;
	private String busId;

	public PollAndQuestionModelImpl(Context context) {
		this.context = context;
	}

	@Override
	public void loadData(int pageIndex, final TplRequest.RemoteCallListener callListener) {
		// No fields are set on the request before it is sent.
		ApiBaseRequest params = new ApiBaseRequest();
		TplRequest tplRequest = new TplRequest(context,false, callListener,
						RemoteService.voteService,"getQuizNum" ,params);
		tplRequest.execute();

	}
}
