/*
 * Runtime method annotation that holds integer ids and string ids, both empty by default, so a
 * method can list either kind or both.
 */
package com.evletix.life.ehome.util.annotationUtil.Annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface LongClickEvent {
    int[] value() default {};
    String[] strIds() default {};
}
