/*
 * Deserializer with an empty constructor; isEnabled always reports false.
 */
package com.caucho.hessian.io;

public class UnsafeDeserializer extends AbstractMapDeserializer {
    public UnsafeDeserializer(Class<?> type) {
    }

    public static boolean isEnabled() {
        return false;
    }
}
