/*
 * Callback for receiving CompleteFamilyEventModel posts, which carry the completed home's id.
 */
package com.tuya.smart.family.event;

public interface FamilyCompleteEvent {
    void onEvent(CompleteFamilyEventModel completeFamilyEventModel);
}
