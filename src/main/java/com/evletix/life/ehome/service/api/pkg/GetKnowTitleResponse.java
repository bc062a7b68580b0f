/*
 * Response that holds TpleKnowTitle records in two lists, selectedTitle and unSelectedTitle, each
 * set and read independently.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleKnowTitle;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetKnowTitleResponse extends ApiBaseResponse {

	private static final long serialVersionUID = -7674610750685040728L;
	
	// 所有标签--关注
	private List<TpleKnowTitle> selectedTitle;
	
	// 所有标签--未关注
	private List<TpleKnowTitle> unSelectedTitle;

	/**
	 * Both lists start null. If one list was never set, its getter returns null rather than an
	 * empty list.
	 */
	public List<TpleKnowTitle> getSelectedTitle() {
		return selectedTitle;
	}

	public void setSelectedTitle(List<TpleKnowTitle> selectedTitle) {
		this.selectedTitle = selectedTitle;
	}

	public List<TpleKnowTitle> getUnSelectedTitle() {
		return unSelectedTitle;
	}

	public void setUnSelectedTitle(List<TpleKnowTitle> unSelectedTitle) {
		this.unSelectedTitle = unSelectedTitle;
	}

	
}
