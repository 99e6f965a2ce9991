/*
 * Walks the cloud care screen from the home tab. Tapping a camera before approval shows the
 * waiting dialog and records an application. Tapping it again after approval starts watching, and
 * the toolbar's back arrow stops watching. All of this state is read from the current user's entry
 * in the house's space bag, keyed "user:" plus the uid, and the test approves the application by
 * setting cloudCareStatus in that entry. back() finds the toolbar's navigation button by walking
 * the view tree.
 */
package com.tuya.smart.xhzj_home_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.HomeSteps;
import com.tuya.smart.xhzj_home_ui.activity.CloudCareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.apis.HomePageApis;

/** Cloud care, from the home tab's life service: apply for watching, then watch once approved, then leave by the back arrow. */
@RunWith(RobolectricTestRunner.class)
public class CloudCareTest {
    private final java.util.List<Activity> screens = new java.util.ArrayList<>();

    @After
    public void tearDown() {
        HomeSteps.close(screens.toArray(new Activity[0]));
        Cloud.reset();
    }

    /** The title bar's back arrow (the navigation button of the toolbar). */
    private static View back(View view) {
        // Searches depth first: inside a Toolbar it takes the first ImageButton child as the back
        // arrow, otherwise it recurses through child views and returns null when nothing matches.
        if (view instanceof androidx.appcompat.widget.Toolbar) {
            ViewGroup bar = (ViewGroup) view;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (bar.getChildAt(i) instanceof android.widget.ImageButton) return bar.getChildAt(i);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = back(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void applicationWaitsForApprovalThenTheCameraPlays() throws Exception {
        HouseStart.seed("13600000043", "Cloud care", XhzjHomeRouter.ACTIVITY_HOME_CLOUD_CARE);
        JSONObject gate = new JSONObject();
        gate.put("devId", "cam-gate");
        gate.put("name", "Gate camera");
        gate.put("address", "North gate");
        gate.put("online", true);
        gate.put("hlsUrl", "https://cloud.standin/live/cam-gate.m3u8");
        JSONObject space = HomePageApis.spaceBag(SmartPassTest.HOUSE);
        HomePageApis.list(space, "cloudCameras").add(gate);
        // The key of the signed-in user's entry in the space bag.
        String me = "user:" + HouseStart.user.getString("uid");

        CloudCareActivity page = HouseStart.open("13600000043", "Cloud care", CloudCareActivity.class, screens);
        AppStart.click(page.getWindow().getDecorView(), "Gate camera");
        String waiting = page.getString(R.string.xhzj_cloud_care_no_permit_title);
        Dialog dialog = HomeSteps.shown(waiting);
        // The first tap records an application, with cloudCareStatus 1.
        assertEquals(1, space.getJSONObject(me).getIntValue("cloudCareStatus"));
        dialog.dismiss();

        // the community approves the application
        space.getJSONObject(me).put("cloudCareStatus", 3);
        // After cloudCareStatus 3 the same tap should play the camera instead of asking the user
        // to wait.
        AppStart.click(page.getWindow().getDecorView(), "Gate camera");
        // ShadowDialog lists dialogs that were dismissed too, so only those still showing are
        // checked for the waiting text.
        for (Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertNull(shown.isShowing() ? AppStart.find(shown.getWindow().getDecorView(), waiting) : null);
        }
        // Watching is recorded under the tapped camera's devId.
        assertEquals("cam-gate", space.getJSONObject(me).getString("watching"));

        back(page.getWindow().getDecorView()).performClick();
        // Runs the exit request queued by the back arrow before "watching" is checked again.
        AppStart.idle();
        assertNull(space.getJSONObject(me).getString("watching"));
    }
}
