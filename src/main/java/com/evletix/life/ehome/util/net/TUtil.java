/*
 * Reads a generic type argument of a class's direct superclass by reflection. For class A extends
 * B<String, Integer>, position 1 gives Integer.
 */
package com.evletix.life.ehome.util.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {
    /**
     * 获取父类指定位置的泛型参数类型
     */
    public static Class getSuperClass(Class pareantClass, int postion) {
        Type type = pareantClass.getGenericSuperclass();
        // A superclass without type arguments, or an argument that is not a plain class, makes
        // these casts throw ClassCastException.
        ParameterizedType parameterizedType = (ParameterizedType) type;
        return (Class) parameterizedType.getActualTypeArguments()[postion];
    }
}
