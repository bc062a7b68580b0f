/*
 * Runtime field annotation with an integer id that defaults to 0, a string id that defaults to
 * empty, and a parent id that defaults to -1.
 */
package com.evletix.life.ehome.util.annotationUtil.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value() default 0;

    String strId() default "";

    int parent() default -1;
}
