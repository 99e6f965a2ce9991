package com.tuya.smart.scene.execute.model

/** The result of one action of a scene run. */
enum class ActionExecuteStatus {
    EXECUTE_ACTION_RESULT_SUCCESS,
    EXECUTE_ACTION_RESULT_FAILURE
}
