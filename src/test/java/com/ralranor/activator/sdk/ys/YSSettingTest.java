/*
 * Drives the camera's settings page end to end under Robolectric. YsCameraSupport seeds a cloud
 * camera with the named data points and one record, then opens this page from the live preview.
 * Each interaction is checked both on the widgets and on the camera's state object in the cloud.
 * The order of steps matters: home mode must be on before detection can stay ticked, and privacy
 * mode comes after arming so that its disarming can be seen. tearDown clears the token, the stored
 * preferences, the device cache and the cloud, so the next test starts empty.
 */
package com.ralranor.activator.sdk.ys;

import static com.tuya.smart.personal.PersonalTestSupport.click;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralranor.activator.sdk.ys.activity.YSSettingActivity;
import com.tuya.activator.fusion.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.devices.YsCameras;

/** The vendor camera's settings (its preview's settings button): arming with person detection, sensitivity, privacy mode, SD card. */
@RunWith(RobolectricTestRunner.class)
public class YSSettingTest {

    @After
    public void tearDown() {
        YsCameraSupport.tearDown();
    }

    @Test
    public void armSensitivityPrivacyAndFormat() {
        // Each named data point is seeded on the camera with the value "1" before the page is
        // opened.
        YsCameraSupport.seed("defence_set", "detection_switch", "scene_switch", "switch_human_track", "algorithm_config_set");
        // One record from 1000 to 2000 gives the SD card something to erase, so the empty record
        // list at the end shows that formatting ran.
        YsCameras.addRecord(YsCameraSupport.SERIAL, 1000L, 2000L);
        YSSettingActivity page = YsCameraSupport.fromPreview(R.id.btn_setting, YSSettingActivity.class);
        // The later assertions read this same state object after each change, and the page's
        // writes show up in it.
        JSONObject camera = YsCameras.state(YsCameraSupport.SERIAL);
        assertFalse(page.switchHome.isChecked());
        assertEquals("中", page.moveSensitivityText.getText().toString());
        assertEquals("正常", page.sdStatusText.getText().toString());

        // detection needs home mode on: refused, the box goes back
        page.manMonitorCheckBox.performClick();
        // Runs the queued work, so the refusal toast and the unticking have both happened before
        // they are checked.
        idle();
        assertEquals("请在看家模式打开情况下使用此功能", ShadowToast.getTextOfLatestToast());
        assertFalse(page.manMonitorCheckBox.isChecked());

        page.switchHome.setChecked(true);
        idle();
        assertEquals(1, camera.getIntValue("defence"));
        assertTrue(page.manMonitorCheckBox.isChecked());

        page.findViewById(R.id.container_move_sensitivity).performClick();
        // Index 2 is the third choice in the list; the camera then stores "6" and the label
        // changes with it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("6", camera.getString("sensitivity"));
        assertEquals("高", page.moveSensitivityText.getText().toString());

        // privacy mode on (confirmed) disarms the camera
        page.switchPrivate.setChecked(true);
        // Switching privacy on first opens a confirmation dialog; the state is checked only after
        // its OK button is clicked.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        idle();
        assertTrue(camera.getBooleanValue("privacy"));
        assertEquals(0, camera.getIntValue("defence"));
        assertFalse(page.switchHome.isChecked());

        page.findViewById(R.id.tv_sd_init).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        idle();
        assertEquals("SD卡正常", ShadowToast.getTextOfLatestToast());
        assertTrue(camera.getJSONArray("records").isEmpty());
        // The privacy row is still visible after the card is formatted.
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_switch_private).getVisibility());
    }
}
