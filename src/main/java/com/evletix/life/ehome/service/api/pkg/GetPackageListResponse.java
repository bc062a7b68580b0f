/*
 * Paged response of TpleBenefitsPackage rows that also carries a separate packList.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.service.api.PageResponse;

import java.util.ArrayList;
import java.util.List;

public class GetPackageListResponse extends PageResponse<TpleBenefitsPackage> {


	private static final long serialVersionUID = 3462529640275147226L;
	
	//小包
	private List<TpleBenefitsPackage> packList;

	public List<TpleBenefitsPackage> getPackList() {
		return packList;
	}

	public void setPackList(List<TpleBenefitsPackage> packList) {
		this.packList = packList;
	}

	
	
	/**
	 * Builds a new list that puts packList first, but only when offset is 0, followed by
	 * getData(). For example, 2 pack items and 10 rows give 12 at offset 0 and 10 at offset 20.
	 * Null lists are skipped.
	 */
	public List<TpleBenefitsPackage> getAllData(int offset) {
		List<TpleBenefitsPackage> list = new ArrayList<TpleBenefitsPackage>();
		if(getPackList() != null && offset == 0){
			list.addAll(getPackList());
		} 
		if(getData() != null){
			list.addAll(getData());
		}
		return list;
	}
}
