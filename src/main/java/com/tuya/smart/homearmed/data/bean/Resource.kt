package com.tuya.smart.homearmed.data.bean

/**
 * One answer of a security request: loading, success with its data, or error with the cloud's code
 * and message. A resource of a narrower data type is accepted where a broader one is asked for (out T).
 */
class Resource<out T>(
    val status: Status,
    val data: T?,
    val code: String?,
    val message: String?
) {
    companion object {
        fun <T> success(result: T?): Resource<T> = Resource(Status.SUCCESS, result, null, null)

        fun <T> error(code: String?, msg: String?): Resource<T> = Resource(Status.ERROR, null, code, msg)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null, null)
    }
}
