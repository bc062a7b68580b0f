/*
 * Response that combines a list of TpleRemind entries, one TpleEnrolmentInfo record and an int
 * flag, isNewQuiz.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.pojo.TpleRemind;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetNoticeResponse extends ApiBaseResponse {
	
	private static final long serialVersionUID = -8479631875023891831L;

	private List<TpleRemind> remindList;
	
	// 报名信息
	private TpleEnrolmentInfo enrolment;
	
	// 是否有新题，1表示有，0表示没有
	private int isNewQuiz;

	public List<TpleRemind> getRemindList() {
		return remindList;
	}

	public void setRemindList(List<TpleRemind> remindList) {
		this.remindList = remindList;
	}

	public TpleEnrolmentInfo getEnrolment() {
		return enrolment;
	}

	public void setEnrolment(TpleEnrolmentInfo enrolment) {
		this.enrolment = enrolment;
	}

	/**
	 * isNewQuiz defaults to 0 when unset, and the field comment reads 0 as no new quiz. A response
	 * that never set the flag therefore looks the same as one reporting none.
	 */
	public int getIsNewQuiz() {
		return isNewQuiz;
	}

	public void setIsNewQuiz(int isNewQuiz) {
		this.isNewQuiz = isNewQuiz;
	}

}
