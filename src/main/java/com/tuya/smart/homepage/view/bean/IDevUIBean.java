package com.tuya.smart.homepage.view.bean;

/**
 * An item shown on a room page of the device list.
 */
public interface IDevUIBean extends IHomeUIItem {
    String getId();
}
