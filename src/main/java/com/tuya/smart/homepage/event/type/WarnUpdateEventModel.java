package com.tuya.smart.homepage.event.type;

/**
 * Posted when the warnings of the current home changed.
 */
public class WarnUpdateEventModel {
}
