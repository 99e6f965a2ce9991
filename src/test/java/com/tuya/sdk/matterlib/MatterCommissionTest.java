/*
 * Drives Matter commissioning through the activator from start to finish against MatterNet devices
 * and a LocalNetwork, recording each callback outcome as a prefixed string in results. commission
 * builds an on-network setup code from a device and hands it to ActivatorManager. It waits until
 * the commissionable browse has started, announces the device, then waits for the first callback;
 * idleUntil pumps the main looper and answers pending resolves between checks. Later tests reuse a
 * commissioned id to follow operational discovery through the shared
 * TuyaMatterDeviceConnectManager.INSTANCE, to share the device to a second fabric, and to feed a
 * service straight into the manager. setUp and tearDown reset the singletons and MatterNet,
 * because these outlive each test instance.
 */
package com.tuya.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.nsd.NsdServiceInfo;
import android.os.Looper;

import chip.setuppayload.DiscoveryCapability;
import chip.setuppayload.SetupPayload;
import chip.setuppayload.SetupPayloadParser;

import chip.devicecontroller.ChipDeviceController;
import chip.devicecontroller.ControllerParams;

import com.tuya.sdk.matter.presenter.TuyaMatterDeviceConnectManager;
import com.tuya.sdk.matter.presenter.TuyaMatterMultipleFabricDevice;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaMatterMultipleFabricDevice;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.sdk.api.ITuyaMatterActivatorCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.MatterApis;
import standin.devices.StandinDevices;
import standin.matter.MatterNet;

/**
 * Commissioning a Matter device from its setup code into the home (a third-party light found on the local
 * network), and following it when it drops off the network and comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.tuya.sdk.matter.control")
public class MatterCommissionTest {
    /**
     * One per test instance; idleUntil asks it to answer resolves on every round, and tests use it
     * to announce, find and lose devices.
     */
    private final LocalNetwork network = new LocalNetwork();
    /**
     * Callback outcomes in arrival order, as "ok:<devId>", "attestation:<code>" or "error:<code>";
     * commission reads only the first entry.
     */
    private final List<String> results = new ArrayList<>();
    private long homeId;
    /**
     * The device most tests commission; it is added to MatterNet in setUp and cleared by
     * MatterNet.reset in tearDown.
     */
    private MatterNet.Device light;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("matter@example.com");
        // INSTANCE is shared by every test in the run, so its onDestroy and onDiscoveryStopped for
        // the operational service type are called before each test, not only after one.
        TuyaMatterDeviceConnectManager.INSTANCE.onDestroy();
        TuyaMatterDeviceConnectManager.INSTANCE.onDiscoveryStopped(LocalNetwork.OPERATIONAL);
        light = MatterNet.add(new MatterNet.Device(0xFFF1, 0x8001, 2012, 34567890L));
    }

    @After
    public void tearDown() {
        // Singletons are cleared one by one so the next test starts with no activator, fabric,
        // controller or cached device left over from this one.
        ActivatorManager.getInstance().cancelActivator();
        MatterFabricManager.getInstance().clearFabricState();
        ChipDeviceControllerManager.getInstance().release();
        MatterDeviceCache.getInstance().devicesById.clear();
        MatterDeviceCache.getInstance().devIdByNodeKey.clear();
        MatterNet.reset();
        PairingUser.logout();
    }

    private void idleUntil(BooleanSupplier condition) throws Exception {
        // Wall-clock deadline of 15 s; each round idles the main looper, lets the network answer
        // resolves and sleeps 20 ms, so background threads can progress between checks.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            network.answerResolves();
            Thread.sleep(20);
        }
        // The condition is read once more after the loop, so a success on the final round still
        // passes; on timeout the message shows results and the online map.
        assertTrue("timed out: " + results + " " + TuyaMatterDeviceConnectManager.INSTANCE.onlineDeviceMap, condition.getAsBoolean());
    }

    private String setupCode(MatterNet.Device d) throws Exception {
        SetupPayload label = new SetupPayload();
        label.vendorId = d.vendorId;
        label.productId = d.productId;
        label.discriminator = d.discriminator;
        label.setupPinCode = d.passcode;
        // Only ON_NETWORK is set, so the code directs the activator to the local network;
        // commission then waits for the commissionable browse.
        label.discoveryCapabilities.add(DiscoveryCapability.ON_NETWORK);
        return new SetupPayloadParser().getQrCodeFromPayload(label);
    }

    /** Scans the device's code and commissions it; returns the new device id. */
    private String commission(MatterNet.Device d, long pinCode) throws Exception {
        return commission(d, pinCode, "");
    }

    private String commission(MatterNet.Device d, long pinCode, String token) throws Exception {
        MatterQRCodeInfoPayload payload = ActivatorManager.getInstance().checkMatterCodeInvalid(setupCode(d));
        // Overwrites the parsed passcode after reading the code, so a test can commission with a
        // wrong one, such as passcode + 1, while the code itself stays valid.
        payload.setupPinCode = pinCode;
        ActivatorManager.getInstance().startCommissionDevice(payload, token, homeId, 60000, 60000,
                new ITuyaMatterActivatorCallback<DeviceBean>() {
                    @Override
                    public void onActivatorSuccess(DeviceBean bean) {
                        results.add("ok:" + bean.getDevId());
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
        // The announcement is made only after the activator has started browsing for
        // commissionable services, so it arrives while the browse is running.
        idleUntil(() -> LocalNetwork.browsing(LocalNetwork.COMMISSIONABLE));
        network.announceCommissionable();
        idleUntil(() -> !results.isEmpty());
        // Only the first outcome counts: "ok:dev1" gives "dev1" by dropping the 3-character
        // prefix, while an error or attestation outcome gives null.
        return results.get(0).startsWith("ok:") ? results.get(0).substring(3) : null;
    }

    @Test
    public void commissionsADeviceFromItsSetupCodeIntoTheHome() throws Exception {
        String devId = commission(light, light.passcode);

        assertEquals("ok:" + devId, results.get(0));
        assertEquals(homeId, Store.get().devices.get(devId).getLongValue("homeId"));
        assertEquals("Matter Device", Store.get().devices.get(devId).getString("name"));
        // One fabric on the light and a closed commissioning window show that commissioning
        // finished on the device side.
        assertEquals(1, light.fabrics.size());
        assertTrue(!light.commissioningOpen);
    }

    @Test
    public void commissionsAVendorMatterDeviceThatRegistersWithThePairingToken() throws Exception {
        String uuid = StandinDevices.enterPairing(StandinDevices.PLUG, "matter");
        MatterNet.Device plug = MatterNet.addVendorDevice(new MatterNet.Device(MatterApis.TUYA_VID, MatterApis.TUYA_PLUG_PID, 1001, 20241130L), uuid);
        // The light is marked unreachable, which leaves the vendor plug as the reachable device
        // for this run.
        light.reachable = false;
        // The token answer is round-tripped through fastjson text below, so its "token" field can
        // be read whatever object type Cloud.call returns.
        Object token = Cloud.call("tuya.m.device.token.create", "1.0", new JSONObject(),
                Collections.singletonMap("gid", String.valueOf(homeId)), true);

        String devId = commission(plug, plug.passcode, JSON.parseObject(JSON.toJSONString(token)).getString("token"));

        assertEquals("ok:" + devId, results.get(0));
        // The stored device carries the uuid the plug got from enterPairing, which ties the Matter
        // commission to the pairing registration.
        assertEquals(uuid, Store.get().devices.get(devId).getString("uuid"));
        assertEquals(homeId, Store.get().devices.get(devId).getLongValue("homeId"));
        assertEquals("Smart Plug", Store.get().devices.get(devId).getString("name"));
    }

    @Test
    public void aWrongPasscodeIsRefusedAndNothingIsAdded() throws Exception {
        // 34567890 + 1 gives 34567891, one more than the light's passcode, so the code parses but
        // commissioning must be refused and no fabric added.
        String devId = commission(light, light.passcode + 1);

        assertEquals(null, devId);
        assertEquals("error:3005", results.get(0));
        assertTrue(light.fabrics.isEmpty());
    }

    @Test
    public void resolvesAnOfflineDeviceAgainBeforeMarkingItOfflineAndSeesItReturn() throws Exception {
        String devId = commission(light, light.passcode);
        // Copy-on-write, so the listener may add entries while idleUntil reads the list from the
        // test thread.
        List<String> changes = new CopyOnWriteArrayList<>();
        TuyaMatterDeviceConnectManager.INSTANCE.addOperationalDeviceDiscoveryListener((id, online) -> changes.add(id + ":" + online));
        // the commissioned device advertises its operational service
        network.find(light);
        idleUntil(() -> TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId));

        light.reachable = false;
        network.lose(light);
        // the app resolves the lost service once more; it fails, so the device is offline
        idleUntil(() -> changes.contains(devId + ":false"));
        assertFalse(TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId));

        light.reachable = true;
        network.find(light);
        // Needs an online entry after the first offline one: for [d:true, d:false, d:true],
        // lastIndexOf gives 2 and indexOf gives 1, so it passes; without a new true entry,
        // lastIndexOf stays 0 and the wait times out.
        idleUntil(() -> changes.lastIndexOf(devId + ":true") > changes.indexOf(devId + ":false"));
        assertTrue(TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId));
    }

    @Test
    public void sharesTheDeviceToAnotherFabricWithAFreshSetupCode() throws Exception {
        String devId = commission(light, light.passcode);
        network.find(light);
        idleUntil(() -> TuyaMatterDeviceConnectManager.INSTANCE.isDiscovered(devId));
        TuyaMatterMultipleFabricDevice device = new TuyaMatterMultipleFabricDevice(devId);
        // One list collects every answer, so index 0 is the passcode, 1 the shared code and 2 the
        // fabric count; each call waits for the previous answer, and an error string would fail
        // the cast or the parse.
        List<Object> got = new CopyOnWriteArrayList<>();
        device.getMultipleFabricPasscode(new Answer<>(got));
        idleUntil(() -> !got.isEmpty());
        ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode passcode = (ITuyaMatterMultipleFabricDevice.MultipleFabricPasscode) got.get(0);
        assertEquals(light.vendorId, passcode.vendorId);

        device.sendEnhancedCommissioningCommand(passcode, new Answer<>(got));
        idleUntil(() -> got.size() > 1);
        // The shared code is read back through the same parser, and it must name this device and
        // carry the passcode from the first answer.
        MatterQRCodeInfoPayload shared = ActivatorManager.getInstance().checkMatterCodeInvalid((String) got.get(1));
        assertEquals(devId, shared.getDevId());
        assertEquals(passcode.passcode, shared.getSetupPinCode());

        // another ecosystem's controller commissions the device with the shared code
        ChipDeviceController other = new ChipDeviceController(ControllerParams.a().n(new byte[]{7}).i(), 99L, 1L);
        other.l(5L, light.address, light.port, shared.getDiscriminator(), shared.getSetupPinCode(), null, null, 600);
        device.readCommissionedFabrics(new Answer<>(got));
        idleUntil(() -> got.size() > 2);
        // Two fabrics are expected: the home's from commission and the one the second controller
        // added.
        assertEquals(2, got.get(2));
        device.onDestroy();
    }

    @Test
    public void matchesTheServicesOfAFabricWhoseIdStartsWithZero() {
        TuyaMatterDeviceConnectManager manager = TuyaMatterDeviceConnectManager.INSTANCE;
        // The id's top hex digit is zero, so its 16-digit form in the service name starts with
        // "0", while Long.toHexString would give 15 lower-case digits; the lookup must still
        // match.
        manager.addCompressedFabricIdFilter(0x0591CE33A2C6BE40L);
        manager.addOperationalDevice("0591CE33A2C6BE40-0000000000010000", "devZero");
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName("0591CE33A2C6BE40-0000000000010000");
        info.setServiceType(LocalNetwork.OPERATIONAL);

        // Called directly with a hand-built service, without any network or looper.
        manager.onServiceFound(info);

        assertEquals("devZero", manager.onlineDeviceMap.get("0591CE33A2C6BE40-0000000000010000"));
        manager.onDestroy();
    }

    /** Keeps what a data callback answers (or its error code). */
    private static final class Answer<T> implements ITuyaDataCallback<T> {
        /**
         * Shared with the test, which polls its size; success adds the result object itself and
         * failure adds a string, so callers cast by position.
         */
        private final List<Object> got;

        Answer(List<Object> got) {
            this.got = got;
        }

        @Override
        public void onSuccess(T result) {
            got.add(result);
        }

        @Override
        public void onError(String code, String message) {
            got.add("error:" + code + " " + message);
        }
    }
}
