/*
 * Saves objects and lists into a Bundle as fastjson strings under a key chosen by the caller, and
 * parses them back. Save and restore must use the same key and a matching type. The restore
 * functions are inline with reified T so fastjson gets T's class at runtime.
 */
package com.tuya.smart.activator.ui.body.util

import android.os.Bundle

import com.alibaba.fastjson.JSON

object KeepInstanceState {

    inline fun <reified T> restoreInstanceState(bundle: Bundle?, instanceStateKey: String): T? {
        // With a null bundle or no string under the key, the result is null.
        if (bundle == null) {
            return null
        }
        return bundle.getString(instanceStateKey)?.let {
            JSON.parseObject(it, T::class.java)
        }
    }

    inline fun <reified T> restoreListInstanceState(bundle: Bundle?, instanceStateKey: String): List<T>? {
        if (bundle == null) {
            return null
        }
        return bundle.getString(instanceStateKey)?.let {
            // parseArray builds the list using T as the element class.
            JSON.parseArray(it, T::class.java)
        }
    }

    fun <T> saveInstanceState(bundle: Bundle, instanceStateKey: String, t: T): Boolean {
        val dataJsonString = JSON.toJSONString(t)
        // If serialization yields null or an empty string, it returns false without writing, so
        // any earlier value under the key stays.
        if (dataJsonString.isNullOrEmpty()) {
            return false
        }
        bundle.putString(instanceStateKey, dataJsonString)
        return true
    }

    fun <T> saveListInstanceState(bundle: Bundle, instanceStateKey: String, t: List<T>): Boolean {
        val dataJsonString = JSON.toJSONString(t)
        if (dataJsonString.isNullOrEmpty()) {
            return false
        }
        bundle.putString(instanceStateKey, dataJsonString)
        return true
    }

}
