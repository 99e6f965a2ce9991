/*
 * Boolean branching helpers. yes, no and Boolean.invoke run their thunk only when the condition
 * matches and wrap its result in WithData, or else return Otherwise. otherwise then unwraps that
 * value or runs its fallback block.
 */
@file:JvmName("BooleanExtKt")

package com.tuya.smart.homearmed.base.ext

fun <T> yes(boolean: Boolean, yesThunk: () -> T): BooleanExt<T> =
    when {
        boolean -> WithData(yesThunk())
        else -> Otherwise
    }

fun <T> no(boolean: Boolean, noThunk: () -> T): BooleanExt<T> =
    when {
        boolean -> Otherwise
        else -> WithData(noThunk())
    }

operator fun <T> Boolean.invoke(thunk: () -> T): BooleanExt<T> =
    when {
        this -> WithData(thunk())
        else -> Otherwise
    }

infix fun <T> BooleanExt<T>.otherwise(block: () -> T): T {
    return when (this) {
        is WithData<T> -> this.data
        is Otherwise -> block()
    }
}
