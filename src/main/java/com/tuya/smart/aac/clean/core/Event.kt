package com.tuya.smart.aac.clean.core

/**
 * @desc    : 一次性事件的包装,事件内容只会被消耗一次
 *
 * @param content 事件的数据内容
 */

open class Event<out T>(private val content: T) {

    /**
     * The flag is set on the first read through getContentIfNotHandled and is never cleared.
     */
    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

    /**
     * 如果事件内容还未消耗,则在此回调消耗,并设为已消耗;反之,已经消耗的,则不再回调,返回null
     */
    fun getContentIfNotHandled(): T? {
        // With a nullable T, null content cannot be told apart from an event that was already
        // handled.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }


}
