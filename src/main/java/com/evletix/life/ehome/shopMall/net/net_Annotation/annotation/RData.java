/*
 * Runtime-retained parameter annotation with one string value, empty by default, that reflection
 * can read while the app runs.
 */
package com.evletix.life.ehome.shopMall.net.net_Annotation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface RData 
{
	String value() default "";
}
