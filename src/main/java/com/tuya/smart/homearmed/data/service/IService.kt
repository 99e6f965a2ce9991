package com.tuya.smart.homearmed.data.service

/** A security service: what it holds is released by onDestroy. */
interface IService {
    fun onDestroy()
}
