/*
 * Opens the camera's settings list the way a user does, through login, the Devices tab, the camera
 * card and the panel's settings button. It then checks which rows appear and what renaming, the
 * common-device switch, the info, firmware and remove rows, and sleep mode do. Effects are checked
 * in the store's record for "cam1", in the intents the list starts, and in the visible texts.
 * setUp requires the panel to report the camera as online before the settings list is opened.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.cloud.Store;

/**
 * A camera tapped on the Devices tab after login opens its panel (the panel caller's "camera_panel"), whose
 * settings list shows what the camera has; rename (an empty name refused), common device, info,
 * firmware, remove.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {

    /**
     * The list under test, built by next() from the intent the panel's settings button started.
     */
    private CameraSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        CameraTestSupport.seedCamera();
        CameraPanelActivity panel = CameraTestSupport.panel();
        // The panel has to report the camera as online first; the settings list's rows are checked
        // only after this holds.
        assertTrue(texts(panel).contains(panel.getString(R.string.ipc_panel_online)));
        panel.findViewById(R.id.camera_panel_setting).performClick();
        // The panel's settings button is clicked in setUp, so each test starts with that intent
        // already taken from the panel.
        settings = next(panel, CameraSettingActivity.class);
    }

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    /**
     * Tapping row "1206" opens a dialog whose edit box is the first child of the
     * android.R.id.custom frame. This finds the box only while the dialog is built with a custom
     * view in that frame.
     */
    private void rename(String name) {
        settings.onItemClick("1206");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) ((FrameLayout) dialog.getWindow().getDecorView().findViewById(android.R.id.custom)).getChildAt(0);
        input.setText(name);
        // The positive button runs the rename; idle() lets the store update and the toast happen
        // before the caller asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listShowsTheCamerasSettingsAndRenamesIt() {
        List<String> rows = texts(settings);
        assertTrue(rows.contains("Door camera"));
        assertTrue(rows.contains(settings.getString(R.string.ipc_settings_device_info)));
        assertTrue(rows.contains(settings.getString(R.string.ipc_motion_detected_switch_settings)));
        assertTrue(rows.contains(settings.getString(R.string.ipc_settings_night_vision)));
        assertTrue(rows.contains(settings.getString(R.string.ipc_settings_page_storage_txt)));
        assertTrue(rows.contains(settings.getString(R.string.cancel_connect)));
        // the stand-in camera has no ONVIF: its row stays hidden
        assertFalse(rows.contains(settings.getString(R.string.ipc_settings_onvif)));

        rename("");
        // An empty name is refused with a toast, and the next rename proves the dialog can be
        // opened again after a refusal.
        assertEquals(settings.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        rename("Front door");
        assertEquals("Front door", Store.get().devices.get("cam1").getString("name"));
        // The list re-reads the name after the rename, so the new name appears without rebuilding
        // the activity.
        assertTrue(texts(settings).contains("Front door"));

        // shown on the home page as a common device
        settings.onSwitched("1422", true);
        idle();
        assertTrue(Store.get().devices.get("cam1").getBooleanValue("commonDevice"));
    }

    @Test
    public void infoAndFirmwareOpenTheirPagesAndRemoveRemovesTheCamera() {
        settings.onItemClick("1208");
        idle();
        // Info and firmware only start activities; nothing is built, and each intent is checked by
        // its class name and its device-id extra.
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(DevInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("cam1", info.getStringExtra("intent_devid"));

        settings.onItemClick("1025");
        idle();
        Intent firmware = shadowOf(settings).getNextStartedActivity();
        // The firmware page's class is compared as a string, so a change to that page's package
        // breaks this check.
        assertEquals("com.tuya.smart.panel.newota.activity.OTAUpdateActivity", firmware.getComponent().getClassName());
        assertEquals("cam1", firmware.getStringExtra("devId"));

        settings.onItemClick("1216");
        idle();
        // The remove confirmation is a custom dialog found through the shared resources'
        // tv_confirm id, not an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        idle();
        assertNull(Store.get().devices.get("cam1"));
        assertTrue(settings.isFinishing());
        // After removal the list finishes itself with result code 11102 for the page that opened
        // it.
        assertEquals(11102, shadowOf(settings).getResultCode());
    }

    @Test
    public void sleepingCameraShowsOnlyWhatWakesItUp() {
        // Switch "1227" writes true to data point 105 and rebuilds the list so that most rows
        // disappear.
        settings.onSwitched("1227", true);
        idle();
        assertEquals(true, Store.get().devices.get("cam1").getJSONObject("dps").get("105"));
        List<String> rows = texts(settings);
        // While asleep, the sleep row stays and the motion-detection and storage rows are gone.
        assertTrue(rows.contains(settings.getString(R.string.ipc_settings_sleep)));
        assertFalse(rows.contains(settings.getString(R.string.ipc_motion_detected_switch_settings)));
        assertFalse(rows.contains(settings.getString(R.string.ipc_settings_page_storage_txt)));
    }
}
