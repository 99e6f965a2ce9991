package com.tuya.smart.homearmed.protection.listener

/** Told when a held SOS button's countdown ring has run full. */
interface ITuyaCountDownListener {
    fun processCompleted()
}
