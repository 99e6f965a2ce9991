/*
 * Seeds a home with cameras or doorbells, logs in, switches to the Devices tab and taps a card by
 * its name, then goes into the panel, its settings and the pages behind them. The helpers build on
 * each other: settings opens a card's panel and then its settings; storage and info go one page
 * further. scrollTo pages the settings list down, because RecyclerView rows off screen are not in
 * the view tree. format and rename answer the dialog each action shows. Results are read back from
 * device records in the Store, and tearDown only resets the cloud.
 */
package com.tuya.smart.ipc;

import static com.tuya.smart.AppStart.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCameraActivity;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.camera.panel.CameraPanelActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.devices.Cameras;

/** Cameras and doorbells opened from their cards on the Devices tab: the doorbell panel, device info, battery and SD card pages. */
@RunWith(RobolectricTestRunner.class)
public class CameraFromDevicesTabTest {
    /**
     * Set by seed and used by the tests when adding devices to the home.
     */
    private JSONObject user;
    private long homeId;

    @After
    public void tearDown() {
        Cloud.reset();
    }

    private void seed(String phone) {
        AppStart.freshCloud();
        // The same password is used by devicesTab to log in.
        user = AppStart.account(phone, "abc123");
        homeId = AppStart.home(user, "Flat", "Hall");
    }

    /** A garden and an attic camera in the user's home, the Devices tab shown after login. */
    private FamilyHomeActivity twoCameras(String phone) {
        seed(phone);
        Cameras.add(homeId, "cam1", "Garden camera", user.getString("uid"));
        Cameras.add(homeId, "cam2", "Attic camera", user.getString("uid"));
        return devicesTab(phone);
    }

    private static FamilyHomeActivity devicesTab(String phone) {
        FamilyHomeActivity home = AppStart.logIn(phone, "abc123");
        // The tab is chosen by tapping its label text.
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        return home;
    }

    private static <T extends Activity> T open(FamilyHomeActivity home, String card, Class<T> page) {
        AppStart.click(home.getWindow().getDecorView(), card);
        return AppStart.next(home, page);
    }

    @Test
    public void twoDoorbellsShowTheirLiveViewBatteryAndSignalAndTalk() {
        seed("13600000001");
        // The asserts below read each doorbell's two numbers as battery and signal: 30% and 80%
        // for the front door, 75% and 40% for the back.
        Cameras.addDoorbell(homeId, "bell1", "Front door", user.getString("uid"), 30, 80);
        Cameras.addDoorbell(homeId, "bell2", "Back door", user.getString("uid"), 75, 40);
        FamilyHomeActivity home = devicesTab("13600000001");

        DoorBellCameraActivity front = open(home, "Front door", DoorBellCameraActivity.class);
        assertEquals(front.getString(R.string.ipc_doorbell_live), front.mStatus.getText().toString());
        assertEquals(front.getString(R.string.ipc_electric_percentage) + " 30%", front.mBattery.getText().toString());
        assertEquals("80%", front.mSignal.getText().toString());
        // Without RECORD_AUDIO, talk only shows a toast; once the permission is granted, the
        // button switches to its stop label.
        front.mTalk.performClick();
        assertEquals(front.getString(R.string.pps_not_recording), ShadowToast.getTextOfLatestToast());
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        front.mTalk.performClick();
        AppStart.idle();
        assertEquals(front.getString(R.string.ipc_multi_talk_stop), front.mTalk.getText().toString());
        front.finish();

        DoorBellCameraActivity back = open(home, "Back door", DoorBellCameraActivity.class);
        assertEquals(back.getString(R.string.ipc_electric_percentage) + " 75%", back.mBattery.getText().toString());
        assertEquals("40%", back.mSignal.getText().toString());
    }

    @Test
    public void deviceInfoAndBatteryPagesOfTwoCameras() {
        seed("13600000002");
        Cameras.add(homeId, "cam1", "Garden camera", user.getString("uid"));
        Cameras.add(homeId, "cam2", "Attic camera", user.getString("uid"));
        // Only cam2 gets these values. The battery page shows them as "64%" and as the warning
        // level "20%".
        JSONObject dps = Store.get().devices.get("cam2").getJSONObject("dps");
        dps.put("145", 64);
        dps.put("147", 20);
        FamilyHomeActivity home = devicesTab("13600000002");

        CameraSettingActivity garden = settings(home, "Garden camera");
        // scrollTo gives up after 20 scrolls if the row never appears, which is what happens for
        // cam1: it has no battery values, so the row is asserted absent.
        scrollTo(garden, garden.getString(R.string.ipc_settings_electric));
        assertNull("a camera without a battery has no battery row", AppStart.find(root(garden), garden.getString(R.string.ipc_settings_electric)));
        // Scrolls back to the top so the device-info row is in the view tree again.
        garden.mRecyclerView.scrollToPosition(0);
        AppStart.idle();
        // The info page shows the device id.
        assertNotNull(AppStart.find(root(info(garden)), "cam1"));

        CameraSettingActivity attic = settings(home, "Attic camera");
        assertNotNull(AppStart.find(root(info(attic)), "cam2"));
        scrollTo(attic, attic.getString(R.string.ipc_settings_electric));
        AppStart.click(root(attic), attic.getString(R.string.ipc_settings_electric));
        CameraElectricActivity battery = AppStart.next(attic, CameraElectricActivity.class);
        assertNotNull(AppStart.find(root(battery), "64%"));
        assertNotNull("the warning level opens its choice", AppStart.find(root(battery), "20% \u203A"));
    }

    @Test
    public void twoCamerasFormatTheirCardsAfterAConfirmation() {
        FamilyHomeActivity home = twoCameras("13600000003");

        CameraStorageCardActivity garden = storage(home, "Garden camera");
        format(garden, com.tuya.smart.R.id.tv_confirm);
        // After a confirmed format the store holds 100 in cam1's dp 117; after Cancel, cam2's
        // stays unset.
        assertEquals(100, Store.get().devices.get("cam1").getJSONObject("dps").get("117"));
        assertFalse("the progress dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(garden.getString(R.string.pps_format_succeed), ShadowToast.getTextOfLatestToast());
        // The card reads 0.00 GB after the format, while the attic card still shows 12.34 GB until
        // it is confirmed too.
        assertNotNull(AppStart.find(root(garden), "0.00 GB"));

        // Format tapped by mistake: Cancel keeps the card as it is.
        CameraStorageCardActivity attic = storage(home, "Attic camera");
        format(attic, com.tuya.smart.R.id.tv_cancel);
        assertNull(Store.get().devices.get("cam2").getJSONObject("dps").get("117"));
        assertNotNull(AppStart.find(root(attic), "12.34 GB"));
        format(attic, com.tuya.smart.R.id.tv_confirm);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(attic.getString(R.string.pps_format_succeed), ShadowToast.getTextOfLatestToast());
        assertNotNull(AppStart.find(root(attic), "0.00 GB"));
    }

    private static CameraStorageCardActivity storage(FamilyHomeActivity home, String camera) {
        CameraSettingActivity settings = settings(home, camera);
        scrollTo(settings, settings.getString(R.string.ipc_sdcard_settings));
        AppStart.click(root(settings), settings.getString(R.string.ipc_sdcard_settings));
        return AppStart.next(settings, CameraStorageCardActivity.class);
    }

    /** Format, then the question's Confirm or Cancel; a progress dialog follows the camera's format. */
    private static void format(CameraStorageCardActivity card, int answer) {
        // The format button asks first: idle() shows the question, and the answer is tapped by its
        // view id on the latest dialog.
        card.findViewById(R.id.ipc_sdcard_format).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(answer).performClick();
        // This idle lets the progress dialog that follows the format run to its end.
        CameraTestSupport.idle();
    }

    @Test
    public void aCameraRenamedInItsSettingsShowsTheNewNameOnTheTabs() {
        FamilyHomeActivity home = twoCameras("13600000003");

        CameraSettingActivity garden = settings(home, "Garden camera");
        // an empty name is refused, then the name row takes "Garden east"
        rename(garden, "Garden camera", "");
        assertEquals(garden.getString(R.string.device_name_is_null), ShadowToast.getTextOfLatestToast());
        rename(garden, "Garden camera", "Garden east");
        assertEquals("Garden east", Store.get().devices.get("cam1").getString("name"));
        // The new name shows on the Devices tab at once, and on the home tab after tapping Home;
        // the other camera keeps its name.
        assertNotNull(AppStart.find(root(home), "Garden east"));
        assertNotNull(AppStart.find(root(home), "Attic camera"));
        AppStart.click(root(home), "Home");
        assertNotNull(AppStart.find(root(home), "Garden east"));
    }

    /** The settings' name row tapped, the name typed in the dialog it shows and confirmed. */
    private static void rename(CameraSettingActivity settings, String row, String name) {
        AppStart.click(root(settings), row);
        // The dialog's EditText is found by its current text, the old name, which is also the
        // row's label.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        ((android.widget.EditText) AppStart.find(dialog.getWindow().getDecorView(), row)).setText(name);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
    }

    private static CameraSettingActivity settings(FamilyHomeActivity home, String camera) {
        CameraPanelActivity panel = open(home, camera, CameraPanelActivity.class);
        panel.findViewById(R.id.camera_panel_setting).performClick();
        return AppStart.next(panel, CameraSettingActivity.class);
    }

    private static DevInfoActivity info(CameraSettingActivity settings) {
        AppStart.click(root(settings), settings.getString(R.string.ipc_settings_device_info));
        return AppStart.next(settings, DevInfoActivity.class);
    }

    /** Scrolls the settings list down until the row shows. */
    private static void scrollTo(CameraSettingActivity settings, String row) {
        // At most 20 scrolls of 800 px. The loop stops as soon as the row text is in the tree and
        // otherwise ends quietly, so callers can assert that the row is absent.
        for (int i = 0; i < 20 && AppStart.find(root(settings), row) == null; i++) {
            settings.mRecyclerView.scrollBy(0, 800);
            AppStart.idle();
        }
    }

}
