/*
 * Request that adds no fields of its own; all its data comes from PageRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 兑换历史Request
 */
public class GetTpleExchangeRecordRequest extends PageRequest {

	private static final long serialVersionUID = -1145479964923549188L;

}
