package com.evletix.life.ehome.service.api;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 标记新版接口方法及新增的应答字段（只作说明）。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NewApi {
}
