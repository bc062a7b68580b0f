/*
 * Serializable bean holding only an address id, with a plain getter and setter.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 收货地址（接口未被调用）
 */
public class TpleAddress implements Serializable {

	private static final long serialVersionUID = 1804303885502797927L;

	private String addressId;

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
}
