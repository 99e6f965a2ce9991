/*
 * Drives each camera settings sub-page from the settings list and checks what reaches the device
 * and what the screens show. Every test starts from the settings list opened in setUp. Each tap,
 * switch or choice is followed by idle() so that queued main-looper work finishes. The test then
 * reads the stored data points of "cam1" through dp() and the visible texts through texts(). Pages
 * opened from a page are built with next(), which takes the last intent that page started.
 * tearDown signs out and resets the store so that no device state carries into the next test.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.dp;
import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraAntiFlickerActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraRecordModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraReversalActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTalkModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVoiceVolumeAdjustActivity;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;

/**
 * The camera's settings pages: motion detection (switch, siren, sensitivity, schedule), night vision,
 * picture flip, PIR, talk mode, anti-flicker, speaker volume, recording mode, the SD card (capacity, format; no card).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingPagesTest {

    /**
     * The list page every test starts from, opened fresh in setUp for each test.
     */
    private CameraSettingActivity settings;

    @Before
    public void setUp() throws Exception {
        // The camera must be in the store before the login and panel path inside settings() runs,
        // because that path taps the camera's card by its name.
        CameraTestSupport.seedCamera();
        settings = CameraTestSupport.settings();
    }

    @After
    public void tearDown() {
        CameraTestSupport.signOut();
    }

    /**
     * Sends an item id to the list as a row tap would, then runs the looper so that any page it
     * starts is queued for next().
     */
    private void tap(String id) {
        settings.onItemClick(id);
        idle();
    }

    @Test
    public void motionDetectionSwitchSensitivityAndSchedule() {
        tap("1211");
        CameraMotionMonitorActivity motion = next(settings, CameraMotionMonitorActivity.class);
        motion.onSwitched("FuncMotionMonitorSwitch", true);
        idle();
        // The store keeps each value's JSON type, so this passes only when the page writes the
        // Boolean true, not the string "true".
        assertEquals(true, dp("134"));
        motion.onSwitched("FuncTriggerSirenSwitch", true);
        idle();
        assertEquals(true, dp("159"));

        motion.onItemClick("FuncMotionMonitorSensitivity");
        idle();
        CameraMotionSensitivityActivity sensitivity = next(motion, CameraMotionSensitivityActivity.class);
        sensitivity.onChecked("HIGH", true);
        idle();
        // The "HIGH" choice must be stored as the string "2"; the Integer 2 would fail
        // assertEquals.
        assertEquals("2", dp("106"));
        // The motion page was not recreated after the sensitivity page closed, so its presenter is
        // resumed by hand to rebuild the rows from the new value.
        motion.mPresenter.onResume();
        // Rows that open a sub-page show their value followed by a space and the "›" chevron, so
        // the match has to include both.
        assertTrue(texts(motion).contains(motion.getString(R.string.ipc_settings_status_high) + " \u203A"));

        // the schedule opens the timers of the motion switch
        motion.onItemClick("FuncMotionMonitorOpenTime");
        idle();
        // The schedule row starts the alarm page without any page being built here, so its intent
        // is read directly from the shadow.
        Intent timers = shadowOf(motion).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), timers.getComponent().getClassName());
        // The data-point extra is a JSON string, so the test only checks that it names data point
        // 134, the one the motion switch wrote above.
        assertTrue(timers.getStringExtra("extra_dp").contains("\"dpId\":\"134\""));
        assertEquals("movement", timers.getStringExtra("extra_task_name"));
    }

    @Test
    public void nightVisionNightLightAndPictureFlip() {
        tap("1234");
        CameraNightVisionModeActivity night = next(settings, CameraNightVisionModeActivity.class);
        night.onChecked("FuncNightVisionModeChoose1", true);
        idle();
        assertEquals("1", dp("108"));
        // Only the selected choice shows the "✓" mark, so finding it proves that the page marked a
        // selection.
        assertTrue(texts(night).contains("\u2713"));

        // The settings list stays the source activity, so each later tap there queues a new intent
        // for next(settings, ...).
        tap("1230");
        CameraNightModeActivity light = next(settings, CameraNightModeActivity.class);
        light.onChecked("FuncNightModeChoose2", true);
        idle();
        assertEquals("2", dp("124"));

        tap("1210");
        CameraFunctionActivity basic = next(settings, CameraFunctionActivity.class);
        basic.onItemClick("FRAME_FLIP");
        idle();
        CameraReversalActivity flip = next(basic, CameraReversalActivity.class);
        flip.onChecked("FuncReversalMode2", true);
        idle();
        assertEquals("2", dp("103"));
        // The basic-function page is refreshed by its presenter rather than recreated, and idle()
        // lets the refresh run before the flip label is read.
        basic.mPresenter.updateSettingList();
        idle();
        assertTrue(texts(basic).contains(basic.getString(R.string.ipc_settings_flip_vertical) + " \u203A"));
    }

    @Test
    public void pirLevel() {
        tap("1220");
        CameraPIRActivity pir = next(settings, CameraPIRActivity.class);
        pir.onChecked("FuncPIRChoose3", true);
        idle();
        assertEquals("3", dp("152"));
    }

    @Test
    public void talkModeAntiFlickerAndRecordMode() {
        tap("1210");
        CameraFunctionActivity basic = next(settings, CameraFunctionActivity.class);
        basic.onItemClick("121");
        idle();
        CameraTalkModeActivity talk = next(basic, CameraTalkModeActivity.class);
        talk.onChecked("talk_two_way", true);
        idle();
        // No data point is asserted for two-way talk; the result is checked only through the label
        // the refreshed list shows.
        basic.mPresenter.updateSettingList();
        assertTrue(texts(basic).contains(basic.getString(R.string.ipc_basic_talkmode_two) + " \u203A"));

        basic.onItemClick("123");
        idle();
        CameraAntiFlickerActivity flicker = next(basic, CameraAntiFlickerActivity.class);
        flicker.onChecked("FuncAntiFlicker1", true);
        idle();
        assertEquals("1", dp("188"));

        // The record-mode page opens from the storage-card page, so the card page has to be
        // reached from settings before item "118" can be tapped.
        tap("1213");
        CameraStorageCardActivity card = next(settings, CameraStorageCardActivity.class);
        card.onItemClick("118");
        idle();
        CameraRecordModeActivity record = next(card, CameraRecordModeActivity.class);
        record.onChecked("FuncChangeRecordModel1", true);
        idle();
        assertEquals("2", dp("151"));
    }

    @Test
    public void speakerVolumeIsSentAndAnOfflineCameraRefusesIt() {
        tap("1235");
        CameraVoiceVolumeAdjustActivity volume = next(settings, CameraVoiceVolumeAdjustActivity.class);
        volume.onProgressChanged("voice_volume", 80);
        idle();
        // Progress 80 is sent unchanged as the Integer 80, so the stored value keeps what the seek
        // bar reported.
        assertEquals(80, dp("160"));

        // The store is changed under its own lock, the same lock dp() takes to read it.
        synchronized (Store.get()) {
            Store.get().devices.get("cam1").put("isOnline", false);
        }
        volume.onProgressChanged("voice_volume", 20);
        idle();
        // The value 20 is not sent while the camera is offline: the stored value stays at 80 and a
        // toast explains why.
        assertEquals(80, dp("160"));
        assertEquals("device offline", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdCardShowsItsCapacityAndFormats() {
        tap("1213");
        CameraStorageCardActivity card = next(settings, CameraStorageCardActivity.class);
        // Both capacity figures are shown with two decimals and the unit, as the page formats the
        // store's SD-card data.
        assertTrue(texts(card).contains("29.30 GB"));
        assertTrue(texts(card).contains("12.34 GB"));

        card.findViewById(R.id.ipc_sdcard_format).performClick();
        idle();
        // The confirm button's id comes from the shared resources rather than the camera module's
        // R, which is why its class is fully qualified.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        idle();
        // After confirming, 100 is expected in data point 117, and once the format finishes the
        // capacity shown drops to "0.00 GB".
        assertEquals(100, dp("117"));
        assertTrue(texts(card).contains("0.00 GB"));
    }

    @Test
    public void sdCardFormatWithoutACardSaysThereIsNone() {
        synchronized (Store.get()) {
            // The value 5 is written to data point 110 before the pages open, and this test shows
            // the format button then giving a no-card message instead of formatting.
            Store.get().devices.get("cam1").getJSONObject("dps").put("110", 5);
        }
        tap("1213");
        CameraStorageCardActivity card = next(settings, CameraStorageCardActivity.class);
        card.findViewById(R.id.ipc_sdcard_format).performClick();
        idle();
        // The no-card case is a plain AlertDialog, so its message is read through the alert shadow
        // rather than found by a view id.
        AlertDialog none = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(card.getString(R.string.ipc_sdcard_none), shadowOf(none).getMessage().toString());
    }
}
