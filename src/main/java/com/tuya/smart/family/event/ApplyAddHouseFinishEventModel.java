/*
 * Empty payload class with no fields, passed to ApplyAddHouseFinishEvent.onEvent.
 */
package com.tuya.smart.family.event;

public class ApplyAddHouseFinishEventModel {
}
