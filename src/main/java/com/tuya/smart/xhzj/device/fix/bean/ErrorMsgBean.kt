/*
 * Holds an error code and its message, both fixed at construction.
 */
package com.tuya.smart.xhzj.device.fix.bean

class ErrorMsgBean (errorCode:String, errorMsg:String) {
    val errorCode:String = errorCode
    val errorMsg:String = errorMsg
}
