/*
 * Looks up classes, fields and methods by name through Method objects for Class.forName,
 * Class.getDeclaredMethod and Class.getDeclaredField. These are fetched once in the static
 * initializer, so every lookup runs as a reflective invoke rather than a direct call. If the
 * initializer fails, the stack trace is printed and any field not yet set stays null. Each helper
 * then throws NoSuchMethodException.
 */
package com.tuya.smart.apm.looper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectHelper {
    public static Method forNameMethod;
    public static Method getDeclaredMethodLookup;
    public static Method getDeclaredFieldLookup;

    // The reflection entry points of Class are themselves obtained reflectively
    static {
        try {
            forNameMethod = Class.class.getDeclaredMethod("forName", String.class);

            getDeclaredMethodLookup = Class.class.
                    getDeclaredMethod("getDeclaredMethod",
                            String.class, Class[].class);

            getDeclaredFieldLookup = Class.class.
                    getDeclaredMethod("getDeclaredField", String.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Class<?> classForName(String className)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (forNameMethod == null) {
            throw new NoSuchMethodException();
        }

        // The receiver is null because forName is static; an unknown name comes back wrapped in
        // InvocationTargetException, with ClassNotFoundException as its cause.
        return (Class<?>) forNameMethod.invoke(null, className);
    }

    public static Field getDeclaredField(Class<?> clazz, String fieldName)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (getDeclaredFieldLookup == null) {
            throw new NoSuchMethodException();
        }

        // Finds only fields declared on clazz itself, not inherited ones.
        return (Field) getDeclaredFieldLookup.invoke(clazz, fieldName);
    }

    public static Method getDeclaredMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (getDeclaredMethodLookup == null) {
            throw new NoSuchMethodException();
        }

        // parameterTypes goes in as one Class[] argument matching the looked-up signature; a call
        // with no varargs looks up a method with no parameters.
        return (Method) getDeclaredMethodLookup.invoke(clazz, methodName, parameterTypes);
    }
}
