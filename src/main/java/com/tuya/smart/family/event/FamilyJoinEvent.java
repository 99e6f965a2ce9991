/*
 * Callback for receiving FamilyJoinEventModel posts, which carry no data.
 */
package com.tuya.smart.family.event;

public interface FamilyJoinEvent {
    void onEvent(FamilyJoinEventModel event);
}
