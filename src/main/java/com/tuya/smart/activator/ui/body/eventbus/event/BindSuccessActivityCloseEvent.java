/*
 * Listener contract that receives a BindSuccessActivityCloseEventModel through its single onEvent
 * method.
 */
package com.tuya.smart.activator.ui.body.eventbus.event;

import com.tuya.smart.activator.ui.kit.eventbus.model.BindSuccessActivityCloseEventModel;

public interface BindSuccessActivityCloseEvent {

    void onEvent(BindSuccessActivityCloseEventModel eventModel);
}
