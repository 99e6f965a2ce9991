package com.tuya.smart.activator.feedback.api.call

/** The answer to a pairing request (a feedback report). */
abstract class ResultCall<T> {
    abstract fun onSuccess(result: T)

    abstract fun onError(errorMessage: String, errorCode: String)
}
