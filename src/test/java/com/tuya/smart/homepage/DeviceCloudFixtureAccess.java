package com.tuya.smart.homepage;

/** The device fixture for the tests of other device-area packages. */
public final class DeviceCloudFixtureAccess {
    private DeviceCloudFixtureAccess() {
    }

    public static void signInWithDevices() {
        DeviceCloudFixture.signInWithDevices();
    }
}
