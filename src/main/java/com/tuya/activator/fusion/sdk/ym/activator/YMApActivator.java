/*
 * Activator subclass whose start and stop defer unchanged to the base scan handling.
 */
package com.tuya.activator.fusion.sdk.ym.activator;

public class YMApActivator extends BaseYMActivator {

    public YMApActivator(String ssid, String password) {
    }

    @Override
    public void startConfig() {
        super.startConfig();
    }

    @Override
    public void stopConfig() {
        super.stopConfig();
    }
}
