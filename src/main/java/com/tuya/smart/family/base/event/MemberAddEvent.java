package com.tuya.smart.family.base.event;

/**
 * Callback for receiving AddMemberEventModel posts, one call per event.
 */
public interface MemberAddEvent {
    void onEvent(AddMemberEventModel event);
}
