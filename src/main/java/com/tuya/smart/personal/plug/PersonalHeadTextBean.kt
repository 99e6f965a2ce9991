/*
 * Holds a single nullable head image URL for a text row, with a plain getter and setter.
 */
package com.tuya.smart.personal.plug

import com.tuya.smart.uispec.list.plug.text.TextBean

public class PersonalHeadTextBean : TextBean() {

    private var headUrl: String? = null
    fun getHeadUrl(): String? {
        return headUrl
    }

    fun setHeadUrl(headUrl: String?) {
        this.headUrl = headUrl
    }
}
