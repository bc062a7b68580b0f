/*
 * Runtime annotation for types with one string value, which is the marker "@Null" when not given.
 */
package com.evletix.life.ehome.util.annotationUtil.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)

public @interface AColumn {
    public String value() default("@Null");
}
