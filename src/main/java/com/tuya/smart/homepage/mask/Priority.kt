package com.tuya.smart.homepage.mask

/** Which guide shows first: the lower order, the earlier. */
enum class Priority(private val order: Int) {
    ADD_DEVICE_OR_SCENE(0),
    IPC(1),
    SECURITY(2),
    ENERGY(3);

    fun order(): Int = order
}
