/*
 * Upload payload in which bpCode tells what the file is for, dataType names its format and data
 * holds the raw bytes.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 上传一个文件（图片），返回 dataId
 */
public class UploadDataRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 838394205110889261L;

	/** 100：商品/金点子图片；200：头像 */
	private String bpCode;
	/** 文件类型，如 jpg */
	private String dataType;
	/**
	 * The whole file sits in memory as one byte array, so the request grows with the size of the
	 * file.
	 */
	private byte[] data;

	public String getBpCode() {
		return bpCode;
	}

	public void setBpCode(String bpCode) {
		this.bpCode = bpCode;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Keeps the caller's array and not a copy, so later writes to that array change this request's
	 * data.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}
}
