/*
 * Opens FamilyHomeActivity the way the URL router does for the home route with the ty_device tab.
 * The intent the router starts is captured, and the activity is built from it and run through
 * setup. Once the home data manager lists two UI beans, the current fragment must be
 * HomePageFragment. The controller is taken down at the end.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.view.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device tab reached the way the app reaches it: route "home" with tab "ty_device". */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabRouteTest {

    @Test
    public void homeRouteOpensTheDeviceTab() {
        DeviceCloudFixture.signInWithDevices();
        Application app = RuntimeEnvironment.getApplication();
        // The router starts the activity from the application, so the started intent is read from
        // the application's shadow rather than from an activity's.
        UrlRouter.execute(app, "syteno://home?tab=ty_device");
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        org.robolectric.android.controller.ActivityController<FamilyHomeActivity> controller =
                Robolectric.buildActivity(FamilyHomeActivity.class, next).setup();
        FamilyHomeActivity home = controller.get();
        // The list loads asynchronously; the wait ends once there are two beans, the number of
        // devices the fixture signs in with.
        DeviceCloudFixture.idleUntil(() -> FamilyHomeDataManager.getInstance().getUIBeanList().size() == 2);
        assertTrue(home.getCurrentFragment() instanceof HomePageFragment);
        assertEquals(2, FamilyHomeDataManager.getInstance().getUIBeanList().size());
        // the tab's plugins leave the home page's trigger service when it goes away
        controller.pause().stop().destroy();
    }
}
