/*
 * Upload reply carrying the dataId that GetIdeaRequest, SaveGoodsInfoRequest and
 * ModifyGoodsInfoRequest later list in their dataId fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 上传应答
 */
public class UploadDataResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 288374237953689820L;

	private String dataId;

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
}
