/*
 * Declares no fields of its own, so only the ApiBaseRequest fields are sent.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 查询消息（接口未被调用）
 */
public class QueryMessageRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 3325462787598060188L;
}
