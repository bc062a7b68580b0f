/*
 * Adds no fields, so it sends only the offset and pageSize it inherits.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 福利包列表（分页）
 */
public class PackageListRequest extends PageRequest {

	private static final long serialVersionUID = 3521621972340017945L;
}
