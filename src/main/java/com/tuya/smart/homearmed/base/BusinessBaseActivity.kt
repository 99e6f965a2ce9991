/*
 * Page base class that reports a fixed page name to BaseActivity2.
 */
package com.tuya.smart.homearmed.base

import unnamed.BaseActivity2

open class BusinessBaseActivity : BaseActivity2() {
    override fun getPageName(): String {
        return "BusinessBaseActivity"
    }
}
