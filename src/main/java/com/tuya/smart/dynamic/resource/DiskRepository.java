/*
 * A StringRepository that serves all reads and writes from an in-memory MemoryRepository and
 * mirrors groups of sub-key strings into a private SharedPreferences file, one preference per key.
 * The constructor opens the preferences and then loads every string entry into memory. setStrings
 * merges into memory and saves the whole merged group. setString changes memory only, so it
 * reaches disk only on a later setStrings for the same key. clearString wipes both stores.
 */
package com.tuya.smart.dynamic.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

public class DiskRepository implements StringRepository {

    /**
     * This is a regex for String.split, so the pipe is escaped; serializeKeyValues writes a plain
     * "|".
     */
    public static final String STRING_DIV = "\\|";
    public static final String KEY_VALUE_DIV = "=V=";
    public static final String SHARED_PREF_NAME = "ty_dynamic_string";
    public SharedPreferences sharedPreferences;
    public StringRepository memoryStringRepository = new MemoryRepository();

    public DiskRepository(Context context) {
        initSharedPreferences(context);
        loadStrings();
    }

    @Override
    public void clearString() {
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().apply();
        }
        if (memoryStringRepository != null) {
            memoryStringRepository.clearString();
        }
    }

    @Override
    public String getString(String key, String subKey) {
        return memoryStringRepository.getString(key, subKey);
    }

    @Override
    public Map<String, String> getStrings(String key) {
        return memoryStringRepository.getStrings(key);
    }

    @Override
    public void setString(String key, String subKey, String string) {
        memoryStringRepository.setString(key, subKey, string);
    }

    @Override
    public void setStrings(String key, Map<String, String> strings) {
        memoryStringRepository.setStrings(key, strings);
        // The merged group is read back so the saved string also keeps sub-keys stored earlier,
        // not just the new ones.
        Map<String, String> ss = memoryStringRepository.getStrings(key);
        saveStrings(key, ss);
    }

    private Map<String, String> deserializeKeyValues(String input) {
        Map<String, String> values = new LinkedHashMap<>();
        String[] kvs = input.split(STRING_DIV);
        // Fewer than two pieces means there was no separator; for example "a=V=b" yields {a=b},
        // while "k1=V=v1|k2=V=v2" takes the loop and yields two entries.
        if (kvs.length < 2) {
            if (input.contains(KEY_VALUE_DIV)) {
                String[] ss_kv = input.split(KEY_VALUE_DIV);
                // Pairs that do not split into exactly two parts are dropped, such as "a=V=" (an
                // empty value) or a value that itself contains "=V=".
                if (ss_kv.length == 2) {
                    values.put(ss_kv[0], ss_kv[1]);
                }
            }
        } else {
            for (String kv : kvs) {
                String[] k_v = kv.split(KEY_VALUE_DIV);
                if (k_v.length == 2) {
                    values.put(k_v[0], k_v[1]);
                }
            }
        }
        return values;
    }

    private void initSharedPreferences(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }
    }

    private void loadStrings() {
        Map<String, ?> kvs = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : kvs.entrySet()) {
            // Non-string preference values are skipped, since only strings can hold a serialized
            // group.
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            String ss = (String) entry.getValue();
            Map<String, String> values = deserializeKeyValues(ss);
            String key = entry.getKey();
            memoryStringRepository.setStrings(key, values);
        }

    }

    private void saveStrings(String key, Map<String, String> strings) {
        // A null or empty group is not written, so any value stored earlier under that key is
        // kept.
        if (strings != null && strings.size() != 0) {
            String ss = serializeKeyValues(strings);
            sharedPreferences.edit().putString(key, ss).apply();
        }
    }

    private String serializeKeyValues(Map<String, String> strings) {
        StringBuilder saveString = new StringBuilder();
        for (Map.Entry<String, String> entry : strings.entrySet()) {
            saveString.append(entry.getKey());
            saveString.append(KEY_VALUE_DIV);
            saveString.append(entry.getValue());
            saveString.append("|");
        }
        // This drops the trailing "|"; the map is non-empty here because saveStrings checks its
        // size before calling.
        saveString.deleteCharAt(saveString.length() - 1);
        return saveString.toString();
    }
}
