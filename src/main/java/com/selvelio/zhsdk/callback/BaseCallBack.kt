/*
 * Two-outcome callback: onSuccess receives the result, and onFailed receives a string code and a
 * message.
 */
package com.selvelio.zhsdk.callback

interface BaseCallBack<T> {
    fun onSuccess(t:T)
    fun onFailed(errCode:String,errMsg:String)
}
