// Stand-in for React Native's com.facebook.react.bridge.WritableNativeArray (not served): a JS array kept in a Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {
    private final List<Object> mValues = new ArrayList<>();

    @Override public int size() { return mValues.size(); }
    @Override public boolean isNull(int index) { return mValues.get(index) == null; }
    @Override public boolean getBoolean(int index) { return (Boolean) mValues.get(index); }
    @Override public double getDouble(int index) { return ((Number) mValues.get(index)).doubleValue(); }
    @Override public int getInt(int index) { return ((Number) mValues.get(index)).intValue(); }
    @Override public String getString(int index) { return (String) mValues.get(index); }
    @Override public ReadableMap getMap(int index) { return (ReadableMap) mValues.get(index); }
    @Override public ReadableArray getArray(int index) { return (ReadableArray) mValues.get(index); }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            if (value instanceof ReadableMap) {
                value = ((ReadableMap) value).toHashMap();
            } else if (value instanceof ReadableArray) {
                value = ((ReadableArray) value).toArrayList();
            }
            list.add(value);
        }
        return list;
    }

    @Override public void pushNull() { mValues.add(null); }
    @Override public void pushBoolean(boolean value) { mValues.add(value); }
    @Override public void pushDouble(double value) { mValues.add(value); }
    /**
     * An int pushed here stays an Integer, so toArrayList gives it back as an Integer. React
     * Native keeps JS numbers as doubles, and its toArrayList gives a Double.
     */
    @Override public void pushInt(int value) { mValues.add(value); }
    @Override public void pushString(String value) { mValues.add(value); }
    @Override public void pushMap(ReadableMap value) { mValues.add(value); }
    @Override public void pushArray(ReadableArray value) { mValues.add(value); }
}
