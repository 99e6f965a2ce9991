/*
 * Drives the Bluetooth pairing flow from the home screen under Robolectric. setUp signs in and
 * turns on the BLE feature, the Bluetooth adapter and GPS, and openScanPage walks from the home
 * activity through the add-device entrance and the reset guide to BlueScanActivity. Each test
 * first puts devices into pairing through StandinDevices, then clicks rows and buttons on the scan
 * list and checks the row status texts, the result title and the devices stored for the home. The
 * helpers next, answerWifi and idle all read the started intent from a shadow, build the target
 * activity from it and drain the main looper, so posted callbacks have run before any assertion.
 */
package com.tuya.smart.activator.bluescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.R;
import com.tuya.smart.activator.AddDeviceStart;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.bluescan.ui.activity.BlueScanActivity;
import com.tuya.smart.activator.bluescan.ui.activity.InputWifiActivity;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/** A Bluetooth product's reset guide opens the nearby-device scan: both devices heard are added, one after a wrong Wi-Fi password. */
@RunWith(RobolectricTestRunner.class)
public class BlueScanPageTest {
    /**
     * Set by setUp on every test; openScanPage starts the add-device path from this activity.
     */
    private FamilyHomeActivity home;

    @Before
    public void setUp() {
        home = AddDeviceStart.logIn("13500000031");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // All three system conditions are set before any test opens the scan page, so each test
        // starts with BLE, Bluetooth and location available.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Stops the BleScanner singleton and clears BindDeviceManager before closing, so a scan or
        // bind left running by one test does not carry into the next.
        standin.devices.BleScanner.INSTANCE.stopLeScan();
        BindDeviceManager.getInstance().onDestroy();
        AddDeviceStart.close();
    }

    private static void idle() {
        // Runs every task already posted to the main looper; tests call it after each click so
        // that posted results are applied before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the next started intent off the shadow's queue, so a second call sees the
        // following start, not this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() creates, starts and resumes the activity with the very intent that was started,
        // so its extras reach the new page.
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** The Wi-Fi page the scan page asked for answers with this network. */
    private static void answerWifi(BlueScanActivity scan, String ssid, String password) {
        // The scan page asks for the Wi-Fi page with a result request, so the intent is taken from
        // the for-result queue; receiveResult below hands the Wi-Fi page's result code and data
        // back to the scan page.
        Intent asked = shadowOf(scan).getNextStartedActivityForResult().intent;
        InputWifiActivity wifi = Robolectric.buildActivity(InputWifiActivity.class, asked).setup().get();
        ((EditText) wifi.findViewById(R.id.pairing_input_wifi_ssid)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.pairing_input_wifi_password)).setText(password);
        wifi.findViewById(R.id.pairing_input_wifi_next).performClick();
        // The Wi-Fi page finishes only when its input is accepted; with an empty name it stays
        // open, as the test checks.
        assertTrue(wifi.isFinishing());
        shadowOf(scan).receiveResult(asked, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        idle();
    }

    private static String status(RecyclerView list, int row) {
        // Reads a row by child position, so the list must have been measured and laid out first or
        // getChildAt has no such child.
        return ((TextView) list.getChildAt(row).findViewById(R.id.pairing_ble_status)).getText().toString();
    }

    /** As the app gets there: the home tab's "+", the add-device page, the Bluetooth product, its reset guide. */
    private BlueScanActivity openScanPage() {
        ActivatorEntranceActivity entrance = AddDeviceStart.addDevice(home);
        AddDeviceStart.pick(entrance, "Lighting", "Bluetooth Bulb");
        DeviceResetActivity reset = next(entrance, DeviceResetActivity.class);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        // The first click on next, with the reset box unticked, must be refused with a toast; only
        // after the box is checked does the second click start the scan page.
        assertEquals("Confirm the device is reset first", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reset.findViewById(R.id.pairing_reset_done)).setChecked(true);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        idle();
        BlueScanActivity scan = next(reset, BlueScanActivity.class);
        return scan;
    }

    @Test
    public void addAllNearbyDevicesRetryingTheWrongWifiPassword() {
        // a light and a plug wait nearby
        StandinDevices.enterPairing(StandinDevices.LIGHT, "BLE");
        // The plug pairs in BLE_WIFI mode, which is why adding it asks for Wi-Fi while the BLE
        // light is added without it.
        StandinDevices.enterPairing(StandinDevices.PLUG, "BLE_WIFI");
        BlueScanActivity scan = openScanPage();
        RecyclerView list = scan.findViewById(R.id.rv_device_list);
        // RecyclerView creates no child views until measured and laid out; the 1080x1920 frame
        // leaves room for every row, so getChildAt(1) exists.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 devices found, 0 added", ((TextView) scan.findViewById(R.id.tvSearchResultTitle)).getText().toString());

        // "add all": the plug needs the Wi-Fi; an empty name is refused, then a wrong password is given
        scan.findViewById(R.id.tv_add_all_device).performClick();
        idle();
        // peek leaves the request in the queue, so answerWifi can take the same intent after this
        // refused first attempt.
        Intent asked = shadowOf(scan).peekNextStartedActivityForResult().intent;
        // This InputWifiActivity is built only to check that an empty name is refused; it never
        // returns a result to the scan page.
        InputWifiActivity empty = Robolectric.buildActivity(InputWifiActivity.class, asked).setup().get();
        ((EditText) empty.findViewById(R.id.pairing_input_wifi_ssid)).setText("");
        empty.findViewById(R.id.pairing_input_wifi_next).performClick();
        assertFalse(empty.isFinishing());
        assertEquals("Enter the Wi-Fi name", ShadowToast.getTextOfLatestToast());
        answerWifi(scan, StandinDevices.WIFI_SSID, "wrong-password");
        // Laid out again so the rows are rebound and show their new status texts.
        list.layout(0, 0, 1080, 1920);
        // After the wrong password only the light is stored, so the home holds exactly 1 device.
        assertEquals(1, Store.get().devicesOfHome(AddDeviceStart.homeId).size());
        assertEquals("Added", status(list, 0));
        assertEquals("Wrong Wi-Fi password", status(list, 1));

        // retry the plug: the Wi-Fi is asked again
        list.getChildAt(1).findViewById(R.id.pairing_ble_action).performClick();
        idle();
        answerWifi(scan, StandinDevices.WIFI_SSID, StandinDevices.WIFI_PASSWORD);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, Store.get().devicesOfHome(AddDeviceStart.homeId).size());
        assertEquals("Added", status(list, 1));
        assertEquals("2 devices found, 2 added", ((TextView) scan.findViewById(R.id.tvSearchResultTitle)).getText().toString());

        // With both devices added, next leads to the bind-success page.
        scan.findViewById(R.id.btn_next).performClick();
        idle();
        next(scan, BindSuccessActivity.class);
    }

    @Test
    public void twoSigMeshLightsJoinTheMeshTheNewHomeGetsForThem() {
        // a new home keeps no mesh yet; two SIG mesh lights and a plug wait nearby
        StandinDevices.enterPairing(StandinDevices.LIGHT, "SIG_MESH");
        // Both lights pair in SIG_MESH mode while the plug uses BLE_WIFI, so the list shows 3
        // rows.
        StandinDevices.enterPairing(StandinDevices.LIGHT, "SIG_MESH");
        StandinDevices.enterPairing(StandinDevices.PLUG, "BLE_WIFI");
        BlueScanActivity scan = openScanPage();
        RecyclerView list = scan.findViewById(R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        // "Add" on one SIG mesh light: the home's mesh is created, both lights join it, the plug stays as it is
        list.getChildAt(1).findViewById(R.id.pairing_ble_action).performClick();
        idle();
        list.layout(0, 0, 1080, 1920);
        assertEquals("", status(list, 0));
        assertEquals("Added", status(list, 1));
        assertEquals("Added", status(list, 2));
        long homeId = AddDeviceStart.homeId;
        // The home record now holds a sigMeshList with one entry, and each stored light carries
        // that entry's meshId.
        JSONArray meshes = Store.get().homes.get(homeId).getJSONArray("sigMeshList");
        assertEquals(1, meshes.size());
        List<com.alibaba.fastjson.JSONObject> devices = Store.get().devicesOfHome(homeId);
        assertEquals(2, devices.size());
        for (com.alibaba.fastjson.JSONObject light : devices) {
            assertEquals(StandinDevices.LIGHT, light.getString("productId"));
            assertEquals(meshes.getJSONObject(0).getString("meshId"), light.getString("meshId"));
        }
        // The title counts all 3 found devices but only the 2 lights as added.
        assertEquals("3 devices found, 2 added", ((TextView) scan.findViewById(R.id.tvSearchResultTitle)).getText().toString());
    }
}
