package com.tuya.smart.optimus.security.base.sdk.utils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set that listeners may be added to and removed from while it is walked.
 */
public class TuyaConcurrentSet<T> {

    private final Set<T> mSet = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());

    public void add(T item) {
        if (item != null) {
            mSet.add(item);
        }
    }

    public void remove(T item) {
        if (item != null) {
            mSet.remove(item);
        }
    }

    public Set<T> getSet() {
        return mSet;
    }
}
