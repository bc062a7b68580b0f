// Stand-in for xUtils 2's @ViewInject annotation: only marks fields; nothing in the app reads it through xUtils.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    /** 控件 id */
    int value();

    /** 父控件 id, 0 表示无 */
    int parentId() default 0;
}
