/*
 * Reflection helpers that hide failures instead of throwing them: the lookups return null when
 * nothing matches, invokeMethod logs at debug level, and setValue and getValue ignore access
 * errors.
 */
package com.tuya.smart.dynamic.resource;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static final String TAG = "ReflectionUtils";

    public static Field getField(Class clazz, String fieldName) {
        Field field = null;
        try {
            // getDeclaredField searches only fields declared by this class, not those inherited
            // from superclasses.
            field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        return field;
    }


    public static Method getMethod(Class clazz, String methodName) {
        Method method = null;
        // getMethods lists public methods, including inherited ones. The first method whose name
        // matches is taken in array order, with parameter types ignored.
        Method[] methods = clazz.getMethods();
        for (Method item : methods) {
            if (item.getName().equals(methodName)) {
                method = item;
                method.setAccessible(true);
                break;
            }
        }
        return method;
    }


    public static void invokeMethod(Object target, Method method, Object... args) {
        // A null method, as returned by a failed getMethod, makes this call a no-op.
        if (method == null) {
            return;
        }
        try {
            method.invoke(target, args);
        } catch (IllegalAccessException e) {
            Log.d(TAG, "Can't invoke method using reflection", e);
        } catch (InvocationTargetException e) {
            Log.d(TAG, "Can't invoke method using reflection", e);
        }
    }


    public static void setValue(Field field, Object target, Object value) {
        try {
            // An IllegalAccessException is ignored, so a failed set leaves the target unchanged.
            field.set(target, value);
        } catch (IllegalAccessException e) {
        }
    }


    public static Object getValue(Field field, Object target) {
        Object value = null;
        try {
            // On an access failure, null is returned, just as it is for a field whose value really
            // is null.
            value = field.get(target);
        } catch (IllegalAccessException e) {
        }
        return value;
    }
}
