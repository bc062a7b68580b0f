/*
 * Request type with no fields of its own, so it sends only what ApiBaseRequest carries.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 新增收货地址（接口未被调用）
 */
public class AddAddressRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1473632628852572896L;
}
