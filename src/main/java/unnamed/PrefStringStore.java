/*
 * Reads and writes strings in a private SharedPreferences file whose name is fixed at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in a named SharedPreferences file.
 */
public class PrefStringStore {
    private final SharedPreferences mPrefs;

    public PrefStringStore(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String def) {
        // Returns def when the key is absent.
        return mPrefs.getString(key, def);
    }

    public void putStringValue(String key, String value) {
        // apply() makes the value readable at once but writes it to disk in the background,
        // without reporting failure.
        mPrefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPrefs.edit().remove(key).apply();
    }
}
