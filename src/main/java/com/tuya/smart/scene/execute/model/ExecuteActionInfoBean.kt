package com.tuya.smart.scene.execute.model

/** How one action of a scene run was sent: its target, its state and the protocol. */
class ExecuteActionInfoBean {
    var target: String? = null
    var status: Int? = null
    var protocol: String? = null
}
