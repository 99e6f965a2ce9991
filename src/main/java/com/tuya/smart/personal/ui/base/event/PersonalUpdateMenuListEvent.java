/*
 * Receives PersonalUpdateMenuListEventModel, the event asking to rebuild the menu.
 */
package com.tuya.smart.personal.ui.base.event;

public interface PersonalUpdateMenuListEvent {
    void onEvent(PersonalUpdateMenuListEventModel model);
}
