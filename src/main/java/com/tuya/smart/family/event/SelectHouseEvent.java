/*
 * Callback interface whose one method receives a SelectHouseEventModel holding a space id and
 * house name.
 */
package com.tuya.smart.family.event;

public interface SelectHouseEvent {

    void onEvent(SelectHouseEventModel model);

}
