/*
 * Contract for loading a group's candidate devices for a panel chooser.
 */
package com.tuya.smart.control.model;

public interface XHZJIPanelDevicesChooseModel {

    public void getDevList(long groupId);
}
