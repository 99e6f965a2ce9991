package com.tuya.smart.panel.base.event;

/**
 * Posted when a group's devices changed.
 */
public class GroupDataChangeEventModel {
}
