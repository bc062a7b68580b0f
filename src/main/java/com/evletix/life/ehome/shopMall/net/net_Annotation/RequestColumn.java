/*
 * Marks fields that IRequestToParmes sends as request parameters; runtime retention lets
 * reflection read it.
 */
package com.evletix.life.ehome.shopMall.net.net_Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能：填充请求值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RequestColumn {

    /** "@null"表示未设置键值，此时使用字段名 */
    public String  value() default "@null";

    /**
     * Affects only String and byte[] fields.
     */
    public boolean IsMd5() default false;
}
