/*
 * Debug string store that keeps all data in a DebugMemoryRepository and mirrors bulk writes into a
 * private SharedPreferences file, one entry per resource ID. The constructor opens the file and
 * reloads every stored string entry into memory, so reads never touch disk after construction.
 */
package com.tuya.smart.dynamic.string.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class DebugDiskRepository implements IDebugStringRepository {
    public static final String SHARED_PREF_NAME = "ty_dynamic_string_debug";

    public static final String KEY_VALUE_DIV = "=V=";

    /**
     * A regex for split that matches a literal pipe; serialization appends the plain pipe
     * character.
     */
    public static final String STRING_DIV = "\\|";

    public SharedPreferences sharedPreferences;

    public IDebugStringRepository memoryStringRepository;

    public DebugDiskRepository() {
        this.memoryStringRepository = new DebugMemoryRepository();
        initSharedPreferences();
        loadStrings();
    }

    private void initSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = MicroContext.getApplication().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        }

    }

    private void loadStrings() {
        Map<String, ?> stringMap = sharedPreferences.getAll();
        for (Map.Entry<String, ?> entry : stringMap.entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, String> keyValues = deserializeKeyValues((String) entry.getValue());
            String resID = entry.getKey();
            memoryStringRepository.setStrings(resID, keyValues);
        }
    }

    /**
     * Persists the merged map for one resource, replacing any earlier entry for that ID. Empty
     * maps are not written, which also keeps serializeKeyValues from trimming an empty builder.
     */
    private void saveStrings(String resID, Map<String, String> keyValues) {
        if (keyValues == null || keyValues.size() == 0) {
            return;
        }
        String keyValueString = serializeKeyValues(keyValues);
        sharedPreferences.edit().putString(resID, keyValueString).apply();
    }

    /**
     * Only updates memory; a single-key write is not saved to disk unless a later setStrings call
     * for the same resource persists the merged map.
     */
    @Override
    public void setString(String resID, String key, String value) {
        memoryStringRepository.setString(resID, key, value);
    }

    @Override
    public Map<String, String> getStrings(String resID) {
        return memoryStringRepository.getStrings(resID);
    }

    @Override
    public void setStrings(String resID, Map<String, String> keyValues) {
        memoryStringRepository.setStrings(resID, keyValues);
        saveStrings(resID, memoryStringRepository.getStrings(resID));
    }

    @Override
    public Map<String, Map<String, String>> getStringResources() {
        return memoryStringRepository.getStringResources();
    }

    @Override
    public String getString(String resId, String key) {
        return memoryStringRepository.getString(resId, key);
    }

    @Override
    public void clearString() {
        // Uses commit rather than apply so the file is cleared synchronously before the call
        // returns.
        if (sharedPreferences != null) {
            sharedPreferences.edit().clear().commit();
        }
        if (memoryStringRepository != null) {
            memoryStringRepository.clearString();
        }
    }

    /**
     * Produces key=V=value pairs joined by pipes, e.g. {a:x, b:y} becomes a=V=x|b=V=y; the removed
     * last character is the trailing pipe. Requires a non-empty map.
     */
    private String serializeKeyValues(Map<String, String> keyValues) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            builder.append(entry.getKey())
                    .append(KEY_VALUE_DIV)
                    .append(entry.getValue())
                    .append("|");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }


    /**
     * Reverses serializeKeyValues: a=V=x|b=V=y yields {a=x, b=y} in stored order. Pieces that do
     * not split into exactly two parts are dropped. That includes a value containing =V=, and an
     * empty value, because split removes trailing empty strings.
     */
    private Map<String, String> deserializeKeyValues(String keyValueText) {
        Map<String, String> keyValues = new LinkedHashMap<>();
        String[] keyValueStrings = keyValueText.split(STRING_DIV);
        if(keyValueStrings.length < 2){
            // a single entry has no separator
            if(keyValueText.contains(KEY_VALUE_DIV)){
                String[] keyVals = keyValueText.split(KEY_VALUE_DIV);
                if(keyVals.length == 2){
                    keyValues.put(keyVals[0],keyVals[1]);
                }
            }
            return keyValues;
        }
        for (String str : keyValueStrings) {
            String[] keyValue = str.split(KEY_VALUE_DIV);
            if (keyValue.length != 2) {
                continue;
            }
            keyValues.put(keyValue[0], keyValue[1]);
        }
        return keyValues;
    }
}
