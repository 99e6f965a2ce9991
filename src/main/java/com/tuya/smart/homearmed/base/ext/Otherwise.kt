/*
 * Stateless marker for the untaken branch; BooleanExt<Nothing> fits any T through covariance.
 */
package com.tuya.smart.homearmed.base.ext

object Otherwise : BooleanExt<Nothing>()
