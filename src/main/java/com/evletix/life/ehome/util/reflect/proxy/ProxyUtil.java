package com.evletix.life.ehome.util.reflect.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * 生成接口的动态代理对象
 */
public class ProxyUtil {

    /**
     * @param interfaceClass 要实现的接口（如 View.OnLongClickListener.class）
     * @param ownerClass     调用方的类，取它的类加载器
     * @param handler        方法调用的处理者
     * @return 实现 interfaceClass 的代理对象
     */
    public static Object proxy(Class<?> interfaceClass, Class<?> ownerClass, InvocationHandler handler) {
        // Framework interfaces loaded by the boot loader report a null loader, hence the fallback.
        ClassLoader loader = ownerClass != null ? ownerClass.getClassLoader() : interfaceClass.getClassLoader();
        if (loader == null) {
            loader = ProxyUtil.class.getClassLoader();
        }
        // The interface must be visible from the chosen loader, or Proxy throws
        // IllegalArgumentException.
        return Proxy.newProxyInstance(loader, new Class<?>[]{interfaceClass}, handler);
    }
}
