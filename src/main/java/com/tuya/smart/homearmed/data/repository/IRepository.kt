package com.tuya.smart.homearmed.data.repository

/** A security repository: what it holds is released by onDestroy. */
interface IRepository {
    fun onDestroy()
}
