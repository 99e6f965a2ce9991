/*
 * Opens the direct doorbell call through "camera_doorbell_direct" with the microphone permission
 * granted and the lock "lock1" bound to "cam1" while the lock is offline. Answering sets the
 * status to talking, sets doorbellCall to "heartbeat" and shows the lock button, which was hidden
 * before. While the lock is offline, tapping it only gives a toast; once the lock is online the
 * slide appears, and sliding unlocks it. Hanging up sets doorbellCall to "stop" and finishes the
 * page.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.framework.app.ModuleAppManager;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;

/**
 * A directly connected doorbell's call (route "camera_doorbell_direct"): live view, answer (talk;
 * the doorbell is told), open the bound door lock (refused while the lock is offline), hang up.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellDirectCallTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    @Test
    public void answersTalksAndUnlocksTheBoundLock() throws Exception {
        long homeId = CameraTestSupport.homeWithCamera();
        ModuleAppManager.getInstance().moduleMap.put("camera_doorbell_direct", CameraApp.class.getName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The lock starts offline with data point 61 set to false, and it only becomes usable
        // after the test sets isOnline to true.
        JSONObject lock = JSON.parseObject("{\"devId\":\"lock1\",\"name\":\"Front lock\",\"isOnline\":false,\"category\":\"ms\",\"dps\":{\"61\":false}}");
        lock.put("homeId", homeId);
        Store.get().devices.put("lock1", lock);
        // The doorbell lists its locks by device id, and only this list ties "lock1" to the call
        // page.
        Store.get().devices.get("cam1").put("boundLocks", JSON.parseArray("[\"lock1\"]"));

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(from, "camera_doorbell_direct?devId=cam1");
        DoorBellDirectCameraActivity call = next(from, DoorBellDirectCameraActivity.class);
        assertEquals(call.getString(R.string.ipc_doorbell_calling), call.mStatus.getText().toString());
        assertNotNull(call.mVideo.getDrawable());
        // Before answering, the lock button is hidden even though a bound lock exists.
        assertEquals(View.GONE, call.mLock.getVisibility());

        call.mAnswer.performClick();
        idle();
        assertEquals(call.getString(R.string.ipc_doorbell_talking), call.mStatus.getText().toString());
        // Answering sets the doorbell's call state to "heartbeat" in the store, and hanging up
        // later changes it to "stop".
        assertEquals("heartbeat", Store.get().devices.get("cam1").getString("doorbellCall"));
        assertEquals(View.VISIBLE, call.mLock.getVisibility());

        call.mLock.performClick();
        // Each lock tap reads the lock's online state, so a tap while it is offline shows the
        // offline toast and keeps the slide hidden.
        assertEquals(call.getString(R.string.equipment_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, call.mSlide.getVisibility());
        // The test changes the same lock object it put into the store's device map, and the next
        // tap sees the lock as online.
        lock.put("isOnline", true);
        call.mLock.performClick();
        assertEquals(View.VISIBLE, call.mSlide.getVisibility());
        call.mSlide.performClick();
        idle();
        assertEquals(call.getString(R.string.ipc_remote_unlock_success), call.mStatus.getText().toString());
        // A successful slide sets the success status and records a lastRemoteUnlock value on the
        // lock.
        assertNotNull(lock.get("lastRemoteUnlock"));

        call.findViewById(R.id.ipc_doorbell_hang_up).performClick();
        // No idle() follows the hang-up click; the "stop" state and finishing are both checked
        // right after it.
        assertEquals("stop", Store.get().devices.get("cam1").getString("doorbellCall"));
        assertTrue(call.isFinishing());
    }
}
