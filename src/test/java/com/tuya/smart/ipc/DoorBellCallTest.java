/*
 * Opens the doorbell call page through its "camera_door_bell" link, first with data point 157 at
 * "0" and a first ring. It checks that the picture follows the latest ring. Answering sets 157 to
 * "1", closes the call and opens the camera panel. A second call opened from the same starting
 * activity is refused, which sets 157 to "2".
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellActivity;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/**
 * A doorbell call opened from its link (route "camera_door_bell"): the visitor's picture, a new ring
 * shows the new picture; answering tells the doorbell and opens its camera panel, refusing tells it too.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCallTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    @Test
    public void answersAndRefusesACall() throws Exception {
        CameraTestSupport.homeWithCamera();
        // The route has to be registered before UrlRouter.execute, or the link opens nothing.
        ModuleAppManager.getInstance().moduleMap.put("camera_door_bell", CameraApp.class.getName());
        Store.get().devices.get("cam1").getJSONObject("dps").put("157", "0");
        Cameras.ring("cam1", "visitor-1.jpg");
        idle();

        // A bare activity launches the link, so next(from, ...) can take the intent the router
        // started from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(from, "camera_door_bell?devId=cam1");
        DoorBellActivity call = next(from, DoorBellActivity.class);
        // The picture view shows the ring's image name as text, so a ring sent while the page is
        // open must replace it.
        assertEquals("visitor-1.jpg", call.mPicture.getText().toString());
        Cameras.ring("cam1", "visitor-2.jpg");
        idle();
        assertEquals("visitor-2.jpg", call.mPicture.getText().toString());

        call.mAnswer.performClick();
        idle();
        assertEquals("1", dp("157"));
        assertTrue(call.isFinishing());
        // Answering finishes the call and starts the camera panel; next() fails unless that panel
        // was the next intent from the call page.
        next(call, CameraPanelActivity.class);

        UrlRouter.execute(from, "camera_door_bell?devId=cam1");
        // The first call's intent was already taken from the starting activity, so this gets the
        // second call's intent.
        DoorBellActivity second = next(from, DoorBellActivity.class);
        second.mRefuse.performClick();
        idle();
        assertEquals("2", dp("157"));
        assertTrue(second.isFinishing());
    }
}
