/*
 * Looks up a MicroService implementation from MicroContext's service manager, keyed by the
 * interface's fully qualified class name.
 */
package com.tuya.smart.homearmed.protection.ext

import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.service.MicroService

fun <T : MicroService> buildMicroService(clazz: Class<T>): T {
    return MicroContext.getServiceManager().findServiceByInterface(clazz.name)
}
