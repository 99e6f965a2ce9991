package com.tuya.smart.hometab.bean

/**
 * MQTT payload with a success flag, a message type and a result holding
 * content, task id, title, time, image and url.
 */
class MessageFusionMqttBean {
    /**
     * Null until assigned, so readers must handle a missing result.
     */
    var result: Result? = null
    var success = false
    var type: String = ""

    // Builds a summary of the result; the text is not used further.
    fun toString(TAG: String) {
        "content : ${result?.content} taskId :${result?.taskId} title :${result?.title}"
    }

    class Result{
        /**
         * Defaults are zero and empty strings, so unset fields read as empty, not null.
         */
        var time:Long=0
        var img = ""
        var url = ""
        var content = ""
        var taskId = ""
        var title =""
    }

}
