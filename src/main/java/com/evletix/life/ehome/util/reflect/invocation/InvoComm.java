/*
 * Acts as the InvocationHandler of a proxy and forwards each interface call to a method of a
 * target object, found by a configured name or, if none is set, by the interface method's own
 * name. The target method may take fewer parameters than the interface method: findMethod picks
 * the matching overload that takes the most leading arguments, looking in the target's class
 * before its superclasses, and invoke trims the arguments to fit. Results are adapted to the
 * interface method's return type, and exceptions thrown by the target are rethrown unwrapped.
 */
package com.evletix.life.ehome.util.reflect.invocation;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 动态代理的调用处理：把接口方法（如 onLongClick、onFocusChange）转到目标对象上指定名字的方法。
 * 目标方法按名字查找，参数取接口方法参数的前若干个（目标方法参数可以更少）；
 * 接口方法要 boolean 而目标方法无返回值时返回 true（事件已处理）。
 * 没有指定方法名时调用目标对象上与接口方法同名的方法。
 */
public class InvoComm implements InvocationHandler {

    private final Object target;
    /**
     * Null means forwarding by the interface method's own name; set through the chained setter.
     */
    private String invocationMethodName;

    public InvoComm(Object target) {
        this.target = target;
    }

    public InvoComm setInvoCationMethodName(String methodName) {
        this.invocationMethodName = methodName;
        return this;
    }

    public String getInvoCationMethodName() {
        return invocationMethodName;
    }

    public Object getTarget() {
        return target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Object 自身的方法在代理上处理
        if (method.getDeclaringClass() == Object.class) {
            String name = method.getName();
            if ("equals".equals(name)) {
                // Identity with the proxy, so a proxy equals only itself, which matches the
                // identity hash below.
                return proxy == args[0];
            } else if ("hashCode".equals(name)) {
                return System.identityHashCode(proxy);
            } else if ("toString".equals(name)) {
                return "Proxy(" + method.getDeclaringClass().getName() + ")->" + target;
            }
            return method.invoke(this, args);
        }
        // A no-argument interface method arrives with args null; an empty array lets the same
        // matching code run.
        Object[] params = args == null ? new Object[0] : args;
        String name = invocationMethodName == null ? method.getName() : invocationMethodName;
        // Looked up on every call, not cached, so a name set later through the setter takes
        // effect.
        Method targetMethod = findMethod(target.getClass(), name, params);
        Object result = null;
        if (targetMethod != null) {
            Object[] callArgs = new Object[targetMethod.getParameterTypes().length];
            // Copies only the leading arguments the target declares: onFocusChange(View, boolean)
            // sent to a target that takes only a View passes just the View.
            System.arraycopy(params, 0, callArgs, 0, callArgs.length);
            // setAccessible allows private and protected target methods to be called.
            targetMethod.setAccessible(true);
            try {
                result = targetMethod.invoke(target, callArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers of the proxy see the target's own
                // exception.
                throw e.getCause() == null ? e : e.getCause();
            }
        }
        Class<?> returnType = method.getReturnType();
        if (returnType == boolean.class) {
            // A Boolean from the target is passed through. Otherwise the result is true if a
            // target method ran and false if none matched, so a void handler behind onLongClick
            // makes the listener report the event as handled.
            return result instanceof Boolean ? result : Boolean.valueOf(targetMethod != null);
        }
        if (returnType == void.class) {
            return null;
        }
        return result;
    }

    /**
     * 在类及其父类中找名字相同、参数能接收 args 前缀的方法，参数多的优先
     */
    private static Method findMethod(Class<?> cls, String name, Object[] args) {
        Method best = null;
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals(name)) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                // Methods that need more parameters than were supplied, or whose types reject an
                // argument, are skipped.
                if (types.length > args.length || !accepts(types, args)) {
                    continue;
                }
                // Strictly greater keeps the first one found among overloads with the same
                // parameter count.
                if (best == null || types.length > best.getParameterTypes().length) {
                    best = m;
                }
            }
            // A match in a subclass wins over any superclass method, even one that takes more
            // parameters.
            if (best != null) {
                return best;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            // Primitive parameters are checked against their wrapper class, since args holds boxed
            // values.
            Class<?> t = wrap(types[i]);
            // A null argument fits any reference type but never a primitive parameter.
            if (arg == null) {
                if (types[i].isPrimitive()) {
                    return false;
                }
            } else if (!t.isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == boolean.class) return Boolean.class;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == float.class) return Float.class;
        if (t == double.class) return Double.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }
}
