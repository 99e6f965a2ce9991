package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * Small app-wide values kept in SharedPreferences ("key_value_cache"). get() answers the value as
 * it was put: Boolean, Integer, Long, Float or String (any other value is kept as its text).
 */
public class KeyValueCache {

    public static final String NAME = "key_value_cache";

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) prefs().getAll().get(key);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    /** The value as text, or null when nothing is kept under the key. */
    public static String getString(String key) {
        Object value = prefs().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /** False when nothing is kept under the key. */
    public static boolean getBoolean(String key) {
        Object value = prefs().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    public static int getInt(String key) {
        Object value = prefs().getAll().get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** A feature flag kept under key. */
    public static boolean isEnabled(String key) {
        return getBoolean(key);
    }

    /** The md5 recorded for a downloaded panel bundle (ui id + version). */
    public static String getMd5(String key) {
        return getString("md5_" + key);
    }

    /** Whether the one-off flag under key was set (putBoolean(key, true)). */
    public static boolean hasFlag(String key) {
        return getBoolean(key);
    }
}
