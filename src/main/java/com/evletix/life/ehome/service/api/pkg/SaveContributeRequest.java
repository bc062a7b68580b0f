/*
 * Declares no fields of its own, so only the ApiBaseRequest fields are sent.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 保存捐赠（接口未被调用）
 */
public class SaveContributeRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 724668671234449944L;
}
