/*
 * Callback interface with one method that receives an AddEventModel payload.
 */
package com.tuya.smart.family.event;

public interface IAddEventModel {
    void onEvent(AddEventModel model);
}
