/*
 * Runs Auto Scan against a plug waiting in BLE_WIFI mode. The search page must show it, and "Next"
 * starts the Wi-Fi page for a result. An empty password is refused with a dialog; a filled one
 * pairs the plug into the home. The Wi-Fi page's result is handed back to the search page by hand,
 * and the search page then opens the success page. The second test calls StandinDevices.seed()
 * first and expects an empty search that ends in a timeout dialog, with the Wi-Fi tip shown.
 */
package com.tuya.smart.activator.auto;

import static com.tuya.smart.activator.auto.AutoScanPage.await;
import static com.tuya.smart.activator.auto.AutoScanPage.idle;
import static com.tuya.smart.activator.auto.AutoScanPage.idleFor;
import static com.tuya.smart.activator.auto.AutoScanPage.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.auto.ui.searchv2.SearchConfigActivity;
import com.tuya.smart.activator.auto.ui.searchv2.blewifi.SearchBleWifiConfigActivity;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/** Auto Scan hears a bluetooth + Wi-Fi plug; "Next" pairs it with the Wi-Fi the user gives and it joins the home. */
@RunWith(RobolectricTestRunner.class)
public class BleWifiSearchPairTest {
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("autoscan@example.com");
        AutoScanPage.phoneReady();
        // Each test begins with one plug waiting in BLE_WIFI mode; the first test expects the
        // search to find exactly this one.
        StandinDevices.enterPairing(StandinDevices.PLUG, "BLE_WIFI");
    }

    @After
    public void tearDown() {
        // The BLE scanner is a single shared INSTANCE, so its scan is stopped to keep it from
        // reporting devices into the next test.
        standin.devices.BleScanner.INSTANCE.stopLeScan();
        BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    @Test
    public void aBluetoothWifiPlugFoundNearbyJoinsTheHome() throws Exception {
        SearchConfigActivity search = AutoScanPage.open(homeId);
        await(() -> !AutoScanPage.found(search).isEmpty());
        assertEquals("Smart Plug", AutoScanPage.found(search));

        search.findViewById(R.id.searchv2_next).performClick();
        idle();
        // The pairing page is started for a result, so this intent is kept and used later to route
        // its answer back to the search page.
        Intent asked = shadowOf(search).getNextStartedActivityForResult().intent;
        ActivityController<SearchBleWifiConfigActivity> page = Robolectric.buildActivity(SearchBleWifiConfigActivity.class, asked).setup();
        SearchBleWifiConfigActivity pair = page.get();
        idle();
        // no password: the page asks before going on
        ((EditText) pair.findViewById(R.id.pairing_wifi_ssid)).setText(StandinDevices.WIFI_SSID);
        ((EditText) pair.findViewById(R.id.pairing_wifi_password)).setText("");
        pair.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // The refused attempt must not have bound anything to the home.
        assertEquals(0, Store.get().devicesOfHome(homeId).size());

        ((EditText) pair.findViewById(R.id.pairing_wifi_password)).setText(StandinDevices.WIFI_PASSWORD);
        pair.findViewById(R.id.pairing_wifi_next).performClick();
        idle();
        // Pairing finishes in delayed steps, so three seconds of main-looper time run before the
        // page is checked for finishing.
        idleFor(3000);
        assertTrue(pair.isFinishing());
        assertEquals(1, Store.get().devicesOfHome(homeId).size());

        // Robolectric does not pass results between activities, so the pairing page's code and
        // intent are given to the search page as its onActivityResult would receive them. The
        // pairing page is then destroyed.
        shadowOf(search).receiveResult(asked, shadowOf(pair).getResultCode(), shadowOf(pair).getResultIntent());
        page.destroy();
        idle();
        BindSuccessActivity success = next(search, BindSuccessActivity.class);
        success.findViewById(R.id.pairing_success_done).performClick();
        idle();
        assertTrue(search.isFinishing());
        assertFalse(Store.get().devicesOfHome(homeId).isEmpty());
    }

    @Test
    public void nothingFoundNearbyEndsTheSearchWithTheTimeoutDialog() throws Exception {
        StandinDevices.seed();
        SearchConfigActivity search = AutoScanPage.open(homeId);
        // await(() -> false) always spends its full two seconds, giving the search thread time to
        // run. The 91 seconds of looper time that follow advance the page's delayed steps far
        // enough to show the timeout dialog asserted below.
        await(() -> false);
        idleFor(91_000);
        assertEquals("", AutoScanPage.found(search));
        // no Wi-Fi password kept for the phone's network: the page asks for one
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.searchv2_wifi_tip).getVisibility());
        assertEquals("No device was found nearby",
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
