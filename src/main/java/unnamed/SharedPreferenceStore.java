package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * Small app-wide key/value store on SharedPreferences ("store" and "instance" are the same).
 */
public final class SharedPreferenceStore {
    public static final SharedPreferenceStore store = new SharedPreferenceStore();
    public static final SharedPreferenceStore instance = store;

    private SharedPreferenceStore() {
    }

    private SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("shared_store", Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs().getString(key, null);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public static final SharedPreferenceStore INSTANCE = store;

    /** The stored value, or "" when the key was never stored. */
    public static String getString(String key) {
        String value = store.get(key);
        return value == null ? "" : value;
    }
}
