/*
 * Carries the code and message of a failed request to observers.
 */
package com.tuya.smart.community.costs.bean

class ErrorMsgBean(val errorCode:String,val errorMsg:String) {
}
