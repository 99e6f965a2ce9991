/*
 * Exercises TyDeviceActivator directly, without pages. setUp signs a user in and keeps the home
 * id, token fetches an activation token for that home, and start builds an ITyActiveManager in a
 * given mode with that token and the shared listener. The listener appends each callback to the
 * success, errors, limits and found lists, which the tests inspect after draining the main looper;
 * since JUnit builds a new instance per test, these lists start empty each time. Tests cover EZ
 * and AP binding, wrong passwords, a device bound to another account, a missing SSID, gateway
 * sub-devices, polling and resetting by token, and a token for another home.
 */
package com.tuya.smart.activator.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.callback.IDataCallBack;
import com.tuya.smart.activator.core.api.callback.ILoopResultCallBack;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.Store;
import standin.devices.StandinDevices;

/** EZ / AP / sub-device activation through TyDeviceActivator against the stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivationTest {
    private long homeId;
    private final List<DeviceBean> success = new ArrayList<>();
    private final List<TyDeviceActiveErrorBean> errors = new ArrayList<>();
    private final List<TyDeviceActiveLimitBean> limits = new ArrayList<>();
    private final List<String> found = new ArrayList<>();

    /**
     * onBind is not recorded; no test checks it.
     */
    private final ITyDeviceActiveListener listener = new ITyDeviceActiveListener() {
        public void onActiveError(TyDeviceActiveErrorBean errorBean) { errors.add(errorBean); }
        public void onActiveLimited(TyDeviceActiveLimitBean limitBean) { limits.add(limitBean); }
        public void onActiveSuccess(DeviceBean deviceBean) { success.add(deviceBean); }
        public void onBind(String devId) { }
        public void onFind(String devId) { found.add(devId); }
    };

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("pair@example.com");
    }

    @After
    public void tearDown() {
        PairingUser.logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String token() {
        // A one-element array lets the anonymous callback hand back its result; the value is read
        // only after idle(), and a null token fails here rather than later in startActive.
        final String[] token = new String[1];
        TyDeviceActivator.INSTANCE.getDeviceActiveTokenViaHomeId(homeId, new IDataCallBack<String>() {
            public void onSuccess(String result) { token[0] = result; }
            public void onError(String errorCode, String errorMsg) { }
        });
        idle();
        assertNotNull(token[0]);
        return token[0];
    }

    private ITyActiveManager start(TyDeviceActiveModeEnum mode, String ssid, String password) {
        ITyActiveManager manager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        // Each call fetches a fresh token through token(), so start can be called twice in one
        // test, as the AP test does.
        manager.startActive(new TyDeviceActiveBuilder().setActiveModel(mode).setContext(RuntimeEnvironment.getApplication())
                .setSsid(ssid).setPassword(password).setToken(token()).setHomeId(homeId).setListener(listener));
        idle();
        return manager;
    }

    @Test
    public void ezBindsThePlugIntoTheHomeAndItAnswersCommands() {
        start(TyDeviceActiveModeEnum.EZ, StandinDevices.WIFI_SSID, StandinDevices.WIFI_PASSWORD);

        assertEquals(1, success.size());
        DeviceBean plug = success.get(0);
        assertEquals(StandinDevices.PLUG, plug.getProductId());
        assertEquals(1, found.size());
        JSONObject stored = Store.get().devices.get(plug.getDevId());
        assertEquals(homeId, stored.getLongValue("homeId"));
        // Besides the store, TuyaHomeSdk's own device list for the home now holds the plug.
        assertEquals(1, TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId).size());

        final String[] reported = new String[1];
        ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(plug.getDevId());
        device.registerDevListener(new IDevListener() {
            public void onDpUpdate(String devId, String dpStr) { reported[0] = dpStr; }
            public void onRemoved(String devId) { }
            public void onStatusChanged(String devId, boolean online) { }
            public void onNetworkStatusChanged(String devId, boolean status) { }
            public void onDevInfoUpdate(String devId) { }
        });
        // Sends datapoint 1 = true; the listener registered above must receive the same JSON back,
        // and the store must record dps 1 as TRUE.
        device.publishDps("{\"1\":true}", null);
        idle();
        assertEquals("{\"1\":true}", reported[0]);
        assertEquals(Boolean.TRUE, Store.get().devices.get(plug.getDevId()).getJSONObject("dps").get("1"));
    }

    @Test
    public void ezWithAWrongPasswordTimesOutAndTheDeviceKeepsWaiting() {
        start(TyDeviceActiveModeEnum.EZ, StandinDevices.WIFI_SSID, "wrong");

        assertTrue(success.isEmpty());
        // The error code is compared as a string; afterwards one device is still in EZ pairing, so
        // the failed attempt left it available.
        assertEquals("1006", errors.get(0).getErrCode());
        assertEquals(TyDeviceActiveModeEnum.EZ, errors.get(0).getMode());
        assertEquals(1, StandinDevices.inPairing("EZ").size());
    }

    @Test
    public void apReportsTheWrongPasswordAndThenBindsTheLight() {
        start(TyDeviceActiveModeEnum.AP, StandinDevices.WIFI_SSID, "wrong");
        // The failed AP attempt adds nothing to success, so after the second start success.get(0)
        // is the light.
        assertEquals("3", errors.get(0).getErrCode());

        start(TyDeviceActiveModeEnum.AP, StandinDevices.WIFI_SSID, StandinDevices.WIFI_PASSWORD);
        assertEquals(StandinDevices.LIGHT, success.get(0).getProductId());
    }

    @Test
    public void aDeviceBoundElsewhereIsReportedAsLimitedOnce() {
        String uuid = StandinDevices.inPairing("EZ").get(0).getString("uuid");
        // The uuid of the first device waiting in EZ mode is marked as bound to another account
        // before activation starts.
        StandinDevices.markBoundElsewhere(uuid, "someone-else");
        ITyActiveManager manager = start(TyDeviceActiveModeEnum.EZ, StandinDevices.WIFI_SSID, StandinDevices.WIFI_PASSWORD);

        // The device is reported through onActiveLimited exactly once, with its uuid and mode, and
        // nothing succeeds.
        assertEquals(1, limits.size());
        assertEquals(uuid, limits.get(0).getUuid());
        assertEquals(TyDeviceActiveModeEnum.EZ, limits.get(0).getMode());
        assertTrue(success.isEmpty());
        // Ends the manager that is still running after the limited device.
        manager.stopActive();
    }

    @Test
    public void missingSsidIsAnInvalidParameter() {
        // An empty SSID is rejected with code 1001 before any device is found.
        start(TyDeviceActiveModeEnum.EZ, "", "x");
        assertEquals("1001", errors.get(0).getErrCode());
        assertTrue(found.isEmpty());
    }

    @Test
    public void gatewaySubDevicesJoinTheGatewaysHome() {
        // enterPairing returns the new gateway's uuid; the EZ run may bind other waiting devices
        // too, so the gateway is picked out of success by that uuid.
        String gwUuid = StandinDevices.enterPairing(StandinDevices.GATEWAY, "EZ");
        start(TyDeviceActiveModeEnum.EZ, StandinDevices.WIFI_SSID, StandinDevices.WIFI_PASSWORD);
        DeviceBean gateway = null;
        for (DeviceBean bean : success) {
            if (gwUuid.equals(bean.getUuid())) gateway = bean;
        }
        assertNotNull(gateway);
        // Cleared so that success.get(0) below is the sub-device.
        success.clear();

        // SUB mode is given only the gateway's device id and the listener; no token, SSID or home
        // id is set.
        TyDeviceActivator.INSTANCE.newTyActiveManager().startActive(new TyDeviceActiveBuilder()
                .setActiveModel(TyDeviceActiveModeEnum.SUB).setGwId(gateway.getDevId()).setListener(listener));
        idle();

        assertEquals(StandinDevices.SENSOR, success.get(0).getProductId());
        assertEquals(gateway.getDevId(), Store.get().devices.get(success.get(0).getDevId()).getString("parentId"));
        // Once joined, the sensor's uuid no longer appears among the devices in pairing.
        assertNull(StandinDevices.pairing(success.get(0).getUuid()));
    }

    @Test
    public void theTokenReportsWhatItBoundAndAShortTokenIsIgnored() {
        String token = token();
        ITyActiveManager manager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        manager.startActive(new TyDeviceActiveBuilder().setActiveModel(TyDeviceActiveModeEnum.EZ)
                .setSsid(StandinDevices.WIFI_SSID).setPassword(StandinDevices.WIFI_PASSWORD).setToken(token)
                .setHomeId(homeId).setListener(listener));
        idle();
        final List<DeviceBean> reported = new ArrayList<>();
        ILoopResultCallBack callBack = new ILoopResultCallBack() {
            public void onSuccessResult(List<DeviceBean> successDevices, List<TyDeviceActiveLimitBean> errorDevices) {
                reported.addAll(successDevices);
            }

            public void onFailure(String errorCode, String errorMsg) {
                errors.add(new TyDeviceActiveErrorBean());
            }
        };
        TyDeviceActivator.INSTANCE.loopQueryActiveResultByToken(token, callBack);
        // The short token AY12 is also polled with the same callback, yet reported ends with one
        // device and errors stays empty, so neither a result nor a failure comes for it.
        TyDeviceActivator.INSTANCE.loopQueryActiveResultByToken("AY12", callBack);
        idle();

        assertEquals(1, reported.size());
        assertEquals(success.get(0).getDevId(), reported.get(0).getDevId());
        assertTrue(errors.isEmpty());

        // resetDevice takes lists of tokens and device ids; afterwards the store no longer holds
        // the bound device.
        TyDeviceActivator.INSTANCE.resetDevice(new ArrayList<>(List.of(token)), new ArrayList<>(List.of(success.get(0).getDevId())));
        idle();
        assertNull(Store.get().devices.get(success.get(0).getDevId()));
    }

    @Test
    public void aTokenForAnotherUsersHomeIsRefused() {
        final String[] code = new String[1];
        // homeId + 999 names a home that the signed-in user does not have.
        TyDeviceActivator.INSTANCE.getDeviceActiveTokenViaHomeId(homeId + 999, new IDataCallBack<String>() {
            public void onSuccess(String result) { }
            public void onError(String errorCode, String errorMsg) { code[0] = errorCode; }
        });
        idle();
        assertEquals("HOME_NOT_EXIST", code[0]);
    }
}
