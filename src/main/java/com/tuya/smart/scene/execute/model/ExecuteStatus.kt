package com.tuya.smart.scene.execute.model

/** What running a scene came to: it ran, or none of its devices could be reached (offline / removed). */
enum class ExecuteStatus {
    EXECUTE_SUCCESS,
    EXECUTE_ALL_OFFLINE,
    EXECUTE_ALL_REMOVE
}
