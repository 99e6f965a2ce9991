/*
 * Covers the camera settings rows one test at a time. Each test seeds the store's cam1 record,
 * sometimes with the product record or an extra device as well, then opens a row by its id through
 * onItemClick. The test drives the opened page by calling its checked, switched or progress
 * handlers, or by clicking its views. Results are read back from data points through
 * CameraTestSupport.dp, from the page's texts, or from the latest toast or dialog. idle() comes
 * between each action and its asserts.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.ipc.CameraTestSupport.idle;
import static com.tuya.smart.ipc.CameraTestSupport.next;
import static com.tuya.smart.ipc.CameraTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.wifiswitch.activity.WifiSwitchActivity;
import com.tuya.smart.ipc.ap.activity.CameraAPActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import org.robolectric.shadows.ShadowDialog;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnvifChangePwdActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointActivity;
import com.tuya.smart.ipc.presetpoint.activity.CameraPresetPointPreviewActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.tuya.smart.camera.wifiswitch.manager.WiFiSwitchManager;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/**
 * The camera settings rows of the second part: Wi-Fi switch, preset points, AP mode.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingMoreTest {

    @After
    public void tearDown() {
        // The Wi-Fi switch manager's MQTT receiver is released before signing out, so it does not
        // carry over into the next test.
        WiFiSwitchManager.INSTANCE.unReceiverMqtt();
        CameraTestSupport.signOut();
    }

    @Test
    public void wifiSwitchListsTheNetworksTheCameraSees() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("102", 70);
        // The store's wifiList gives the camera two networks, with signals 90 and 20.
        Store.get().devices.get("cam1").put("wifiList", JSON.parseArray("[{\"ssid\":\"Villa-5G\",\"signal\":90},{\"ssid\":\"Guest\",\"signal\":20}]"));
        CameraSettingActivity settings = CameraTestSupport.settings();
        assertTrue(texts(settings).contains(settings.getString(R.string.ipc_settings_wifi)));
        settings.onItemClick("1233");
        idle();
        WifiSwitchActivity wifi = next(settings, WifiSwitchActivity.class);
        assertTrue(texts(wifi).contains("Villa-5G"));
        assertTrue(texts(wifi).contains("Guest"));
        // The second row, Guest with signal 20, is expected to have a content description of
        // signal level 1.
        assertEquals(wifi.getString(R.string.ipc_wifi_signal_level, 1), wifi.mList.getChildAt(1).getContentDescription());
    }

    @Test
    public void apModeRefusesAShortPasswordThenSwitchesOn() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 228 holds AP state as JSON text, with every flag 0 and an empty SSID, so the
        // page opens showing AP off.
        Store.get().devices.get("cam1").getJSONObject("dps").put("228", "{\"is_ap\":0,\"ap_enable\":0,\"ap_status\":0,\"ap_ssid\":\"\"}");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1215");
        idle();
        CameraAPActivity ap = next(settings, CameraAPActivity.class);
        assertEquals(ap.getString(R.string.ipc_ap_off), ap.mState.getText().toString());

        ap.mSsid.setText("CamSpot");
        // "short" is five characters and triggers the lower-limit toast. The state stays off and
        // nothing is sent.
        ap.mPwd.setText("short");
        ap.mAction.performClick();
        idle();
        assertEquals(ap.getString(R.string.ipc_errmsg_pwd_lower_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(ap.getString(R.string.ipc_ap_off), ap.mState.getText().toString());

        // "secret123", at nine characters, is accepted. The state then names the SSID, and data
        // point 228 carries is_ap 1.
        ap.mPwd.setText("secret123");
        ap.mAction.performClick();
        idle();
        assertEquals(ap.getString(R.string.ipc_ap_on, "CamSpot"), ap.mState.getText().toString());
        assertTrue(String.valueOf(CameraTestSupport.dp("228")).contains("\"is_ap\":1"));

        // With AP on, the same button opens the system Wi-Fi settings instead, read here as the
        // next started activity's action.
        ap.mAction.performClick();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void apModeStaysOffWhenTheTimeSyncIsCancelled() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("228", "{\"is_ap\":0,\"ap_enable\":0,\"ap_status\":0,\"ap_ssid\":\"\"}");
        // Data point 232 set true makes switching AP on show a dialog first. Cancelling that
        // dialog must leave the state off and is_ap at 0.
        Store.get().devices.get("cam1").getJSONObject("dps").put("232", true);
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1215");
        idle();
        CameraAPActivity ap = next(settings, CameraAPActivity.class);
        ap.mSsid.setText("CamSpot");
        ap.mPwd.setText("secret123");
        ap.mAction.performClick();
        idle();
        // AppStart.click looks in the latest dialog's decor view for the view showing the system
        // cancel text and clicks it.
        com.tuya.smart.AppStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ap.getString(android.R.string.cancel));
        idle();
        assertEquals(ap.getString(R.string.ipc_ap_off), ap.mState.getText().toString());
        assertTrue(String.valueOf(CameraTestSupport.dp("228")).contains("\"is_ap\":0"));
    }

    @Test
    public void presetPointSavedFromTheLiveView() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 180 starts as a JSON array with a single point named Gate.
        Store.get().devices.get("cam1").getJSONObject("dps").put("199", true);
        Store.get().devices.get("cam1").getJSONObject("dps").put("180", "[{\"id\":\"1\",\"name\":\"Gate\"}]");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1114");
        idle();
        CameraPresetPointActivity points = next(settings, CameraPresetPointActivity.class);
        assertTrue(texts(points).contains("Gate"));

        points.mAdd.performClick();
        CameraPresetPointPreviewActivity live = next(points, CameraPresetPointPreviewActivity.class);
        // The preview page shows a drawable in mVideo before a name is typed and saved.
        assertTrue(live.mVideo.getDrawable() != null);
        live.mName.setText("Garden");
        live.mSave.performClick();
        idle();
        assertTrue(String.valueOf(CameraTestSupport.dp("180")).contains("Garden"));

        // The row is opened again, so the new list is built from the stored data point 180 and is
        // expected to include Garden.
        settings.onItemClick("1114");
        idle();
        assertTrue(texts(next(settings, CameraPresetPointActivity.class)).contains("Garden"));
    }

    @Test
    public void workModeContinuousRefusedOnALowBattery() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 226 starts at "0" and data point 145 at 10.
        Store.get().devices.get("cam1").getJSONObject("dps").put("226", "0");
        Store.get().devices.get("cam1").getJSONObject("dps").put("145", 10);
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1231");
        idle();
        CameraWorkModeActivity mode = next(settings, CameraWorkModeActivity.class);
        assertTrue(texts(mode).contains(mode.getString(R.string.ipc_settings_camera_mode_continuous)));

        // While 145 is 10, the suffix-1 choice leaves 226 at "0" and an alert dialog shows.
        mode.onChecked("FuncCameraWorkModeChoose1", true);
        idle();
        assertEquals("0", CameraTestSupport.dp("226"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With 145 raised to 80, the same choice writes "1" to 226.
        Store.get().devices.get("cam1").getJSONObject("dps").put("145", 80);
        mode.onChecked("FuncCameraWorkModeChoose1", true);
        idle();
        assertEquals("1", CameraTestSupport.dp("226"));
    }

    @Test
    public void soundDetectionSwitchedOnAndRefusedOffline() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("139", false);
        // The product record's uiInfo name is changed before settings open.
        Store.get().products.get(Cameras.PRODUCT_ID).getJSONObject("uiInfo").put("name", "TOSEECamera");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1218");
        idle();
        CameraSoundCheckActivity sound = next(settings, CameraSoundCheckActivity.class);
        sound.onSwitched("FuncSoundCheckSwitch", true);
        idle();
        assertEquals(true, CameraTestSupport.dp("139"));
        assertEquals(sound.getString(R.string.success), ShadowToast.getTextOfLatestToast());

        // Once the store reports the camera offline, switching sound detection off leaves data
        // point 139 true and shows the fail toast.
        Store.get().devices.get("cam1").put("isOnline", false);
        sound.onSwitched("FuncSoundCheckSwitch", false);
        idle();
        assertEquals(true, CameraTestSupport.dp("139"));
        assertEquals(sound.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pirSensitivitySet() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 231 starts at 30, and the slider callback for the pir sensitivity key is
        // called with 75.
        Store.get().devices.get("cam1").getJSONObject("dps").put("231", 30);
        CameraSettingActivity settings = CameraTestSupport.settings();
        assertTrue(texts(settings).contains(settings.getString(R.string.ipc_settings_pir_sensitivity)));
        settings.onItemClick("1421");
        idle();
        CameraIPCPIRActivity pir = next(settings, CameraIPCPIRActivity.class);
        pir.onProgressChanged("ipc_pir_sensitivity", 75);
        idle();
        assertEquals(75, CameraTestSupport.dp("231"));
    }

    @Test
    public void onvifSwitchedOnShowsTheAddressAndTakesAPassword() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("213", false);
        Store.get().devices.get("cam1").getJSONObject("dps").put("214", "cam1.local");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1410");
        idle();
        CameraOnVifActivity onvif = next(settings, CameraOnVifActivity.class);
        // While data point 213 is false, the address held in 214 is not among the page's texts. It
        // appears once the switch turns 213 true.
        assertTrue(!String.valueOf(texts(onvif)).contains("cam1.local"));
        onvif.onSwitched("FuncOnvifSwitch", true);
        idle();
        assertEquals(true, CameraTestSupport.dp("213"));
        assertTrue(String.valueOf(texts(onvif)).contains("cam1.local"));
        onvif.onItemClick("1411");
        idle();
        CameraOnvifChangePwdActivity pwd = next(onvif, CameraOnvifChangePwdActivity.class);
        // The password typed on the change page is stored unchanged in data point 215.
        pwd.mPassword.setText("admin2024");
        pwd.mSave.performClick();
        idle();
        assertEquals("admin2024", CameraTestSupport.dp("215"));
    }

    @Test
    public void videoLayoutChosen() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("190", "0");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1113");
        idle();
        CameraVideoLayoutActivity layout = next(settings, CameraVideoLayoutActivity.class);
        // The suffix-2 choice writes "2" to data point 190.
        layout.onChecked("FuncVideoLayoutChoose2", true);
        idle();
        assertEquals("2", CameraTestSupport.dp("190"));
    }

    @Test
    public void pictureBrightnessSet() throws Exception {
        CameraTestSupport.seedCamera();
        // Data point 189 holds JSON text with brightness and contrast only. The page shows a
        // contrast row and no sharpness row, and moving brightness to 70 is written back into that
        // text.
        Store.get().devices.get("cam1").getJSONObject("dps").put("189", "{\"brightness\":40,\"contrast\":50}");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1111");
        idle();
        CameraDisplayAdjustActivity picture = next(settings, CameraDisplayAdjustActivity.class);
        assertTrue(texts(picture).contains(picture.getString(R.string.ipc_display_contrast)));
        assertTrue(!texts(picture).contains(picture.getString(R.string.ipc_display_sharpness)));
        picture.onProgressChanged("brightness", 70);
        idle();
        assertTrue(String.valueOf(CameraTestSupport.dp("189")).contains("\"brightness\":70"));
    }

    @Test
    public void gatewaySubDeviceListedAndRemoved() throws Exception {
        CameraTestSupport.seedCamera();
        // The product's category code is changed, and a second device naming cam1 as its parent is
        // put in the store, so the gateway page lists it.
        Store.get().products.get(Cameras.PRODUCT_ID).put("categoryCode", "wf_zig_sp");
        com.alibaba.fastjson.JSONObject sub = new com.alibaba.fastjson.JSONObject();
        sub.put("devId", "sensor1");
        sub.put("name", "Door sensor");
        sub.put("parentId", "cam1");
        sub.put("dps", new com.alibaba.fastjson.JSONObject());
        Store.get().devices.put("sensor1", sub);
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1408");
        idle();
        CameraIPCGateWayActivity gateway = next(settings, CameraIPCGateWayActivity.class);
        assertTrue(texts(gateway).contains("Door sensor"));
        gateway.onItemClick("sensor1");
        // Confirming the dialog's tv_confirm removes sensor1 from the store's devices and from the
        // page's texts.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.R.id.tv_confirm).performClick();
        idle();
        assertTrue(!Store.get().devices.containsKey("sensor1"));
        assertTrue(!texts(gateway).contains("Door sensor"));
    }

    @Test
    public void chimeChosen() throws Exception {
        CameraTestSupport.seedCamera();
        Store.get().devices.get("cam1").getJSONObject("dps").put("155", "0");
        CameraSettingActivity settings = CameraTestSupport.settings();
        settings.onItemClick("1226");
        idle();
        CameraSettingBellChimeActivity chime = next(settings, CameraSettingBellChimeActivity.class);
        // The suffix-1 choice writes "1" to data point 155.
        chime.onChecked("FuncChimeChoose1", true);
        idle();
        assertEquals("1", CameraTestSupport.dp("155"));
    }

    @Test
    public void cameraAsleepWhenItsSettingsOpenKeepsTheSleepList() throws Exception {
        CameraTestSupport.seedCamera();
        // With data point 105 true, settings list the sleep row and no motion switch settings row.
        Store.get().devices.get("cam1").getJSONObject("dps").put("105", true);
        CameraSettingActivity settings = CameraTestSupport.settings();
        assertTrue(texts(settings).contains(settings.getString(R.string.ipc_settings_sleep)));
        assertTrue(!texts(settings).contains(settings.getString(R.string.ipc_motion_detected_switch_settings)));
    }
}
