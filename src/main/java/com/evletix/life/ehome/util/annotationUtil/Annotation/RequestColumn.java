/*
 * Runtime field annotation that pairs a string value, which defaults to the marker "@null", with
 * an IsMd5 flag that is false by default.
 */
package com.evletix.life.ehome.util.annotationUtil.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)

public @interface RequestColumn {
    public String value() default("@null");
    public boolean IsMd5() default false;
}
