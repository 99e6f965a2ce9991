package com.tuya.smart.homepage;

/** The device fixture for the tests of other device-area packages. */
public final class DeviceCloudFixtureAccess {
    private DeviceCloudFixtureAccess() {
    }

    public static void signInWithDevices() {
        DeviceCloudFixture.signInWithDevices();
    }

    /** Route "home" with tab "ty_device", once the tab lists the home's devices; destroy it after the test. */
    public static org.robolectric.android.controller.ActivityController<com.tuya.smart.hometab.activity.FamilyHomeActivity> openDeviceTab() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.tuya.smart.api.router.UrlRouter.execute(app, "syteno://home?tab=ty_device");
        android.content.Intent next = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.tuya.smart.hometab.activity.FamilyHomeActivity> home =
                org.robolectric.Robolectric.buildActivity(com.tuya.smart.hometab.activity.FamilyHomeActivity.class, next).setup();
        DeviceCloudFixture.idleUntil(() -> com.tuya.smart.homepage.model.manager.FamilyHomeDataManager.getInstance().getUIBeanList().size() == 2);
        return home;
    }

    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        DeviceCloudFixture.idleUntil(condition);
    }
}
