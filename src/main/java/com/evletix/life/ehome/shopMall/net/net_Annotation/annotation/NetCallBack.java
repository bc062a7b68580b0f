/*
 * Runtime-retained method annotation that marks a method as a data-receiving callback; its int
 * value, -1 by default, identifies the request.
 */
package com.evletix.life.ehome.shopMall.net.net_Annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  网络回调接口  注解生成中 数据接收方法申明（申明在数据接收方法上 代表当前为接收函数）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface NetCallBack 
{
	int value() default -1;//请求标识
}
