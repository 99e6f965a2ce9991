package com.tuya.smart.safety.base.data.source

import com.syteno.stencil.bean.IMenuBean

/**
 * The account-and-safety menu's sections.
 */
interface ISafetyDataSource {
    val safetyMenuList: List<List<IMenuBean>>?
}
