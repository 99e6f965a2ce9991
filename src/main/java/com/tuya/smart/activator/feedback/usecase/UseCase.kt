package com.tuya.smart.activator.feedback.usecase

/** One request of the pairing module, run once. */
interface UseCase {
    fun execute()
}
