/*
 * Receives either a typed success result or a failure code and message.
 */
package com.ralranor.activator.sdk.ys.callback

interface ModelCallback<T> {
    fun onSuccess(t: T)
    fun onFailed(code: String, error: String)
}
