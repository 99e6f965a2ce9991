package com.tuya.smart.homepage.device.list.base;

/**
 * The pull-to-refresh container of the device list.
 */
public interface IPullView {
    boolean isPullDown();
}
