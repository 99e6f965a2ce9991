/*
 * Declares string-keyed get, post and delete data calls plus a business type query.
 */
package com.ralranor.zhcommon.interfaces

interface JSInterface {
    fun getData(action: String, params: String): String
    fun postData(action: String, params: String)
    fun deleteData(action: String, params: String)
    fun myBizType(): String
}
