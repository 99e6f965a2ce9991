/*
 * Carries the header row's data: guest and auth flags, avatar URL, names and message dot flag.
 */
package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

class HeadTextBean : TextBean() {
    var isTemporary: Boolean = false //游客身份
    var isAuth: Boolean = false
    var headUrl: String? = null //头像
    var nickName: String? = null //昵称
    var userName: String? = null //账号
    var showMessageDot: Boolean = false
}
