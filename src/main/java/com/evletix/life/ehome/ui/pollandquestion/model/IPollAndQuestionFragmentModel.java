/*
 * Contract for requesting the poll list and the questionnaire list for a bpCode, with results
 * returned through a RemoteCallListener callback.
 */
package com.evletix.life.ehome.ui.pollandquestion.model;

import com.evletix.life.ehome.net.TplRequest;

public interface IPollAndQuestionFragmentModel {

	/**
	 * 请求投票列表
	 */
	void getPollList(int type, String bpCode, TplRequest.RemoteCallListener callListener, boolean isShow);

	/**
	 * 请求问卷列表
	 */
	void getQuestionList(int type, String bpCode, TplRequest.RemoteCallListener callListener);

}
