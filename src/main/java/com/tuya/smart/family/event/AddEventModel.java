/*
 * Empty event payload with no fields; it is the argument type of IAddEventModel.onEvent.
 */
package com.tuya.smart.family.event;

public class AddEventModel {
}
