package com.ralranor.activator.sdk.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralranor.activator.sdk.ys.activity.YSConfigChooseActivity;
import com.ralranor.activator.sdk.ys.fragment.ConfigSuccessFragment;
import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.activator.AddDeviceStart;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scan.activity.ScanActivity;
import com.tuya.smart.xhzj_home_ui.XhzjHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.cloud.Store;
import standin.devices.StandinDevices;
import standin.devices.YsPairingCameras;

/**
 * The vendor camera's add flow: from the category page ("Vendor Camera", channel "yingshi") it first asks to scan the
 * camera's label, then pairs the camera over the Wi-Fi; from the home tab's scanner the label opens it directly and a
 * camera on a cable is added; a label the scanner does not take, a wrong Wi-Fi password and "cable" for a camera not
 * on a cable end as their pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class YSConfigFlowTest {

    @After
    public void tearDown() {
        AddDeviceStart.close();
    }

    private static String label(String serial) {
        return "ys7\r" + serial + "\r" + YsPairingCameras.VERIFY_CODE + "\r" + YsPairingCameras.MODEL;
    }

    /** What the activity (or the app) started next, or null. */
    private static Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        AppStart.idle();
        return intent != null ? intent : shadowOf(AppStart.app()).getNextStartedActivity();
    }

    private static ScanActivity scanLabel(Activity from, String label) {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started(from)).setup().get();
        scan.mEtCode.setText(label);
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        AppStart.idle();
        return scan;
    }

    /** The Wi-Fi choice the flow asked for, answered with the home network and this password. */
    private static void answerWifi(YSConfigChooseActivity flow, String password) {
        Intent asked = shadowOf(flow).getNextStartedActivityForResult().intent;
        WifiChooseActivity wifi = Robolectric.buildActivity(WifiChooseActivity.class, asked).setup().get();
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(password);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        shadowOf(flow).receiveResult(asked, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        AppStart.idle();
    }

    /** Runs the main looper until cond holds, letting the pages' worker threads (which sleep) finish. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertTrue(cond.getAsBoolean());
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void aCameraFromTheCategoryPageJoinsTheWifiAfterAWrongPassword() throws Exception {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000041");
        ActivatorEntranceActivity entrance = AddDeviceStart.addDeviceOnDevicesTab(home);
        AddDeviceStart.pick(entrance, "Cameras", "Vendor Camera");
        ActivityController<YSConfigChooseActivity> controller =
                Robolectric.buildActivity(YSConfigChooseActivity.class, started(entrance)).setup();
        YSConfigChooseActivity flow = controller.get();
        assertEquals(YsPairingCameras.MODEL, flow.getProductId());

        // no serial yet: scan the label; one of three lines is not taken
        flow.findViewById(R.id.btn_next).performClick();
        assertNull(started(scanLabel(flow, "ys7\r" + YsPairingCameras.WIFI_SERIAL + "\r" + YsPairingCameras.VERIFY_CODE)));
        flow.findViewById(R.id.btn_next).performClick();
        controller.newIntent(started(scanLabel(flow, label(YsPairingCameras.WIFI_SERIAL))));
        AppStart.idle();
        assertEquals("Camera E20000002, verification code ABCDEF",
                ((TextView) flow.findViewById(R.id.joins_ys_config_serial)).getText().toString());

        // the Wi-Fi with a wrong password: the camera cannot join; "retry" asks for the Wi-Fi again
        flow.findViewById(R.id.btn_choose_wifi).performClick();
        answerWifi(flow, "wrong-pass");
        waitFor(() -> shownDialog() != null);
        AppStart.click(shownDialog().getWindow().getDecorView(), "重试");
        answerWifi(flow, StandinDevices.WIFI_PASSWORD);
        waitFor(() -> flow.getSupportFragmentManager().findFragmentById(R.id.joins_ys_config_container) instanceof ConfigSuccessFragment);
        assertEquals(AddDeviceStart.homeId, Store.get().devices.get(YsPairingCameras.WIFI_SERIAL).getLongValue("homeId"));
        // the Devices tab behind the flow shows the camera without a pull
        assertNotNull(AppStart.find(AppStart.root(home), "CS-C6N E20000002"));
        // the success page shows the camera's number and name; the name is renamed (an empty one is refused)
        waitFor(() -> ((TextView) flow.findViewById(R.id.tv_dev_id)).getText().toString().endsWith(YsPairingCameras.WIFI_SERIAL));
        assertEquals("CS-C6N E20000002", ((TextView) flow.findViewById(R.id.tv_dev_name)).getText().toString());
        flow.findViewById(R.id.tv_dev_name).performClick();
        android.app.AlertDialog rename = (android.app.AlertDialog) shownDialog();
        EditText name = (EditText) AppStart.find(rename.getWindow().getDecorView(), "CS-C6N E20000002");
        name.setText("");
        rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rename.isShowing());
        name.setText("Garden camera");
        rename.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idle();
        assertEquals("Garden camera", ((TextView) flow.findViewById(R.id.tv_dev_name)).getText().toString());
        assertEquals("Garden camera", Store.get().devices.get(YsPairingCameras.WIFI_SERIAL).getString("name"));
        // the Devices tab behind the flow takes the new name too
        waitFor(() -> AppStart.find(AppStart.root(home), "Garden camera") != null);
    }

    /** The home tab's "+" menu, "Scan", the label typed in: the flow the scanner opens. */
    private static ActivityController<YSConfigChooseActivity> scannedFromHome(FamilyHomeActivity home, String label) {
        home.findViewById(R.id.iv_add).performClick();
        ((XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow.getContentView().findViewById(R.id.tv_scan).performClick();
        return Robolectric.buildActivity(YSConfigChooseActivity.class, started(scanLabel(home, label))).setup();
    }

    @Test
    public void aWiredCameraIsAddedStepByStepAndOneNotOnTheCableIsNotFound() throws Exception {
        FamilyHomeActivity home = AddDeviceStart.logIn("13500000042");
        ActivityController<YSConfigChooseActivity> notWired = scannedFromHome(home, label(YsPairingCameras.WIFI_SERIAL));
        YSConfigChooseActivity flow = notWired.get();
        flow.findViewById(R.id.btn_choose_wired).performClick();
        flow.findViewById(R.id.btn_next).performClick();
        waitFor(() -> shownDialog() != null);
        shownDialog().dismiss();
        // the user leaves that page (its pairing countdown ends with it)
        notWired.pause().stop().destroy();

        YSConfigChooseActivity wired = scannedFromHome(home, label(YsPairingCameras.WIRED_SERIAL)).get();
        wired.findViewById(R.id.btn_choose_wired).performClick();
        wired.findViewById(R.id.btn_next).performClick();
        waitFor(() -> wired.getSupportFragmentManager().findFragmentById(R.id.joins_ys_config_container) instanceof ConfigSuccessFragment);
        assertEquals(AddDeviceStart.homeId, Store.get().devices.get(YsPairingCameras.WIRED_SERIAL).getLongValue("homeId"));
    }
}
