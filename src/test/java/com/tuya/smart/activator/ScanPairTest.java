/*
 * Follows the home tab's scan entry under Robolectric. scan() opens the "+" popup, picks Scan,
 * types a code into the scanner's manual input and submits it; each test then checks what the
 * scanner did with that code. A code that names a pairing device's product and uuid goes through a
 * confirm popup, the Wi-Fi page and the pairing page to the success page, and the plug ends up in
 * the home's devices. Codes that name no device, or are of another kind, must start nothing, leave
 * no spinner and show no parse message.
 */
package com.tuya.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.AppStart;
import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.scan.activity.ScanActivity;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.xhzj_home_ui.XhzjHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/** The home tab's "+", "Scan": a device's QR code read by the scanner starts that device's pairing and adds it to the home. */
@RunWith(RobolectricTestRunner.class)
public class ScanPairTest {

    @After
    public void tearDown() {
        // BindDeviceManager is reached through getInstance(), so its state outlives the test's
        // activities; it is torn down before the session is closed.
        com.tuya.smart.activator.ui.kit.utils.BindDeviceManager.getInstance().onDestroy();
        AddDeviceStart.close();
    }

    /** "+" then "Scan" on the home tab; the code typed into the scanner. */
    private static ScanActivity scan(FamilyHomeActivity home, String code) {
        home.findViewById(R.id.iv_add).performClick();
        ((XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow.getContentView().findViewById(R.id.tv_scan).performClick();
        AppStart.idle();
        ScanActivity scan = AppStart.next(home, ScanActivity.class);
        scan.mEtCode.setText(code);
        // The code goes in through the scanner's manual-input button, so no camera is needed.
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        AppStart.idle();
        return scan;
    }

    private static PopupWindow popup() {
        // The newest popup window shown anywhere in the app; tests compare it to the add popup to
        // tell whether the scanner opened one of its own.
        return shadowOf(AppStart.app()).getLatestPopupWindow();
    }

    @Test
    public void aPlugsCodeOpensItsPairingAndTheCodeOfNoDeviceOpensNothing() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13700000094");
        ScanActivity unknown = scan(home, "https://qr.example/d?uuid=nobodyhere");
        // A code of no device opens no popup: the newest popup is still the add menu the scan
        // began from, and the scanner starts no activity.
        assertSame(((XhzjHomeFragment) home.getCurrentFragment()).mAddPopupWindow, popup());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        // The first device waiting in "EZ" pairing supplies the uuid; together with the plug's
        // product id it forms a code the scanner accepts.
        String uuid = StandinDevices.inPairing("EZ").get(0).getString("uuid");
        ScanActivity scan = scan(home, "https://qr.example/d?pid=" + StandinDevices.PLUG + "&uuid=" + uuid);
        PopupWindow confirm = popup();
        assertTrue(confirm.isShowing());
        assertEquals("Smart Plug", ((TextView) confirm.getContentView().findViewById(R.id.tv_device_name_view)).getText().toString());
        confirm.getContentView().findViewById(R.id.confirm_next).performClick();
        AppStart.idle();
        // Confirming closes the scanner, which has already recorded the Wi-Fi page it started;
        // that page is built next from the recorded intent.
        assertTrue(scan.isFinishing());

        WifiChooseActivity wifi = AppStart.next(scan, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        AppStart.idle();
        // Once built and idled, the pairing page starts the success page by itself, so the two
        // hops are followed back to back.
        BindSuccessActivity success = AppStart.next(AppStart.next(wifi, DeviceActivatorActivity.class), BindSuccessActivity.class);
        assertEquals("1 device(s) added", ((TextView) success.findViewById(R.id.pairing_success_title)).getText().toString());
        assertEquals(StandinDevices.PLUG, Store.get().devicesOfHome(AddDeviceStart.homeId).get(0).getString("productId"));
    }

    @Test
    public void aHomeCodeOfAnotherKindLeavesNoSpinner() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13700000095");
        // A JSON code whose qrcodeType is not a device; after the main looper is idle, no loading
        // spinner may be left.
        scan(home, "{\"qrcodeType\":\"houseRent\",\"qrcodeId\":\"12\"}");
        assertFalse(ProgressUtil.isShowLoading());
    }

    @Test
    public void anOrdinaryCodeShowsNoDeveloperMessage() {
        FamilyHomeActivity home = AddDeviceStart.logIn("13700000096");
        scan(home, "https://qr.example/d?uuid=nobodyhere");
        // Only this exact toast text is ruled out; other toasts do not fail the test.
        assertFalse(ShadowToast.showedToast("parse json error; scanResult: https://qr.example/d?uuid=nobodyhere"));
    }
}
