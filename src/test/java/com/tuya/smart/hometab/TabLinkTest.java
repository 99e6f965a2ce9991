/*
 * Logs in, then feeds the running FamilyHomeActivity new intents through the home launcher alias
 * and checks which fragment each link leaves current. Finally it builds a fresh activity from a
 * link. open delivers each intent through the instrumentation's callActivityOnNewIntent on the
 * live screen rather than creating another one. Every screen the test makes is kept in screens, so
 * tearDown can end them newest first and then reset the cloud.
 */
package com.tuya.smart.hometab;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.homepage.view.HomePageFragment;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.hometab.route.HomeRouter;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;
import com.tuya.smart.xhzj_home_ui.XhzjHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;

/** A launcher alias with a link to a tab (profiles, devList, home?tab=) opens that tab, on a running home screen and on a fresh start. */
@RunWith(RobolectricTestRunner.class)
public class TabLinkTest {

    /**
     * tearDown closes these from the last added to the first.
     */
    private final java.util.List<android.app.Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new android.app.Activity[0]));
        Cloud.reset();
    }

    private static Intent alias(String url) {
        return new Intent().setComponent(new ComponentName(AppStart.app(), HomeRouter.HOME_ALIAS)).putExtra("url", url);
    }

    private static void open(FamilyHomeActivity home, String url) {
        // Reaches the existing activity's onNewIntent, so these steps test switching tabs on a
        // screen that is already running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, alias(url));
        AppStart.idle();
    }

    @Test
    public void eachTabLinkOpensItsTab() {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13600000001", "abc123");
        AppStart.home(user, "Flat", "Kitchen");
        FamilyHomeActivity home = AppStart.logIn("13600000001", "abc123");
        screens.add(home);
        assertTrue(home.getCurrentFragment() instanceof XhzjHomeFragment);

        open(home, "syteno://profiles");
        assertTrue(home.getCurrentFragment() instanceof PersonalCenterFragment);
        open(home, "syteno://devList");
        assertTrue(home.getCurrentFragment() instanceof HomePageFragment);
        // a tab this app does not have leaves the tab shown
        open(home, "syteno://home?tab=mall");
        assertTrue(home.getCurrentFragment() instanceof HomePageFragment);
        // ty_scene switches to the scene list fragment.
        open(home, "syteno://home?tab=ty_scene");
        assertTrue(home.getCurrentFragment() instanceof com.tuya.smart.scene.main.view.SceneListFragment);

        // Finishing the first screen and building a new one from the same alias checks that a link
        // given at creation also picks its tab.
        home.finish();
        FamilyHomeActivity fresh = Robolectric.buildActivity(FamilyHomeActivity.class, alias("syteno://profiles")).setup().get();
        screens.add(fresh);
        AppStart.idle();
        assertTrue(fresh.getCurrentFragment() instanceof PersonalCenterFragment);
    }
}
