package com.tuya.smart.activator.bluescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.bind.success.activity.BindSuccessActivity;
import com.tuya.smart.activator.bluescan.ui.activity.BlueScanActivity;
import com.tuya.smart.activator.bluescan.ui.activity.InputWifiActivity;
import com.tuya.smart.activator.config.api.ITuyaDeviceActiveListener;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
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
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("bluescan@example.com");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the light is offered as a Bluetooth product (link mode 7); a light and a plug wait nearby
        JSONArray bt = new JSONArray();
        bt.add(7);
        Store.get().products.get(StandinDevices.LIGHT).put("linkModes", bt);
        StandinDevices.enterPairing(StandinDevices.LIGHT, "BLE");
        StandinDevices.enterPairing(StandinDevices.PLUG, "BLE_WIFI");
    }

    @After
    public void tearDown() {
        standin.devices.BleScanner.INSTANCE.stopLeScan();
        BindDeviceManager.getInstance().onDestroy();
        PairingUser.logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    private static void clickText(android.view.ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    /** The Wi-Fi page the scan page asked for answers with this network. */
    private static void answerWifi(BlueScanActivity scan, String ssid, String password) {
        Intent asked = shadowOf(scan).getNextStartedActivityForResult().intent;
        InputWifiActivity wifi = Robolectric.buildActivity(InputWifiActivity.class, asked).setup().get();
        ((EditText) wifi.findViewById(R.id.pairing_input_wifi_ssid)).setText(ssid);
        ((EditText) wifi.findViewById(R.id.pairing_input_wifi_password)).setText(password);
        wifi.findViewById(R.id.pairing_input_wifi_next).performClick();
        assertTrue(wifi.isFinishing());
        shadowOf(scan).receiveResult(asked, shadowOf(wifi).getResultCode(), shadowOf(wifi).getResultIntent());
        idle();
    }

    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.pairing_ble_status)).getText().toString();
    }

    /** As the app gets there: the add-device page, a Bluetooth product, its reset guide. */
    private BlueScanActivity openScanPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TuyaDeviceActivatorManager.startDeviceActiveAction(host, homeId, new ITuyaDeviceActiveListener() {
            @Override
            public void onDevicesAdd(List<String> list) {
            }

            @Override
            public void onOpenDevicePanel(String devId) {
            }

            @Override
            public void onRoomDataUpdate() {
            }
        });
        ActivatorEntranceActivity entrance = next(host, ActivatorEntranceActivity.class);
        clickText(entrance.findViewById(R.id.pairing_level1_container), "Lighting");
        clickText(entrance.findViewById(R.id.pairing_product_container), "Smart Light");
        DeviceResetActivity reset = next(entrance, DeviceResetActivity.class);
        ((CheckBox) reset.findViewById(R.id.pairing_reset_done)).setChecked(true);
        reset.findViewById(R.id.pairing_reset_next).performClick();
        idle();
        BlueScanActivity scan = next(reset, BlueScanActivity.class);
        return scan;
    }

    @Test
    public void addAllNearbyDevicesRetryingTheWrongWifiPassword() {
        BlueScanActivity scan = openScanPage();
        RecyclerView list = scan.findViewById(R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 devices found, 0 added", ((TextView) scan.findViewById(R.id.tvSearchResultTitle)).getText().toString());

        // "add all": the plug needs the Wi-Fi; an empty name is refused, then a wrong password is given
        scan.findViewById(R.id.tv_add_all_device).performClick();
        idle();
        Intent asked = shadowOf(scan).peekNextStartedActivityForResult().intent;
        InputWifiActivity empty = Robolectric.buildActivity(InputWifiActivity.class, asked).setup().get();
        ((EditText) empty.findViewById(R.id.pairing_input_wifi_ssid)).setText("");
        empty.findViewById(R.id.pairing_input_wifi_next).performClick();
        assertFalse(empty.isFinishing());
        assertEquals("Enter the Wi-Fi name", ShadowToast.getTextOfLatestToast());
        answerWifi(scan, StandinDevices.WIFI_SSID, "wrong-password");
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, Store.get().devicesOfHome(homeId).size());
        assertEquals("Added", status(list, 0));
        assertEquals("Wrong Wi-Fi password", status(list, 1));

        // retry the plug: the Wi-Fi is asked again
        list.getChildAt(1).findViewById(R.id.pairing_ble_action).performClick();
        idle();
        answerWifi(scan, StandinDevices.WIFI_SSID, StandinDevices.WIFI_PASSWORD);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, Store.get().devicesOfHome(homeId).size());
        assertEquals("Added", status(list, 1));
        assertEquals("2 devices found, 2 added", ((TextView) scan.findViewById(R.id.tvSearchResultTitle)).getText().toString());

        scan.findViewById(R.id.btn_next).performClick();
        idle();
        next(scan, BindSuccessActivity.class);
    }

    @Test
    public void sigMeshLightsFoundNearbyJoinTheHomesMeshTogether() {
        // the home keeps a SIG mesh; two SIG mesh lights wait nearby
        com.alibaba.fastjson.JSONObject mesh = new com.alibaba.fastjson.JSONObject();
        mesh.put("meshId", "sigmesh01");
        mesh.put("name", "Home SIG mesh");
        JSONArray meshes = new JSONArray();
        meshes.add(mesh);
        Store.get().homes.get(homeId).put("sigMeshList", meshes);
        StandinDevices.enterPairing(StandinDevices.LIGHT, "SIG_MESH");
        StandinDevices.enterPairing(StandinDevices.LIGHT, "SIG_MESH");
        BlueScanActivity scan = openScanPage();
        RecyclerView list = scan.findViewById(R.id.rv_device_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(4, list.getAdapter().getItemCount());

        // "Add" on one SIG mesh light: both are added as one group, the others stay as they are
        list.getChildAt(2).findViewById(R.id.pairing_ble_action).performClick();
        idle();
        list.layout(0, 0, 1080, 1920);
        assertEquals("Added", status(list, 2));
        assertEquals("Added", status(list, 3));
        assertEquals("", status(list, 0));
        assertEquals(2, Store.get().devicesOfHome(homeId).size());
        assertEquals(StandinDevices.LIGHT, Store.get().devicesOfHome(homeId).get(1).getString("productId"));
    }
}
