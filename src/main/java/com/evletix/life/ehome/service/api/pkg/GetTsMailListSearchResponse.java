/*
 * Response that returns two lists side by side, TpleTSMailList records and TpleTSOrgan records, on
 * top of the ApiBaseResponse fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTSMailList;
import com.evletix.life.ehome.pojo.TpleTSOrgan;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

/**
 * 员工模糊查询Response
 * 
 */
public class GetTsMailListSearchResponse extends ApiBaseResponse {

	private static final long serialVersionUID = -4208462592058752208L;

	/**
	 * The two lists are independent; nothing ties their sizes or order together, and either is
	 * null if never set.
	 */
	private List<TpleTSMailList> tsMailLists;
	
	private List<TpleTSOrgan> tpleTSOrgans;

	public List<TpleTSMailList> getTsMailLists() {
		return tsMailLists;
	}

	public void setTsMailLists(List<TpleTSMailList> tsMailLists) {
		this.tsMailLists = tsMailLists;
	}

	public List<TpleTSOrgan> getTpleTSOrgans() {
		return tpleTSOrgans;
	}

	public void setTpleTSOrgans(List<TpleTSOrgan> tpleTSOrgans) {
		this.tpleTSOrgans = tpleTSOrgans;
	}


}
