/*
 * Checks that a device marked shared in the cloud data gets no add-shortcut row on its panel's
 * more page, while an unshared device in the same login still gets one. The test seeds the data,
 * edits it, and only then logs in. Every screen it opens is collected so that tearDown can close
 * them before the cloud is reset.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ShortcutManager;

import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.panel.PanelStart;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;

/**
 * The devices that may not be pinned to the launcher: the panel's "more" page of a device shared
 * with the user offers no shortcut row, the user's own device does (pinning it: DevicePanelTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShortcutTest {
    /**
     * Holds every activity the test opened, in the order opened; tearDown hands all of them to
     * HomeSteps.close.
     */
    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        // The reset comes after the screens are closed, so the next test does not start with this
        // test's devices or its isShare edit.
        Cloud.reset();
    }

    /**
     * Opens the device's panel from the home screen and then its more page. Only the more page is
     * recorded for teardown; the panel is not.
     */
    private DevPanelMoreActivity more(FamilyHomeActivity home, String device) {
        DevPanelMoreActivity more = PanelStart.openMore(PanelStart.openPanel(home, device));
        screens.add(more);
        return more;
    }

    /**
     * PanelStart.row can report a missing row in two ways, by returning null or by throwing
     * AssertionError, and both count here as no shortcut offered.
     */
    private static boolean offersShortcut(DevPanelMoreActivity more) {
        try {
            return PanelStart.row(more, more.getString(R.string.panel_add_shortcut)) != null;
        } catch (AssertionError none) {
            return false;
        }
    }

    @Test
    public void sharedDeviceOffersNoShortcut() {
        // Pin shortcuts are reported as supported, so the plug is expected to have the row and the
        // light's lack of one comes down to the shared flag.
        shadowOf(AppStart.app().getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(true);
        PanelStart.seed();
        // the cloud marks the light as shared with the user
        Store.get().devices.get(PanelStart.lightId).put("isShare", true);
        // The login comes after the isShare edit, so the device data loaded at login already
        // carries the flag.
        FamilyHomeActivity home = AppStart.logIn(PanelStart.PHONE, PanelStart.PASSWORD);
        screens.add(home);

        DevPanelMoreActivity light = more(home, PanelStart.LIGHT);
        assertFalse(offersShortcut(light));
        // The light's more page is finished and the looper drained before the plug's panel is
        // opened from the same home screen.
        light.finish();
        AppStart.idle();
        DevPanelMoreActivity plug = more(home, PanelStart.PLUG);
        assertTrue(offersShortcut(plug));
    }
}
