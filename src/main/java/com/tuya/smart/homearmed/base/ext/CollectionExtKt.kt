@file:JvmName("CollectionExtKt")

package com.tuya.smart.homearmed.base.ext

/**
 * Index of the first element matching the predicate, or -1 if none does.
 */
inline fun <T> Iterable<T>.findIndexed(predicate: (T) -> Boolean): Int {
    var index = 0
    for (item in this) {
        // Stops at the first match, so the predicate is not called on later elements.
        if (predicate(item)) return index
        index = index + 1
    }
    return -1
}

/**
 * Collects every element matching the predicate into a new list.
 */
inline fun <T> Iterable<T>.takeAll(predicate: (T) -> Boolean): List<T> =
    filterTo(ArrayList<T>()) {
        predicate(it)
    }
