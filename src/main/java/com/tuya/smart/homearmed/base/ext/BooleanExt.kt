/*
 * Sealed result of a Boolean branch: WithData carries a value, while Otherwise carries none.
 */
package com.tuya.smart.homearmed.base.ext

sealed class BooleanExt<out T>
