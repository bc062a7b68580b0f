/*
 * Response type with no fields of its own beyond those of ApiBaseResponse.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 困难救助首页（接口未被调用）
 */
public class GetTroubleRescueHomeResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 81757837340748126L;
}
