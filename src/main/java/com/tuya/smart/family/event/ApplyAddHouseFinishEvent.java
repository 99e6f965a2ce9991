/*
 * Callback interface whose single method receives an ApplyAddHouseFinishEventModel payload.
 */
package com.tuya.smart.family.event;

public interface ApplyAddHouseFinishEvent {
    void onEvent(ApplyAddHouseFinishEventModel model);
}
