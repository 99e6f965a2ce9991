/*
 * Logs a fresh account into the home screen and checks its tab shell. Four fragments exist, and
 * only the first is added at start. A click on tab 1 hides fragment 0 rather than removing it.
 * showTab switches by name and returns false for a name it does not know.
 */
package com.tuya.smart.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.AppStart;
import com.tuya.smart.appshell.activity.AppShellMultiPage;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;

/** The tab shell of the home screen after login (tab_config.json): the default tab, switching by click and by name. */
@RunWith(RobolectricTestRunner.class)
public class AppShellTest {
    private FamilyHomeActivity home;

    @After
    public void tearDown() {
        // close skips a null screen, so a test that fails before home is set does not also fail in
        // tearDown.
        HomeSteps.close(home);
        Cloud.reset();
    }

    @Test
    public void tabsSwitchByClickAndByName() {
        AppStart.freshCloud();
        AppStart.home(AppStart.account("13800000031", "abc123"), "Ann's flat", "Hall");
        home = AppStart.logIn("13800000031", "abc123");
        AppShellMultiPage page = (AppShellMultiPage) home.mAppShellPage;

        assertEquals(4, page.getFragments().size());
        assertEquals(0, page.getCurrentItem());
        assertTrue(page.getFragments().get(0).isAdded());
        // Fragments after the first are added only when their tab is first shown.
        assertFalse(page.getFragments().get(1).isAdded());

        page.mTabBar.getChildAt(1).performClick();
        AppStart.idle();
        assertEquals(1, page.getCurrentItem());
        assertTrue(page.mTabBar.getChildAt(1).isSelected());
        assertTrue(page.getFragments().get(0).isHidden());
        assertFalse(page.getFragments().get(1).isHidden());

        assertTrue(page.showTab("home"));
        // After both calls the current item is 0: "home" returned true and "mall" false.
        assertFalse(page.showTab("mall"));
        assertEquals(0, page.getCurrentItem());
    }
}
