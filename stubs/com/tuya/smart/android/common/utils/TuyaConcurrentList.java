// Stand-in for the cloud SDK's com.tuya.smart.android.common.utils.TuyaConcurrentList (not in the first
// commit): a thread-safe listener list.
package com.tuya.smart.android.common.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaConcurrentList<T> {
    public interface QueryListCallback<T> {
        void query(T item);
    }

    private final CopyOnWriteArrayList<T> list = new CopyOnWriteArrayList<>();

    public void add(T item) {
        list.addIfAbsent(item);
    }

    public void remove(T item) {
        list.remove(item);
    }

    public void clear() {
        list.clear();
    }

    public List<T> getList() {
        return new ArrayList<>(list);
    }

    public void query(QueryListCallback<T> callback) {
        for (T item : list) {
            callback.query(item);
        }
    }
}
