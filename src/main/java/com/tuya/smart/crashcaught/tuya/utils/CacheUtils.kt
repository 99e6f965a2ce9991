/*
 * Keeps a rolling window of recent crash timestamps for the main thread (3 entries) and for worker
 * threads (6 entries), stored in KeyValueCache as JSON arrays of millisecond strings. The add
 * functions read the array, trim it, append to it and write it back. The isTooMuch checks read the
 * array and report true only when the window is full and its oldest entry is under 10 minutes old.
 * Parse or number errors are printed and treated as no data.
 */
package com.tuya.smart.crashcaught.tuya.utils

import com.alibaba.fastjson.JSON
import unnamed.KeyValueCache

private const val TAG = "CacheUtils"

private const val KEY_CRASH_TIME_MAIN_THREAD = "key_crash_time_main_thread"

private const val KEY_CRASH_TIME_WORK_THREAD = "key_crash_time_work_thread"

/**
 * 记录主线程崩溃时间 最多保存3个时间
 */
fun addMainThreadCrashTime(time: Long) {
    try {
        var list = JSON.parseArray(getMainThreadCacheCrashTime(),String::class.java)
        // A null parse result starts an empty window.
        if(list==null){
            list = arrayListOf()
        }
        // Dropping the oldest entry before appending keeps at most 3, e.g. [t1,t2,t3] plus t4
        // gives [t2,t3,t4].
        if (list.size >= 3) {
            list.removeAt(0)
        }
        list.add(time.toString())
        setMainThreadCacheCrashTime(
           JSON.toJSONString(list)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 记录子线程崩溃时间 最多保存6个时间
 */
fun addWorkThreadCrashTime(time: Long) {
    try {
        var list = JSON.parseArray(getWorkThreadCacheCrashTime(),String::class.java)
        if(list==null){
            list = arrayListOf()
        }
        if (list.size >= 6) {
            list.removeAt(0)
        }
        list.add(time.toString())
        setWorkThreadCacheCrashTime(
            JSON.toJSONString(list)
        )
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 主线程崩溃时间
 */
fun getMainThreadCacheCrashTime(): String {
    return KeyValueCache.get(KEY_CRASH_TIME_MAIN_THREAD)
}

/**
 * 子线程崩溃时间
 */
fun getWorkThreadCacheCrashTime(): String {
    return KeyValueCache.get(KEY_CRASH_TIME_WORK_THREAD)
}

/**
 * 判断主线程是否崩溃过多（最近3次崩溃都在10分钟内）
 */
fun isMainThreadCrashTooMuch(): Boolean {
    try {
        val crashTime  = JSON.parseArray(getMainThreadCacheCrashTime(),String::class.java)
        if (crashTime != null) {
            if (crashTime.size == 3) {
                // The window must be full and its oldest crash less than 600000 ms ago: 9 minutes
                // (540000) returns true, 11 minutes returns false.
                if (System.currentTimeMillis() - crashTime[0].toLong() < 10 * 60 * 1000) {
                    return true
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

/**
 * 判断子线程是否崩溃过多（最近6次崩溃都在10分钟内）
 */
fun isWorkThreadCrashTooMuch(): Boolean {
    try {
        val crashTime  = JSON.parseArray(getWorkThreadCacheCrashTime(),String::class.java)

        if (crashTime != null) {
            // Same rule as the main-thread check, but with six entries.
            if (crashTime.size == 6) {
                return System.currentTimeMillis() - crashTime[0].toLong() < 10 * 60 * 1000
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun setMainThreadCacheCrashTime(cacheCrashTime: String) {
    KeyValueCache.put(KEY_CRASH_TIME_MAIN_THREAD, cacheCrashTime)
}

fun setWorkThreadCacheCrashTime(cacheCrashTime: String) {
    KeyValueCache.put(KEY_CRASH_TIME_WORK_THREAD, cacheCrashTime)
}
