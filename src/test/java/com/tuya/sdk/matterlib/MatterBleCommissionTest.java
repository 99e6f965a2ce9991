/*
 * Runs the Matter activator end to end over BLE against a plug registered in MatterNet. setUp logs
 * a user in, grants the BLE permissions, switches the app's adapter on and adds the plug with a
 * BLE address. pair turns the plug's payload into a QR code and pairs through ActivatorManager.
 * commission then gets a token from the cloud and sends the home Wi-Fi credentials. Both wait in
 * idleUntil, which drives LocalRadio so scans and GATT connections are answered, and callback
 * outcomes collect in results in arrival order.
 */
package com.tuya.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.sdk.api.IMatterDevicePairCallback;
import com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TuyaMatterDeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.MatterApis;
import standin.devices.StandinDevices;
import standin.matter.MatterNet;

/** A vendor Matter plug with BLE: found and paired over BLE, then commissioned onto the home Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tuya.sdk.matter.control")
public class MatterBleCommissionTest {
    private final LocalRadio radio = new LocalRadio();
    /**
     * Callbacks append here from whatever thread they run on while idleUntil reads the list, hence
     * the copy-on-write list. pair removes its entry, so commission's result sits at index 0.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();
    private long homeId;
    private String uuid;
    private MatterNet.Device plug;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("matter.ble@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT);
        // Sets both the enabled flag and STATE_ON on the shadow of the adapter the BLE helper
        // holds, so a check of either sees Bluetooth as on.
        shadowOf(LocalRadio.adapter()).setEnabled(true);
        shadowOf(LocalRadio.adapter()).setState(BluetoothAdapter.STATE_ON);
        // Puts a plug into pairing and returns its uuid, which the vendor device is registered
        // with and the paired bean must report.
        uuid = StandinDevices.enterPairing(StandinDevices.PLUG, "matter");
        plug = MatterNet.addVendorDevice(new MatterNet.Device(MatterApis.TUYA_VID, MatterApis.TUYA_PLUG_PID, 1234, 20241130L), uuid);
        // Without a BLE address, LocalRadio neither reports the plug in scans nor matches a GATT
        // connection to it.
        plug.bleAddress = "DC:23:4F:00:12:34";
    }

    @After
    public void tearDown() {
        // Undoes each singleton a pairing touches so the next test starts fresh: the running
        // activator, the fabric state, the device controller, both device-cache maps, the Matter
        // network and the login.
        ActivatorManager.getInstance().cancelActivator();
        MatterFabricManager.getInstance().clearFabricState();
        ChipDeviceControllerManager.getInstance().release();
        MatterDeviceCache.getInstance().devicesById.clear();
        MatterDeviceCache.getInstance().devIdByNodeKey.clear();
        MatterNet.reset();
        PairingUser.logout();
    }

    private void idleUntil(BooleanSupplier condition) throws Exception {
        // Each round idles the main looper and lets the radio answer any new scan or GATT
        // connection. It then advances the looper clock by 500 ms so delayed posts fire, and
        // sleeps 20 ms for background threads. It gives up after 15 s of real time and puts
        // results in the failure message.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            radio.advertise();
            radio.connect();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertTrue("timed out: " + results, condition.getAsBoolean());
    }

    /** Scans the plug's code and pairs with it over BLE. */
    private TuyaMatterDeviceBean pair() throws Exception {
        SetupPayload label = new SetupPayload();
        label.vendorId = plug.vendorId;
        label.productId = plug.productId;
        label.discriminator = plug.discriminator;
        label.setupPinCode = plug.passcode;
        // Adds BLE to the payload's discovery capabilities, matching the way LocalRadio makes the
        // plug reachable.
        label.discoveryCapabilities.add(DiscoveryCapability.BLE);
        // The QR string goes through checkMatterCodeInvalid first, and pairMatterDevice receives
        // its return value.
        ActivatorManager.getInstance().pairMatterDevice(ActivatorManager.getInstance().checkMatterCodeInvalid(
                new SetupPayloadParser().getQrCodeFromPayload(label)), homeId, 60000, 60000, new IMatterDevicePairCallback() {
            @Override
            public void matterPairSuccess(TuyaMatterDeviceBean deviceBean) {
                results.add(deviceBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                results.add("error:" + errorCode);
            }
        });
        idleUntil(() -> !results.isEmpty());
        assertTrue("paired: " + results, results.get(0) instanceof TuyaMatterDeviceBean);
        // Removes the bean so the list is empty again when the commissioning result arrives.
        return (TuyaMatterDeviceBean) results.remove(0);
    }

    private void commission(TuyaMatterDeviceBean bean, String password) throws Exception {
        // Creates a pairing token for this home through the cloud API; the Object result is
        // serialised and parsed again to read its token field.
        Object token = Cloud.call("tuya.m.device.token.create", "1.0", new JSONObject(),
                Collections.singletonMap("gid", String.valueOf(homeId)), true);
        ActivatorManager.getInstance().startCommissionDevice(bean, JSON.parseObject(JSON.toJSONString(token)).getString("token"),
                StandinDevices.WIFI_SSID, password, 60000, new ITuyaMatterActivatorCallback<DeviceBean>() {
                    @Override
                    public void onActivatorSuccess(DeviceBean device) {
                        results.add("ok:" + device.getDevId());
                    }

                    @Override
                    public void onDeviceAttestationFailed(long devicePtr, long attestationPtr, int errorCode) {
                        results.add("attestation:" + errorCode);
                    }

                    @Override
                    public void onError(String code, String message) {
                        results.add("error:" + code);
                    }
                });
        idleUntil(() -> !results.isEmpty());
    }

    @Test
    public void pairsOverBleAndCommissionsOntoTheHomeWifi() throws Exception {
        TuyaMatterDeviceBean bean = pair();
        assertEquals(uuid, bean.getMatterDevUuid());
        assertTrue(bean.getNodeId() != 0);

        commission(bean, StandinDevices.WIFI_PASSWORD);

        // Strips the ok: prefix to get the device id under which the cloud stored the device.
        String devId = ((String) results.get(0)).substring(3);
        assertEquals(uuid, Store.get().devices.get(devId).getString("uuid"));
        assertEquals(homeId, Store.get().devices.get(devId).getLongValue("homeId"));
        // Checks that the plug itself recorded the SSID it was commissioned onto.
        assertEquals(StandinDevices.WIFI_SSID, plug.networkSsid);
    }

    @Test
    public void aWrongWifiPasswordFailsTheCommissioning() throws Exception {
        TuyaMatterDeviceBean bean = pair();

        commission(bean, "wrong-password");

        // With the wrong password, the activator reports error 3005, and the plug keeps no network
        // and joins no fabric.
        assertEquals("error:3005", results.get(0));
        assertNull(plug.networkSsid);
        assertTrue(plug.fabrics.isEmpty());
    }
}
