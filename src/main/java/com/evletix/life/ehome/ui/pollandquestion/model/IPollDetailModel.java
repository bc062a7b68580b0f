/*
 * Contract for fetching the details of one vote and for submitting the options chosen for it, both
 * asynchronous through a RemoteCallListener.
 */
package com.evletix.life.ehome.ui.pollandquestion.model;

import android.content.Context;

import com.evletix.life.ehome.net.TplRequest;

import java.util.Map;

public interface IPollDetailModel {

	/**
	 * The int parameter is used by the implementation as the paging offset.
	 */
	void getVoteDetail(Context mContext, int type, String voteId, TplRequest.RemoteCallListener listener, int pageSize,String isCHeck,boolean isShow);

	void saveVoteOptionDel(Map<String, String> map, Context ctx, TplRequest.RemoteCallListener listener, String voteID);
}
