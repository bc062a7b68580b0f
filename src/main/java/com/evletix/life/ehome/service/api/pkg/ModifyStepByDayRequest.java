/*
 * Declares no fields of its own, so only the ApiBaseRequest fields are sent.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 修改某天步数（接口未被调用）
 */
public class ModifyStepByDayRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 3088808706630958966L;
}
