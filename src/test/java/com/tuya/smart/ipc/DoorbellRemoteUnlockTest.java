/*
 * Drives a doorbell camera from its panel through its settings into the remote unlock page, binds
 * one of two seeded door locks, then unbinds it, checking both the screens' text and the store's
 * device records. Each step builds on the one before: next() picks up the activity the last one
 * started, and idle() lets queued cloud replies land before anything is asserted. The tear-down
 * signs out so the next test starts without a session.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorbellRemoteUnlockBindActivity;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;

/**
 * A doorbell's settings open its remote unlock page (route "doorbell_remote_unlock"): bind one of
 * the home's door locks, see it bound, unbind it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellRemoteUnlockTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    /**
     * Puts a door lock record straight into the store's device map, keyed by its devId and placed
     * in the camera's home. Both locks are added before the settings page opens, so the bind list
     * can offer them.
     */
    private static void lock(long homeId, String devId, String name) {
        JSONObject lock = new JSONObject();
        lock.put("devId", devId);
        lock.put("name", name);
        lock.put("homeId", homeId);
        lock.put("isOnline", true);
        lock.put("category", "ms");
        lock.put("dps", new JSONObject());
        Store.get().devices.put(devId, lock);
    }

    @Test
    public void bindsAndUnbindsADoorLock() throws Exception {
        long homeId = CameraTestSupport.seedCamera();
        // Sets data point 148 on the camera before the panel opens; the settings list checked
        // below then shows the remote unlock entry.
        Store.get().devices.get("cam1").getJSONObject("dps").put("148", true);
        CameraPanelActivity panel = CameraTestSupport.panel();
        lock(homeId, "lock1", "Front lock");
        lock(homeId, "lock2", "Back lock");
        panel.findViewById(R.id.camera_panel_setting).performClick();
        CameraSettingActivity settings = next(panel, CameraSettingActivity.class);
        assertTrue(texts(settings).contains(settings.getString(R.string.ipc_settings_remote_unlock)));
        settings.onItemClick("1414");
        idle();
        DoorbellRemoteUnlockActivity unlock = next(settings, DoorbellRemoteUnlockActivity.class);
        // Nothing is bound yet, so the unlock page starts without the lock's name.
        assertFalse(texts(unlock).contains("Front lock"));

        unlock.findViewById(R.id.doorbell_remote_unlock_bind).performClick();
        DoorbellRemoteUnlockBindActivity bind = next(unlock, DoorbellRemoteUnlockBindActivity.class);
        assertTrue(texts(bind).contains("Back lock"));
        assertFalse(texts(bind).contains("Door camera"));
        // Rows follow the order the locks were added, so child 0 is the first lock. Tapping it
        // binds that lock, closes the bind page and writes its devId into the camera's boundLocks
        // array.
        View front = bind.mList.getChildAt(0);
        assertEquals("Front lock", ((android.widget.TextView) front).getText().toString());
        front.performClick();
        idle();
        assertTrue(bind.isFinishing());
        assertEquals("lock1", Store.get().devices.get("cam1").getJSONArray("boundLocks").get(0));

        // Calling showUnBindSuccess refreshes the unlock page, which then lists only the bound
        // lock.
        unlock.showUnBindSuccess();
        idle();
        assertTrue(texts(unlock).contains("Front lock"));
        assertFalse(texts(unlock).contains("Back lock"));
        ((android.view.ViewGroup) unlock.mList.getChildAt(0)).getChildAt(1).performClick();
        // The row's second child is the unbind control; after the queued reply, boundLocks is
        // empty and the name is gone from the page.
        idle();
        assertTrue(Store.get().devices.get("cam1").getJSONArray("boundLocks").isEmpty());
        assertFalse(texts(unlock).contains("Front lock"));
    }
}
