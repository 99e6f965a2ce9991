/*
 * Declares no fields or methods, so an instance carries nothing except its type.
 */
package com.tuya.smart.xhzj.device.fix.bean.event;

public class FixListRefreshEventBean {
}
