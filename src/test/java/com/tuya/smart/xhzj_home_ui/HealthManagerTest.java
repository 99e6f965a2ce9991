/*
 * Opens the health manager service from the home tab and checks its web view and JavaScript
 * bridge. The service link loads with an AppType query added, and the object the screen registers
 * as "web" answers getAppType and also getUserList, which returns the home's members as JSON.
 * getUserList runs on a separate thread while the test keeps idling the main looper, so a call
 * that waits on main-thread work can still finish.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.xhzj_home_ui.activity.HealthManagerActivity;
import com.tuya.smart.xhzj_home_ui.business.HealthManagerJsModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;

/** The health manager page, from the home tab's life service: the page in its web view, and the home's members for the page's script. */
@RunWith(RobolectricTestRunner.class)
public class HealthManagerTest {
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new Activity[0]));
        Cloud.reset();
    }

    @Test
    public void pageLoadsAndItsScriptReadsTheHomeMembers() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000001", "abc123");
        // The new home has one member, the account itself, which is why the member list below has
        // size 1.
        long homeId = AppStart.home(user, "Ann's flat", "Hall");
        HomeSteps.lifeService(homeId, "Health", "https://cloud.standin/third-app-center-h5/mirror");
        FamilyHomeActivity home = AppStart.logIn("13800000001", "abc123");
        screens.add(home);
        AppStart.click(home.getWindow().getDecorView(), "Health");
        HealthManagerActivity page = AppStart.next(home, HealthManagerActivity.class);
        screens.add(page);
        // The screen loads the service link with "?AppType=android-xhzj" appended.
        assertEquals("https://cloud.standin/third-app-center-h5/mirror?AppType=android-xhzj",
                shadowOf(page.webView).getLastLoadedUrl());

        // the page's script calls the bridge the screen gave its web view
        HealthManagerJsModel script = (HealthManagerJsModel) shadowOf(page.webView).getJavascriptInterface("web");
        assertEquals("android-xhzj", script.getAppType());
        // A one-element array, because the lambda can only capture effectively final locals.
        final String[] members = new String[1];
        Thread bridge = new Thread(() -> members[0] = script.getUserList());
        bridge.start();
        // Each round drains the main looper and then waits up to 20 ms for the thread; if
        // getUserList waited on main-looper work, a plain join would never return.
        while (bridge.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            bridge.join(20);
        }
        JSONArray list = JSONArray.parseArray(members[0]);
        assertEquals(1, list.size());
        assertEquals(user.getString("uid"), list.getJSONObject(0).getString("uid"));
        // The only member is marked as the current user.
        assertTrue(list.getJSONObject(0).getBooleanValue("currentUser"));
    }
}
