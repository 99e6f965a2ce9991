/*
 * Holds the value produced by the thunk of the taken branch.
 */
package com.tuya.smart.homearmed.base.ext

class WithData<T>(val data: T) : BooleanExt<T>()
