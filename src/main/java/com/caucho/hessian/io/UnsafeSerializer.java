/*
 * Serializer with an empty constructor; isEnabled always reports false.
 */
package com.caucho.hessian.io;

public class UnsafeSerializer extends AbstractSerializer {
    public UnsafeSerializer(Class<?> cl) {
    }

    public static boolean isEnabled() {
        return false;
    }
}
