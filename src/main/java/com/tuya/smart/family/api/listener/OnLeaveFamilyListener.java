/*
 * Callback receiving the id of a home that was left.
 */
package com.tuya.smart.family.api.listener;

public interface OnLeaveFamilyListener {
    void onLeaveFamily(long homeId);
}
