package com.tuya.smart.activator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity;
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.scan.activity.ScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/** A device's QR code read by the scanner (route "scan") starts that device's pairing and adds it to the home. */
@RunWith(RobolectricTestRunner.class)
public class ScanPairTest {
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("scan@example.com");
        PairingUser.onHomeWifi();
    }

    @After
    public void tearDown() {
        com.tuya.smart.activator.ui.kit.utils.BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static ScanActivity scan(String code) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlRouter.execute(UrlRouter.makeBuilder(host, "scan"));
        ScanActivity scan = next(host, ScanActivity.class);
        scan.mEtCode.setText(code);
        scan.findViewById(com.tuya.smart.scan.R.id.btn_scan_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aPlugsCodeOpensItsPairingAndTheCodeOfNoDeviceOpensNothing() {
        ScanActivity unknown = scan("https://qr.example/d?uuid=nobodyhere");
        assertNull(popup());
        assertNull(shadowOf(unknown).getNextStartedActivity());

        String uuid = StandinDevices.inPairing("EZ").get(0).getString("uuid");
        ScanActivity scan = scan("https://qr.example/d?pid=" + StandinDevices.PLUG + "&uuid=" + uuid);
        PopupWindow confirm = popup();
        assertTrue(confirm.isShowing());
        assertEquals("Smart Plug", ((TextView) confirm.getContentView().findViewById(R.id.tv_device_name_view)).getText().toString());
        confirm.getContentView().findViewById(R.id.confirm_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());

        WifiChooseActivity wifi = next(scan, WifiChooseActivity.class);
        ((EditText) wifi.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        wifi.findViewById(R.id.pairing_wifi_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BindSuccessActivity success = next(next(wifi, DeviceActivatorActivity.class), BindSuccessActivity.class);
        assertEquals("1 device(s) added", ((TextView) success.findViewById(R.id.pairing_success_title)).getText().toString());
        assertEquals(StandinDevices.PLUG, Store.get().devicesOfHome(homeId).get(0).getString("productId"));
    }
}
