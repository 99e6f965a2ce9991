/*
 * Drives the first-run guide mask across both entrances. The test links lamp-1 to plug-1 and sets
 * an energyPid so both entrances become visible. The mask is a GuideView attached directly to the
 * window's decor view. It first targets the security entrance and, after a click, a new one
 * targets energy. A second click removes it, and Helper reports both targets as shown.
 */
package com.tuya.smart.homepage.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.DeviceCloudFixtureAccess;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.Cloud;
import standin.cloud.Store;

/** The first-run guide mask over the device tab's entrances: security first, then energy, each once. */
@RunWith(RobolectricTestRunner.class)
public class GuideMaskTest {
    private ActivityController<FamilyHomeActivity> tab;

    @After
    public void tearDown() {
        tab.pause().stop().destroy();
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void theMaskPointsAtEachNewEntranceOnce() {
        DeviceCloudFixtureAccess.signInWithDevices();
        // The parentId link is what makes the security entrance appear, as SecurityEntranceTest
        // also relies on.
        Store.get().devices.get("lamp-1").put("parentId", "plug-1");
        Store.get().homes.get(8101L).put("energyPid", "p-plug");
        tab = DeviceCloudFixtureAccess.openDeviceTab();
        FamilyHomeActivity home = tab.get();
        View energy = home.findViewById(R.id.iv_menu_energy);
        DeviceCloudFixtureAccess.idleUntil(() -> energy.getVisibility() == View.VISIBLE);
        // the entrances' answers came while the window was still being laid out; the page comes back
        tab.pause().resume();
        DeviceCloudFixtureAccess.idleUntil(() -> page(home) != null);

        GuideView first = page(home);
        assertEquals(R.id.iv_menu_security, first.getTargetView().getId());
        first.performClick();
        // The condition needs a different instance, not just a non-null one, so the first mask
        // still attached would not count.
        DeviceCloudFixtureAccess.idleUntil(() -> page(home) != null && page(home) != first);
        GuideView second = page(home);
        assertEquals(R.id.iv_menu_energy, second.getTargetView().getId());
        second.performClick();
        // Checked right after the click without idling: the last mask must be gone at once.
        assertNull(page(home));
        assertTrue(Helper.INSTANCE.hasShown(home, home.findViewById(R.id.iv_menu_security)));
        assertTrue(Helper.INSTANCE.hasShown(home, home.findViewById(R.id.iv_menu_energy)));
    }

    /**
     * Scans only the decor view's direct children and returns the first GuideView, or null. The
     * cast throws ClassCastException if the decor view is not a FrameLayout.
     */
    private static GuideView page(FamilyHomeActivity home) {
        android.widget.FrameLayout decor = (android.widget.FrameLayout) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof GuideView) {
                return (GuideView) child;
            }
        }
        return null;
    }
}
