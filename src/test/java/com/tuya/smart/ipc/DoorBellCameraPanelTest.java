/*
 * Sets up "cam1" as a doorbell with 30% battery and 80% signal and opens its camera panel from the
 * Devices tab through panel(DoorBellCameraActivity.class). The test checks the live status,
 * battery and signal labels. It then checks that talk is refused until RECORD_AUDIO is granted and
 * that the mute button switches its label.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/**
 * A doorbell's camera panel (route "doorbell_camera_panel", from its card on the Devices tab): live
 * view, battery and signal, talk (refused without the microphone permission), sound.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCameraPanelTest {

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    @Test
    public void showsTheDoorbellAndTalks() throws Exception {
        long homeId = CameraTestSupport.seedCamera();
        // The doorbell keeps the uid of the seeded camera. Its values 30 and 80 become the battery
        // text after the percentage label and the signal text "80%".
        Cameras.addDoorbell(homeId, "cam1", "Door camera", Store.get().devices.get("cam1").getString("uid"), 30, 80);
        DoorBellCameraActivity panel = CameraTestSupport.panel(DoorBellCameraActivity.class);
        assertEquals(panel.getString(R.string.ipc_doorbell_live), panel.mStatus.getText().toString());
        // Battery is the localized label, a space and "30%", while signal is the bare percentage.
        assertEquals(panel.getString(R.string.ipc_electric_percentage) + " 30%", panel.mBattery.getText().toString());
        assertEquals("80%", panel.mSignal.getText().toString());

        panel.mTalk.performClick();
        // Without the microphone permission, talk only shows a toast; no idle() is needed because
        // the check runs within the click.
        assertEquals(panel.getString(R.string.pps_not_recording), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        panel.mTalk.performClick();
        idle();
        // Once the permission is granted, the talk button label switches to the stop-talk text
        // after the looper runs.
        assertEquals(panel.getString(R.string.ipc_multi_talk_stop), panel.mTalk.getText().toString());
        panel.mMute.performClick();
        idle();
        assertEquals(panel.getString(R.string.ipc_doorbell_sound_on), panel.mMute.getText().toString());
    }
}
