// Stand-in for the vendor camera SDK's (com.videogo, not served) reflection helper: copies a JSON object's
// values into the object's public fields of the same names (Gson).
package com.videogo.util;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static void convJSONToObject(org.json.JSONObject json, Object target) {
        Object read = new Gson().fromJson(json.toString(), target.getClass());
        for (Field field : target.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                try {
                    field.set(target, field.get(read));
                } catch (IllegalAccessException e) {
                    LogUtil.e("ReflectionUtils", field.getName() + ": " + e.getMessage());
                }
            }
        }
    }
}
