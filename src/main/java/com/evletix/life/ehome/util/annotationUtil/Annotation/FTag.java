/*
 * Runtime annotation for types with a single string value that stays empty unless it is set.
 */
package com.evletix.life.ehome.util.annotationUtil.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface FTag {
    String value() default "";
}
